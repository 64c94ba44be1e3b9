/*
 * Sends one user setting at a time to the server, reads and writes the locally held newsletter
 * flag, reads the notifications state and logs switch changes for analytics. sendSetting posts a
 * key and value with the current user's id and access token and reports the outcome through the
 * Callback interface. The user data, system data and tracking singletons are fetched once in the
 * constructor and shared by all methods.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.SystemDataManager;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.user.UserService;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationSettingsModel {
    private Context context;
    private EventTrackingManager eventTrackingManager;
    private UserDataManager userDataManager;
    private SystemDataManager systemDataManager;

    public NotificationSettingsModel(Context context) {
        this.context = context;
        this.eventTrackingManager = EventTrackingManager.getInstance();
        this.userDataManager = UserDataManager.getInstance();
        this.systemDataManager = SystemDataManager.getInstance(context);
    }

    public void trackNotificationSwitch(boolean isNotificationSwitchOn) {
        this.eventTrackingManager.logNotificationSwitch(isNotificationSwitchOn);
    }

    public void trackNewsletterSwitch(boolean isNewsletter) {
        this.eventTrackingManager.logNewsletterSwitch(isNewsletter);
    }

    /**
     * Asynchronous: enqueue returns at once and the result arrives later. With a listener, exactly
     * one of onUnauthorized, onSuccess or onError runs per call; with a null listener only the 401
     * case has an effect, a forced logout. Example: HTTP 200 with body statusCode 401 goes to
     * onUnauthorized, HTTP 200 with any other or no body goes to onSuccess, HTTP 500 goes to
     * onError.
     */
    public void sendSetting(@NonNull String key, @NonNull String value, @Nullable Callback listener) {
        TooGoodToGoApi.getInstance().getService().updateUserSetting(
                userDataManager.getUserData().getUserId(),
                userDataManager.getUserData().getAccessToken(),
                key,
                value
        ).enqueue(new retrofit2.Callback<PostResult>() {
            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                // A 401 in the body means the session is no longer valid
                if (response.isSuccessful() && response.body() != null && response.body().statusCode == 401) {
                    if (listener != null) {
                        listener.onUnauthorized();
                    } else {
                        new UserService(context).forceLogout();
                    }
                } else if (listener != null && response.isSuccessful()) {
                    listener.onSuccess();
                } else if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
                // Without a listener, failures pass silently.
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    public boolean isNewsletterSubscribed() {
        return userDataManager.getUserData().isNewsletter();
    }

    /**
     * Changes only the user data held by UserDataManager; nothing is sent to the server here.
     */
    public void setNewsletterSubscribed(boolean newsletterSubscribed) {
        userDataManager.getUserData().setNewsletter(newsletterSubscribed);
    }

    public boolean areNotificationsEnabled(){
        return systemDataManager.areNotificationsEnabled();
    }

    /**
     * Outcome hooks for sendSetting; supplying onUnauthorized replaces the default forced logout,
     * so an implementer must handle the ended session itself.
     */
    public interface Callback {
        void onSuccess();
        void onError();
        void onUnauthorized();
    }
}
