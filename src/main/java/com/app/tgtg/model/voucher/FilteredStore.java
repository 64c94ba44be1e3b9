/*
 * A store named in a voucher's filter list, holding just an id and a name that Jackson fills from
 * JSON. Both are copied through a Parcel, id first, then name.
 */
package com.app.tgtg.model.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilteredStore implements Parcelable {
    @Nullable
    @JsonProperty("id")
    public String id;
    @Nullable
    @JsonProperty("name")
    public String name;

    public static final Creator<FilteredStore> CREATOR = new Creator<FilteredStore>() {
        @Override
        public FilteredStore createFromParcel(Parcel in) {
            return new FilteredStore(in);
        }

        @Override
        public FilteredStore[] newArray(int size) {
            return new FilteredStore[size];
        }
    };

    public FilteredStore() {
    }

    /**
     * Either field may be null; readString returns null wherever writeString wrote null.
     */
    protected FilteredStore(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
