// Stand-in for Google Fit's Field: its name.
package com.google.android.gms.fitness.data;

public record Field(String getName) {
}
