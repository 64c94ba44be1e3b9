/*
 * FastAdapter list item for one saved payment option. The adapter's generic bindView and
 * getViewHolder calls are routed to typed versions that use CardItemViewHolder, and binding sets
 * the card's display name as the row title.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.payment.PaymentOption;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class CreditCardItem extends AbstractItem {

    /**
     * Marked non-null and returned unchanged by getPaymentOption, so click handlers can get the
     * option from the item.
     */
    @NonNull
    private PaymentOption paymentOption;

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List payloads) {
        // The cast holds because getViewHolder always creates a CardItemViewHolder for this item.
        bindViewHolder((CardItemViewHolder) holder, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return createViewHolder(v);
    }

    public CreditCardItem(@NonNull PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    @NonNull
    public PaymentOption getPaymentOption() {
        return this.paymentOption;
    }

    @NonNull
    public CardItemViewHolder createViewHolder(View v) {
        return new CardItemViewHolder(v);
    }

    public void bindViewHolder(CardItemViewHolder holder, List<Object> payloads) {
        // The base bind runs first so that the shared item state is applied before the title is
        // set.
        super.bindView(holder, payloads);

        // The title is set only when both the recurring information and the payment method are
        // present. Otherwise a reused holder keeps its previous title. The payment type is passed
        // in because the display name depends on it.
        if (paymentOption.getRecurringInformation() != null && paymentOption.paymentMethod != null)
            holder.title.setText(paymentOption.getRecurringInformation().getDisplayName(paymentOption.paymentMethod.paymentType));
    }

    @Override
    public int getType() {
        // This id separates saved-card rows from other view types in the same adapter.
        return R.id.credit_card_list_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_saved_card;
    }

    public static class CardItemViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView icon;
        public TextView title, deleteText;

        /**
         * Looks up the row's views once per holder, so binding does not have to search the layout
         * again.
         */
        public CardItemViewHolder(View view) {
            super(view);
            this.view = view;
            this.title = view.findViewById(R.id.tvTitle);
            this.icon = view.findViewById(R.id.ivIcon);
            this.deleteText = view.findViewById(R.id.tvDelete);
        }
    }
}
