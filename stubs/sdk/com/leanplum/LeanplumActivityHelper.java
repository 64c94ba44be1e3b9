// Stand-in for Leanplum's com.leanplum.LeanplumActivityHelper (A/B testing and messaging, needs a vendor server):
// it only holds the activity it helps, for in-app messages that never come here.
package com.leanplum;

import android.app.Activity;

public class LeanplumActivityHelper {

    private final Activity activity;

    public LeanplumActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
