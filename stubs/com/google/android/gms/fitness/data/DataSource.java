// Stand-in for Google Fit's DataSource: the phone records one stream a type, so only the type counts.
package com.google.android.gms.fitness.data;

public final class DataSource {
    public static final int TYPE_DERIVED = 1;
    public DataType dataType;

    public static final class Builder {
        private final DataSource source = new DataSource();

        /**
         * Package name, type and stream name are dropped here; Google Fit keeps them.
         */
        public Builder setAppPackageName(String appPackageName) {
            return this;
        }

        public Builder setDataType(DataType dataType) {
            source.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public Builder setStreamName(String streamName) {
            return this;
        }

        public DataSource build() {
            return source;
        }
    }
}
