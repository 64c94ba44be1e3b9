/*
 * An amount of money stored as an integer count of minor units plus a decimal count and a currency
 * code, parsed from JSON and passed through Parcels. getAmount turns the integer form into a
 * double.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Price implements Parcelable {
    @Nullable
    @JsonProperty("code")
    public String currency;

    /**
     * Number of decimal places implied in minorUnits; stays 0 when the JSON omits it.
     */
    @JsonProperty("decimals")
    public int decimals;

    @JsonProperty("minor_units")
    public int minorUnits;

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    public Price() {
    }

    protected Price(Parcel in) {
        currency = in.readString();
        decimals = in.readInt();
        minorUnits = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeInt(decimals);
        dest.writeInt(minorUnits);
    }

    /**
     * Divides minorUnits by 10 once per decimal: minorUnits 1250 with decimals 2 gives 125.0, then
     * 12.5. Zero or negative decimals skip the loop and return minorUnits unchanged. The result is
     * a binary double, so some amounts are not exact.
     */
    public double getAmount() {
        double amount = minorUnits;
        for (int i = 1; i <= decimals; i++) {
            amount = amount / 10;
        }
        return amount;
    }
}
