// Stand-in for Google Fit's DataReadResponse: the buckets, or the data sets of a read without.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;

import java.util.List;

public record DataReadResponse(List<Bucket> getBuckets, List<DataSet> getDataSets) {
}
