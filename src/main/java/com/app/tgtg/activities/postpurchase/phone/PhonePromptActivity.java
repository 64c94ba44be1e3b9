/*
 * Hosts the phone-number prompt. onCreate builds a PhonePromptView and restores EntryUserManager
 * state from the saved bundle. It then wires the view to a PhonePromptPresenter: the presenter's
 * navigation gets the intent's receipt id, and the presenter itself gets the destination list. The
 * presenter's start runs on every resume, and leaving by back turns the phone prompt off for the
 * current user.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;

public class PhonePromptActivity extends ActivityBase {

    private PhonePromptContract.Presenter presenter;
    private EntryUserManager entryUserManager;

    PhonePromptView phonePromptView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phonePromptView = new PhonePromptView(this);

        entryUserManager = EntryUserManager.getInstance();
        // savedInstanceState is null on a first launch and holds what onSaveInstanceState wrote
        // when the activity is recreated; it is passed on as is.
        entryUserManager.restoreInstanceState(savedInstanceState);

        // getStringExtra and getStringArrayListExtra return null when the launching intent lacks
        // that key, so a missing receipt id or list reaches navigation and presenter as null.
        presenter = new PhonePromptPresenter(
                phonePromptView,
                new PhonePromptNavigation(
                        this,
                        getIntent().getStringExtra("RECEIPT_ID")
                ),
                getIntent().getStringArrayListExtra("DESTINATIONS")
        );

        phonePromptView.setPresenter(presenter);
        setContentView(phonePromptView);
        onContentViewSet();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Written into the same bundle that onCreate passes to restoreInstanceState after the
        // activity is recreated.
        entryUserManager.saveInstanceState(state);
        super.onSaveInstanceState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is keyed by the current user's id and is written only on this back path;
        // overridePendingTransition then sets the slide used for this exit.
        LibFile.getInstance(this).setShowPhonePrompt(UserDataManager.getInstance().getUserData().getUserId(), false);
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

}
