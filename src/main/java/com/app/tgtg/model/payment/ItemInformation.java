/*
 * Holds one item's display and pricing data, filled by Jackson from JSON and passed between
 * Android components as a Parcelable. Jackson builds the object with the no-arg constructor and
 * sets the public fields, skipping unknown keys. The Parcel constructor and writeToParcel carry
 * the same six fields in the same order, so the two must be changed together.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemInformation implements Parcelable {
    @Nullable
    @JsonProperty("cover_picture")
    public Picture coverPicture;

    @Nullable
    @JsonProperty("description")
    public String description;

    @Nullable
    @JsonProperty("item_id")
    public String itemId;

    @Nullable
    @JsonProperty("price")
    public Price price;

    @Nullable
    @JsonProperty("tags")
    public String tags;

    /**
     * A second Price, read from the "value" key and kept apart from price; both are nested
     * Parcelables written with the caller's flags.
     */
    @Nullable
    @JsonProperty("value")
    public Price value;

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<ItemInformation> CREATOR = new Creator<ItemInformation>() {
        @Override
        public ItemInformation createFromParcel(Parcel in) {
            return new ItemInformation(in);
        }

        @Override
        public ItemInformation[] newArray(int size) {
            return new ItemInformation[size];
        }
    };

    public ItemInformation() {
        // required
    }

    /**
     * Reads in exactly the order writeToParcel writes; a nested object written as null by
     * writeParcelable comes back as null.
     */
    protected ItemInformation(Parcel in) {
        coverPicture = in.readParcelable(Picture.class.getClassLoader());
        description = in.readString();
        itemId = in.readString();
        price = in.readParcelable(Price.class.getClassLoader());
        tags = in.readString();
        value = in.readParcelable(Price.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(coverPicture, flags);
        dest.writeString(description);
        dest.writeString(itemId);
        dest.writeParcelable(price, flags);
        dest.writeString(tags);
        dest.writeParcelable(value, flags);
    }
}
