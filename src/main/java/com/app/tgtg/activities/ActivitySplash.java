/*
 * Launch screen that turns an incoming link or notification into a parsed payload extra, fetches
 * app settings from the server and may show a server message before going on. It then either logs
 * in the stored user or opens the landing chooser. On login success, the launch intent decides
 * where the user goes: a destination extra first, then a deeplink payload, otherwise the default
 * store screen. An SSL failure on the fetch updates the security provider and retries once,
 * carried by the retry flag that onCreate sets to true and the retry call sets to false.
 */
package com.app.tgtg.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tgtg.AppConstants;
import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.AppSettings;
import com.app.tgtg.model.AppSettingsManager;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.notifications.DeeplinkPayload;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.facebook.FacebookSdk;
import com.facebook.WebDialog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.leanplum.LeanplumActivityHelper;

import java.util.Locale;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySplash extends AppCompatActivity implements UserService.LoginListener {

    /**
     * Set in onCreate before the settings fetch starts, so the value is fixed before any login
     * callback reads it.
     */
    boolean hasDestinationExtra;
    boolean hasDeeplinkExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ActivitySplash", "onCreate");
        new LeanplumActivityHelper(this);
        setTheme(R.style.AppThemeSystemBar);
        setContentView(R.layout.activity_splash);

        WebDialog.setWebDialogTheme(R.style.AppTheme);
        FacebookSdk.setApplicationId(AppConstants.getFacebookAppId());

        hasDestinationExtra = getIntent().hasExtra("destination");
        // A link of the app's scheme (the manifest's VIEW filter), or a notification's "data" extra, is
        // routed as its parsed payload.
        if (getIntent().getData() != null) getIntent().putExtra("DeeplinkPayload", new DeeplinkPayload().parseUri(getIntent().getData()));
        else if (getIntent().hasExtra("data")) getIntent().putExtra("DeeplinkPayload", new DeeplinkPayload().parseBundle(getIntent().getExtras()));
        // Read after the puts above, so a launch with a data URI or a "data" extra counts as a
        // deeplink launch.
        hasDeeplinkExtra = getIntent().hasExtra("DeeplinkPayload");
        // true allows exactly one retry after an SSL failure, so at most two fetches run per
        // launch.
        fetchAppSettings(true);
    }

    private void fetchAppSettings(boolean retry) {
        final LibFile libFile = LibFile.getInstance(this);
        // The request sends the platform, the OS release, fixed app version values and the device
        // language code, e.g. "en".
        TooGoodToGoApi.getInstance().getService().getAppSettings("android", Build.VERSION.RELEASE, "19.1.0", 167, Locale.getDefault().getLanguage()).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                if (response.isSuccessful() && response.body() != null) {
                    AppSettings appSettings = response.body();
                    if (appSettings != null) {
                        // Only statusCode 1 stores the settings and may show a message. Any other
                        // code, or an unsuccessful or empty response, falls through to
                        // proceedToNextScreen.
                        if (appSettings.statusCode == 1) {
                            AppSettingsManager.getInstance().setAppSettings(appSettings);
                            boolean blockApp = !appSettings.openMessageType.isEmpty() && appSettings.openMessageType.equalsIgnoreCase("blocking");
                            // A blocking message is always shown. A non-blocking one is shown only
                            // when its URL is non-empty and differs, ignoring case, from the
                            // last-seen URL in LibFile. For example, a repeated URL is skipped and
                            // a new one is shown.
                            boolean openMessage = blockApp || (!appSettings.openMessageUrl.isEmpty() && !appSettings.openMessageUrl.equalsIgnoreCase(libFile.getLastSeenServerMessageUrl()));
                            if (openMessage) {
                                libFile.setBlockApp(blockApp);
                                Intent intent = new Intent(ActivitySplash.this, ActivityServerMessage.class);
                                intent.putExtra("MESSAGE_URL", appSettings.openMessageUrl);
                                intent.putExtra("BLOCK_APP", blockApp);
                                // A blocking message replaces the splash and finishes it, so login
                                // never starts from here. A non-blocking one is awaited under
                                // request code 911 in onActivityResult.
                                if (blockApp) {
                                    startActivity(intent);
                                    finish();
                                } else {
                                    startActivityForResult(intent, 911);
                                }
                                // Returning skips proceedToNextScreen, so login waits until the
                                // message screen is done.
                                return;
                            }
                        }
                    }
                }

                proceedToNextScreen();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out_long);
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                // Only SSL errors lead to a provider update. Any other failure goes on without
                // stored settings.
                if (t instanceof SSLException) {
                    updateSecurityProvider(retry);
                } else {
                    proceedToNextScreen();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_long);
                }
            }
        });
    }

    /**
     * Play services errors are shown as a notification or a toast and are not rethrown. The fetch
     * is retried either way when retry is true; otherwise the app goes on without settings.
     */
    private void updateSecurityProvider(boolean retry) {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance().showErrorNotification(getApplicationContext(), e.getConnectionStatusCode());
        } catch (GooglePlayServicesNotAvailableException e) {
            Toast.makeText(this, GoogleApiAvailability.getInstance().getErrorString(e.errorCode), Toast.LENGTH_LONG).show();
        }

        // retry is true only for the first fetch from onCreate, so a second SSL failure goes on
        // without settings.
        if (retry) {
            fetchAppSettings(false);
        } else {
            proceedToNextScreen();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out_long);
        }
    }

    private void proceedToNextScreen() {
        // A logged-in user is logged in again. UserService reports back through this activity's
        // LoginListener methods, which do the routing.
        if (UserDataManager.getInstance().isLoggedIn()) {
            UserService userService = new UserService(this);
            userService.login(this);
        } else {
            Navigation.openLandingChooser(this, false);
        }
    }

    /**
     * Maps the "destination" string extra to a screen. Both spellings of favorites are accepted,
     * and any unknown value goes home. For example, "rating" with a stock_id opens that item's
     * redeem screen with the rating flag set, and without a stock_id it opens the receipts list.
     */
    private void navigateToDestination(Intent intent) {
        String destination = intent.getStringExtra("destination");
        switch (destination) {
            case "rating":
                if (intent.hasExtra("stock_id")) {
                    Navigation.openRedeem(this, intent.getStringExtra("stock_id"), true);
                } else {
                    Navigation.navigateToDestination(this, HomeScreenNavigationBuilder.Destination.RECEIPTS);
                }
                break;
            case "favorites":
            case "favourites":
                Navigation.navigateToDestination(this, HomeScreenNavigationBuilder.Destination.FAVORITES);
                break;
            case "home":
                Navigation.navigateHome(this);
                break;
            default:
                Navigation.navigateHome(this);
        }
    }

    /**
     * Routes by the payload's action. A missing payload, a missing action or an unknown action all
     * open the user's store screen.
     */
    private void handleDeeplink(Intent intent, UserData currentUserData) {
        DeeplinkPayload data = intent.getParcelableExtra("DeeplinkPayload");
        if (data == null || data.action == null) {
            Navigation.navigateToMyStore(this, currentUserData);
        } else {
            switch (data.action) {
                case "stores":
                    if (data.view != null && data.view.equals("map")) {
                        Navigation.navigateToDestination(this, HomeScreenNavigationBuilder.Destination.MAP);
                    } else {
                        Navigation.navigateToMyStore(this, currentUserData);
                    }
                    break;
                case "storesdetails":
                    // An empty itemId falls back to the store screen instead of opening a detail
                    // page.
                    if (!data.itemId.isEmpty()) {
                        Navigation.openStoreDetailFromId(this, data.itemId, true, false);
                    } else {
                        Navigation.navigateToMyStore(this, currentUserData);
                    }
                    break;
                case "settings":
                    // The view is compared here ignoring case. The "map" checks in the other
                    // branches are case-sensitive.
                    if (data.view != null) {
                        if (data.view.equalsIgnoreCase("notifications")) {
                            Navigation.openAppNotificationSettings(this);
                        } else if (data.view.equalsIgnoreCase("email")) {
                            Navigation.openNotificationSettings(this, false);
                        } else {
                            Navigation.openSettings(this);
                        }
                    } else {
                        Navigation.openSettings(this);
                    }
                    break;
                case "storesfilter":
                    if (data.filter != null) {
                        // The filter is saved under the current user's id before navigating, so it
                        // is stored whichever screen opens next.
                        LibFile.getInstance(this).saveStoreFilter(currentUserData.getUserId(), data.filter);
                    }
                    if (data.view != null && data.view.equals("map")) {
                        Navigation.navigateToDestination(this, HomeScreenNavigationBuilder.Destination.MAP);
                    } else {
                        Navigation.navigateHome(this);
                    }
                    break;
                case "storesfavorites":
                    Navigation.navigateToDestination(this, HomeScreenNavigationBuilder.Destination.FAVORITES);
                    break;
                case "campaigncode":
                    Navigation.openAddVoucherWithCode(this, data.itemId);
                    // Only this case finishes the splash explicitly after navigating.
                    finish();
                    break;
                case "receiptslast":
                    Navigation.navigateToDestination(this, HomeScreenNavigationBuilder.Destination.LAST_RECEIPT);
                    break;
                case "receiptsdetails":
                    Navigation.openRedeem(this, data.itemId, false);
                    break;
                case "receipts":
                    Navigation.navigateToDestination(this, HomeScreenNavigationBuilder.Destination.RECEIPTS);
                    break;
                case "receiptsrate":
                    Navigation.openRedeem(this, data.itemId, true);
                    break;
                default:
                    Navigation.navigateToMyStore(this, currentUserData);
                    break;
            }
        }
    }

    /**
     * Called back from proceedToNextScreen's login. The destination extra is checked before the
     * deeplink, so an intent carrying both follows the destination.
     */
    @Override
    public void onLoginSuccess(int loginType, UserData currentUserData) {
        // Push settings are synced for login type 4 only on the default path, not for destination or
        // deeplink launches.
        if (hasDestinationExtra) {
            navigateToDestination(getIntent());
        } else if (hasDeeplinkExtra) {
            handleDeeplink(getIntent(), currentUserData);
        } else {
            if (loginType == 4) {
                Util.syncPushNotificationSetting(this);
            }
            Navigation.navigateToMyStore(this, currentUserData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 911 with result code 1 continues to login. Any other result leaves the
        // splash as it is.
        if (requestCode == 911 && resultCode == 1) {
            proceedToNextScreen();
        }
    }

    @Override
    public void onLoginError(String message) {
        Navigation.openLandingChooser(this, false);
    }

    @Override
    public void onSignupRequired() {
        Navigation.openLandingChooser(this, false);
    }

    @Override
    public void onUnauthorized() {
        // An unauthorized login forces a logout through a new UserService, and no navigation is
        // started from this activity.
        new UserService(this).forceLogout();
    }

}
