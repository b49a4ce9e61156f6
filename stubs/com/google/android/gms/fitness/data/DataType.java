// Stand-in for Google Fit's DataType: a name and its one field (distance in metres).
package com.google.android.gms.fitness.data;

import java.util.List;

public record DataType(String getName, List<Field> getFields) {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", List.of(new Field("steps")));
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", List.of(new Field("steps")));
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", List.of(new Field("distance")));
    public static final DataType AGGREGATE_DISTANCE_DELTA = new DataType("com.google.distance.delta", List.of(new Field("distance")));
}
