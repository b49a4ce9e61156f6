// Stand-in for Google Fit's entry point: a() gives the history client.
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {
    public static HistoryClient a(Activity activity, GoogleSignInAccount account) {
        return new HistoryClient();
    }
}
