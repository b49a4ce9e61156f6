// Stand-in for Google Fit's DataPoint: a value of a type from start to end, in epoch milliseconds.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public record DataPoint(DataType getDataType, long start, long end, Value value) {
    public long getStartTime(TimeUnit unit) {
        return unit.convert(start, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(end, TimeUnit.MILLISECONDS);
    }

    /** Each type has one field, so this is the point's value. */
    public Value getValue(Field field) {
        return value;
    }
}
