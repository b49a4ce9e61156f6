/*
 * Drives MainActivity under Robolectric from text lines, then runs the main looper until idle
 * after each line. A steps or distance line records a Fit point, and a consent line answers the
 * last consent screen. Any other line becomes a method call on flutter_strive_method_channel. send
 * collects the printed lines in out, and printStarted drains the started activities and keeps the
 * last consent intent for a later consent line. Reply adds a call's answer whenever it comes, and
 * start must run before send, which needs the activity.
 */
package com.evrotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataType;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: Android's launcher and the app's Dart side, taking the README's lines on standard input. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    MainActivity activity;
    /** The last activity that the app started. */
    Intent started;
    /**
     * The latest consent intent; a consent line answers it, so one must follow a
     * requestGoogleSignInPermission line.
     */
    private Intent consent;
    /**
     * Replaced at each send; a Reply answered during a later send adds to that send's list, not to
     * the list of the send that made the call.
     */
    private List<String> out;

    public static void main(String[] args) {
        // Running through JUnit lets the Robolectric runner set up Android before run reads
        // standard input; the exit code is 0 only when every test passed.
        org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void run() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                send(line).forEach(System.out::println);
            }
        }
    }

    /** Takes one line, then runs the main looper until idle; returns what it prints. */
    List<String> send(String line) {
        out = new ArrayList<>();
        // {files} becomes the activity's files directory before the line is split on runs of
        // spaces.
        String[] words = line.replace("{files}", activity.getFilesDir().getPath()).trim().split(" +");
        Reply reply = null;
        if (words[0].equals("steps") || words[0].equals("distance")) {
            // Start and end are epoch milliseconds; the point goes straight to HistoryClient, so
            // no reply is awaited.
            HistoryClient.record(words[0].equals("steps") ? DataType.TYPE_STEP_COUNT_DELTA : DataType.TYPE_DISTANCE_DELTA,
                    Long.parseLong(words[1]), Long.parseLong(words[2]), Float.parseFloat(words[3]));
        } else if (words[0].equals("consent")) {
            boolean yes = words[1].equals("yes");
            GoogleSignIn.answer(activity, consent, yes);
            shadowOf(activity).receiveResult(consent, yes ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        } else {
            Map<String, Object> arguments = new HashMap<>();
            for (int i = 1; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                // Each word after the first must hold '='; an all-digit value becomes a Long, so
                // endDate=1 is a Long, but 1200.5 or -1 stays a String.
                arguments.put(pair[0], pair[1].matches("\\d+") ? Long.valueOf(pair[1]) : pair[1]);
            }
            reply = new Reply(words[0]);
            activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                    .send("flutter_strive_method_channel", new MethodCall(words[0], arguments), reply);
        }
        shadowOf(Looper.getMainLooper()).idle();
        printStarted();
        // A call still pending after idling, such as a permission request awaiting consent, prints
        // this line instead.
        if (reply != null && !reply.came) {
            out.add(words[0] + " -> no reply yet");
        }
        return out;
    }

    private void printStarted() {
        // Drains Robolectric's queue of started intents, leaving started at the last one.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; started = intent) {
            consent = GoogleSignIn.CONSENT.equals(intent.getAction()) ? intent : consent;
            out.add("started " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
        }
    }

    /** The Dart side's end of one call: prints the reply when it comes. */
    private final class Reply implements MethodChannel.Result {
        private final String method;
        private boolean came;

        Reply(String method) {
            this.method = method;
        }

        public void success(Object result) {
            print(String.valueOf(result));
        }

        public void error(String errorCode, String errorMessage, Object errorDetails) {
            print("error " + errorCode + ": " + errorMessage);
        }

        public void notImplemented() {
            print("not implemented");
        }

        private void print(String reply) {
            came = true;
            // Started intents go first, so an activity opened before answering is listed before
            // the reply.
            printStarted();
            out.add(method + " -> " + reply);
        }
    }
}
