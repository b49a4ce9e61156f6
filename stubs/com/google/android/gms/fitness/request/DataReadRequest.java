// Stand-in for Google Fit's DataReadRequest: the type read (and aggregated into output), the range
// and the bucket width, in milliseconds (0: no buckets).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    public DataType input;
    public DataType output;
    public long start;
    public long end;
    public long bucket;

    public static final class Builder {
        private final DataReadRequest request = new DataReadRequest();

        public Builder aggregate(DataType input, DataType output) {
            request.input = input;
            request.output = output;
            return this;
        }

        public Builder read(DataSource source) {
            request.input = source.dataType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            request.bucket = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            request.start = unit.toMillis(start);
            request.end = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            // Nothing is checked here; Google Fit's build throws without a valid time range or a
            // type to read.
            return request;
        }
    }
}
