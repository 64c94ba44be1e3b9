/*
 * Static helpers that turn a navigation request from any screen into an Intent and start it from
 * the given Activity, so the extra keys, request codes, task flags and transition animations for
 * each destination live in one place. Some helpers finish the calling Activity after the launch,
 * and two clear the whole task. Several targets outside the app choose their intent by API level
 * or check for a handler first. Failures are handled per method: openStoreDetailFromId falls back
 * to home with a toast, openMap shows a toast, and openUrl also reports to Crashlytics.
 */
package com.app.tgtg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.activities.ActivityChangePassword;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.locationpicker.LocationPickerActivity;
import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;
import com.app.tgtg.activities.user.ActivityCreatePayment;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.activities.user.ActivitySetting;
import com.app.tgtg.activities.user.ActivityWebview;
import com.app.tgtg.activities.user.notificationsettings.NotificationSettingsActivity;
import com.app.tgtg.activities.user.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.activities.user.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.user.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.activities.user.vouchers.voucherlist.VoucherListActivity;
import com.app.tgtg.activities.user.yourProfil.YourProfileActivity;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.voucher.Voucher;
import com.app.tgtg.model.voucher.VoucherDetails;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Navigation {

    //Navigate To Store Detail
    public static void openStoreDetailFromId(@NonNull Activity context, @NonNull String id, boolean fromPush, boolean fromMap) {
        // Any failure goes to the catch, which shows a short "Error" toast and sends the user home
        // instead. This includes a non-numeric id ("12a" throws NumberFormatException, while "42"
        // opens store 42) and an error while starting the screen.
        try {
            int storeId = Integer.parseInt(id);
            openStoreDetail(context, storeId, fromPush, fromMap);
        } catch (Exception e) {
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
            navigateHome(context);
        }
    }

    public static void openStoreDetail(@NonNull Activity context, int storeId, boolean fromPush, boolean fromMap) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        // The store id goes under "created_by" and the fromPush flag under "is_deeplink"; the
        // store detail screen has to read these exact keys.
        intent.putExtra("created_by", storeId);
        intent.putExtra("is_deeplink", fromPush);
        intent.putExtra("from_map", fromMap);

        context.startActivity(intent);
    }

    public static void openMyStoreUrl(@NonNull Activity context, @NonNull String url) {
        // Below KitKat (API 19) the URL opens in an external browser. From KitKat on it loads in
        // the in-app web view under the "MY_STORE_URL" extra, the same screen openBlog fills
        // through "BLOG_URL".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            openUrlInBrowser(context, url);
        } else {
            Intent intent = new Intent(context, ActivityWebview.class);
            intent.putExtra("MY_STORE_URL", url);
            context.startActivity(intent);
        }
    }

    public static void navigateToMyStore(@NonNull Activity context, @NonNull UserData userData) {
        // Only suppliers get their store admin URL opened; every other user is sent to the home
        // screen instead.
        if (userData.isSupplier()) {
            openMyStoreUrl(context, userData.getStoreAdminUrl());
        } else {
            navigateHome(context);
        }
    }

    public static void navigatePostPurchase(@NonNull Activity context, @NonNull String orderId, int purchaseCount, boolean showSaveCardDialog, String basketId, PaymentProvider provider) {
        // Every post-purchase dialog key starts out as unshown, in a resizable ArrayList copy
        // rather than the fixed-size list Arrays.asList returns.
        ArrayList<String> unshownDialogs = new ArrayList<>(Arrays.asList("SUCCESS_SCREEN", "EMAIL_EXPLANATION", "EMAIL_PROMPT", "PHONE_EXPLANATION", "PHONE_PROMPT", "PUSH_PROMPT", "GOTO_RECEIPTS"));
        PostPurchaseNavigation.navigateToPostPurchaseWithCard(context, orderId, purchaseCount, showSaveCardDialog, basketId, provider, unshownDialogs);
        // Finishing after the launch takes the calling screen off the back stack, so back does not
        // return to it.
        context.finish();
    }

    //Navigate to home screen
    public static void navigateHome(@NonNull Activity context) {
        // Starts the home screen with the builder's defaults; navigateToDestination is the same
        // call with a destination set first.
        new HomeScreenNavigationBuilder(context).start();
    }

    public static void navigateToDestination(@NonNull Activity context, HomeScreenNavigationBuilder.Destination destination) {
        new HomeScreenNavigationBuilder(context).setDestination(destination).start();
    }

    public static void openRedeem(@NonNull Activity context, @NonNull String stockId, boolean openVerificationRating) {
        Intent intent = new Intent(context, ActivityRedeem.class);
        intent.putExtra("stock_id", stockId);
        intent.putExtra("from_rating_notification", openVerificationRating);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, leaving the redeem screen
        // alone on the back stack; finish() also ends the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        context.finish();
    }

    public static void openCreatePayment(@NonNull Activity context) {
        // The result comes back to the caller's onActivityResult under request code 1, the same
        // code openPaymentDetail uses.
        context.startActivityForResult(new Intent(context, ActivityCreatePayment.class), 1);
    }

    public static void openAddVoucher(@NonNull Activity context) {
        openAddVoucherWithCode(context, "");
    }

    public static void openAddVoucherWithCode(@NonNull Activity context, @NonNull String code) {
        Intent intent = new Intent(context, AddVoucherActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    public static void openVoucherList(@NonNull Activity context) {
        context.startActivity(new Intent(context, VoucherListActivity.class));
    }

    public static void openVoucherDetail(@NonNull Activity context, @NonNull Voucher voucher, boolean showToolbar, boolean showButton) {
        Intent intent = new Intent(context, VoucherDetailActivity.class);
        // Only the voucher id is passed here. openVoucherDetailFromDetails passes the whole
        // VoucherDetails object under "voucher" instead, so the detail screen gets one key or the
        // other.
        intent.putExtra("voucher_id", voucher.id);
        intent.putExtra("show_toolbar", showToolbar);
        intent.putExtra("show_button", showButton);
        context.startActivity(intent);
    }

    public static void openVoucherDetailFromDetails(@NonNull Activity context, @NonNull VoucherDetails voucher, boolean showToolbar, boolean showButton) {
        Intent intent = new Intent(context, VoucherDetailActivity.class);
        intent.putExtra("voucher", voucher);
        intent.putExtra("show_toolbar", showToolbar);
        intent.putExtra("show_button", showButton);
        context.startActivity(intent);
    }

    public static void openYourProfile(@NonNull Activity context, boolean needsPhone, boolean fromPurchaseButton) {
        Intent intent = new Intent(context, YourProfileActivity.class);
        intent.putExtra("NEEDS_PHONE", needsPhone);
        intent.putExtra("FROM_PURCHASE_BUTTON", fromPurchaseButton);
        context.startActivity(intent);
        // Called right after startActivity so the new screen slides in from the right instead of
        // using the default transition; openChangePassword, openSettings and openBlog do the same.
        context.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openLandingChooser(@NonNull Activity context, boolean isFirstRun) {
        Intent intent = new Intent(context, LandingChooserActivity.class);
        intent.putExtra("FIRST_RUN", isFirstRun);
        context.startActivity(intent);
        context.finish();
    }

    public static void openPaymentDetail(@NonNull Activity context) {
        context.startActivityForResult(new Intent(context, PaymentDetailActivity.class), 1);
    }

    public static void openChangePassword(@NonNull Activity context) {
        context.startActivityForResult(new Intent(context, ActivityChangePassword.class), 2);
        context.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openNotificationSettings(@NonNull Activity context, boolean openSystemSettings) {
        Intent intent = new Intent(context, NotificationSettingsActivity.class);
        intent.putExtra("OPEN_SYSTEM_SETTINGS", openSystemSettings);
        context.startActivity(intent);
    }

    public static void openSettings(@NonNull Activity context) {
        context.startActivity(new Intent(context, ActivitySetting.class));
        context.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    public static void openUrlInBrowser(@NonNull Activity context, @Nullable String url) {
        // A null URL is ignored and nothing opens.
        if (url == null) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openBlog(@NonNull Activity context, @NonNull String blogUrl) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            openUrlInBrowser(context, blogUrl);
        } else {
            Intent intent = new Intent(context, ActivityWebview.class);
            intent.putExtra("BLOG_URL", blogUrl);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        }
    }

    public static void openMap(@NonNull Activity context, @NonNull String address, double latitude, double longitude) {
        // Locale.ENGLISH keeps the decimal point a dot whatever the device language, and %f prints
        // six decimals, so latitude 52.5 becomes "52.500000" rather than "52,500000". The address
        // is URI-encoded so spaces and ampersands stay inside the q parameter.
        String mapUri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%s", latitude, longitude, Uri.encode(address));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUri));
        // Checks that some app can handle the geo URI before starting it; with none, the failure
        // is logged and a toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.d("NAVIGATION", "no map installed");
            Toast.makeText(context, R.string.txt_could_not_load_map, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openUrl(@NonNull Activity context, @NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Unlike openUrlInBrowser, no scheme is added here. A URL that no app can open throws when
        // started, and that exception is logged to Crashlytics and shown as a long toast.
        try {
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Toast.makeText(context, R.string.txt_failed_to_open_url, Toast.LENGTH_LONG).show();
        }
    }

    public static void openPlayStoreListing(@NonNull Activity context) {
        try {
            // Tries the store app through the market scheme first. Only ActivityNotFoundException,
            // thrown when no app handles it, falls back to the web listing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.tgtg")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.app.tgtg")));
        }
    }

    public static void openAppNotificationSettings(@NonNull Activity context) {
        Intent intent = new Intent();

        // From API 26 the app is named by the standard package extra. API 21 to 25 send the
        // package name and uid as "app_package" and "app_uid". Older versions open the app details
        // settings page for this package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }

        context.startActivity(intent);
    }

    public static void restartToLandingUnauthorized(@NonNull Activity context, boolean sessionExpired) {
        Intent intent = new Intent(context, LandingChooserActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task so the landing screen becomes its
        // only activity; CLEAR_TOP is added to them as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra named "unauthorized" carries sessionExpired.
        intent.putExtra("unauthorized", sessionExpired);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
        context.finish();
    }

    /**
     * The start screen after a logout. A new task clears every screen below it and, since only
     * forced logouts ask for one, tells the landing screen that the session expired.
     */
    public static void showStartScreen(@NonNull Activity context, boolean isNewTaskRequired) {
        if (isNewTaskRequired) {
            restartToLandingUnauthorized(context, true);
        } else {
            // Without a new task only the current screen finishes. Any screens below it stay on
            // the back stack, and the landing screen is told this is not a first run.
            openLandingChooser(context, false);
        }
    }

    public static void openLocationPicker(@NonNull Activity context) {
        // The result returns under request code 1212, and the picker slides up from the bottom
        // while the caller stays in place.
        context.startActivityForResult(new Intent(context, LocationPickerActivity.class), 1212);
        context.overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay);
    }
}
