// Stand-in for Flutter's activity (n_2 in this build): creates the engine and hands it to h().
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class n_2 extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        h(flutterEngine);
    }

    /** The hook in which subclasses configure the engine. */
    public void h(FlutterEngine flutterEngine) {
    }

    /** The engine, through which the Dart side calls this activity. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
