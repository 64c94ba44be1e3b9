/*
 * Builds the email-password login screen in code. It restores the shared EntryUserManager state,
 * then wires a LoginEmailPasswordView, a navigation object and a UserService into a
 * LoginEmailPasswordPresenter, and sets the view as content. The presenter's start runs on every
 * resume, so the view's text and input type are reapplied each time the screen returns to the
 * foreground.
 */
package com.app.tgtg.activities.login.emailPassword;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.services.user.UserService;

public class LoginEmailPasswordActivity extends ActivityBase {

  private LoginEmailPasswordContract.Presenter presenter;
  private EntryUserManager userManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LoginEmailPasswordView view = new LoginEmailPasswordView(LoginEmailPasswordActivity.this);
    userManager = EntryUserManager.getInstance();
    // Restored here and saved again in onSaveInstanceState, so the manager's state survives the
    // activity being recreated.
    userManager.restoreInstanceState(savedInstanceState);
    LoginEmailPasswordNavigation navigation = new LoginEmailPasswordNavigation(this);
    UserService userService = new UserService(LoginEmailPasswordActivity.this);

    presenter = new LoginEmailPasswordPresenter(view, new DataModelSignup(), navigation, userService);
    view.setPresenter(presenter);

    // The flag is read only when the extra exists, and the presenter is called even when its value
    // is false.
    if (getIntent().hasExtra("NEWPASSWORD")) {
      presenter.setNewPasswordMode(getIntent().getBooleanExtra("NEWPASSWORD", false));
    }

    setContentView(view);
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
    // Runs after super has begun finishing the activity, so the left-to-right slide replaces the
    // default exit transition.
    overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    userManager.saveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }
}
