package com.app.tgtg.activities.login.facebook;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.TimeUtil;

import retrofit2.Response;

/**
 * Connects the view, signup data model, navigator and user service. It keeps no state of its own
 * beyond these references.
 */
public class LoginFacebookPresenter implements LoginFacebookContract.Presenter {

    private LoginFacebookContract.View view;
    private DataModelSignup dataModel;
    private LoginFacebookContract.Navigator navigator;
    private UserService userService;

    public LoginFacebookPresenter(LoginFacebookContract.View view, DataModelSignup dataModel, LoginFacebookContract.Navigator navigator, UserService userService) {
        this.view = view;
        this.dataModel = dataModel;
        this.navigator = navigator;
        this.userService = userService;
    }

    @Override
    public void start() {

        showInitialTexts();
    }

    public void showInitialTexts() {

        view.setDescription(R.string.txt_facebook_email_on_login);
        view.setCreatePasswordText(R.string.txt_create_password);
        view.setFacebookBtnText(R.string.txt_btn_continue_with_facebook);
        view.setOrText(R.string.txt_or);

    }

    @Override
    public void destroy() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onFacebookClicked() {

        // The view calls this just before triggering the SDK login button, so the entry user and
        // onboarding path 4 are set before any Facebook callback arrives.
        dataModel.recordEntryType(EntryUser.FACEBOOK);
        dataModel.setOnboardingPath(4);
    }

    @Override
    public void onCreatePasswordClicked() {

        // Onboarding path 3 stays in the model even if the post fails.
        dataModel.setOnboardingPath(3);

        dataModel.requestPasswordReset(TimeUtil.getCurrentTime(), new BaseModel.onPostResultListener() {

            @Override
            public void onResponse(Response<PostResult> response) {

                // The email/password screen opens only after the post succeeds. On failure the
                // busy toast shows and the user stays here.
                navigator.openEmailPasswordScreen();
            }

            @Override
            public void onFailure(Throwable t) {

                view.showToast(R.string.txt_error_servers_are_busy);

            }
        });
    }

    @Override
    public void onLoginSuccess(String token, String name, String email) {

        dataModel.setFirstName(name);
        dataModel.setEmail(email);
        dataModel.setFacebookToken(token);

        // Name, email and Facebook token go into the data model first. loginWithFacebook receives
        // only this listener.
        userService.loginWithFacebook(this);
    }

    /**
     * A cancelled login shows nothing and leaves the screen as it is.
     */
    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onLoginError() {

        view.showToast(R.string.txt_error_servers_are_busy);
    }

    @Override
    public void onLoginSuccess(int loginType, UserData user) {

        // Without location permission the GPS opt-in screen comes first
        if (!view.hasLocationPermission()) {

            navigator.openGpsScreen();

        } else if (loginType == 3) {

            // With permission granted, only login type 3 navigates. Any other type leaves this
            // screen showing.
            navigator.openHomeScreen(dataModel.getOnboardingPath());
        }
    }

    @Override
    public void onLoginError(String message) {
        view.showMessage(message);
    }

    @Override
    public void onSignupRequired() {
    }

    @Override
    public void onUnauthorized() {
    }
}
