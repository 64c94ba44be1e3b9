/*
 * Names the provider a payment goes through, as Jackson reads it from JSON and writes it into
 * requests, and as a Parcelable carried between screens. Jackson reads and writes both private
 * fields through their annotations, so version is serialized even though it has only a setter.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A payment provider by name (ADYEN, EPAY, PAYPAL, VOUCHER) and version.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentProvider implements Parcelable {

    @JsonProperty("name")
    private String name;

    @JsonProperty("version")
    private int version;

    public static final Creator<PaymentProvider> CREATOR = new Creator<PaymentProvider>() {
        @Override
        public PaymentProvider createFromParcel(Parcel in) {
            return new PaymentProvider(in);
        }

        @Override
        public PaymentProvider[] newArray(int size) {
            return new PaymentProvider[size];
        }
    };

    public PaymentProvider() {
    }

    /**
     * Reads name then version, the order writeToParcel writes them; an unset version parcels as 0.
     */
    protected PaymentProvider(Parcel in) {
        name = in.readString();
        version = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
