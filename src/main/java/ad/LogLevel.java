package ad;

/**
 * Log levels in rising severity; a level allows messages of its own severity and above.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR;

    public boolean allows(LogLevel messageLevel) {
        // WARNING.allows(ERROR) is true and WARNING.allows(INFO) is false. Reordering the
        // constants changes this.
        return messageLevel.ordinal() >= ordinal();
    }
}
