/*
 * Wraps the array of voucher summaries from a JSON response so the whole list can be passed as one
 * Parcelable. Each Voucher is written through writeTypedArray and rebuilt with Voucher.CREATOR,
 * and a null array stays null after the round trip.
 */
package com.app.tgtg.model.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherList implements Parcelable {
    @Nullable
    @JsonProperty("vouchers")
    public Voucher[] vouchers;

    public static final Creator<VoucherList> CREATOR = new Creator<VoucherList>() {
        @Override
        public VoucherList createFromParcel(Parcel in) {
            return new VoucherList(in);
        }

        @Override
        public VoucherList[] newArray(int size) {
            return new VoucherList[size];
        }
    };

    public VoucherList() {
    }

    protected VoucherList(Parcel in) {
        vouchers = in.createTypedArray(Voucher.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(vouchers, flags);
    }
}
