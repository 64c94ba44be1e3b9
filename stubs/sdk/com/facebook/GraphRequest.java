// Stand-in for the Facebook SDK's com.facebook.GraphRequest: a Graph /me request answered with the profile of the
// account whose token it carries (the fields asked for, plus "id"), or with an error for an unknown token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread, as the real request does. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject object = null;
            FacebookRequestError error = null;
            try {
                object = me();
            } catch (JSONException e) {
                error = new FacebookRequestError(e.getMessage());
            }
            if (object == null && error == null) {
                error = new FacebookRequestError("Invalid OAuth access token.");
            }
            if (callback != null) {
                callback.onCompleted(object, new GraphResponse(error));
            }
        });
    }

    private JSONObject me() throws JSONException {
        // The profile is answered locally from the account set through FacebookSdk.setTestAccount,
        // with no network call, whereas the SDK asks the Graph API, which accepts any valid token.
        String token = FacebookSdk.accountToken;
        if (accessToken == null || token == null || !token.equals(accessToken.getToken())) {
            return null;
        }
        JSONObject profile = new JSONObject(FacebookSdk.accountProfile == null ? "{}" : FacebookSdk.accountProfile);
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null) {
            return profile;
        }
        JSONObject answer = new JSONObject();
        for (String field : ("id," + fields).split(",")) {
            if (profile.has(field.trim())) {
                answer.put(field.trim(), profile.get(field.trim()));
            }
        }
        return answer;
    }
}
