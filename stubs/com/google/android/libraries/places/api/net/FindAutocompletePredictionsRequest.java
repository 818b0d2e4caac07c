// Stand-in for Google Places' autocomplete request: holds the values its builder is given.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;

/**
 * Values are public fields here; the Places class gives them through getters such as getQuery.
 */
public final class FindAutocompletePredictionsRequest {
    public final RectangularBounds locationRestriction;
    public final String country;
    public final AutocompleteSessionToken sessionToken;
    public final String query;

    FindAutocompletePredictionsRequest(Builder builder) {
        locationRestriction = builder.locationRestriction;
        country = builder.country;
        sessionToken = builder.sessionToken;
        query = builder.query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        RectangularBounds locationRestriction;
        String country;
        AutocompleteSessionToken sessionToken;
        String query;

        public Builder setLocationRestriction(RectangularBounds bounds) {
            locationRestriction = bounds;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
