// Stand-in for the PayPal SDK's com.paypal.android.sdk.payments.PaymentConfirmation (payment service, not rebuilt):
// the confirmation a PayPal payment screen returns. Nothing here pays: no PayPal screen is part of this stand-in.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentConfirmation implements Parcelable {

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel source) {
            return new PaymentConfirmation(source.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };

    private final String proofOfPayment;

    private PaymentConfirmation(String proofOfPayment) {
        this.proofOfPayment = proofOfPayment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proofOfPayment);
    }
}
