// Stand-in for Google Fit's DataType: f step count delta, G its aggregate, q distance delta (metres),
// H its aggregate; j() the name, i() the one field.
package com.google.android.gms.fitness.data;

import java.util.List;

public record DataType(String j, List<Field> i) {
    public static final DataType f = new DataType("com.google.step_count.delta", List.of(new Field("steps")));
    public static final DataType G = new DataType("com.google.step_count.delta", List.of(new Field("steps")));
    public static final DataType q = new DataType("com.google.distance.delta", List.of(new Field("distance")));
    public static final DataType H = new DataType("com.google.distance.delta", List.of(new Field("distance")));
}
