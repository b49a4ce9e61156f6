// Stand-in for Google Sign-In, which these machines can't reach: the phone's account and the Fit
// data types that it granted, kept in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.fitness.FitnessOptions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GoogleSignIn {
    /** The consent screen's action; its extra "granted" lists the data types asked for. */
    public static final String CONSENT = "com.google.android.gms.auth.CONSENT";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        Set<String> granted = preferences(context).getStringSet("granted", null);
        return granted == null ? null : new GoogleSignInAccount(granted);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, FitnessOptions options) {
        return account != null && account.granted().containsAll(options.dataTypes);
    }

    public static void requestPermissions(Activity activity, int requestCode,
            GoogleSignInAccount account, FitnessOptions options) {
        // Here the consent screen is a plain activity with the CONSENT action that answers only
        // when a result is delivered to it; the real library opens Google's own sign-in and
        // consent flow.
        activity.startActivityForResult(new Intent(CONSENT)
                .putExtra("granted", options.dataTypes.toArray(new String[0])), requestCode);
    }

    /** The user's answer on that screen: yes signs the phone's account in and grants what it asked. */
    public static void answer(Context context, Intent consent, boolean yes) {
        if (yes) {
            Set<String> granted = new HashSet<>(preferences(context).getStringSet("granted", Set.of()));
            granted.addAll(List.of(consent.getStringArrayExtra("granted")));
            preferences(context).edit().putStringSet("granted", granted).apply();
        }
    }
}
