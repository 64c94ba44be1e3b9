// Stand-in for Google Play services places' AutocompletePredictionBufferResponse: the predictions for one query.
package com.google.android.gms.location.places;

import java.util.List;

public class AutocompletePredictionBufferResponse {

    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    public int getCount() {
        return predictions.size();
    }

    public AutocompletePrediction get(int position) {
        return predictions.get(position);
    }

    /** Holds no native buffer, so there is nothing to free. */
    public void release() {
    }
}
