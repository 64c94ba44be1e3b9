package com.app.tgtg.activities.user;

import com.app.tgtg.R;

/**
 * The concrete form of ActivityUpdateUserDetails (profile form, or confirm form with
 * FROM_CONFIRM_DATA). Its opener is not in the tree; the settings' profile row opens
 * YourProfileActivity, as Navigation.openYourProfile names it.
 */
public class ActivityUserDetails extends ActivityUpdateUserDetails {

    @Override
    int getLayoutId() {
        return R.layout.activity_user_details;
    }
}
