// Stand-in for Google Fit's Value: a float, also read as an int.
package com.google.android.gms.fitness.data;

public record Value(float asFloat) {
    public int asInt() {
        // This truncates the float; Google Fit's asInt throws unless the value was stored as an
        // int.
        return (int) asFloat;
    }
}
