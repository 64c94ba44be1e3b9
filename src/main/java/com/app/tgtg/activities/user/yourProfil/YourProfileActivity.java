/*
 * Hosts the profile screen: a data model is built with a UserService for this activity, then the
 * view and presenter are created and linked in onCreate. The presenter's start runs on every
 * resume, so the form is refilled from stored user data each time the screen returns to the
 * foreground.
 */
package com.app.tgtg.activities.user.yourProfil;

import android.os.Bundle;
import android.view.View;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelYourProfile;
import com.app.tgtg.services.user.UserService;

public class YourProfileActivity extends ActivityBase {

    private YourProfileView profileView;
    private YourProfilePresenter presenter;
    private DataModelYourProfile dataModel;

    /**
     * The data model is created in the constructor, before onCreate, so it already exists when the
     * presenter receives it.
     */
    public YourProfileActivity() {
        dataModel = new DataModelYourProfile(new UserService(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        profileView = new YourProfileView(this);
        presenter = new YourProfilePresenter(profileView, dataModel);

        profileView.setPresenter(presenter);
        setContentView(profileView);

        setupViews(new View[]{findViewById(R.id.toolbar), findViewById(R.id.scrollViewProfil)},
                new View[]{findViewById(android.R.id.content)});
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    /**
     * Runs after onCreate on first launch and again after each return, reloading the form from
     * UserDataManager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

}
