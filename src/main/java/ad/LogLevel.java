package ad;

/**
 * Log levels from the most to the least verbose. A level allows messages of its own level and
 * above.
 */
public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR;

    public boolean allows(LogLevel messageLevel) {
        return messageLevel.ordinal() >= ordinal();
    }
}
