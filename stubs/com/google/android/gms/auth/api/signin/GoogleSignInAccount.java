// Stand-in for Google Sign-In's account: the Fit data types that it has granted.
package com.google.android.gms.auth.api.signin;

import java.util.Set;

public record GoogleSignInAccount(Set<String> granted) {
}
