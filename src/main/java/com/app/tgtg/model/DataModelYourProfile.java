/*
 * Profile model whose methods each enqueue one authenticated Retrofit call and pass the raw
 * Response or Throwable to the caller's listener. deleteUser also clears the local session through
 * the injected UserService once any response arrives. Because Retrofit routes HTTP error statuses
 * to onResponse, listeners must inspect the response themselves.
 */
package com.app.tgtg.model;

import androidx.annotation.NonNull;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.services.user.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataModelYourProfile {

    @NonNull
    private final UserService userService;

    public DataModelYourProfile(@NonNull final UserService userService) {
        this.userService = userService;
    }

    /**
     * Sends all profile fields in one request. The returned UserData goes to the listener
     * untouched and is not stored here, so the caller must persist it.
     */
    public void updateProfile(@NonNull final BaseModel.onUseDataResultListener listener,
                              @NonNull final String userId,
                              @NonNull final String accessToken,
                              @NonNull final String name,
                              @NonNull final String email,
                              @NonNull final String countryCode,
                              @NonNull final String dialCode,
                              @NonNull final String phoneNumber,
                              @NonNull final String country) {

        TooGoodToGoApi.getInstance().getService().updateProfile(userId, accessToken, name, email, countryCode, dialCode,
                phoneNumber, country).enqueue(new Callback<UserData>() {

            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                listener.onResponse(response);
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                listener.onFailure(t);
            }
        });
    }

    /**
     * Exports the account to the email already held in userData.
     */
    public void exportUser(@NonNull final UserData userData, @NonNull final BaseModel.onPostResultListener listener) {
        // Id, token and address all come from the passed userData; a stale object sends stale
        // credentials.
        String userId = userData.getUserId();
        String accessToken = userData.getUserToken();
        String email = userData.getEmail();
        TooGoodToGoApi.getInstance().getService().exportUser(userId, accessToken, email).enqueue(new Callback<PostResult>() {

            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                listener.onResponse(response);
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
                listener.onFailure(t);
            }
        });
    }

    /**
     * Called with the same userData fields as exportUser, but a response also ends the local
     * session.
     */
    public void deleteUser(@NonNull final UserData userData, @NonNull final BaseModel.onPostResultListener listener) {
        String userId = userData.getUserId();
        String accessToken = userData.getUserToken();
        String email = userData.getEmail();
        TooGoodToGoApi.getInstance().getService().deleteUser(userId, accessToken, email).enqueue(new Callback<PostResult>() {

            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                listener.onResponse(response);

                // Runs after the listener for any response, including HTTP error statuses, so the
                // listener still sees the logged-in state. A network failure leaves the session in
                // place.
                userService.logoutLocal();
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
                listener.onFailure(t);
            }
        });
    }
}
