/*
 * Stores app settings and per-user choices in three SharedPreferences files and reads them back
 * with fixed defaults. generalPrefs holds general values such as the user JSON and server time,
 * and it is the only file clearPreferences empties. userPrefs holds values mostly keyed by a user
 * id prefix, such as store filters, map position and prompt flags. appPrefs holds device-wide
 * values such as the device token and the block flag. getInstance keeps one shared instance, and
 * two system ids are read once per instance and cached; writes use apply(), so they land in memory
 * at once and on disk in the background.
 */
package com.app.tgtg.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.StoreFilter;

public class LibFile {

    /**
     * Created on the first getInstance call with that call's Context; later calls return it and
     * ignore their argument.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static LibFile instance;
    @NonNull
    private SharedPreferences generalPrefs;
    @NonNull
    private final SharedPreferences userPrefs;
    @NonNull
    private final SharedPreferences appPrefs;
    /**
     * Kept for the lazy id lookups below.
     */
    @NonNull
    private Context context;
    @Nullable
    private String cachedAndroidId;
    @Nullable
    private String cachedInstallationId;

    @NonNull
    public static LibFile getInstance(Context context) {
        if (instance == null)
            instance = new LibFile(context);
        return instance;
    }

    public LibFile(@NonNull Context context) {
        this.context = context;
        generalPrefs = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE);
        // Runs each time an instance is built and drops these keys from generalPrefs if they are
        // present; other keys in that file stay.
        generalPrefs.edit().remove("password").remove("access_token").remove("fb_id").remove("latitude").remove("longitude").remove("IS_BUSINESS").apply();
        userPrefs = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE);
        appPrefs = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE);
    }

    /**
     * Keys are built as userId plus a suffix. For example, userId "u1" gives
     * "u1_pickup_time_hour_start". Each value is applied in its own edit.
     */
    public void savePickupTime(String userId, int hourFrom, int minuteFrom, int hourTo, int minuteTo) {
        userPrefs.edit().putInt(userId + "_pickup_time_hour_start", hourFrom).apply();
        userPrefs.edit().putInt(userId + "_pickup_time_minute_start", minuteFrom).apply();

        userPrefs.edit().putInt(userId + "_pickup_time_hour_end", hourTo).apply();
        userPrefs.edit().putInt(userId + "_pickup_time_minute_end", minuteTo).apply();
    }

    public void saveLocation(String userId, double lat, double lng, String location) {
        // Doubles are stored as their raw 64-bit pattern so they read back exactly; storing a
        // value such as 12.3456789 with putFloat would cut it to float precision.
        userPrefs.edit().putLong(userId + "_lat", Double.doubleToRawLongBits(lat)).apply();
        userPrefs.edit().putLong(userId + "_lng", Double.doubleToRawLongBits(lng)).apply();
        // "location" has no userId prefix, so every user shares one location string.
        userPrefs.edit().putString("location", location).apply();
    }

    public void setLocation(String location) {
        userPrefs.edit().putString("location", location).apply();
    }

    public void saveZoomLevel(String userId, float zoomLevel) {
        userPrefs.edit().putFloat(userId + "_zoomlvl", zoomLevel).apply();
    }

    public float getZoomLevel(String userId) {
        // Falls back to 15.0 when no zoom level was saved for this user.
        return userPrefs.getFloat(userId + "_zoomlvl", 15.0F);
    }

    public double getLatitude(String userId) {
        // Reverses saveLocation's bit packing; when nothing is saved, the default bits decode to
        // 0.0.
        return Double.longBitsToDouble(userPrefs.getLong(userId + "_lat", Double.doubleToLongBits(0.0)));
    }

    public double getLongitude(String userId) {
        return Double.longBitsToDouble(userPrefs.getLong(userId + "_lng", Double.doubleToLongBits(0.0)));
    }

    public String getLocation() {
        // Reads the shared key written by saveLocation and setLocation, and falls back to a fixed
        // text when none is saved.
        return userPrefs.getString("location", "No selected location");
    }

    public int getPickupHourStart(String userId) {
        return userPrefs.getInt(userId + "_pickup_time_hour_start", 0);
    }

    public int getPickupMinuteStart(String userId) {
        return userPrefs.getInt(userId + "_pickup_time_minute_start", 0);
    }

    public int getPickupHourEnd(String userId) {
        // The end hour defaults to 24, so with no saved times the window runs from 0:00 to 24:00,
        // the whole day.
        return userPrefs.getInt(userId + "_pickup_time_hour_end", 24);
    }

    public int getPickupMinuteEnd(String userId) {
        return userPrefs.getInt(userId + "_pickup_time_minute_end", 0);
    }

    public void saveFilterCategory(String userId, int category) {
        userPrefs.edit().putInt(userId + "_filter_category", category).apply();
    }

    public int getFilterCategory(String userId) {
        return userPrefs.getInt(userId + "_filter_category", 0);
    }

    public void setServerTime(String serverTime) {
        generalPrefs.edit().putString("serverTime", serverTime).apply();
    }

    public String getServerTime() {
        // Falls back to a fixed timestamp string when no server time has been stored.
        return generalPrefs.getString("serverTime", "2018-02-28 10:06:18");
    }

    public void setTimeOffset(long offset) {
        // The offset is kept under the key "timeScrew", and getTimeOffset returns 0 until it is
        // set.
        generalPrefs.edit().putLong("timeScrew", offset).apply();
    }

    public long getTimeOffset() {
        return generalPrefs.getLong("timeScrew", 0);
    }

    @SuppressLint("HardwareIds")
    @NonNull
    public String getAndroidId() {
        // The lookup runs only on the first call per instance; later calls return the cached
        // string.
        if (cachedAndroidId == null) {
            cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return cachedAndroidId;
    }

    @NonNull
    public String getInstallationId() {
        if (cachedInstallationId == null) {
            // Computed once per instance via Installation.id and then reused.
            cachedInstallationId = Installation.id(context);
        }
        return cachedInstallationId;

    }

    public void clearPreferences() {
        // Only generalPrefs is emptied, so user filters, prompt flags, the device token and the
        // location-asked flag in the other two files are kept.
        generalPrefs.edit().clear().apply();
    }

    public boolean shouldShowOnlyAvailable(@NonNull String userId) {
        // These flags append the suffix with no underscore, so userId "u1" gives
        // "u1availablePurchases".
        return userPrefs.getBoolean(userId + "availablePurchases", false);
    }

    public void setShowOnlyAvailable(@NonNull String userId, boolean showOnlyAvailable) {
        userPrefs.edit().putBoolean(userId + "availablePurchases", showOnlyAvailable).apply();
    }

    @NonNull
    public String getSearchText(@NonNull String userId) {
        return userPrefs.getString(userId + "searchtext", "");
    }

    public void setSearchText(@NonNull String userId, @NonNull String searchText) {
        userPrefs.edit().putString(userId + "searchtext", searchText).apply();
    }

    @NonNull
    public StoreFilter getStoreFilter(@NonNull String userId) {
        // Each field comes from its own getter with that getter's default; for a user with nothing
        // saved this gives showOnlyAvailable false, pickup 0:00 to 24:00, category 0 and empty
        // search text.
        return new StoreFilter(shouldShowOnlyAvailable(userId), getPickupHourStart(userId), getPickupMinuteStart(userId), getPickupHourEnd(userId), getPickupMinuteEnd(userId), getFilterCategory(userId), getSearchText(userId));
    }


    public void saveStoreFilter(@NonNull String userId, @NonNull StoreFilter filter) {
        // Each field goes through the setter that matches the getter getStoreFilter uses, so a
        // saved filter reads back field for field.
        setShowOnlyAvailable(userId, filter.showOnlyAvailable);
        saveFilterCategory(userId, filter.category);
        // These values land under "<userId>_pickup_time_..." keys. Those
        // follow a different pattern from the other per-user flags.
        savePickupTime(userId, filter.startHour, filter.startMinute, filter.endHour, filter.endMinute);
        setSearchText(userId, filter.searchText);
    }

    public boolean shouldShowFarAwayCard(@NonNull String userId) {
        // Defaults to true, so the card shows until false is saved for this user; the phone and
        // push prompt flags below follow the same default.
        return userPrefs.getBoolean(userId + "showFarAwayCard", true);
    }

    public void setShowFarAwayCard(@NonNull String userId, boolean showFarAwayCard) {
        userPrefs.edit().putBoolean(userId + "showFarAwayCard", showFarAwayCard).apply();
    }

    public void setNotifyWhenStoreOpens(@NonNull String userId, boolean notifyWhenStoreOpens) {
        userPrefs.edit().putBoolean(userId + "notifyMeWhenStoreOpens", notifyWhenStoreOpens).apply();
    }

    public boolean getNotifyWhenStoreOpens(@NonNull String userId) {
        return userPrefs.getBoolean(userId + "notifyMeWhenStoreOpens", false);
    }

    public void setShowLocationPrompt(@NonNull String userId, boolean showLocationPrompt) {
        // Unlike the other per-user prompt flags, this one goes into generalPrefs, so
        // clearPreferences removes it.
        generalPrefs.edit().putBoolean(userId + "showLocationPrompt", showLocationPrompt).apply();
    }


    public void setShowDayOffsetDialog(@NonNull String userId, boolean showDayOffsetDialog) {
        userPrefs.edit().putBoolean(userId + "showDayOffsetDialog", showDayOffsetDialog).apply();
    }

    public boolean shouldShowDayOffsetDialog(@NonNull String userId) {
        return userPrefs.getBoolean(userId + "showDayOffsetDialog", true);
    }

    public void setHadMealAvailable(@NonNull String userId, boolean hadMealAvailable) {
        userPrefs.edit().putBoolean(userId + "userHasAtSomePointHadAtLeastOneMealAvailable", hadMealAvailable).apply();
    }

    public boolean hasHadMealAvailable(@NonNull String userId) {
        return userPrefs.getBoolean(userId + "userHasAtSomePointHadAtLeastOneMealAvailable", false);
    }

    public void setUserJson(@Nullable String userJson) {
        // Passing null removes the key, after which getUserJson returns null.
        generalPrefs.edit().putString("userJson", userJson).apply();
    }

    @Nullable
    public String getUserJson() {
        return generalPrefs.getString("userJson", null);
    }

    public void setBlockApp(boolean blockApp) {
        // Kept in appPrefs, so clearPreferences leaves it set.
        appPrefs.edit().putBoolean("blockApp", blockApp).apply();
    }

    public void setLastSeenServerMessageUrl(@NonNull String url) {
        appPrefs.edit().putString("lastSeenServerMessageUrl", url).apply();
    }

    public String getLastSeenServerMessageUrl() {
        // Returns an empty string before any URL has been recorded.
        return appPrefs.getString("lastSeenServerMessageUrl", "");
    }

    public void setShowPhonePrompt(@NonNull String userId, boolean showPhonePrompt) {
        userPrefs.edit().putBoolean(userId + "showPhonePrompt", showPhonePrompt).apply();
    }

    public boolean shouldShowPhonePrompt(@NonNull String userId) {
        return userPrefs.getBoolean(userId + "showPhonePrompt", true);
    }

    public void setShowNewsletterPrompt(@NonNull String userId, boolean showNewsletterPrompt) {
        userPrefs.edit().putBoolean(userId + "showNewsletterPrompt", showNewsletterPrompt).apply();
    }

    public void setShowPushPrompt(@NonNull String userId, boolean showPushPrompt) {
        userPrefs.edit().putBoolean(userId + "showPushPrompt", showPushPrompt).apply();
    }

    public boolean shouldShowPushPrompt(@NonNull String userId) {
        return userPrefs.getBoolean(userId + "showPushPrompt", true);
    }

    /**
     * The push token of this device, sent with login and logout. Kept in appPrefs, so logout does
     * not clear it.
     */
    @NonNull
    public String getDeviceToken() {
        return appPrefs.getString("deviceToken", "");
    }

    public void setDeviceToken(@NonNull String deviceToken) {
        appPrefs.edit().putString("deviceToken", deviceToken).apply();
    }

    public boolean hasAskedForLocation() {
        return appPrefs.getBoolean("hasAskedForLocation", false);
    }

    public void setAskedForLocation(boolean hasAskedForLocation) {
        // A device-wide flag in appPrefs, not keyed by user.
        appPrefs.edit().putBoolean("hasAskedForLocation", hasAskedForLocation).apply();
    }
}
