/*
 * Holds a user's profile and session as the server sends it. Jackson fills the private fields by
 * their JSON names and ignores unknown keys, and the Parcelable methods write and read the same
 * fields so the object can pass between Android components. The yes/no flags for newsletter, push
 * notifications and basic-info confirmation stay as "1"/"0" strings, and the boolean accessors
 * convert to and from them. Several getters normalize on read: country maps "uk" to "GB", country
 * code falls back to "dk", and blog URL turns null into an empty string. UserDataManager
 * serializes this class with Jackson, so these field-based JSON names also decide what is stored
 * on the device.
 */
package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * User Data
 */

@JsonIgnoreProperties(ignoreUnknown = true)
// The JSON names are on the fields, which keep the server's "1"/"0" strings; the boolean accessors
// (isNewsletter, setConfirmBasicInfo, ...) are for the app only.
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class UserData implements Parcelable, Cloneable {

    /**
     * user_id - user ID
     */


    @JsonProperty("user_id")
    @Nullable
    private String userId = "";

    /**
     * role - "2" for supplier
     */
    @JsonProperty("role")
    @Nullable
    private String role = "";

    /**
     * temp_pass - password field
     */
    @JsonProperty("temp_pass")
    @Nullable
    private String tempPassword = "";

    /**
     * thirdparty_id - third party id
     */
    @JsonProperty("thirdparty_id")
    @Nullable
    private String thirdPartyId = "";

    /**
     * display_name - display name
     */
    @JsonProperty("display_name")
    @Nullable
    private String displayName = "";

    /**
     * email
     */
    @JsonProperty("email")
    @Nullable
    private String email = "";

    /**
     * mobile
     */
    @JsonProperty("mobile")
    @Nullable
    private String mobile = "";

    /**
     * user_token - The token for the user id
     */
    @JsonProperty("user_token")
    @Nullable
    private String userToken = "";

    /**
     * msg - operation message
     */
    @JsonProperty("msg")
    @Nullable
    private String msg = "";

    /**
     * credit_card - credit card info
     */
    @JsonProperty("credit_card")
    @Nullable
    private String cardNumber = "";

    /**
     * newsletter      - ("1") : already agreed, ("0") : not agreed yet
     */
    @JsonProperty("newsletter")
    @Nullable
    private String newsletter = "0";

    /**
     * status_code - status code on errors
     */
    @JsonProperty("status_code")
    private int statusCode;


    /**
     * push_notification - ("1") : already agreed, ("0") : not agreed yet
     */
    @JsonProperty("push_notifications")
    @Nullable
    private String pushNotifications = "0";

    /**
     * confirm_basic_info - ("1") : basic info confirmed, ("0") : not confirmed
     */
    @JsonProperty("confirm_basic_info")
    @Nullable
    private String confirmBasicInfo = "0";

    /**
     * subscription_id - subscription_id
     */
    @JsonProperty("subscriptionid")
    @Nullable
    private String subscriptionId = "";

    /**
     * dial code for countries
     */
    @JsonProperty("country_code_number")
    @Nullable
    private String dialCode;

    /**
     * country_code - country_code
     */
    @JsonProperty("country_code")
    @Nullable
    private String countryCode;


    /**
     * Country
     */
    @JsonProperty("country")
    @Nullable
    private String country;


    /**
     * Access token for user
     */
    @JsonProperty("access_token")
    @Nullable
    private String accessToken;

    /**
     * Refresh token for user
     */
    @JsonProperty("refresh_token")
    @Nullable
    private String refreshToken;

    /**
     * UserDataManager.updateUserData reads this and, when new data arrives without an access
     * token, copies the previous token into it with setAccessToken.
     */
    @Nullable
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The refresh token is kept across updates in the same way as the access token.
     */
    @Nullable
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(@Nullable String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * store_admin_url - store admin url
     */
    @JsonProperty("store_admin_url")
    @Nullable
    private String storeAdminUrl;

    /**
     * latitude - latitude field
     */
    @JsonProperty("latitude")
    private double latitude;

    /**
     * longitude - longitude field
     */
    @JsonProperty("longitude")
    private double longitude;

    /**
     * These three purchase rating fields are filled only from JSON. The parcel methods neither
     * write nor read them, so a copy rebuilt from a Parcel has them as the empty strings from the
     * field initializers.
     */
    @JsonProperty("purchase_rating_start")
    @Nullable
    private String purchaseRatingStart = "";

    @JsonProperty("purchase_rating_end")
    @Nullable
    private String purchaseRatingEnd = "";

    @JsonProperty("purchase_rating_delay")
    @Nullable
    private String purchaseRatingDelay = "";

    /**
     * Blog URL
     */
    @JsonProperty("blog_url")
    @Nullable
    private String blogUrl = "";

    /**
     * New user user count
     */
    @JsonProperty("new_user_user_count")
    private int newUserUserCount = 0;


    /**
     * Must read values in exactly the order and type that writeToParcel writes them, because
     * reordering either side shifts every later field. this() runs the field initializers first,
     * so any field not in the parcel keeps its default.
     */
    protected UserData(Parcel in) {
        this();
        userId = in.readString();
        role = in.readString();
        tempPassword = in.readString();
        thirdPartyId = in.readString();
        displayName = in.readString();
        email = in.readString();
        mobile = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        storeAdminUrl = in.readString();
        userToken = in.readString();
        msg = in.readString();
        cardNumber = in.readString();
        statusCode = in.readInt();
        newsletter = in.readString();
        pushNotifications = in.readString();
        confirmBasicInfo = in.readString();
        subscriptionId = in.readString();
        dialCode = in.readString();
        countryCode = in.readString();
        country = in.readString();
        blogUrl = in.readString();
        newUserUserCount = in.readInt();
        accessToken = in.readString();
        refreshToken = in.readString();
    }

    /**
     * Bearer authorization value, or null without access token
     */
    @Nullable
    public String getAuthorization() {
        // Builds the HTTP Authorization header value: access token abc gives "Bearer abc". An
        // empty token is not null, so it still yields "Bearer " with nothing after it.
        return (accessToken == null) ? null : ("Bearer " + accessToken);
    }

    /**
     * Return store admin url
     */
    @Nullable
    public String getStoreAdminUrl() {
        return storeAdminUrl;
    }

    /**
     * Return user ID
     */
    @Nullable
    public String getUserId() {
        return userId;
    }

    /**
     * Set temp password
     */
    public void setTempPassword(@Nullable String tempPassword) {
        this.tempPassword = tempPassword;
    }

    /**
     * Return third party id
     */
    @Nullable
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    /**
     * Return display name
     */
    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    /**
     * User email
     */
    @Nullable
    public String getEmail() {
        return email;
    }

    /**
     * Set user email
     */
    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Nullable
    public String getMobile() {
        return mobile;
    }

    /**
     * Set user mobile phone
     */
    public void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
    }

    /**
     * Return if user agreed to newsletter yes / no
     */
    public boolean isNewsletter() {
        // Only the exact string "1" counts as agreed. Null, "0", "true" and " 1" all return false.
        if (newsletter == null) return false;
        else return newsletter.equals("1");
    }

    /**
     * Set user agree to newsletter true/false
     */
    public void setNewsletter(boolean newsletter) {
        // Writes back the server's form: true becomes "1" and false becomes "0".
        this.newsletter = newsletter ? "1" : "0";
    }

    /**
     * Set push notification info
     */
    public void setPushNotifications(@Nullable String pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    /**
     * Takes the raw string set by setPushNotifications or JSON, so any value other than exactly
     * "1", including null, reads as false.
     */
    public boolean isPushNotifications() {
        if (pushNotifications == null) return false;
        else return pushNotifications.equals("1");
    }

    /**
     * Set info for user data confirmed true/false
     */
    public void setConfirmBasicInfo(boolean confirmBasicInfo) {
        // Stored as "1"/"0" so that it serializes in the same form the server sends.
        this.confirmBasicInfo = confirmBasicInfo ? "1" : "0";
    }

    /**
     * Return user token
     */
    @Nullable
    public String getUserToken() {
        return userToken;
    }

    /**
     * Return operation message
     */
    @Nullable
    public String getMsg() {
        return msg;
    }

    /**
     * Return status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Set Dial Code
     */

    public void setDialCode(@Nullable String dialCode) {
        this.dialCode = dialCode;
    }

    /**
     * Return dial code, or the dial code of the country if none is set
     */
    public String getDialCodeOrDefault() {
        // A null or empty dialCode falls back to the phonePrefix of Country.fromCode for the
        // country field, turned into text with Integer.toString. It reads the raw field rather
        // than getCountry(), so a stored "uk" is passed as it is.
        return (dialCode != null && !dialCode.equals("")) ? dialCode : Integer.toString(Country.fromCode(country).phonePrefix);
    }

    /**
     * Return country code and default value if not available
     */
    public String getCountryCode() {
        // Null and "" both give "dk". Any other value, including whitespace, is returned
        // unchanged.
        return (countryCode != null && !countryCode.equals("")) ? countryCode : "dk";
    }

    /**
     * Return country, with "uk" returned as "GB"
     */
    @Nullable
    public String getCountry() {
        // Returns null when unset. "uk" in any case, for example "UK", is reported as "GB", and
        // other values come back as stored.
        if (country == null) return null;
        return country.equalsIgnoreCase("uk") ? "GB" : country;
    }

    /**
     * Set country; null is ignored and "uk" is stored as "GB"
     */
    public void setCountry(@Nullable String country) {
        // Null is ignored, so this setter cannot clear the country. Jackson does not call it
        // because setters are hidden from it, so a "uk" loaded from JSON stays in the field and is
        // only mapped when read through getCountry.
        if (country == null) return;
        this.country = country.equalsIgnoreCase("uk") ? "GB" : country;
    }

    @Nullable
    public String getPurchaseRatingStart() {
        return purchaseRatingStart;
    }

    @Nullable
    public String getPurchaseRatingEnd() {
        return purchaseRatingEnd;
    }

    @Nullable
    public String getPurchaseRatingDelay() {
        return purchaseRatingDelay;
    }

    public String getBlogUrl() {
        // Replaces a null from JSON or parcel input with "" and keeps it, so later calls and later
        // serialization see the empty string.
        if (blogUrl == null) blogUrl = "";
        return blogUrl;
    }

    public int getNewUserUserCount() {
        return newUserUserCount;
    }

    /**
     * Supplier if role is "2"
     */

    public boolean isSupplier() {
        // Only role "2" marks a supplier; null or any other value returns false.
        if (role == null) return false;
        return role.equals("2");
    }


    /**
     * Jackson and the Parcel constructor (through this()) both use this constructor. The field
     * initializers then give empty strings, "0" for the three flags, zero for numbers, and null
     * for dial code, country code, country, both tokens and the store admin URL.
     */
    public UserData() {

    }


    /**
     * The write order here defines the parcel layout that UserData(Parcel) reads back, so a new
     * field must go at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(role);
        dest.writeString(tempPassword);
        dest.writeString(thirdPartyId);
        dest.writeString(displayName);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(storeAdminUrl);
        dest.writeString(userToken);
        dest.writeString(msg);
        dest.writeString(cardNumber);
        dest.writeInt(statusCode);
        dest.writeString(newsletter);
        dest.writeString(pushNotifications);
        dest.writeString(confirmBasicInfo);
        dest.writeString(subscriptionId);
        dest.writeString(dialCode);
        dest.writeString(countryCode);
        dest.writeString(country);
        dest.writeString(blogUrl);
        dest.writeInt(newUserUserCount);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this static field by name to rebuild a UserData from a Parcel.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field value. All fields are Strings or primitives, so a setter
        // called on the copy does not change the original.
        return super.clone();
    }

    @Override
    public String toString() {
        // Leaves out storeAdminUrl, blogUrl, newUserUserCount and both tokens.
        return "UserData{" +
                "userId='" + userId + '\'' +
                ", role='" + role + '\'' +
                ", tempPassword='" + tempPassword + '\'' +
                ", thirdPartyId='" + thirdPartyId + '\'' +
                ", displayname='" + displayName + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", userToken='" + userToken + '\'' +
                ", msg='" + msg + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", statusCode=" + statusCode +
                ", newsletter=" + newsletter +
                ", pushNotifications=" + pushNotifications +
                ", confirmBasicInfo=" + confirmBasicInfo +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", dialCode='" + dialCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", country='" + country + '\'' +
                ", purchaseRatingStart='" + purchaseRatingStart + '\'' +
                ", purchaseRatingEnd='" + purchaseRatingEnd + '\'' +
                ", purchaseRatingDelay='" + purchaseRatingDelay + '\'' +
                '}';
    }
}
