/*
 * Shows the push-notification step with the shared OptInView and a PushPromptPresenter. The
 * PushPromptNavigation is kept in a field because onResume needs it too. Both intent extras go to
 * navigation, and leaving by back turns the push prompt off for the current user.
 */
package com.app.tgtg.activities.postpurchase.push;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.model.SystemDataManager;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

public class PushPromptActivity extends ActivityBase {
    OptInView optInView;

    private OptInContract.Presenter presenter;
    private PushPromptContract.Navigation navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optInView = new OptInView(this);
        navigation = new PushPromptNavigation(
                this,
                getIntent().getStringExtra("RECEIPT_ID"),
                getIntent().getStringArrayListExtra("DESTINATIONS")
        );

        presenter = new PushPromptPresenter(
                optInView,
                navigation
        );

        optInView.setPresenter(presenter);
        setContentView(optInView);
        onContentViewSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();

        // Checked on every resume after start: when notifications are already on, it takes the
        // same navigation step as accepting, with true, without waiting for a tap.
        if (SystemDataManager.getInstance(this).areNotificationsEnabled()) {
            navigation.continueOrOpenNotificationSettings(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Push counterpart of the phone screens' flag, keyed by the current user id.
        LibFile.getInstance(this).setShowPushPrompt(UserDataManager.getInstance().getUserData().getUserId(), false);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }
}
