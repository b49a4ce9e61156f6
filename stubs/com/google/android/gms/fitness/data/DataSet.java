// Stand-in for Google Fit's DataSet: the type and the points.
package com.google.android.gms.fitness.data;

import java.util.List;

public record DataSet(DataType getDataType, List<DataPoint> getDataPoints) {
}
