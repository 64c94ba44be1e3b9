/*
 * Two arrays of stores, one excluded and one included, read from JSON and carried through Parcels.
 * Each array goes through writeTypedArray, which writes a length and then each store, and is
 * rebuilt with FilteredStore's CREATOR.
 */
package com.app.tgtg.model.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreFilterList implements Parcelable {
    @Nullable
    @JsonProperty("blacklist")
    public FilteredStore[] blacklist;
    @Nullable
    @JsonProperty("whitelist")
    public FilteredStore[] whitelist;

    public static final Creator<StoreFilterList> CREATOR = new Creator<StoreFilterList>() {
        @Override
        public StoreFilterList createFromParcel(Parcel in) {
            return new StoreFilterList(in);
        }

        @Override
        public StoreFilterList[] newArray(int size) {
            return new StoreFilterList[size];
        }
    };

    public StoreFilterList() {
    }

    protected StoreFilterList(Parcel in) {
        // A null array written by writeTypedArray comes back as null, not empty; blacklist must
        // stay first to match the write order.
        blacklist = in.createTypedArray(FilteredStore.CREATOR);
        whitelist = in.createTypedArray(FilteredStore.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(blacklist, flags);
        dest.writeTypedArray(whitelist, flags);
    }
}
