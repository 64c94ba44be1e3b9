/*
 * FastAdapter row for one receipt. Binding loads the store logo and name, resets every style that
 * a cancelled row changes, and fills the pickup line from the receipt's timestamps. It then adds
 * the rating, a stock icon for used receipts when a network is up, and grey styling with a cancel
 * date for expired receipts. When a timestamp cannot be parsed, the raw start time is shown and
 * the error is sent to Crashlytics.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.util.Util;
import com.crashlytics.android.Crashlytics;
import com.mikepenz.fastadapter.IClickable;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Receipt list item
 **/
public class ReceiptItem extends AbstractItem implements IClickable {

    private Receipt receipt;
    private Context context;

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List payloads) {
        bindViewHolder((ViewHolder) holder, payloads);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return createViewHolder(v);
    }

    public ReceiptItem(Receipt receipt, Context context) {
        this.receipt = receipt;
        this.context = context;
    }

    public Receipt getReceipt() {
        return this.receipt;
    }

    public void bindViewHolder(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        // With no receipt, the reused holder keeps whatever it showed before.
        if (this.receipt == null) return;

        bindLogo(holder, this.receipt);
        holder.restName.setText(this.receipt.businessName);

        // RecyclerView reuses holders, so the greying done for an expired row is undone here
        // before this row is styled.
        holder.background.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        holder.restName.setTextColor(context.getResources().getColor(android.R.color.black));
        holder.pickupTimes.setTextColor(context.getResources().getColor(android.R.color.black));
        holder.logo.setColorFilter(null);
        holder.soldOutIcon.setVisibility(View.INVISIBLE);
        holder.logoLayout.setAlpha(1.0f);

        // Both timestamps are expected as "yyyy-MM-dd HH:mm:ss": the start in UTC, localtime as the
        // store's clock shows it.
        SimpleDateFormat dbDateFormat = null;
        try {
            dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The start time is parsed as UTC.
            dbDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startTime = dbDateFormat.parse(this.receipt.startTimeUtc);
            // After parsing, the formatter switches to the device zone, so localtime is read as a
            // local wall-clock time.
            dbDateFormat.setTimeZone(TimeZone.getDefault());

            // A used receipt shows only the date it was used. An unused one shows the pickup date
            // plus the start and end times, for example "Mar 3, 2020, 18:00 - 18:30".
            if (this.receipt.isMarkedUsed()) {
                final String dateTxt = SimpleDateFormat.getDateInstance().format(dbDateFormat.parse(this.receipt.localtime));
                holder.pickupTimes.setText(dateTxt);
            } else {
                final String dateTxt = SimpleDateFormat.getDateInstance().format(startTime);
                final String startToEnd = this.receipt.getStartTime() + " - " + this.receipt.getEndTime();
                holder.pickupTimes.setText(dateTxt + ", " + startToEnd);
            }

        } catch (ParseException e) {
            // If either timestamp fails to parse, the raw start string is shown instead.
            holder.pickupTimes.setText(this.receipt.startTimeUtc);
            Crashlytics.logException(e);
        }

        // The rating bar is hidden for unrated receipts, so a recycled holder does not keep an old
        // rating.
        if (this.receipt.hasBeenRated()) {
            holder.ratingBar.setRating(this.receipt.ratingOverall);
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        // show stock info if applicable
        if (this.receipt.isMarkedUsed() && Util.isNetworkAvailable(context)) {
            holder.soldOutIcon.setVisibility(View.VISIBLE);
            if (this.receipt.getTodaysStock() == 0) {
                holder.soldOutIcon.setVisibility(View.GONE);
            }
            if (this.receipt.getTodaysStock() == 1) {
                holder.soldOutIcon.setImageResource(R.drawable.ic_one_stock_left_24dp);
            }
            if (this.receipt.getTodaysStock() > 1) {
                holder.soldOutIcon.setImageResource(R.drawable.ic_stock_24dp);
            }
        }

        // if cancelled, show cancel message and grey out the row
        if (this.receipt.isExpired()) {
            // The expired branch runs last, so its cancel text and grey styling replace the pickup
            // line, stock icon and rating set above.
            try {
                // A new formatter is created here, so localtime is read in the device zone, the
                // same as in the used branch.
                dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String dateTxt = SimpleDateFormat.getDateInstance().format(dbDateFormat.parse(this.receipt.localtime));
                holder.pickupTimes.setText(context.getResources().getString(R.string.txt_receipt_list_cancelled_on) + " " + dateTxt);
                holder.pickupTimes.setTextColor(context.getResources().getColor(R.color.light_grey));

                holder.soldOutIcon.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);

                holder.restName.setTextColor(context.getResources().getColor(R.color.light_grey));
                holder.logoLayout.setAlpha(0.2f);
                holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.background_off_white));
            } catch (ParseException e) {
                holder.pickupTimes.setText(this.receipt.startTimeUtc);
                Crashlytics.logException(e);
            }
        }
    }

    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    private void bindLogo(ViewHolder holder, Receipt receipt) {
        Util.clearImage(holder.logo);
        // The cast assumes the logo view's context is an Activity. The old image is cleared first
        // so that a recycled row does not briefly show another store's logo.
        Util.loadImage((Activity) holder.logo.getContext(), receipt.imgPath, holder.logo);
    }

    @Override
    public int getType() {
        return R.id.receipt_list_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_receipt;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView restName;
        TextView pickupTimes;
        TextView header;
        ImageView logo;
        ImageView soldOutIcon;
        RelativeLayout logoLayout;
        FrameLayout background;
        RatingBar ratingBar;

        public ViewHolder(View view) {
            super(view);

            background = view.findViewById(R.id.flBackground);
            restName = view.findViewById(R.id.tvRestname);
            pickupTimes = view.findViewById(R.id.tvPickupTimes);
            logo = view.findViewById(R.id.ivStoreLogo);
            header = view.findViewById(R.id.tvHeader);
            ratingBar = view.findViewById(R.id.overallRating);
            soldOutIcon = view.findViewById(R.id.imInfoSoldOut);
            logoLayout = view.findViewById(R.id.logoLayout);
        }
    }
}
