/*
 * Pairs a provider with a payment type, filled by Jackson from JSON and parcelled for passing
 * between screens. The type enum travels through the parcel as its name.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethod implements Parcelable {

    @JsonProperty("payment_provider")
    public PaymentProvider paymentProvider;

    @JsonProperty("payment_type")
    public PaymentType paymentType;

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    public PaymentMethod() {
    }

    /**
     * A null name read back means no type was written; otherwise valueOf turns the name back into
     * the constant, and throws IllegalArgumentException if the name matches none.
     */
    protected PaymentMethod(Parcel in) {
        paymentProvider = in.readParcelable(PaymentProvider.class.getClassLoader());
        String type = in.readString();
        paymentType = type == null ? null : PaymentType.valueOf(type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paymentProvider, flags);
        // Writing null for a missing type keeps the read side's null check in step.
        dest.writeString(paymentType == null ? null : paymentType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
