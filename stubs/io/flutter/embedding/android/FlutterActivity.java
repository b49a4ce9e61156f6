// Stand-in for Flutter's activity: creates the engine and hands it to configureFlutterEngine().
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        // The base hook here is empty; Flutter's own registers the generated plugins.
        configureFlutterEngine(flutterEngine);
    }

    /** The hook in which subclasses configure the engine. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine, through which the Dart side calls this activity. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
