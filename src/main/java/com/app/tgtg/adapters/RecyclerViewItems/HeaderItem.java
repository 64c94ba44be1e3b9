/*
 * FastAdapter section header that shows a string resource in a given color resource. The adapter's
 * generic bind and view-holder calls are routed to typed versions, and the text and color are
 * applied on every bind.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class HeaderItem extends AbstractItem {

    private int textRes;
    /**
     * The held context is used only to resolve the color resource at bind time.
     */
    private Context context;
    private int colorRes;

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List payloads) {
        bindViewHolder((ViewHolder) holder, payloads);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return createViewHolder(v);
    }

    public HeaderItem(int textRes, Context context, int colorRes) {
        this.textRes = textRes;
        this.context = context;
        this.colorRes = colorRes;
    }

    public void bindViewHolder(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        // The color is reapplied on every bind, so a recycled holder never keeps a color from
        // another header.
        holder.headerText.setTextColor(ContextCompat.getColor(context, colorRes));
        holder.headerText.setText(textRes);
    }

    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getType() {
        // This id shares the receipt list's id space, so headers can appear in that list as their
        // own view type.
        return R.id.receipt_list_header_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_header;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public ViewHolder(View view) {
            super(view);

            headerText = view.findViewById(R.id.tvHeader);
        }
    }
}
