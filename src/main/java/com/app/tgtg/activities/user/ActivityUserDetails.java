package com.app.tgtg.activities.user;

import com.app.tgtg.R;

/**
 * The concrete form of ActivityUpdateUserDetails (profile form, or confirm form with
 * FROM_CONFIRM_DATA), opened by Navigation.openYourProfile, whose NEEDS_PHONE extra it reads.
 */
public class ActivityUserDetails extends ActivityUpdateUserDetails {

    @Override
    int getLayoutId() {
        return R.layout.activity_user_details;
    }
}
