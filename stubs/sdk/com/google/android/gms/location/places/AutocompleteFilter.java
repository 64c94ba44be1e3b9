// Stand-in for Google Play services places' AutocompleteFilter: which kind of place autocomplete may suggest.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    /** The type filters known here: none, and regions (cities, districts, areas). */
    public static final int TYPE_FILTER_NONE = 0;
    public static final int TYPE_FILTER_REGIONS = 4;

    /** 0 lets every kind through. */
    final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public static final class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
