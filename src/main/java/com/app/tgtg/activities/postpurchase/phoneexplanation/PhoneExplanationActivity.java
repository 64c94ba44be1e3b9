/*
 * Shows the phone explanation step using the shared OptInView, driven by a
 * PhoneExplanationPresenter whose navigation receives both the receipt id and the destination list
 * from the intent. The presenter's start runs on every resume. Leaving by back writes the same
 * phone-prompt flag as PhonePromptActivity, set to false for the current user.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

public class PhoneExplanationActivity extends ActivityBase {
    OptInView optInView;

    private OptInContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optInView = new OptInView(this);

        // Unlike the phone prompt, the destination list goes to navigation rather than the
        // presenter, which reaches it only through navigation methods such as addDestination.
        presenter = new PhoneExplanationPresenter(
                optInView,
                new PhoneExplanationNavigation(
                        this,
                        getIntent().getStringExtra("RECEIPT_ID"),
                        getIntent().getStringArrayListExtra("DESTINATIONS")
                )
        );

        optInView.setPresenter(presenter);
        setContentView(optInView);
        onContentViewSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LibFile.getInstance(this).setShowPhonePrompt(UserDataManager.getInstance().getUserData().getUserId(), false);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

}
