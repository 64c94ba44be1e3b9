// Stand-in for Adyen Checkout's com.adyen.checkout.core.PaymentResult: a finished payment, whose payload the app
// sends to its server.
package com.adyen.checkout.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentResult implements Parcelable {

    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel source) {
            return new PaymentResult(source.readString());
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };

    private final String payload;

    public PaymentResult(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payload);
    }
}
