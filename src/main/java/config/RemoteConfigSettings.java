/*
 * Holds one immutable setting, made through Builder: the minimum fetch interval in seconds. It is
 * 43200 seconds (12 hours) unless set.
 */
package config;

/**
 * Remote config settings: how long fetched values stay fresh before a fetch asks again.
 */
public class RemoteConfigSettings {
    private final long minimumFetchIntervalSeconds;

    private RemoteConfigSettings(Builder builder) {
        minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public long getMinimumFetchInterval() {
        return minimumFetchIntervalSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalSeconds = 12 * 60 * 60;

        /**
         * Zero or negative values are not checked and are stored as given. Returns this builder so
         * calls can be chained.
         */
        public Builder setMinimumFetchInterval(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }
    }
}
