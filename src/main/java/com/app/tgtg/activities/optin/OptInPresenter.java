/*
 * Base presenter: keeps the view, and on start has each subclass fill in the screen's texts.
 */
package com.app.tgtg.activities.optin;

public abstract class OptInPresenter implements OptInContract.Presenter {

    protected final OptInContract.View view;

    public OptInPresenter(OptInContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        bindViewTexts();
    }
}
