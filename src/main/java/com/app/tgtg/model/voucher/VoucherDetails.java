/*
 * Full details of one voucher (filter type, validity window, item counts, maximum item price,
 * terms link and display text), parsed from JSON and carried through Parcels. The two enum fields
 * travel as constant names. writeToParcel swaps a null filter type for NONE and a null state for
 * EXPIRED, so the reading constructor can call valueOf without a null check. Thirteen values are
 * written and read in one fixed order; a new field must take the same position on both sides.
 */
package com.app.tgtg.model.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.app.tgtg.model.payment.Price;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoucherDetails implements Parcelable {
    /**
     * Not marked Nullable, but a JSON object without this key leaves it null, which writeToParcel
     * then writes as NONE.
     */
    @JsonProperty("store_filter_type")
    public FilterType filterType;
    @Nullable
    @JsonProperty("id")
    public String id;
    @Nullable
    @JsonProperty("logo")
    public String logo;
    @Nullable
    @JsonProperty("country_id")
    public String countryId;
    /**
     * Nested Price; its getAmount gives the decimal value.
     */
    @Nullable
    @JsonProperty("max_item_price")
    public Price maxItemPrice;
    /**
     * Both int counts stay 0 when the JSON omits them.
     */
    @JsonProperty("items_left")
    public int itemsLeft;
    @Nullable
    @JsonProperty("name")
    public String name;
    @JsonProperty("number_of_items")
    public int numberOfItems;
    @Nullable
    @JsonProperty("short_description")
    public String shortDescription;
    @Nullable
    @JsonProperty("state")
    public VoucherState state;
    @Nullable
    @JsonProperty("terms_link")
    public String termsLink;
    /**
     * Kept as raw strings; this class does no date parsing.
     */
    @Nullable
    @JsonProperty("valid_from")
    public String validFrom;
    @Nullable
    @JsonProperty("valid_to")
    public String validTo;

    public static final Creator<VoucherDetails> CREATOR = new Creator<VoucherDetails>() {
        @Override
        public VoucherDetails createFromParcel(Parcel in) {
            return new VoucherDetails(in);
        }

        @Override
        public VoucherDetails[] newArray(int size) {
            return new VoucherDetails[size];
        }
    };

    public VoucherDetails() {
    }

    protected VoucherDetails(Parcel in) {
        // valueOf on the written name; the write side never sends null here.
        filterType = FilterType.valueOf(in.readString());
        id = in.readString();
        logo = in.readString();
        countryId = in.readString();
        maxItemPrice = in.readParcelable(Price.class.getClassLoader());
        itemsLeft = in.readInt();
        name = in.readString();
        numberOfItems = in.readInt();
        shortDescription = in.readString();
        // Same rule as filterType: a null state was written as EXPIRED, so valueOf gets a name.
        state = VoucherState.valueOf(in.readString());
        termsLink = in.readString();
        validFrom = in.readString();
        validTo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filterType == null ? FilterType.NONE.name() : filterType.name());
        dest.writeString(id);
        dest.writeString(logo);
        dest.writeString(countryId);
        dest.writeParcelable(maxItemPrice, flags);
        dest.writeInt(itemsLeft);
        dest.writeString(name);
        dest.writeInt(numberOfItems);
        dest.writeString(shortDescription);
        dest.writeString(state == null ? VoucherState.EXPIRED.name() : state.name());
        dest.writeString(termsLink);
        dest.writeString(validFrom);
        dest.writeString(validTo);
    }
}
