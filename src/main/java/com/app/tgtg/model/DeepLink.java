package com.app.tgtg.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.notifications.DeeplinkPayload;

public class DeepLink implements Parcelable {

    @NonNull
    public DeepLinkType type = DeepLinkType.MAIN;

    @Nullable
    public DeeplinkPayload payload;

    /**
     * Type stays MAIN and payload stays null unless parseUri returns without throwing. Any
     * exception from parsing is swallowed.
     */
    public DeepLink(Uri uri) {
        payload = null;

        // try to get any leanplum specific data
        try {
            payload = new DeeplinkPayload().parseUri(uri);
            type = DeepLinkType.LEANPLUM_PAYLOAD;
        } catch (Exception e) {
            // this is most likely not from leanplum
        }
    }

    /**
     * The type and the payload are parcelled. Reads and writes must stay in the same order.
     */
    protected DeepLink(Parcel in) {
        type = DeepLinkType.values()[in.readInt()];
        payload = in.readParcelable(DeeplinkPayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeParcelable(payload, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
        @Override
        public DeepLink createFromParcel(Parcel in) {
            return new DeepLink(in);
        }

        @Override
        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };

    public enum DeepLinkType {
        LEANPLUM_PAYLOAD,
        MAIN
    }

}
