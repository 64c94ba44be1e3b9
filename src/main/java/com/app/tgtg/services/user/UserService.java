/*
 * Manages the user's session against the TooGoodToGo API with Retrofit calls: restoring a stored
 * session, logging in by email or Facebook, signing up by email or Facebook, and logging out.
 * Login and signup read their credentials from the EntryUserManager singleton's entry user and
 * report through LoginListener or SignupListener. On a successful login or signup the returned
 * UserData is stored with saveUserData, which also sets the Crashlytics user id and the tracking
 * user, and the Firebase push token is then sent for that user. A 401 status in a response body,
 * like each logout, wipes local state through clearUserData.
 */
package com.app.tgtg.services.user;

import android.app.Activity;
import android.content.Context;

import com.app.tgtg.AppConstants;
import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.TokenResult;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.DatabaseHandler;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserService {
    /**
     * Supplies string resources and the receipt database, and serves as the Activity for push
     * registration and start-screen navigation.
     */
    private Context context;
    /**
     * Holds the installation id and device token sent with login and signup, and the preferences
     * cleared on logout.
     */
    private LibFile libFile;
    /**
     * Source of the email, password, name, country and Facebook token that login and signup send.
     */
    private EntryUserManager entryUserManager;

    public UserService(Context context)
    {
        this.context = context;
        libFile = LibFile.getInstance(context);
        entryUserManager = EntryUserManager.getInstance();
    }

    //region Login
    public interface LoginListener
    {
        /**
         * Raised only by loginWithFacebook, when the server answers with status 20.
         */
        void onSignupRequired();
        void onUnauthorized();
        void onLoginError(String errorMsg);
        void onLoginSuccess(int loginType, UserData data);
    }

    /**
     * Restores the session kept by UserDataManager without asking for credentials. The stored data
     * is saved again first so crash reports and tracking carry the user before any network call.
     * With both an access token and a refresh token present it succeeds at once; otherwise
     * refreshSession asks the server for new tokens. On both branches the push token is then
     * registered under the stored user id and user token, without waiting for the refresh.
     */
    public void login(final LoginListener listener)
    {
        UserData userData = UserDataManager.getInstance().getUserData();
        saveUserData(userData);
        if (!Util.isNullOrEmpty(userData.getAccessToken()) && !Util.isNullOrEmpty(userData.getRefreshToken()))
        {
            // The int tells callers which path succeeded: 4 from session restore, 1 from
            // loginWithEmail, 3 from loginWithFacebook.
            listener.onLoginSuccess(4, userData);
        }
        else
        {
            refreshSession(userData, listener);
        }
        registerPushToken(userData);
    }

    /**
     * Asks the server for new access and refresh tokens using the user id and user token. Every
     * outcome ends in onLoginSuccess with type 4: a 401 status, an HTTP error or a network failure
     * all keep the stored tokens, so the listener cannot tell a failed refresh from a good one.
     */
    private void refreshSession(UserData userData, LoginListener listener)
    {
        TooGoodToGoApi.getInstance().getService().refreshTokens(userData.getUserId(), userData.getUserToken())
                .enqueue(new Callback<TokenResult>()
                {
                    @Override
                    public void onResponse(Call<TokenResult> call, Response<TokenResult> response)
                    {
                        if (response.isSuccessful() && response.body() != null)
                        {
                            // Unlike the login and signup paths, a 401 here keeps the local user
                            // data instead of clearing it.
                            if (response.body().statusCode == 401)
                            {
                                listener.onLoginSuccess(4, userData);
                            }
                            else
                            {
                                // An empty token in the reply keeps the stored value, so the
                                // server may renew just one of the two tokens.
                                if (!response.body().accessToken.isEmpty())
                                {
                                    userData.setAccessToken(response.body().accessToken);
                                }
                                if (!response.body().refreshToken.isEmpty())
                                {
                                    userData.setRefreshToken(response.body().refreshToken);
                                }

                                saveUserData(userData);
                                listener.onLoginSuccess(4, userData);
                            }
                        }
                        else
                        {
                            // As on a failed call, the stored tokens are kept.
                            listener.onLoginSuccess(4, userData);
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResult> call, Throwable t)
                    {
                        listener.onLoginSuccess(4, userData);
                    }
                });
    }

    /**
     * Fetches the Firebase instance id and passes its token to sendPushToken. The success listener
     * is bound to the Activity and no failure listener is added, so a failed fetch sends nothing.
     */
    private void registerPushToken(UserData userData)
    {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener((Activity) context, instanceIdResult ->
        {
			sendPushToken(userData, instanceIdResult);
        });
    }

    private void sendPushToken(UserData userData, InstanceIdResult instanceIdResult)
    {
        // Stored locally before the upload, so later login calls send this token as the device
        // token even if the upload fails.
        libFile.setDeviceToken(instanceIdResult.getToken());

        // Empty callback: the upload's reply and any failure are ignored.
        Callback<PostResult> callback = new Callback<PostResult>() {
            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
            }
        };
        TooGoodToGoApi.getInstance().getService().updatePushToken(userData.getUserId(), userData.getUserToken(), instanceIdResult.getToken())
                .enqueue(callback);
    }

    /**
     * Logs in with the entry user's email and password plus the installation id and device token.
     * The body's statusCode picks the outcome: 401 clears all local user data and calls
     * onUnauthorized, 1 is success, and any other value passes the server's msg to onLoginError. A
     * non-2xx response or empty body gives the busy-servers message, and a transport failure the
     * no-connection message.
     */
    public void loginWithEmail(final LoginListener listener)
    {
        TooGoodToGoApi.getInstance().getService()
                .login(entryUserManager.getEntryUser().getEmail(), entryUserManager.getEntryUser().getPassword(), libFile.getInstallationId(), libFile.getDeviceToken(), "2")
                .enqueue(new Callback<UserData>()
                {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response)
                    {

                        if (response.isSuccessful() && response.body() != null)
                        {
                            UserData userData = response.body();
                            if (userData.getStatusCode() == 401)
                            {

                                clearUserData();

                                listener.onUnauthorized();
                            }
                            else
                            {
                                if (userData.getStatusCode() == 1)
                                {
                                    // The listener runs before saveUserData, so while it runs
                                    // UserDataManager still holds the previous data; the userData
                                    // argument carries the new one.
                                    listener.onLoginSuccess(1, userData);
                                    saveUserData(userData);
                                    registerPushToken(userData);

									EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_HEARTBEAT_REGISTERED_USER);
                                }
                                else
                                {
                                    listener.onLoginError(userData.getMsg());
                                }
                            }

                        }
                        else
                        {

                            listener.onLoginError(context.getResources().getString(R.string.txt_error_servers_are_busy));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t)
                    {

                        listener.onLoginError(context.getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
                    }
                });
    }

    /**
     * Logs in with the entry user's name, email and Facebook token; outcomes match loginWithEmail,
     * with type 3 on success. Status 20 calls onSignupRequired and leaves the Facebook session
     * signed in, while each error path also signs out of Facebook.
     */
    public void loginWithFacebook(final LoginListener listener)
    {
        TooGoodToGoApi.getInstance().getService()
                .loginByThirdParty(entryUserManager.getEntryUser().getName(), entryUserManager.getEntryUser().getEmail(), libFile.getInstallationId(), libFile.getDeviceToken(), entryUserManager.getEntryUser().getFacebookToken(), "2", "2")
                .enqueue(new Callback<UserData>()
                {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response)
                    {

                        if (response.isSuccessful() && response.body() != null)
                        {
                            UserData userData = response.body();
                            if (userData.getStatusCode() == 401)
                            {

                                clearUserData();

                                listener.onUnauthorized();
                            }
                            else if (userData.getStatusCode() == 20)
                            {
                                listener.onSignupRequired();
                            }
                            else
                            {
                                if (userData.getStatusCode() == 1)
                                {
                                    listener.onLoginSuccess(3, userData);

                                    saveUserData(userData);
                                    registerPushToken(userData);

									EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_HEARTBEAT_REGISTERED_USER);
                                }
                                else
                                {
                                    listener.onLoginError(userData.getMsg());
                                    // Signing out of Facebook after a failure means the next
                                    // attempt needs a fresh Facebook login.
                                    LoginManager.getInstance().logOut();
                                }
                            }

                        }
                        else
                        {

                            listener.onLoginError(context.getResources().getString(R.string.txt_error_servers_are_busy));
                            LoginManager.getInstance().logOut();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t)
                    {

                        listener.onLoginError(context.getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
                        LoginManager.getInstance().logOut();
                    }
                });
    }
    //endregion

    //region Signup
    public interface SignupListener
    {
        void onUnauthorized();
        void onSignupError(String errorMsg);
        void onSignupSuccess(UserData userData);
    }

    /**
     * Registers a new account from the entry user's email, password, name and country plus the
     * installation id; no device token is sent here, and the push token is registered separately
     * on success. Status handling matches loginWithEmail.
     */
    public void signUp(final SignupListener listener)
    {
        TooGoodToGoApi.getInstance().getService()
                .signUp(entryUserManager.getEntryUser().getEmail(), entryUserManager.getEntryUser().getPassword(), entryUserManager.getEntryUser().getName(), "2", libFile.getInstallationId(), entryUserManager.getEntryUser().getCountry())
                .enqueue(new Callback<UserData>()
                {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response)
                    {

                        if (response.isSuccessful() && response.body() != null)
                        {
                            UserData userData = response.body();
                            if (userData.getStatusCode() == 401)
                            {

                                clearUserData();

                                listener.onUnauthorized();
                            }
                            else
                            {
                                if (userData.getStatusCode() == 1)
                                {
                                    // Unlike the login paths, data is saved and the push token
                                    // registered before the listener runs, so UserDataManager
                                    // already holds the new user inside onSignupSuccess.
                                    saveUserData(userData);
                                    registerPushToken(userData);

									EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_HEARTBEAT_REGISTERED_USER);
                                    listener.onSignupSuccess(userData);
                                }
                                else
                                {
                                    listener.onSignupError(userData.getMsg());
                                }
                            }

                        }
                        else
                        {

                            listener.onSignupError(context.getResources().getString(R.string.txt_error_servers_are_busy));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t)
                    {

                        listener.onSignupError(context.getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
                    }
                });

    }

    /**
     * Registers an account from the entry user's name, Facebook token and country, without email
     * or password. Outcomes match signUp, and each failure path also signs out of Facebook.
     */
    public void signUpWithFacebook(final SignupListener listener)
    {
        TooGoodToGoApi.getInstance().getService()
                .signUpByThirdParty(entryUserManager.getEntryUser().getName(), entryUserManager.getEntryUser().getFacebookToken(), "2", libFile.getInstallationId(), "2", entryUserManager.getEntryUser().getCountry())
                .enqueue(new Callback<UserData>()
                {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response)
                    {

                        if (response.isSuccessful() && response.body() != null)
                        {
                            UserData userData = response.body();
                            if (userData.getStatusCode() == 401)
                            {

                                clearUserData();

                                listener.onUnauthorized();
                            }
                            else
                            {
                                if (userData.getStatusCode() == 1)
                                {
                                    saveUserData(userData);
                                    registerPushToken(userData);

                                    EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_HEARTBEAT_REGISTERED_USER);
                                    listener.onSignupSuccess(userData);
                                }
                                else
                                {
                                    listener.onSignupError(userData.getMsg());
                                    LoginManager.getInstance().logOut();
                                }
                            }

                        }
                        else
                        {

                            listener.onSignupError(context.getResources().getString(R.string.txt_error_servers_are_busy));
                            LoginManager.getInstance().logOut();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t)
                    {
                        listener.onSignupError(context.getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
                        LoginManager.getInstance().logOut();
                    }
                });
    }
    //endregion

    //region Logout
    public void logoutRemote()
    {
        // Read before clearUserData so the logout request still carries the user id and user
        // token; the request is only queued, its reply is ignored, and local state is cleared at
        // once without waiting for it.
        UserData userData = UserDataManager.getInstance().getUserData();
        TooGoodToGoApi.getInstance().getService().logout(userData.getUserId(), userData.getUserToken(), libFile.getDeviceToken(), "2")
                .enqueue(new Callback<PostResult>()
                {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response)
                    {

                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t)
                    {

                    }
                });

        clearUserData();
        resetApiEndpoint();

        showStartScreen(false);
    }

    /**
     * Performs the same local reset as logoutRemote without calling the logout endpoint.
     */
    public void logoutLocal()
    {
        clearUserData();
        resetApiEndpoint();

        showStartScreen(false);
    }

    /**
     * Like logoutLocal, but passes true for the start screen's isNewTaskRequired.
     */
    public void forceLogout()
    {
        clearUserData();
        resetApiEndpoint();

        showStartScreen(true);
    }
    //endregion

    //region Private Helpers
    private void saveUserData(UserData userData)
    {
        // Tracking uses the object returned by updateUserData, which may differ from the argument
        // passed in.
        UserData updatedUserData = UserDataManager.getInstance().updateUserData(userData);
        // Ties later crash reports to this user id until clearUserData resets it to an empty
        // string.
        Crashlytics.setUserIdentifier(updatedUserData.getUserId());
        EventTrackingManager.getInstance().setUser(updatedUserData);
    }

    /**
     * Resets what is kept locally for the user: the in-memory UserData, the LibFile preferences,
     * the "reciept" database table and the Crashlytics id. The Facebook session is not touched
     * here; the Facebook paths sign out separately.
     */
    private void clearUserData() {
        UserDataManager.getInstance().updateUserData(null);
        libFile.clearPreferences();
        new DatabaseHandler(context).clearTable("reciept");
        Crashlytics.setUserIdentifier("");
    }

    /**
     * Acts only when the test-environment flag is set: it clears the flag and points the API
     * client back at the fixed base URL, so the next user starts there.
     */
    private void resetApiEndpoint()
    {
        if (AppConstants.isTestEnvironment())
        {
            AppConstants.setTestEnvironment(false);
            TooGoodToGoApi.getInstance().setBaseUrl("https://api.example/");
        }
    }

    /**
     * With a non-Activity context nothing is shown, and a logout only clears data.
     */
    private void showStartScreen(boolean isNewTaskRequired)
    {
        if (context instanceof Activity)
        {
            Navigation.showStartScreen((Activity) context, isNewTaskRequired);
        }
    }
    //endregion
}
