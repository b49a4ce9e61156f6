// Stand-in for Google Fit's Value: h() as float, i() as int.
package com.google.android.gms.fitness.data;

public record Value(float h) {
    public int i() {
        return (int) h;
    }
}
