/*
 * Result of adding a voucher: an outcome state plus the voucher's details, parsed from JSON and
 * passed as a Parcel. The state enum travels as its constant name, and a null state as a null
 * string, so an absent state survives a round trip.
 */
package com.app.tgtg.model.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddVoucherResponse implements Parcelable {
    @Nullable
    @JsonProperty("state")
    public AddVoucherState state;
    @Nullable
    @JsonProperty("voucher_details")
    public VoucherDetails voucherDetails;

    public static final Creator<AddVoucherResponse> CREATOR = new Creator<AddVoucherResponse>() {
        @Override
        public AddVoucherResponse createFromParcel(Parcel in) {
            return new AddVoucherResponse(in);
        }

        @Override
        public AddVoucherResponse[] newArray(int size) {
            return new AddVoucherResponse[size];
        }
    };

    public AddVoucherResponse() {
    }

    /**
     * Reads exactly the values writeToParcel writes. Anything added must go on both sides in the
     * same position.
     */
    protected AddVoucherResponse(Parcel in) {
        String stateName = in.readString();
        // valueOf needs an exact constant name; the matching write sends only a name() result or
        // null.
        state = stateName == null ? null : AddVoucherState.valueOf(stateName);
        voucherDetails = in.readParcelable(VoucherDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the constant's name rather than its ordinal, so reordering AddVoucherState does
        // not change what is read back, but renaming a constant would.
        dest.writeString(state == null ? null : state.name());
        dest.writeParcelable(voucherDetails, flags);
    }
}
