package com.app.tgtg.listeners;

import android.view.View;

import com.app.tgtg.listeners.base.FilteredClickListener;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;

public class FilteredOnItemClickListener<Item extends IItem> extends FilteredClickListener implements OnClickListener<Item> {

    /** The listener callback to pass the click event to */
    private IFilteredOnItemClickListener<Item> listener;

    /**
     * Register the listener to receive filtered click events.
     */
    public FilteredOnItemClickListener(IFilteredOnItemClickListener<Item> listener) {
        this.listener = listener;
    }

    /**
     * The click is forwarded only when the base class allows it and a listener is set.
     */
    @Override
    public boolean onClick(View v, IAdapter<Item> adapter, Item item, int position) {
        if (isClickAllowed()) {
            if (listener != null) {
                listener.onFilteredItemClick(v, adapter, item, position);
            }
        }
        // Always reports the click as consumed to FastAdapter, even when it was filtered out or no
        // listener is set.
        return true;
    } // end OnClickListener

    /**
     * Listener for {@link OnClickListener#onClick(View, IAdapter, IItem, int) onClick} events.
     */
    public interface IFilteredOnItemClickListener<Item extends IItem> {

        /**
         * Method fired if an event to {@link OnClickListener#onClick(View, IAdapter, IItem, int) onItemClick} is received.
         */
        void onFilteredItemClick(View v, IAdapter<Item> adapter, Item item, int position);

    }
}
