/*
 * Inflates the voucher layout, binds its widgets and shows vouchers in two non-scrolling lists,
 * active and everything else. Clicks on the add row and on items in either list are forwarded to
 * the presenter set through setPresenter. setVoucherList splits the incoming array by state, fills
 * both adapters and hides the heading of any list that stays empty.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.adapters.RecyclerViewItems.VoucherItem;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.listeners.FilteredOnItemClickListener;
import com.app.tgtg.model.voucher.Voucher;
import com.app.tgtg.model.voucher.VoucherState;
import com.app.tgtg.util.NoScrollLayoutManager;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * View to show a list of vouchers (active or not)
 */
public class VoucherListView extends ConstraintLayout implements VoucherListContract.View {

    /**
     * These fields are filled by ButterKnife.bind in initView, so they are null until then.
     */
    @BindView(R.id.clAddVoucher)
    ConstraintLayout clAddVoucher;
    @BindView(R.id.tvAddVoucherLabel)
    TextView tvAddVoucherLabel;
    @BindView(R.id.rvActiveVouchers)
    RecyclerView rvActiveVouchers;
    @BindView(R.id.rvInactiveVouchers)
    RecyclerView rvInactiveVouchers;
    @BindView(R.id.tvInactiveVouchers)
    TextView tvInactiveVouchers;
    @BindView(R.id.tvActiveVouchers)
    TextView tvActiveVouchers;

    /**
     * One adapter per list, so active and inactive vouchers render in separate RecyclerViews.
     */
    @NonNull
    private FastItemAdapter<VoucherItem> activeAdapter = new FastItemAdapter<>();
    @NonNull
    private FastItemAdapter<VoucherItem> inactiveAdapter = new FastItemAdapter<>();

    /**
     * Assigned only by setPresenter; the click handlers below rely on it being set before the user
     * taps.
     */
    @NonNull
    private VoucherListContract.Presenter presenter;

    /**
     * The cast requires this view to be created with a VoucherListActivity as its context; any
     * other context throws ClassCastException.
     */
    public VoucherListView(Context context) {
        super(context);
        initView((VoucherListActivity) context);
    }

    /**
     * The layout must be inflated into this view before bind, otherwise the bound fields cannot be
     * found.
     */
    public void initView(VoucherListActivity activity) {
        inflate(activity, R.layout.voucher_list_view, this);
        ButterKnife.bind(this);

        rvActiveVouchers.setAdapter(activeAdapter);
        rvInactiveVouchers.setAdapter(inactiveAdapter);
        rvActiveVouchers.setLayoutManager(new NoScrollLayoutManager(activity));
        rvInactiveVouchers.setLayoutManager(new NoScrollLayoutManager(activity));

        // The add row and both lists use the Filtered listener wrappers around the handlers below.
        clAddVoucher.setOnClickListener(new FilteredOnClickListener(this::onAddVoucherTapped));

        // A single listener serves both adapters, because a click only needs the VoucherItem, not
        // which list it came from.
        FilteredOnItemClickListener itemClickListener = new FilteredOnItemClickListener<>(this::onVoucherItemClick);
        activeAdapter.withOnClickListener(itemClickListener);
        inactiveAdapter.withOnClickListener(itemClickListener);

        tvAddVoucherLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_24dp), null, null, null);
    }

    private void onAddVoucherTapped(View v) {
        presenter.onAddVoucherClicked();
    }

    private void onVoucherItemClick(View v, IAdapter adapter, VoucherItem voucherItem, int position) {
        presenter.onVoucherSelected(voucherItem.getVoucher());
    }

    /**
     * Splits the vouchers by state, so only VoucherState.ACTIVE counts as active. For example,
     * three vouchers with two ACTIVE and one in any other state give two active items and one
     * inactive item, and both headings stay visible.
     */
    @Override
    public void setVoucherList(Voucher[] vouchers) {
        List<VoucherItem> activeItems = new ArrayList<>();
        List<VoucherItem> inactiveItems = new ArrayList<>();

        // Distribute active and inactive vouchers
        for (Voucher voucher : vouchers) {
            if (voucher.state == VoucherState.ACTIVE) {
                activeItems.add(new VoucherItem(voucher));
            } else {
                inactiveItems.add(new VoucherItem(voucher));
            }
        }

        // Update adapters
        activeAdapter.add(activeItems);
        inactiveAdapter.add(inactiveItems);

        // Both adapters are notified so that each RecyclerView redraws after the add calls.
        activeAdapter.notifyDataSetChanged();
        inactiveAdapter.notifyDataSetChanged();

        // If any of the lists are empty, don't show the label
        if (activeItems.isEmpty()) {
            tvActiveVouchers.setVisibility(GONE);
        }

        if (inactiveItems.isEmpty()) {
            tvInactiveVouchers.setVisibility(GONE);
        }
    }

    @Override
    public void setPresenter(@NonNull VoucherListContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
