package com.app.tgtg.listeners;

import android.view.View;

import com.app.tgtg.listeners.base.FilteredClickListener;

public class FilteredOnClickListener extends FilteredClickListener implements View.OnClickListener {

    /** The listener callback to pass the click event to */
    private IFilteredOnClickListener listener;

    /**
     * Register the listener to receive filtered click events.
     */
    public FilteredOnClickListener(IFilteredOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The click is forwarded only when the base class allows it. With a null listener the click is
     * dropped silently.
     */
    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            if (listener != null) {
                listener.onFilteredClick(v);
            }
        }
    }

    /**
     * Listener for {@link View.OnClickListener#onClick(View) onClick} events.
     */
    public interface IFilteredOnClickListener {

        /**
         * Method fired if an event to {@link View.OnClickListener#onClick(View) onClick} is received.
         */
        void onFilteredClick(View v);

    }
}
