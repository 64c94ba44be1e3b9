/*
 * A voucher summary (id, name and state) parsed from JSON and passed through Parcels, with the
 * state sent as its enum constant name.
 */
package com.app.tgtg.model.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Voucher implements Parcelable {
    @Nullable
    @JsonProperty("id")
    public String id;

    @Nullable
    @JsonProperty("name")
    public String name;

    @Nullable
    @JsonProperty("state")
    public VoucherState state;

    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    public Voucher() {
    }

    protected Voucher(Parcel in) {
        id = in.readString();
        name = in.readString();
        // valueOf throws on null, but writeToParcel never writes null for the state.
        state = VoucherState.valueOf(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // A null state is written as EXPIRED, so after a round trip a missing state reads back as
        // EXPIRED, not null.
        dest.writeString(state == null ? VoucherState.EXPIRED.name() : state.name());
    }
}
