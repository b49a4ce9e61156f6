// Stand-in for Google Fit's FitnessOptions: the names of the data types that an app asks for.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;
import java.util.Set;

public final class FitnessOptions {
    public static final int ACCESS_READ = 0;
    public final Set<String> dataTypes = new HashSet<>();

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final FitnessOptions options = new FitnessOptions();

        /**
         * The access mode is ignored; Google Fit keeps read and write access apart.
         */
        public Builder addDataType(DataType dataType, int access) {
            options.dataTypes.add(dataType.getName());
            return this;
        }

        public FitnessOptions build() {
            return options;
        }
    }
}
