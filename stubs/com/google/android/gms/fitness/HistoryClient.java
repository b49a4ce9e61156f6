// Stand-in for Google Fit's history client: reads back the points recorded on this phone.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class HistoryClient {
    private static final List<DataPoint> recorded = new ArrayList<>();

    /** The phone's sensors record a value of a type from start to end, in epoch milliseconds. */
    public static void record(DataType type, long start, long end, float value) {
        recorded.add(new DataPoint(type, start, end, new Value(value)));
    }

    /** Reads in buckets of the request's width, the last ending at the range's end. */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        if (request.bucket == 0) {
            // The task comes back already complete here, whereas Google Fit reads in the
            // background.
            return Tasks.forResult(new DataReadResponse(List.of(), List.of(read(request, request.start, request.end))));
        }
        List<Bucket> buckets = new ArrayList<>();
        // Buckets are laid back from the range's end here, so an uneven range gets a short first
        // bucket; Google Fit lays them forward from the start.
        for (long end = request.end; end > request.start; end -= request.bucket) {
            buckets.add(0, new Bucket(List.of(read(request, Math.max(request.start, end - request.bucket), end))));
        }
        return Tasks.forResult(new DataReadResponse(buckets, List.of()));
    }

    /** The input points that start in the interval, or for an aggregate one point of their sum. */
    private static DataSet read(DataReadRequest request, long start, long end) {
        List<DataPoint> points = new ArrayList<>();
        float sum = 0;
        for (DataPoint point : recorded) {
            if (point.getDataType() == request.input && point.start() >= start && point.start() < end) {
                points.add(point);
                sum += point.value().asFloat();
            }
        }
        if (request.output == null) {
            return new DataSet(request.input, points);
        }
        return new DataSet(request.output,
                points.isEmpty() ? List.of() : List.of(new DataPoint(request.output, start, end, new Value(sum))));
    }
}
