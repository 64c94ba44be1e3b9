package com.app.tgtg.model;

import android.text.format.DateUtils;

/**
 * Singleton holding the stores shown by the location picker.
 */
public class LocationPickerStoreManager {

    private static LocationPickerStoreManager instance = new LocationPickerStoreManager();
    private StoreListResult storeListResult;
    private long lastFetchTime = 0L;

    public static LocationPickerStoreManager getInstance() {
        return instance;
    }

    public void setStoreListResult(StoreListResult storeListResult) {
        this.storeListResult = storeListResult;
    }

    public StoreListResult getStoreListResult() {
        return storeListResult;
    }

    /**
     * Check if stores need to be fetched again; records the fetch time when they do.
     */
    public boolean shouldFetchStores(long currentTime) {
        // DAY_IN_MILLIS is 24 hours. A true result also stamps lastFetchTime, so this is not a pure
        // check. A second call soon after returns false unless the stored result is still null or
        // empty.
        if (currentTime - lastFetchTime > DateUtils.DAY_IN_MILLIS
                || lastFetchTime == 0
                || storeListResult == null
                || (storeListResult != null && storeListResult.info.size() == 0)) {
            lastFetchTime = currentTime;
            return true;
        } else {
            return false;
        }
    }
}
