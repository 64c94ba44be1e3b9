/*
 * Static helpers shared across screens: error toasts, image loading through Glide, unit and device
 * checks, input validation, keyboard and dialog helpers, and syncing the push-notification setting
 * with the server. The methods keep no state of their own. Most image loaders skip the request
 * when the name is empty or memory is low, which leaves the view as it was.
 */
package com.app.tgtg.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.notificationsettings.NotificationSettingsModel;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

import retrofit2.HttpException;

public class Util {

    public static void showErrorToast(Context context, Throwable e) {
        // An HttpException means the server answered with an error status, so it is shown as busy
        // servers and logged to Crashlytics; any other throwable is treated as a connection
        // problem and not logged.
        if (e instanceof HttpException) {
            Toast.makeText(context, R.string.txt_error_servers_are_busy, Toast.LENGTH_SHORT).show();
            Crashlytics.logException(e);
        }
        else {
            Toast.makeText(context, R.string.txt_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isLowMemory(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Reports the system's low-memory flag, which the image loaders use to skip loading.
        return memoryInfo.lowMemory;
    }

    public static void dimBackground(PopupWindow popupWindow) {
        View container = popupWindow.getContentView().getRootView();
        WindowManager windowManager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        // The params are WindowManager.LayoutParams once the popup's window is attached, so call
        // this after showing the popup; a dimAmount of 0.5f dims what lies behind it by half.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        windowManager.updateViewLayout(container, params);
    }

    public static void loadImage(Activity activity, @Nullable String imageName, @NonNull ImageView imageView) {
        if (Util.isNullOrEmpty(imageName) || Util.isLowMemory(activity))
            return;
        // Center-crop with no placeholder; Glide.with(activity) ties the request to the activity's
        // lifecycle.
        Glide.with(activity).load(imageName).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    public static void clearImage(ImageView imageView) {
        Glide.with(imageView).clear(imageView);
    }

    public static void loadBlurredImage(Activity activity, String imageName, ImageView imageView) {
        if (isNullOrEmpty(imageName) || isLowMemory(activity))
            return;

        // The same drawable serves as placeholder and error image, and dontAnimate shows the
        // blurred result without a fade.
        Glide.with(activity).load(imageName).apply(new RequestOptions()
                .error(R.drawable.cover_placeholder)
                .placeholder(R.drawable.cover_placeholder)
                .dontAnimate()
                .centerCrop()
                .transform(new BlurTransform(activity))
        ).into(imageView);
    }

    public static void loadResourceImage(Activity activity, int resource, ImageView imageView) {
        if (isLowMemory(activity))
            return;

        // No name check here, since an int resource id cannot be null; only low memory skips the
        // load.
        Glide.with(activity).load(resource).into(imageView);
    }

    public static void loadImageNoPlaceholder(Activity activity, String imageName, ImageView imageView) {
        if (isNullOrEmpty(imageName) || isLowMemory(activity))
            return;

        Glide.with(activity).load(imageName).into(imageView);
    }

    public static void loadImageWithListener(@NonNull AppCompatActivity activity, @NonNull String imageName, @NonNull ImageView imageView, int placeholderId) {
        // A null imageName throws NullPointerException here. activity.supportStartPostponedEnterTransition() runs on the early return
        // and in both listener callbacks below.
        if (imageName.equals("") || Util.isLowMemory(activity)) {
            activity.supportStartPostponedEnterTransition();
            return;
        }

        Glide.with(activity)
                .load(imageName)
                .apply(new RequestOptions()
                        .placeholder(placeholderId)
                        .error(placeholderId)
                        .dontAnimate()
                        .centerCrop()
                )
                .addListener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still puts the loaded image or the
                    // error placeholder into the view after the transition is released.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        activity.supportStartPostponedEnterTransition();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        activity.supportStartPostponedEnterTransition();
                        return false;
                    }
                }).into(imageView);
    }

    public static void loadImageWithPlaceholder(@NonNull AppCompatActivity activity, @NonNull String imageName, @NonNull ImageView imageView) {
        // Passes a color resource id, used as both placeholder and error image.
        loadImageWithListener(activity, imageName, imageView, R.color.light_grey);
    }

    public static int dpToPx(int dp) {
        // Scales by system density and truncates: 10 dp at density 2.75 gives 27.5, which becomes
        // 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    @NonNull
    public static String getCountryCode(@NonNull Context context) {
        // try to get country based on the current mobile network
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager.getNetworkCountryIso();

        // The network ISO is empty when no network country is known, and the locale fallback can
        // also give an empty string.
        if (countryCode.equals("")) {
            // try to get country based on phone locale
            countryCode = Locale.getDefault().getCountry();
        }
        return countryCode;
    }

    public static boolean isInvalidEmail(@Nullable String email) {
        // True for null, for empty, or for anything that Patterns.EMAIL_ADDRESS does not match in
        // full.
        return email == null || TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNullOrEmpty(@Nullable String string) {
        return string == null || string.isEmpty();
    }

    public static boolean isInvalidPhoneNumber(@Nullable String phoneNumber, @Nullable String countryCode) {
        // A missing number or country code counts as invalid; the country code acts as the default
        // region for numbers written without an international prefix.
        if (phoneNumber != null && countryCode != null) {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            boolean isValidNumber = false;
            try {
                isValidNumber = phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phoneNumber, countryCode));
            } catch (NumberParseException e) {
                // a number that cannot be parsed counts as invalid
            }
            return !isValidNumber;
        }

        return true;
    }

    public static void setMenuItemFont(@NonNull MenuItem item, @NonNull Typeface typeface) {
        SpannableString spannableString = new SpannableString(item.getTitle());
        // The span covers the whole title, from 0 to its length, and INCLUSIVE_INCLUSIVE extends
        // it to text inserted at either end.
        spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(spannableString);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so the call does nothing.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onYes, @Nullable DialogInterface.OnClickListener onNo) {
        // With no onNo given, No just dismisses the dialog; setCancelable(false) means back or an
        // outside tap cannot close it, so one of the two buttons must be pressed.
        DialogInterface.OnClickListener onNoFinal = onNo != null ? onNo : (dialog, which) -> dialog.dismiss();

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.txt_yes), onYes)
                .setNegativeButton(context.getString(R.string.txt_no), onNoFinal)
                .setCancelable(false)
                .show();
    }

    public static void syncPushNotificationSetting(Context context) {
        UserData userData = UserDataManager.getInstance().getUserData();
        String userId = userData.getUserId();

        // Without a user id there is nothing to sync, so it returns before checking the system
        // setting.
        if (userId == null || userId.isEmpty())
            return;

        boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();

        // Only a mismatch between the system setting and the stored flag triggers updates, and
        // then analytics, the local user data and the server all get the new value, with the
        // latter two receiving it as "1" or "0".
        if (areNotificationsEnabled != userData.isPushNotifications()) {
            EventTrackingManager.getInstance().setPushOptIn(areNotificationsEnabled);
            userData.setPushNotifications(areNotificationsEnabled ? "1" : "0");
            new NotificationSettingsModel(context).sendSetting("push_notifications", areNotificationsEnabled ? "1" : "0", null);
        }

    }

    @NonNull
    public static String getVersionName() {
        // Returns a fixed string rather than reading the package info at run time.
        return "19.1.0";
    }


}
