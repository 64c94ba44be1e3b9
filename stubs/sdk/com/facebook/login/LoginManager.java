// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: starts the sign-in screen (com.facebook.FacebookActivity)
// for a result and turns that result, handed on through a CallbackManager, into onSuccess, onCancel or onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    /** The request code the sign-in screen is started with. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    private AccessToken currentAccessToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        // Only this instance's field is cleared; the SDK's logOut also clears the app-wide current
        // AccessToken and Profile, which this stub never sets.
        currentAccessToken = null;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && token != null) {
                currentAccessToken = new AccessToken(token);
                callback.onSuccess(new LoginResult(currentAccessToken));
            } else {
                callback.onError(new FacebookException("Sign-in failed"));
            }
            return true;
        });
    }
}
