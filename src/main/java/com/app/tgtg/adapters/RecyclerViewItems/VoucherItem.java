/*
 * Binds one Voucher to a FastAdapter row: its name, plus a label and colour taken from its state.
 * The ViewHolder finds the two text views once per inflated layout.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.voucher.Voucher;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * Voucher list row: the voucher's name and its state in the state's colour.
 */
public class VoucherItem extends AbstractItem<VoucherItem, VoucherItem.ViewHolder> {

    private Voucher voucher;

    public VoucherItem(Voucher voucher) {
        this.voucher = voucher;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, @NonNull List<Object> payloads) {
        super.bindView(holder, payloads);
        holder.name.setText(voucher.name);
        // A voucher with no state gets its text cleared, so a recycled row does not keep the last
        // voucher's state text. The colour from the earlier bind stays.
        if (voucher.state != null) {
            holder.state.setText(voucher.state.labelRes);
            // The label and colour both come from the state itself, so each state carries its own
            // pair of resources.
            holder.state.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), voucher.state.colorRes));
        } else {
            holder.state.setText(null);
        }
    }

    @NonNull
    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getType() {
        // A type id kept apart from the other row types, so these holders are reused only for
        // voucher rows.
        return R.id.voucher_list_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_voucher;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView state;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvVoucherName);
            state = view.findViewById(R.id.tvVoucherState);
        }
    }
}
