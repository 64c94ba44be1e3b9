/*
 * Jackson builds a Basket from the create-basket response, and Parcelable lets it travel between
 * screens in an Intent or Bundle. The nested ItemInformation, StoreInformation and PaymentOption
 * list are parcelled through their own CREATORs or class loaders. The parcel constructor and
 * writeToParcel must keep one field order: basketId, createBasketState, itemInformation,
 * itemsAvailable, paymentOptions, storeInformation.
 */
package com.app.tgtg.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A basket the server opened for one store item: its state ("SUCCESS" or an error code), stock,
 * price and the payment options the user may use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Basket implements Parcelable {

    @JsonProperty("basket_id")
    public String basketId;

    @JsonProperty("create_basket_state")
    public String createBasketState;

    @JsonProperty("item_information")
    public ItemInformation itemInformation;

    @JsonProperty("items_available")
    public int itemsAvailable;

    @JsonProperty("payment_options")
    public List<PaymentOption> paymentOptions;

    @JsonProperty("store_information")
    public StoreInformation storeInformation;

    public static final Creator<Basket> CREATOR = new Creator<Basket>() {
        @Override
        public Basket createFromParcel(Parcel in) {
            return new Basket(in);
        }

        @Override
        public Basket[] newArray(int size) {
            return new Basket[size];
        }
    };

    public Basket() {
    }

    /**
     * Reads in the order writeToParcel writes; any mismatch would read later fields from the wrong
     * bytes. readParcelable needs the nested class's loader to find its CREATOR.
     */
    protected Basket(Parcel in) {
        basketId = in.readString();
        createBasketState = in.readString();
        itemInformation = in.readParcelable(ItemInformation.class.getClassLoader());
        itemsAvailable = in.readInt();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        paymentOptions = in.createTypedArrayList(PaymentOption.CREATOR);
        storeInformation = in.readParcelable(StoreInformation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(basketId);
        dest.writeString(createBasketState);
        dest.writeParcelable(itemInformation, flags);
        dest.writeInt(itemsAvailable);
        dest.writeTypedList(paymentOptions);
        dest.writeParcelable(storeInformation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the tax identifier is kept from the store information; other store fields in the JSON
     * are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StoreInformation implements Parcelable {

        @JsonProperty("tax_identifier")
        public String taxIdentifier;

        public static final Creator<StoreInformation> CREATOR = new Creator<StoreInformation>() {
            @Override
            public StoreInformation createFromParcel(Parcel in) {
                return new StoreInformation(in);
            }

            @Override
            public StoreInformation[] newArray(int size) {
                return new StoreInformation[size];
            }
        };

        public StoreInformation() {
        }

        /**
         * Reads back the single string writeToParcel wrote; a null identifier survives the round
         * trip.
         */
        protected StoreInformation(Parcel in) {
            taxIdentifier = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(taxIdentifier);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
