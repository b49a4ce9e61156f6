// Stand-in for Google Fit's DataSet: m() the type, k() the points.
package com.google.android.gms.fitness.data;

import java.util.List;

public record DataSet(DataType m, List<DataPoint> k) {
}
