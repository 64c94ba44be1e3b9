/*
 * Carries out the screen's navigation by starting activities from the given Activity. The GPS
 * route finishes the task below it, so back cannot return to login. The home route asks the
 * builder to clear the stack. The website route uses the in-app web view on KitKat and later, and
 * the system browser below that.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.user.ActivityWebview;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class LoginEmailPasswordNavigation implements LoginEmailPasswordContract.Navigator {

  private Activity activity;

  LoginEmailPasswordNavigation(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void navigateToHomeScreen(int onboardingPath) {
    new HomeScreenNavigationBuilder(activity)
      .setOnboardingPath(onboardingPath)
      .clearStack()
      .start();
  }

  @Override
  public void openGps() {
    Intent intent = new Intent(activity, GpsActivity.class);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    // Called after startActivity so this activity and those below it in the task close, leaving
    // GpsActivity at the bottom.
    activity.finishAffinity();
  }

  @Override
  public void openWebsite(String url) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      openInBrowser(url);
    } else {
      Intent intent = new Intent(activity, ActivityWebview.class);
      // On this path the URL is passed unchanged under the MY_STORE_URL extra, with no scheme
      // added.
      intent.putExtra("MY_STORE_URL", url);
      activity.startActivity(intent);
    }
  }

  private void openInBrowser(String url) {
    // A null URL starts nothing.
    if(url == null){
      return;
    }
    if(!url.startsWith("http://")&&!url.startsWith("https://")){
      url = "http://"+url;
    }
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    activity.startActivity(browserIntent);
  }

}
