/*
 * FastAdapter card that offers three actions: toggle notifications, dismiss and suggest a store.
 * Each tap posts an event on the default EventBus instead of calling a listener. The notify on/off
 * state is held in the ViewHolder: it starts from the item's value when the holder is created and
 * flips locally on each tap. The button's icon and text color always follow that state.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.events.DismissFarAwayCardEvent;
import com.app.tgtg.events.NotifyMeClickEvent;
import com.app.tgtg.events.SuggestStoreClickEvent;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Card item with notify, dismiss and suggest-store actions
 **/
public class FarAwayCardItem extends AbstractItem {

    /**
     * The initial notify state, which the card starts with.
     */
    private boolean notifyEnabled;

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List payloads) {
        // The cast holds because createViewHolder always returns this class's ViewHolder.
        bindViewHolder((ViewHolder) holder, payloads);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return createViewHolder(v);
    }

    public FarAwayCardItem(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void bindViewHolder(ViewHolder holder, List payloads) {
        // Binding does nothing beyond the base class, so a bound holder keeps its own notify state
        // rather than taking the item's value again.
        super.bindView(holder, payloads);
    }

    public ViewHolder createViewHolder(View v) {
        // The notify state is copied into the holder only here, at creation time.
        return new ViewHolder(v, this.notifyEnabled);
    }

    @Override
    public int getType() {
        // The id marks this card as its own view type in the store list adapter.
        return R.id.store_list_first_card_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_far_away_card;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private Button notifyButton;
        private Button suggestButton;
        /**
         * Starts as the item's notifyEnabled and flips on every notify tap.
         */
        private boolean notifyEnabled;

        public ViewHolder(View view, boolean notifyEnabled) {
            super(view);

            this.notifyEnabled = notifyEnabled;

            notifyButton = view.findViewById(R.id.notify_button);
            notifyButton.setOnClickListener(this::onNotifyClicked);

            View dismissButton = view.findViewById(R.id.dismiss_button);
            // Dismiss and suggest need no per-holder state, so static method references act as
            // their handlers.
            dismissButton.setOnClickListener(FarAwayCardItem.ViewHolder::onDismissClicked);

            suggestButton = view.findViewById(R.id.suggest_button);
            suggestButton.setOnClickListener(FarAwayCardItem.ViewHolder::onSuggestClicked);
            // The thumb icon is loaded through AppCompatResources, which can also inflate vector
            // drawables on older platforms.
            suggestButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(view.getContext(), R.drawable.ic_thumb_up_24dp), null);

            // Applies the starting state right away, so the button matches notifyEnabled before
            // any tap.
            updateNotifyButton(view.getContext(), this.notifyEnabled);
        }

        private void onNotifyClicked(View view) {
            // The local flag is flipped before the button is redrawn, so the icon and color show
            // the new state.
            this.notifyEnabled = !this.notifyEnabled;
            updateNotifyButton(itemView.getContext(), this.notifyEnabled);
            // The event carries no state, so subscribers must track the on/off value themselves if
            // they need it.
            EventBus.getDefault().post(new NotifyMeClickEvent());
        }

        private static void onDismissClicked(View view) {
            EventBus.getDefault().post(new DismissFarAwayCardEvent());
        }

        private static void onSuggestClicked(View view) {
            EventBus.getDefault().post(new SuggestStoreClickEvent());
        }

        /**
         * On shows the active bell icon and green text; off shows the plain bell and black text.
         */
        private void updateNotifyButton(Context context, boolean state) {
            if (state) {
                this.notifyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.ic_notifications_active_24px), null);
                this.notifyButton.setTextColor(ContextCompat.getColor(notifyButton.getContext(), R.color.primary_green));
            } else {
                this.notifyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.ic_notifications_24px), null);
                this.notifyButton.setTextColor(ContextCompat.getColor(notifyButton.getContext(), android.R.color.black));
            }
        }
    }
}
