/*
 * Holds only the picture's current URL, read by Jackson from JSON and parcelled so it can travel
 * with its item between screens. The parcel holds one string, which may be null.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An item's cover picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Picture implements Parcelable {

    @JsonProperty("current_url")
    public String currentUrl;

    /**
     * Bundle and readParcelable rely on this public CREATOR to rebuild a Picture.
     */
    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    public Picture() {
    }

    protected Picture(Parcel in) {
        currentUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
