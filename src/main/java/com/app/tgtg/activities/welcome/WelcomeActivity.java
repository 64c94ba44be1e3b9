/*
 * Hosts the welcome screen: it builds the view, navigation and presenter, wires them together, and
 * passes resume events on to the presenter.
 */
package com.app.tgtg.activities.welcome;

import android.os.Bundle;

import com.app.tgtg.activities.ActivityBase;

/**
 * Welcome screen (MVP CONTROLLER)
 */
public class WelcomeActivity extends ActivityBase {

    private WelcomeContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WelcomeView view = new WelcomeView(this);
        WelcomeNavigation navigation = new WelcomeNavigation(this);
        this.presenter = new WelcomePresenter(view, navigation);
        // The view calls the presenter once it is attached to a window, so the presenter has to be
        // set before setContentView attaches the view.
        view.setPresenter(presenter);

        setContentView(view);

        onContentViewSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Back presses are ignored, so the back button cannot close this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
