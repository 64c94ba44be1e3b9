/*
 * Represents a store as returned by the server, with Jackson binding snake_case JSON keys to
 * public fields and ignoring unknown ones. Android components pass it around as a Parcelable, and
 * the maps clustering library places it through getPosition, built from latitude and longitude.
 * Pickup start and end display times are derived lazily from the current window's UTC fields via
 * TimeUtil and then cached. writeToParcel and the private Parcel constructor must keep an
 * identical field order and types, with paymentMethods written as a string array and rebuilt with
 * createStringArray.
 */
package com.app.tgtg.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.util.TimeUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Store implements Parcelable, ClusterItem {
  /**
   * Caches for formatted pickup times; null until the getters fill them, or restored directly from
   * a Parcel.
   */
  @Nullable private String pickupStartTime;
  @Nullable private String pickupEndTime;

  /**
   * Open flag kept as a string; isStoreOpen counts only "1" as open.
   */
  @JsonProperty("is_open")
  @Nullable
  public String isOpen;

  @JsonProperty("id")
  public int id;

  @JsonProperty("country_id")
  @Nullable
  public String countryId;

  @JsonProperty("country_name")
  @Nullable
  public String countryName;

  @JsonProperty("currency")
  @Nullable
  public String currency;

  /**
   * Deprecated, yet still written to and read from the Parcel, so it must stay in both sequences
   * while the field exists.
   */
  @JsonProperty("created_by")
  @Deprecated
  public int createdBy;

  @JsonProperty("business_name")
  @Nullable
  public String businessName;

  @JsonProperty("business_description")
  @Nullable
  public String businessDescription;

  @JsonProperty("business_email")
  @Nullable
  public String businessEmail;

  @JsonProperty("business_address")
  @Nullable
  public String businessAddress;

  @JsonProperty("business_website")
  @Nullable
  public String businessWebsite;

  @JsonProperty("sell_in_pickup_period")
  @Nullable
  public String sellInPickupPeriod;

  @JsonProperty("stopsales_offset")
  @Nullable
  public String stopsalesOffset;

  /**
   * Primitive numeric fields like this keep 0 when their JSON key is missing.
   */
  @JsonProperty("todays_stock")
  public int todaysStock;

  @JsonProperty("old_price")
  public double oldPrice;

  @JsonProperty("new_price")
  public double newPrice;

  @JsonProperty("latitude")
  public double latitude;

  @JsonProperty("longitude")
  public double longitude;

  @JsonProperty("cover_image")
  @Nullable
  public String coverImage;

  @JsonProperty("img_path")
  @Nullable
  public String imagePath;

  @JsonProperty("thumb_path")
  @Nullable
  public String thumbPath;

  @JsonProperty("shop_status")
  @Nullable
  public String shopStatus;

  @JsonProperty("end_time_exceeded")
  @Nullable
  public String endTimeExceeded;

  @JsonProperty("distance")
  public double distance;

  @JsonProperty("fauto_id")
  public int fautoId;

  @JsonProperty("likes")
  public int likes;

  @JsonProperty("cvr")
  @Nullable
  public String cvr;

  @JsonProperty("last_sold_out_utc")
  @Nullable
  public String lastSoldOutUtc;

  /**
   * May be null; writeStringArray records the length, so createStringArray gives back null for a
   * null array and an equal-length copy otherwise.
   */
  @JsonProperty("payment_methods")
  @Nullable
  public String[] paymentMethods;

  @JsonProperty("category_id")
  public int categoryId;

  @JsonProperty("launch_date")
  @Nullable
  public String launchDate;

  @JsonProperty("pickup_day_offset")
  public int pickupDayOffset;

  /**
   * Source for getPickupStartTime; its formatted form is cached in pickupStartTime.
   */
  @JsonProperty("current_window_pickup_start_utc")
  @Nullable
  public String currentWindowPickupStartUtc;

  @JsonProperty("current_window_pickup_end_utc")
  @Nullable
  public String currentWindowPickupEndUtc;

  @NonNull
  public String getPickupStartTime() {
    // Computed once, so a later change to currentWindowPickupStartUtc is not reflected while the
    // cache is set.
    if (pickupStartTime == null) {
      pickupStartTime = TimeUtil.formatUtcTime(currentWindowPickupStartUtc);
    }
    return pickupStartTime;
  }

  @NonNull
  public String getPickupEndTime() {
    // Same cache-on-first-call rule, using currentWindowPickupEndUtc.
    if (pickupEndTime == null) {
      pickupEndTime = TimeUtil.formatUtcTime(currentWindowPickupEndUtc);
    }
    return pickupEndTime;
  }

  @Override
  public int describeContents() {
    // No file descriptors in the parcel, hence no content flags.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(id);
    parcel.writeString(countryId);
    parcel.writeString(countryName);
    parcel.writeString(currency);
    parcel.writeInt(createdBy);
    parcel.writeString(businessName);
    parcel.writeString(businessDescription);
    parcel.writeString(businessEmail);
    parcel.writeString(businessAddress);
    parcel.writeString(businessWebsite);
    parcel.writeString(sellInPickupPeriod);
    parcel.writeString(stopsalesOffset);
    parcel.writeInt(todaysStock);
    parcel.writeDouble(oldPrice);
    parcel.writeDouble(newPrice);
    parcel.writeDouble(latitude);
    parcel.writeDouble(longitude);
    parcel.writeString(coverImage);
    parcel.writeString(imagePath);
    parcel.writeString(thumbPath);
    parcel.writeString(shopStatus);
    // The getters fill the caches before writing, so the receiver gets formatted times in
    // pickupStartTime and pickupEndTime as well as the raw UTC window fields written at the end.
    parcel.writeString(getPickupStartTime());
    parcel.writeString(getPickupEndTime());
    parcel.writeString(endTimeExceeded);
    parcel.writeDouble(distance);
    parcel.writeInt(fautoId);
    parcel.writeInt(likes);
    parcel.writeString(cvr);
    parcel.writeString(lastSoldOutUtc);
    parcel.writeStringArray(paymentMethods);
    parcel.writeInt(categoryId);
    parcel.writeString(launchDate);
    parcel.writeInt(pickupDayOffset);
    parcel.writeString(currentWindowPickupStartUtc);
    parcel.writeString(currentWindowPickupEndUtc);
  }

  /**
   * No-argument constructor Jackson uses to create the instance before binding fields.
   */
  public Store() {
  }

  /**
   * Must mirror writeToParcel field for field; for example, swapping the fautoId and likes reads
   * would put the like count into fautoId without any error.
   */
  private Store(Parcel parcel) {
    this.id = parcel.readInt();
    this.countryId = parcel.readString();
    this.countryName = parcel.readString();
    this.currency = parcel.readString();
    this.createdBy = parcel.readInt();
    this.businessName = parcel.readString();
    this.businessDescription = parcel.readString();
    this.businessEmail = parcel.readString();
    this.businessAddress = parcel.readString();
    this.businessWebsite = parcel.readString();
    this.sellInPickupPeriod = parcel.readString();
    this.stopsalesOffset = parcel.readString();
    this.todaysStock = parcel.readInt();
    this.oldPrice = parcel.readDouble();
    this.newPrice = parcel.readDouble();
    this.latitude = parcel.readDouble();
    this.longitude = parcel.readDouble();
    this.coverImage = parcel.readString();
    this.imagePath = parcel.readString();
    this.thumbPath = parcel.readString();
    this.shopStatus = parcel.readString();
    this.pickupStartTime = parcel.readString();
    this.pickupEndTime = parcel.readString();
    this.endTimeExceeded = parcel.readString();
    this.distance = parcel.readDouble();
    this.fautoId = parcel.readInt();
    this.likes = parcel.readInt();
    this.cvr = parcel.readString();
    this.lastSoldOutUtc = parcel.readString();
    this.paymentMethods = parcel.createStringArray();
    this.categoryId = parcel.readInt();
    this.launchDate = parcel.readString();
    this.pickupDayOffset = parcel.readInt();
    this.currentWindowPickupStartUtc = parcel.readString();
    this.currentWindowPickupEndUtc = parcel.readString();
  }

  /**
   * Static creator Android uses to rebuild Store objects from a Parcel; newArray only allocates.
   */
  public static final Creator<Store> CREATOR =
          new Creator<Store>() {
            public Store createFromParcel(Parcel in) {
              return new Store(in);
            }

            public Store[] newArray(int size) {
              return new Store[size];
            }
          };

  public boolean isStoreOpen() {
    // A null flag and any value other than "1" both count as closed.
    if (isOpen == null) return false;
    return isOpen.equals("1");
  }

  /**
   * Builds a new Location carrying only the store's latitude and longitude; time, accuracy and
   * other fields keep their defaults.
   */
  public Location getLocation() {
    Location location = new Location("");
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    return location;
  }

  @Override
  @NonNull
  public String toString() {
    // Multi-line debug text; calling the pickup getters here also fills their caches as a side
    // effect.
    return "Store{"
            + "id="
            + id
            + "\n"
            + ", countryId='"
            + countryId
            + "\n"
            + ", countryName='"
            + countryName
            + "\n"
            + ", currency='"
            + currency
            + "\n"
            + ", createdBy="
            + createdBy
            + "\n"
            + ", businessName='"
            + businessName
            + "\n"
            + ", businessEmail='"
            + businessEmail
            + "\n"
            + ", businessAddress='"
            + businessAddress
            + "\n"
            + ", businessWebsite='"
            + businessWebsite
            + "\n"
            + ", sellInPickupPeriod='"
            + sellInPickupPeriod
            + "\n"
            + ", stopsalesOffset='"
            + stopsalesOffset
            + "\n"
            + ", todaysStock="
            + todaysStock
            + "\n"
            + ", oldPrice="
            + oldPrice
            + "\n"
            + ", newPrice="
            + newPrice
            + "\n"
            + ", latitude="
            + latitude
            + "\n"
            + ", longitude="
            + longitude
            + "\n"
            + ", coverImage='"
            + coverImage
            + "\n"
            + ", imagePath='"
            + imagePath
            + "\n"
            + ", thumbPath='"
            + thumbPath
            + "\n"
            + ", shopStatus='"
            + shopStatus
            + "\n"
            + ", startTime='"
            + getPickupStartTime()
            + "\n"
            + ", endTime='"
            + getPickupEndTime()
            + "\n"
            + ", endTimeExceeded='"
            + endTimeExceeded
            + "\n"
            + ", distance="
            + distance
            + "\n"
            + ", fautoId="
            + fautoId
            + "\n"
            + ", likes="
            + likes
            + "\n"
            + ", cvr='"
            + cvr
            + "\n"
            + ", last_sold_out_utc='"
            + lastSoldOutUtc
            + "\n"
            + ", category_id='"
            + categoryId
            + "\n"
            + ", paymentMethods="
            + Arrays.toString(paymentMethods)
            + '}';
  }

  @NonNull
  @Override
  public LatLng getPosition() {
    // The clustering library calls this to place the store; a new LatLng is built from the current
    // coordinates on every call.
    return new LatLng(this.latitude, this.longitude);
  }

  /**
   * No marker title or snippet is supplied, so this and getSnippet both return null.
   */
  @Override
  public String getTitle() {
    return null;
  }

  @Override
  public String getSnippet() {
    return null;
  }
}
