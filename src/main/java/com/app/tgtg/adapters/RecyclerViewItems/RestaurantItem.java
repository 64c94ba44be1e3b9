/*
 * Binds one Store to a FastAdapter row. Each bind clears and reloads the logo, picks the closed or
 * pickup-window text and the sold-out or stock text, formats the price and distance, and shows the
 * favourite mark. The ViewHolder looks up the row's views once per inflated layout.
 */
package com.app.tgtg.adapters.RecyclerViewItems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.Store;
import com.app.tgtg.util.Util;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;
import java.util.Locale;

/**
 * Store list row: logo, name, pickup window (or closed), stock left (or sold out), price,
 * distance and the favourite mark with its count.
 */
public class RestaurantItem extends AbstractItem<RestaurantItem, RestaurantItem.ViewHolder> {

    private Store store;

    public RestaurantItem(Store store) {
        this.store = store;
    }

    public Store getStore() {
        return store;
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, @NonNull List<Object> payloads) {
        super.bindView(holder, payloads);
        Context context = holder.itemView.getContext();
        // Clearing first keeps a recycled row from showing the previous store's logo while the new
        // one loads.
        Util.clearImage(holder.logo);
        // The row's context is cast to Activity, so the list must be hosted in an Activity.
        Util.loadImage((Activity) context, store.imagePath, holder.logo);
        holder.name.setText(store.businessName);
        // A start and end of "00:00" together mean closed, as in the map's info windows.
        if ("00:00".equals(store.getPickupStartTime()) && "00:00".equals(store.getPickupEndTime())) {
            holder.pickupTime.setText(R.string.txt_closed);
        } else {
            // For example, "17:00" and "21:00" give "17:00 - 21:00".
            holder.pickupTime.setText(store.getPickupStartTime() + " - " + store.getPickupEndTime());
        }
        // A stock of zero or less shows sold out; 3 fills the left format with "3".
        if (store.todaysStock > 0) {
            holder.stock.setText(context.getString(R.string.txt_left_format, String.valueOf(store.todaysStock)));
        } else {
            holder.stock.setText(R.string.txt_sold_out);
        }
        // Two decimals in the device locale. For example, a price of 3.5 with currency "DKK" gives
        // "3.50 DKK", or "3,50 DKK" in a locale that uses a decimal comma.
        holder.price.setText(String.format(Locale.getDefault(), "%.2f %s", store.newPrice, store.currency));
        holder.distance.setText(context.getString(R.string.txt_distance_km, store.distance));
        // Only a fautoId of exactly 1 shows the mark; INVISIBLE keeps its space, so the likes
        // count does not shift.
        holder.favorite.setVisibility(store.fautoId == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.likes.setText(String.valueOf(store.likes));
    }

    @NonNull
    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getType() {
        // A type id kept apart from other item classes, so FastAdapter does not reuse another
        // item's holder for this row.
        return R.id.restaurant_list_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_restaurant;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;
        TextView pickupTime;
        TextView stock;
        TextView price;
        TextView distance;
        ImageView favorite;
        TextView likes;

        public ViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.ivStoreLogo);
            name = view.findViewById(R.id.tvStoreName);
            pickupTime = view.findViewById(R.id.tvPickupTime);
            stock = view.findViewById(R.id.tvStock);
            price = view.findViewById(R.id.tvPrice);
            distance = view.findViewById(R.id.tvDistance);
            favorite = view.findViewById(R.id.ivFavorite);
            likes = view.findViewById(R.id.tvLikes);
        }
    }
}
