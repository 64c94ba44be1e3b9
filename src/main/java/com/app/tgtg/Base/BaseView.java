/*
 * Lets a view receive its presenter, typed by the presenter's own contract.
 */
package com.app.tgtg.Base;

/**
 * A screen's view in the MVP contracts; the activity hands it its presenter.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);
}
