// Stand-in for Google Fit's Bucket: the data sets of one time interval.
package com.google.android.gms.fitness.data;

import java.util.List;

/**
 * Unlike Google Fit's Bucket, this one has no start or end time.
 */
public record Bucket(List<DataSet> getDataSets) {
}
