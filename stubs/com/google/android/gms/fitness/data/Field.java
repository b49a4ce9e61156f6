// Stand-in for Google Fit's Field: i() is its name.
package com.google.android.gms.fitness.data;

public record Field(String i) {
}
