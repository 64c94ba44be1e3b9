// Stand-in for the PayPal SDK's com.paypal.android.sdk.payments.PaymentConfirmation (payment service, not rebuilt):
// the confirmation the PaymentActivity stand-in returns for a payment it made; the app sends its JSON to its server.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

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

    PaymentConfirmation(String proofOfPayment) {
        this.proofOfPayment = proofOfPayment;
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject(proofOfPayment);
        } catch (JSONException e) {
            return new JSONObject();
        }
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
