/*
 * Adapter that renders a list of stores as rows inside a map info window. Each row shows the store
 * logo, name, pickup window and a stock icon. Rows are recycled through a ViewHolder kept in the
 * view tag. The context passed in must be an Activity, because getView casts it for image loading.
 */
package com.app.tgtg.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

public class InfoWindowListItem extends ArrayAdapter<Store> {

    //
    // Static
    //

    private static class ViewHolder {

        @NonNull
        private ImageView soldOutIcon;

        @NonNull
        private ImageView mapLogo;

        @NonNull
        private TextView titleView;

        @NonNull
        private TextView timeView;

        @NonNull
        private ImageView goIcon;

        /**
         * Looks every child view up once per inflated row, so recycled rows skip the findViewById
         * calls.
         */
        ViewHolder(@NonNull final View view) {
            soldOutIcon = view.findViewById(R.id.imInfoSoldOut);
            mapLogo = view.findViewById(R.id.imMapLogo);
            titleView = view.findViewById(R.id.tvMapTitle);
            timeView = view.findViewById(R.id.tvStoreTime);
            goIcon = view.findViewById(R.id.ivMapGo);
        }
    }

    //
    // Constructor
    //

    public InfoWindowListItem(@NonNull final ArrayList<Store> stores, @NonNull final Context context) {
        // The same layout id is given to the base adapter and inflated by hand in getView;
        // changing one means changing the other.
        super(context, R.layout.infowindow_item, stores);
    }

    //
    // Override
    //

    @Override
    @NonNull
    public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
        Store store = getItem(position);
        // This assert only documents the expectation. With assertions off, a null item fails at
        // the first field access below.
        assert store != null;

        View resultView;
        ViewHolder viewHolder;

        // get view
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resultView = layoutInflater.inflate(R.layout.infowindow_item, null);
            viewHolder = new ViewHolder(resultView);
            // Storing the holder in the tag lets a recycled convertView recover its child views in
            // the else branch.
            resultView.setTag(viewHolder);
        } else {
            resultView = convertView;
            viewHolder = (ViewHolder) resultView.getTag();
        }

        // bind data
        Util.loadImage((Activity) getContext(), store.imagePath, viewHolder.mapLogo);
        viewHolder.titleView.setText(store.businessName);

        String pickupTimeString;
        // The row reads closed only when both times are exactly "00:00". "17:00" and "18:00" show
        // "17:00 - 18:00", and "00:00" with "18:00" shows "00:00 - 18:00".
        if ("00:00".equals(store.getPickupStartTime()) && "00:00".equals(store.getPickupEndTime())) {
            pickupTimeString = getContext().getString(R.string.txt_closed);
        } else {
            pickupTimeString = store.getPickupStartTime() + " - " + store.getPickupEndTime();
        }
        viewHolder.timeView.setText(pickupTimeString);

        // update stock icon according to knowledge of the stock
        if (store.todaysStock > 1) {
            // Stock of 2 or more uses the stock icon and exactly 1 uses the one-left icon. Zero
            // and any negative value fall to the no-stock icon.
            viewHolder.soldOutIcon.setImageResource(R.drawable.ic_stock_24dp);
        } else if (store.todaysStock == 1) {
            viewHolder.soldOutIcon.setImageResource(R.drawable.ic_one_stock_left_24dp);
        } else {
            viewHolder.soldOutIcon.setImageResource(R.drawable.ic_no_stock_24dp);
        }

        // return result
        return resultView;
    }

}
