package remoteconfig;

/**
 * One remote config value. getSource() is 2 for a value fetched from the backend; the as*
 * methods throw IllegalArgumentException when the value does not convert.
 */
public interface RemoteConfigValue {
    int getSource();

    String asString();

    double asDouble();

    long asLong();
}
