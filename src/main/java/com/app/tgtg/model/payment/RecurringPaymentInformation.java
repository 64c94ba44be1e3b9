/*
 * Jackson reads a saved option from JSON, its private fields included through their annotations;
 * the object is also sent inside AddPayment requests and parcelled between screens. Parcelling
 * writes id, itemsLeft, displayName and description in that order.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A saved payment option: a stored card, or a voucher with the meals it has left.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecurringPaymentInformation implements Parcelable {

    @JsonProperty("id")
    private String id;

    /**
     * 0 when the JSON has no items_left.
     */
    @JsonProperty("items_left")
    public int itemsLeft;

    @JsonProperty("display_name")
    private String displayName;

    @JsonProperty("description")
    private String description;

    public static final Creator<RecurringPaymentInformation> CREATOR = new Creator<RecurringPaymentInformation>() {
        @Override
        public RecurringPaymentInformation createFromParcel(Parcel in) {
            return new RecurringPaymentInformation(in);
        }

        @Override
        public RecurringPaymentInformation[] newArray(int size) {
            return new RecurringPaymentInformation[size];
        }
    };

    public RecurringPaymentInformation() {
    }

    /**
     * Must read in the order writeToParcel writes.
     */
    protected RecurringPaymentInformation(Parcel in) {
        id = in.readString();
        itemsLeft = in.readInt();
        displayName = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(itemsLeft);
        dest.writeString(displayName);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    /**
     * The label shown for this option: a voucher's description, otherwise the card's display
     * name (its masked number).
     */
    public String getDisplayName(PaymentType paymentType) {
        // Trace: VOUCHER with description "X" returns "X"; VOUCHER with a null description, or any
        // other type, returns displayName, which may itself be null.
        return paymentType == PaymentType.VOUCHER && description != null ? description : displayName;
    }
}
