/*
 * On a token refresh, stores the new Firebase token locally and, for a logged-in user with an id,
 * sends it to the backend; incoming messages go straight to the parent service.
 */
package com.app.tgtg.notifications;

import android.util.Log;

import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;
import com.google.firebase.messaging.RemoteMessage;
import com.leanplum.LeanplumPushFirebaseMessagingService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseIDService extends LeanplumPushFirebaseMessagingService
{
    @Override
    public void onNewToken(String token)
    {
        super.onNewToken( token );

        Log.d("FirebaseIDService", "FirebaseInstanceId: " + token);
        // Saved before the login check, so the token is kept even when no user is logged in yet.
        LibFile.getInstance(this).setDeviceToken(token);

        final UserData userData = UserDataManager.getInstance().getUserData();
        if(UserDataManager.getInstance().isLoggedIn() && userData.getUserId() != null)
        {
            // Fire-and-forget: the response and any failure are ignored, so a failed upload is not
            // retried here.
            Call<PostResult> result = TooGoodToGoApi.getInstance()
                                                           .getService()
                                                           .updatePushToken( userData.getUserId(), userData.getUserToken(), token );

            result.enqueue(new Callback<PostResult>()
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
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived( remoteMessage );
    }
}
