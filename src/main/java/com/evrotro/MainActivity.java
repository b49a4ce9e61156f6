/*
 * Connects a Flutter app to native Android work through one method channel: reading step and
 * distance totals from Google Fit history, checking whether a package is installed, checking and
 * requesting Fit read permission, and opening a PDF in another app. For steps and distance, a
 * fetch method unpacks the millisecond range, a read method builds the request and checks
 * permission, the history client answers asynchronously, and a deliver method sums the returned
 * data sets and replies to Dart. A permission request cannot reply at once, so its pending result
 * is kept in mResult and answered later in onActivityResult. All other calls reply before the
 * handler returns.
 */
package com.evrotro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.text.DateFormat;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class MainActivity extends FlutterActivity {
    /**
     * Channel name; the Dart side must open a MethodChannel with this exact string.
     */
    private final String CHANNEL = "flutter_strive_method_channel";
    private final String TAG = "EVROTRO";
    private final DateFormat dateFormat = DateFormat.getDateInstance();
    /**
     * Pending reply for requestGoogleSignInPermission, held from the request until
     * onActivityResult answers it; each new request overwrites it.
     */
    private MethodChannel.Result mResult;
    /**
     * Passed to GoogleSignIn.requestPermissions and matched in onActivityResult to recognise the
     * Fit consent result among other activity results.
     */
    private final int FIT_REQUEST_CODE = 199;

    /**
     * Check whether the specified package is installed on this device.
     */
    private boolean isPackageInstalled(String packageName) {
        // getPackageInfo throws when the package is absent; any exception here is mapped to false
        // instead of reaching the channel.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            Log.d(TAG, "package: " + packageName + " is installed");
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        super.configureFlutterEngine(flutterEngine);

        // Dispatches on the method name; any name not listed gets notImplemented.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL).setMethodCallHandler(
                (call, result) -> {
                    if ("getStepsCount".equals(call.method)) {
                        fetchStepsCount(call, result);
                    } else if ("getDistanceCount".equals(call.method)) {
                        fetchDistanceCount(call, result);
                    } else if ("checkAppIsInstalled".equals(call.method)) {
                        Log.d(TAG, "checkAppIsInstalled");

                        // A missing argument makes requireNonNull throw a NullPointerException, so
                        // the call fails instead of replying false.
                        String packageName = (String) call.argument("packageName");
                        Objects.requireNonNull(packageName);
                        boolean isInstalled = isPackageInstalled(packageName);
                        result.success(isInstalled);
                    } else if ("checkHasGooglePermission".equals(call.method)) {
                        Log.d(TAG, "checkHasGooglePermission!");

                        boolean isPermittedOpenFit = hasGooglePermission();
                        result.success(isPermittedOpenFit);
                    } else if ("requestGoogleSignInPermission".equals(call.method)) {
                        Log.d(TAG, "requestGoogleSignInPermission");

                        // The result is stored instead of answered, because consent arrives later
                        // through onActivityResult.
                        mResult = result;
                        requestGooglePermission();
                    } else if ("openLocalFiles".equals(call.method)) {
                        Log.d(TAG, "openLocalFiles");

                        // Despite its key, the argument must be a full file path, since it becomes
                        // the File handed to FileProvider.
                        String filePath = (String) call.argument("fileName");
                        Objects.requireNonNull(filePath);
                        openPdf(filePath);
                        // Success is reported as soon as the viewer is started; it does not mean
                        // the PDF was shown.
                        result.success(true);
                    } else {
                        result.notImplemented();
                    }
                }
        );
    }

    /**
     * Adds every field of every data point as an int; for step deltas the field is the step count,
     * so points of 120 and 80 give 200.
     */
    private int countSteps(DataSet dataSet) {
        int count = 0;

        Log.d(TAG, "Data returned for Data type: " + dataSet.getDataType().getName());

        for (DataPoint dp : dataSet.getDataPoints()) {
            Log.d(TAG, "Data point:");
            Log.d(TAG, "\tType: " + dp.getDataType().getName());
            // getStartTime in DAYS truncates to whole days since the epoch; this affects only the
            // log.
            Log.d(TAG, "\tStart: " + dp.getStartTime(TimeUnit.DAYS));
            Log.d(TAG, "\tEnd: " + dp.getEndTime(TimeUnit.DAYS));
            for (Field field : dp.getDataType().getFields()) {
                Log.d(TAG, "\tField: " + field.getName() + " Value: " + dp.getValue(field) + "}");
                count += dp.getValue(field).asInt();
            }
        }
        return count;
    }

    /**
     * Same walk as countSteps but reads values as float into a double, so distance deltas of
     * 1200.5 and 300.0 metres give 1500.5.
     */
    private double sumDistanceInSet(DataSet dataSet) {
        double count = 0;

        Log.d(TAG, "Data returned for Data type: " + dataSet.getDataType().getName() + " "+ dataSet.getDataPoints().size());

        for (DataPoint dp : dataSet.getDataPoints()) {


            Log.d(TAG, "Data point:");
            Log.d(TAG, "\tType: " + dp.getDataType().getName());
            Log.d(TAG, "\tStart: " + dp.getStartTime(TimeUnit.DAYS));
            Log.d(TAG, "\tEnd: " + dp.getEndTime(TimeUnit.DAYS));
            for (Field field : dp.getDataType().getFields()) {
                Log.d(TAG, "\tField: " + field.getName() + " Value: " + dp.getValue(field) + "}");
                count += dp.getValue(field).asFloat();
            }
        }
        return count;
    }

    /**
     * Full scope set used by the permission check and the permission request: read access to raw
     * and aggregate step and distance types.
     */
    private FitnessOptions buildFitnessOptions() {
        return FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
                .build();
    }

    private GoogleSignInAccount getSignedInAccount() {
        // Returns null if no user has signed in on this device.
        return GoogleSignIn.getLastSignedInAccount(getApplicationContext());
    }

    private void fetchStepsCount(MethodCall call, final MethodChannel.Result result) {
        // Dart integers may arrive as Integer or Long, so the value is cast to Number before
        // longValue; a missing argument throws a NullPointerException.
        long startDate = ((Number) call.argument("startDate")).longValue();
        long endDate = ((Number) call.argument("endDate")).longValue();
        readStepsCount(startDate, endDate, result);
    }

    private void fetchDistanceCount(MethodCall call, final MethodChannel.Result result) {
        long startDate = ((Number) call.argument("startDate")).longValue();
        long endDate = ((Number) call.argument("endDate")).longValue();
        readDistanceCount(startDate, endDate, result);
    }

    /**
     * True only if the last signed-in account holds all four read scopes from buildFitnessOptions.
     */
    private boolean hasGooglePermission() {
        GoogleSignInAccount openFitAccount = getSignedInAccount();
        FitnessOptions fitnessOptions = buildFitnessOptions();
        return GoogleSignIn.hasPermissions(openFitAccount, fitnessOptions);
    }

    private void openPdf(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // The authority must match a FileProvider declared as the package name plus ".provider";
        // getUriForFile throws for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(
                this,
                getPackageName() + ".provider",
                new File(filePath));


        intent.setDataAndType(uri, "application/pdf");
        // Gives the receiving viewer temporary read access to the content URI; setFlags replaces
        // any flags set before.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Both read requests bucket by day, so the bucketed branch normally applies and sums across
     * every bucket; plain data sets are used only when no buckets come back, and an empty response
     * yields 0.
     */
    private void deliverStepsCount(DataReadResponse dataReadResult, MethodChannel.Result result) {
        int count = 0;
        if (!dataReadResult.getBuckets().isEmpty()) {
            Log.d(TAG, "Number of returned buckets of DataSets is: "
                    + dataReadResult.getBuckets().size());
            for (Bucket bucket : dataReadResult.getBuckets()) {
                for (DataSet dataSet : bucket.getDataSets()) {
                    count += countSteps(dataSet);
                }
            }
        } else if (!dataReadResult.getDataSets().isEmpty()) {
            Log.d(TAG, "Number of returned DataSets is: " + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                count += countSteps(dataSet);
            }

        }

        Log.d(TAG, "Step Count: " + count);

        if (count != -1) {
            result.success(count);
        } else {
            result.error("UNAVAILABLE", "Battery level not available.", null);
        }
    }

    /**
     * Mirrors deliverStepsCount for distance, summing every bucket's data sets as doubles.
     */
    private void deliverDistanceCount(DataReadResponse dataReadResult, MethodChannel.Result result) {
        double count = 0.0;
        if (!dataReadResult.getBuckets().isEmpty()) {
            Log.d(TAG, "Number of returned buckets of DataSets is: "
                    + dataReadResult.getBuckets().size());
            for (Bucket bucket : dataReadResult.getBuckets()) {
                for (DataSet dataSet : bucket.getDataSets()) {

                    count += sumDistanceInSet(dataSet);
                }
            }
        } else if (!dataReadResult.getDataSets().isEmpty()) {
            Log.d(TAG, "Number of returned DataSets is: "
                    + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                count += sumDistanceInSet(dataSet);
            }
        }


        Log.d(TAG, "Distance Count: " + count);

        if (count != -1.0) {
            result.success(count);
        } else {
            result.error("UNAVAILABLE", "Battery level not available.", null);
        }
    }

    /**
     * Aggregates distance deltas into one bucket per day; a range spanning three days gives three
     * buckets, which deliverDistanceCount adds together.
     */
    private DataReadRequest buildDistanceReadRequest(long startDate, long endDate) {
        // The millisecond bounds are formatted as locale dates only for logging.
        Log.d(TAG, "Range Start: " + dateFormat.format(startDate));
        Log.d(TAG, "Range End: " + dateFormat.format(endDate));

        return new DataReadRequest.Builder()

                .aggregate(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA)

                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startDate, endDate, TimeUnit.MILLISECONDS)
                .build();
    }

    private DataReadRequest buildStepsReadRequest(long startDate, long endDate) {
        Log.d(TAG, "Range Start: " + dateFormat.format(startDate));
        Log.d(TAG, "Range End: " + dateFormat.format(endDate));

        // Selects the derived "estimated_steps" stream published by Google Play services as the
        // single step source.
        DataSource estimatedStepSource = new DataSource.Builder()
                .setAppPackageName("com.google.android.gms")
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_steps")
                .build();

        // Uses read rather than aggregate for the step source, while bucketByTime still groups the
        // points by day.
        return new DataReadRequest.Builder()

                .read(estimatedStepSource)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startDate, endDate, TimeUnit.MILLISECONDS)
                .build();
    }

    private void readStepsCount(long startDate, long endDate, MethodChannel.Result result) {
        DataReadRequest readRequest = buildStepsReadRequest(startDate, endDate);

        // Narrower than buildFitnessOptions: only the step scopes are required, so steps can be
        // read even when distance access was not granted.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .build();

        if (GoogleSignIn.hasPermissions(getSignedInAccount(), fitnessOptions)) {
            GoogleSignInAccount account = getSignedInAccount();
            Objects.requireNonNull(account);
            Task<DataReadResponse> response = Fitness.getHistoryClient(this, account).readData(readRequest);

            // The reply comes from the task listeners: a success sends the summed count and a
            // failure sends ERROR with the exception message.
            response.addOnSuccessListener(dataReadResponse -> deliverStepsCount(dataReadResponse, result)).addOnFailureListener(e -> {
                Log.e(TAG, "There was a problem reading the data.", e);
                result.error("ERROR", e.getMessage(), null);
            });
        } else {
            // Without the step scopes no read is started, and Dart gets PERMISSION_DENIED at once.
            result.error("PERMISSION_DENIED", "Google Fit permission not granted.", null);
        }
    }

    private void readDistanceCount(long startDate, long endDate, MethodChannel.Result result) {
        DataReadRequest readRequest = buildDistanceReadRequest(startDate, endDate);

        // Uses the full four-scope check, so reading distance also needs the step scopes.
        if (hasGooglePermission()) {
            GoogleSignInAccount account = getSignedInAccount();
            Objects.requireNonNull(account);
            Task<DataReadResponse> response = Fitness.getHistoryClient(this, account).readData(readRequest);

            response.addOnSuccessListener(dataReadResponse -> deliverDistanceCount(dataReadResponse, result)).addOnFailureListener(e -> {
                Log.e(TAG, "There was a problem reading the data.", e);
                result.error("ERROR", e.getMessage(), null);
            });
        } else {
            result.error("PERMISSION_DENIED", "Google Fit permission not granted.", null);
        }
    }

    private void requestGooglePermission() {
        FitnessOptions fitnessOptions = buildFitnessOptions();
        GoogleSignInAccount account = getSignedInAccount();
        // Starts the consent flow for the full scope set; its outcome returns through
        // onActivityResult with FIT_REQUEST_CODE.
        GoogleSignIn.requestPermissions(
                this,
                FIT_REQUEST_CODE,
                account,
                fitnessOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call keeps activity results flowing to the Flutter engine's plugins.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "Result " + requestCode + " " + resultCode + " " + data);
        // Other request codes are ignored here; the pending reply is answered with true only for
        // RESULT_OK, and any other outcome, including cancel, sends false rather than an error.
        if (requestCode == FIT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "Access Granted!");
                mResult.success(true);
            } else {
                Log.d(TAG, "Access Denied!");
                mResult.success(false);
            }
        }
    }
}
