/*
 * Callback pairs through which a model hands back a server call's outcome. onResponse receives the
 * Retrofit response, and the listener must still check its success and body. onFailure receives
 * the error instead.
 */
package com.app.tgtg.Base;

import com.app.tgtg.model.EmailCheckResult;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;

import retrofit2.Response;

/**
 * A screen's data model; its nested listeners receive the answers of the server calls it makes.
 */
public interface BaseModel {

    interface onPostResultListener {

        void onResponse(Response<PostResult> response);

        void onFailure(Throwable t);
    }

    interface onUseDataResultListener {

        void onResponse(Response<UserData> response);

        void onFailure(Throwable t);
    }

    interface onEmailCheckResultListener {

        void onResponse(Response<EmailCheckResult> response);

        void onFailure(Throwable t);
    }
}
