/*
 * Keeps the current user's data in one shared instance. init restores the data from JSON saved
 * through LibFile, then asks the server for the profile and replaces the data when the reply
 * arrives. Each updateUserData call carries over the old tokens, saves the result as JSON and
 * notifies the registered observers. init must run first: saving and restoring both return early
 * while there is no context.
 */
package com.app.tgtg.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * User Data manager stores current logged in user data and restores session
 */
public class UserDataManager {

    @NonNull
    private static final UserDataManager INSTANCE = new UserDataManager();

    @Nullable
    private UserData userData;
    @Nullable
    private Context context;
    @NonNull
    private ArrayList<UserDataObserver> observers = new ArrayList<>();

    @NonNull
    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Example: the current data has access token A and the new data has none, so the new object is
     * given A before it replaces the old one. A null argument clears the current data; saving
     * skips null, so the stored JSON stays, and observers are still notified.
     */
    public UserData updateUserData(@Nullable UserData newUserData) {

        // keep the current tokens when the new data has none
        if (newUserData != null && userData != null) {
            if (Util.isNullOrEmpty(newUserData.getAccessToken()) && !Util.isNullOrEmpty(userData.getAccessToken())) {
                newUserData.setAccessToken(userData.getAccessToken());
            }

            if (Util.isNullOrEmpty(newUserData.getRefreshToken()) && !Util.isNullOrEmpty(userData.getRefreshToken())) {
                newUserData.setRefreshToken(userData.getRefreshToken());
            }
        }


        userData = newUserData;
        saveUserData(userData);
        notifyObservers();
        return userData;
    }

    @NonNull
    public UserData getUserData() {
        // Never returns null: a missing user is replaced by an empty UserData that becomes the
        // current data, and isLoggedIn treats it as logged out because its ID and token are empty.
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    public void init(@NonNull Context context) {
        this.context = context;
        // The context must be set before restoreSession, because reading storage needs it.
        userData = restoreSession();
    }

    /**
     * Save user data into the storage
     */
    private void saveUserData(@Nullable UserData userData) {
        if (context == null || userData == null) return;

        String userJson = null;
        try {
            // Uses the field-based Jackson settings of UserData. If serialization fails, nothing
            // is written and the previously saved JSON stays.
            userJson = new ObjectMapper().writeValueAsString(userData);
        } catch (JsonProcessingException e) {
            return;
        }
        LibFile.getInstance(context).setUserJson(userJson);
    }

    /**
     * Load user data from the storage and refresh it from the server
     */
    private UserData restoreSession() {
        UserData userData = readStoredUserData();
        if (userData != null) {
            // The request runs on the io scheduler and its result is handled on the main thread.
            // Until the reply arrives, the stored copy is the current data; a non-null reply goes
            // through updateUserData, which saves it and notifies observers.
            TooGoodToGoApi.getInstance().getService().getUserProfile(userData.getUserId(), userData.getUserToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        applyRefreshedUserData(user);
                    }, error -> {
                        // A failed refresh is dropped, so the session restored from storage stays
                        // in use.
                        handleError(error);
                    });
        }

        return userData;
    }


    /**
     * Apply refreshed data to current session
     */
    private void applyRefreshedUserData(UserData userData) throws Exception {
        if (userData != null) updateUserData(userData);
    }

    /**
     * Ignores errors of the session refresh
     */
    private static void handleError(Throwable throwable) throws Exception {
    }


    /**
     * Update only the access token and save the user data.
     */
    public void updateAccessToken(String token) {
        // Changes only the access token and saves it; unlike updateUserData, observers are not
        // notified.
        userData.setAccessToken(token);
        saveUserData(userData);
    }


    /**
     * Read user data from JSON
     */
    @Nullable
    private UserData readStoredUserData() {
        if (context == null) return null;
        String stored = LibFile.getInstance(context).getUserJson();
        // Missing context, no stored JSON or JSON that fails to parse all give null, so init
        // leaves the current data null and starts no server refresh.
        if (stored == null) return null;

        try {
            return new ObjectMapper().readValue(stored, UserData.class);
        } catch (Exception e) {
            // Ignore
        }
        return null;
    }


    public interface UserDataObserver {
        void onUserDataChanged();
    }

    private void notifyObservers() {
        for (UserDataObserver observer : observers) observer.onUserDataChanged();
    }

    /**
     * Check if current user is logged in
     */
    public boolean isLoggedIn() {
        // True only when both the user ID and the user token are non-null and non-empty.
        return (getUserData() == null || getUserData().getUserId() == null || getUserData().getUserId().isEmpty()
                || getUserData().getUserToken() == null || getUserData().getUserToken().isEmpty()) ? false : true;
    }
}
