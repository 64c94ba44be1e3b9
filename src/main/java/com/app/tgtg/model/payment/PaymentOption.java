/*
 * Describes one payment option from the server: merchant, method, provider key and optional
 * recurring data come from JSON, plus a token and a drawable id that have no JsonProperty mapping.
 * All six fields, including those two, are copied through a Parcel in one fixed order, so an
 * option passed between screens keeps its token and icon. The getters and the single setter expose
 * only the method and the recurring data.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOption implements Parcelable {
    @Nullable
    @JsonProperty("merchant_id")
    public String merchantId = null;

    @Nullable
    @JsonProperty("payment_method")
    public PaymentMethod paymentMethod = null;

    @Nullable
    @JsonProperty("provider_key")
    public String providerKey = null;

    @Nullable
    @JsonProperty("recurring_information")
    public RecurringPaymentInformation recurringInformation;

    /**
     * Unlike the fields above it has no JsonProperty, yet both Parcel sides carry it.
     */
    @Nullable
    private String paymentToken;

    /**
     * Android drawable resource id; an int field starts at 0 and the Parcel round-trips whatever
     * value it holds.
     */
    @DrawableRes
    private int iconRes;

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel in) {
            return new PaymentOption(in);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };

    public PaymentOption() {
        // required
    }

    /**
     * Must mirror writeToParcel: strings and nested Parcelables alternate, and the int icon id
     * comes last.
     */
    protected PaymentOption(Parcel in) {
        merchantId = in.readString();
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        providerKey = in.readString();
        recurringInformation = in.readParcelable(RecurringPaymentInformation.class.getClassLoader());
        paymentToken = in.readString();
        iconRes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantId);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeString(providerKey);
        dest.writeParcelable(recurringInformation, flags);
        dest.writeString(paymentToken);
        dest.writeInt(iconRes);
    }

    @Nullable
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    @Nullable
    public RecurringPaymentInformation getRecurringInformation() {
        return recurringInformation;
    }

    /**
     * Replaces the recurring data on this instance; null clears it, and writeToParcel then writes
     * null in its place.
     */
    public void setRecurringInformation(@Nullable RecurringPaymentInformation recurringInformation) {
        this.recurringInformation = recurringInformation;
    }

}
