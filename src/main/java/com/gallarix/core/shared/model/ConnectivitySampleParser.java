package com.gallarix.core.shared.model;

/**
 * One connectivity sample: the kind of connectivity change and when it happened. toString() gives
 * the sample's line in the samples file.
 */
public class ConnectivitySampleParser {
    private final String connectivityChangeEventType;
    private final long timestamp;

    private ConnectivitySampleParser(ConnectivitySampleBuilder builder) {
        this.connectivityChangeEventType = builder.connectivityChangeEventType;
        this.timestamp = builder.timestamp;
    }

    @Override
    public String toString() {
        return timestamp + "," + connectivityChangeEventType + "\n";
    }

    public static class ConnectivitySampleBuilder {
        private String connectivityChangeEventType;
        private long timestamp;

        public ConnectivitySampleBuilder connectivityChangeEventType(String connectivityChangeEventType) {
            this.connectivityChangeEventType = connectivityChangeEventType;
            return this;
        }

        public ConnectivitySampleBuilder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ConnectivitySampleParser build() {
            return new ConnectivitySampleParser(this);
        }
    }
}
