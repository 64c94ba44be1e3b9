package com.app.tgtg.activities.user;

import com.app.tgtg.R;

/**
 * The profile form of ActivityUpdateUserDetails. Navigation.openYourProfile opens it, and it reads
 * the NEEDS_PHONE extra put there.
 */
public class ActivityUserDetails extends ActivityUpdateUserDetails {

    @Override
    int getLayoutId() {
        return R.layout.activity_user_details;
    }
}
