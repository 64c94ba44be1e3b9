// Stand-in for Google Play services places' AutocompleteFilter: which kind of place autocomplete may suggest.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    /** 0 lets every kind through; see GeoDataClient for the kinds it knows. */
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
