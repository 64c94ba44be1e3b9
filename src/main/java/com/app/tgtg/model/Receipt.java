/*
 * Holds one receipt from the server. Jackson binds it from snake_case JSON keys and ignores
 * unknown keys, and it travels between Android components as a Parcelable. Most values arrive as
 * strings, including the isUsed, isRated and canCancel flags, which the boolean helpers compare
 * against fixed codes. Display start and end times are derived lazily from the UTC fields through
 * TimeUtil and cached in private fields. writeToParcel and the private Parcel constructor must
 * handle fields in the same order and with the same types, or every later field is read as the
 * wrong value.
 */
package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.util.TimeUtil;
import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Receipt implements Parcelable {

  @JsonProperty("auto_id")
  public int autoId;

  /**
   * Cache for the formatted start time: null until getStartTime fills it from startTimeUtc, or set
   * directly by the full constructor or a Parcel.
   */
  @Nullable private String startTime;

  @Nullable
  @JsonProperty("stock_id")
  public String stockId;

  /**
   * Same caching role as startTime, filled by getEndTime from endTimeUtc.
   */
  @Nullable
  private String endTime;

  @Nullable
  @JsonProperty("user_id")
  public String userId;

  @Nullable
  @JsonProperty("business_id")
  public String businessId;

  @JsonProperty("stocks_count")
  @Nullable
  public String stocksCount;

  /**
   * Status code read by isUnused, isMarkedUsed and isExpired; this JSON key is camelCase unlike
   * the others and must match the server's key exactly.
   */
  @JsonProperty("isUsed")
  @Nullable
  public String isUsed;

  @JsonProperty("is_refund")
  @Nullable
  public String isRefund;

  @JsonProperty("localtime")
  @Nullable
  public String localtime;

  @JsonProperty("Platform")
  @Nullable
  public String platform;

  @JsonProperty("created_by")
  @Nullable
  public String createdBy;

  @JsonProperty("business_name")
  @Nullable
  public String businessName;

  @JsonProperty("country_id")
  @Nullable
  public String countryId;

  @JsonProperty("country_name")
  @Nullable
  public String countryName;

  @JsonProperty("currency")
  @Nullable
  public String currency;

  @JsonProperty("business_address")
  @Nullable
  public String businessAddress;

  @JsonProperty("img_path")
  @Nullable
  public String imgPath;

  @JsonProperty("business_latitude")
  @Nullable
  public String businessLatitude;

  @JsonProperty("business_longitude")
  @Nullable
  public String businessLongitude;

  /**
   * Primitive, so a missing JSON key leaves 0.0 rather than null.
   */
  @JsonProperty("total_paid_amount")
  public double totalPaidAmount;

  /**
   * String flag that hasBeenRated treats as rated when null or "1".
   */
  @JsonProperty("is_rated")
  @Nullable
  public String isRated;

  @JsonProperty("rating_overall")
  public int ratingOverall;

  /**
   * Still read by isCancellable, where only the exact string "1" counts as cancellable.
   */
  @JsonProperty("can_cancel")
  @Deprecated
  @Nullable
  public String canCancel;

  @JsonProperty("transaction_id")
  @Nullable
  public String transactionId;

  @JsonProperty("withdrawal_id")
  @Nullable
  public String withdrawalId;

  @JsonProperty("tz")
  @Nullable
  public String timezone;

  @JsonProperty("start_time_utc")
  @Nullable
  public String startTimeUtc;

  @JsonProperty("end_time_utc")
  @Nullable
  public String endTimeUtc;

  @JsonProperty("redeem_from_utc")
  @Nullable
  public String redeemFromUtc;

  @JsonProperty("expire_at_utc")
  @Nullable
  public String expireAtUtc;

  @JsonProperty("cancel_until_utc")
  @Nullable
  public String cancelUntilUtc;

  @JsonProperty("todays_stock")
  private int todaysStock;

  @JsonProperty("co2info_text_line")
  @Nullable
  public String co2InfoTextLine;

  @JsonProperty("co2info_text_explanation")
  @Nullable
  public String co2InfoTextExplanation;

  @JsonProperty("co2info_image_url")
  @Nullable
  public String co2InfoImageUrl;


  /**
   * Parameter order differs from field order, with endTime passed before startTime, so positional
   * calls must follow this list and not the field declarations.
   */
  public Receipt(
          int autoId,
          @Nullable String stockId,
          @Nullable String userId,
          @Nullable String businessId,
          @Nullable String stocksCount,
          @Nullable String isUsed,
          @Nullable String isRefund,
          @Nullable String localtime,
          @Nullable String platform,
          @Nullable String createdBy,
          @Nullable String businessName,
          @Nullable String countryId,
          @Nullable String countryName,
          @Nullable String currency,
          @Nullable String businessAddress,
          @Nullable String imgPath,
          @Nullable String endTime,
          @Nullable String startTime,
          @Nullable String businessLatitude,
          @Nullable String businessLongitude,
          double totalPaidAmount,
          @Nullable String isRated,
          int ratingOverall,
          @Nullable String canCancel,
          @Nullable String transactionId,
          @Nullable String withdrawalId,
          @Nullable String timezone,
          @Nullable String startTimeUtc,
          @Nullable String endTimeUtc,
          @Nullable String redeemFromUtc,
          @Nullable String expireAtUtc,
          @Nullable String cancelUntilUtc,
          int todaysStock,
          @Nullable String co2InfoTextLine,
          @Nullable String co2InfoTextExplanation,
          @Nullable String co2InfoImageUrl) {
    this.autoId = autoId;
    this.stockId = stockId;
    this.userId = userId;
    this.businessId = businessId;
    this.stocksCount = stocksCount;
    this.isUsed = isUsed;
    this.isRefund = isRefund;
    this.localtime = localtime;
    this.platform = platform;
    this.createdBy = createdBy;
    this.businessName = businessName;
    this.countryId = countryId;
    this.countryName = countryName;
    this.currency = currency;
    this.businessAddress = businessAddress;
    this.imgPath = imgPath;
    this.endTime = endTime;
    this.startTime = startTime;
    this.businessLatitude = businessLatitude;
    this.businessLongitude = businessLongitude;
    this.totalPaidAmount = totalPaidAmount;
    this.isRated = isRated;
    this.ratingOverall = ratingOverall;
    this.canCancel = canCancel;
    this.transactionId = transactionId;
    this.withdrawalId = withdrawalId;
    this.timezone = timezone;
    this.startTimeUtc = startTimeUtc;
    this.endTimeUtc = endTimeUtc;
    this.redeemFromUtc = redeemFromUtc;
    this.expireAtUtc = expireAtUtc;
    this.cancelUntilUtc = cancelUntilUtc;
    this.todaysStock = todaysStock;
    this.co2InfoTextLine = co2InfoTextLine;
    this.co2InfoTextExplanation = co2InfoTextExplanation;
    this.co2InfoImageUrl = co2InfoImageUrl;
  }

  /**
   * No-argument constructor that Jackson uses to create the instance before it fills the annotated
   * fields.
   */
  public Receipt() {}

  @NonNull
  public String getStartTime() {
    // Computed once and cached, so a later change to startTimeUtc is not reflected unless
    // startTime is first set back to null.
    if (startTime == null) {
      startTime = TimeUtil.formatUtcTime(startTimeUtc);
    }
    return startTime;
  }

  @NonNull
  public String getEndTime() {
    // Same cache-on-first-call rule as getStartTime, using endTimeUtc.
    if (endTime == null) {
      endTime = TimeUtil.formatUtcTime(endTimeUtc);
    }
    return endTime;
  }

  @Nullable
  public String getStocksCount() {
    return stocksCount;
  }

  public boolean isUnused() {
    // A missing status is logged to Crashlytics and counted as unused, so for the same receipt
    // isUnused returns true while isMarkedUsed and isExpired return false.
    if (isUsed == null) {
      Crashlytics.log("Receipt.isUsed not set");
      return true;
    }
    // Only "0" means unused; a code such as "2" makes isUnused, isMarkedUsed and isExpired all
    // return false.
    return isUsed.equals("0");
  }

  public boolean isMarkedUsed() {
    if (isUsed == null) {
      Crashlytics.log("Receipt.isUsed not set");
      return false;
    }
    return isUsed.equals("1");
  }

  public boolean isExpired() {
    if (isUsed == null) {
      Crashlytics.log("Receipt.isUsed not set");
      return false;
    }
    // Both "3" and "4" count as expired.
    return isUsed.equals("3") || isUsed.equals("4");
  }

  public boolean hasBeenRated() {
    // A receipt without an is_rated value is never reported as unrated, since null counts as
    // rated.
    return isRated == null || isRated.equals("1");
  }

  public void setRated(boolean isRated) {
    // Writes the same "1"/"0" codes that hasBeenRated compares against.
    this.isRated = isRated ? "1" : "0";
  }

  public boolean isCancellable(){
    return canCancel != null && canCancel.equals("1");
  }

  public int getTodaysStock() {
    return todaysStock;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(autoId);
    parcel.writeString(stockId);
    parcel.writeString(userId);
    parcel.writeString(businessId);
    parcel.writeString(stocksCount);
    parcel.writeString(isUsed);
    parcel.writeString(isRefund);
    parcel.writeString(localtime);
    parcel.writeString(platform);
    parcel.writeString(createdBy);
    parcel.writeString(businessName);
    parcel.writeString(countryId);
    parcel.writeString(countryName);
    parcel.writeString(currency);
    parcel.writeString(businessAddress);
    parcel.writeString(imgPath);
    // Calling the getters fills the time caches first, so the parcel carries already formatted
    // times; end is written before start, and the Parcel constructor reads them in that same
    // order.
    parcel.writeString(getEndTime());
    parcel.writeString(getStartTime());
    parcel.writeString(businessLatitude);
    parcel.writeString(businessLongitude);
    parcel.writeDouble(totalPaidAmount);
    parcel.writeString(isRated);
    parcel.writeInt(ratingOverall);
    parcel.writeString(canCancel);
    parcel.writeString(transactionId);
    parcel.writeString(withdrawalId);
    parcel.writeString(timezone);
    parcel.writeString(startTimeUtc);
    parcel.writeString(endTimeUtc);
    parcel.writeString(redeemFromUtc);
    parcel.writeString(expireAtUtc);
    parcel.writeString(cancelUntilUtc);
    parcel.writeInt(todaysStock);
    parcel.writeString(co2InfoTextLine);
    parcel.writeString(co2InfoTextExplanation);
    parcel.writeString(co2InfoImageUrl);
  }

  /**
   * Reads in exactly the order writeToParcel writes; swapping any two reads of the same type would
   * silently put one field's value into the other.
   */
  private Receipt(Parcel parcel) {
    this.autoId = parcel.readInt();
    this.stockId = parcel.readString();
    this.userId = parcel.readString();
    this.businessId = parcel.readString();
    this.stocksCount = parcel.readString();
    this.isUsed = parcel.readString();
    this.isRefund = parcel.readString();
    this.localtime = parcel.readString();
    this.platform = parcel.readString();
    this.createdBy = parcel.readString();
    this.businessName = parcel.readString();
    this.countryId = parcel.readString();
    this.countryName = parcel.readString();
    this.currency = parcel.readString();
    this.businessAddress = parcel.readString();
    this.imgPath = parcel.readString();
    this.endTime = parcel.readString();
    this.startTime = parcel.readString();
    this.businessLatitude = parcel.readString();
    this.businessLongitude = parcel.readString();
    this.totalPaidAmount = parcel.readDouble();
    this.isRated = parcel.readString();
    this.ratingOverall = parcel.readInt();
    this.canCancel = parcel.readString();
    this.transactionId = parcel.readString();
    this.withdrawalId = parcel.readString();
    this.timezone = parcel.readString();
    this.startTimeUtc = parcel.readString();
    this.endTimeUtc = parcel.readString();
    this.redeemFromUtc = parcel.readString();
    this.expireAtUtc = parcel.readString();
    this.cancelUntilUtc = parcel.readString();
    this.todaysStock = parcel.readInt();
    this.co2InfoTextLine = parcel.readString();
    this.co2InfoTextExplanation = parcel.readString();
    this.co2InfoImageUrl = parcel.readString();
  }

  @Override
  @NonNull
  public String toString() {
    // Debug text covering the core fields only; the UTC times, today's stock and CO2 fields are
    // not included.
    return "Receipt{"
            + "autoId="
            + autoId
            + ", stockId='"
            + stockId
            + '\''
            + ", userId='"
            + userId
            + '\''
            + ", businessId='"
            + businessId
            + '\''
            + ", stocksCount='"
            + stocksCount
            + '\''
            + ", isUsed='"
            + isUsed
            + '\''
            + ", isRefund='"
            + isRefund
            + '\''
            + ", localtime='"
            + localtime
            + '\''
            + ", platform='"
            + platform
            + '\''
            + ", createdBy='"
            + createdBy
            + '\''
            + ", businessName='"
            + businessName
            + '\''
            + ", countryId='"
            + countryId
            + '\''
            + ", countryName='"
            + countryName
            + '\''
            + ", currency='"
            + currency
            + '\''
            + ", businessAddress='"
            + businessAddress
            + '\''
            + ", imgPath='"
            + imgPath
            + '\''
            + ", endTime='"
            + endTime
            + '\''
            + ", startTime='"
            + startTime
            + '\''
            + ", businessLatitude='"
            + businessLatitude
            + '\''
            + ", businessLongitude='"
            + businessLongitude
            + '\''
            + ", totalPaidAmount="
            + totalPaidAmount
            + ", isRated='"
            + isRated
            + '\''
            + ", ratingOverall="
            + ratingOverall
            + ", canCancel='"
            + canCancel
            + '\''
            + ", transactionId='"
            + transactionId
            + '\''
            + ", withdrawalId='"
            + withdrawalId
            + '\''
            + '}';
  }

  /**
   * Android looks up this static CREATOR field to rebuild Receipt objects from a Parcel; newArray
   * only allocates an empty array of the requested size.
   */
  public static final Parcelable.Creator<Receipt> CREATOR =
      new Parcelable.Creator<Receipt>() {
        public Receipt createFromParcel(Parcel in) {
          return new Receipt(in);
        }

        public Receipt[] newArray(int size) {
          return new Receipt[size];
        }
      };
}
