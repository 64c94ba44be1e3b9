/*
 * A screen that lists the user's saved payment options, each with a delete action, alongside
 * add-card, voucher and other-accepted-method sections. The constructor inflates the layout, binds
 * the view fields and hides most sections. The presenter then reveals them through the contract
 * setters (setDataSet, setHasVouchers, setAddCardButtonVisible, setOtherPaymentIcons) as data
 * arrives. Every click is forwarded to the presenter, so setPresenter must run before the user can
 * tap anything, or the handlers hit a null presenter. Feedback reaches the user through dialogs,
 * toasts and a snackbar placed using the activity's margins.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.adapters.RecyclerViewItems.CreditCardItem;
import com.app.tgtg.customview.PaymentOptionIcon;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.util.NoScrollLayoutManager;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import java.util.List;
import java.util.Set;

public class PaymentDetailView extends ConstraintLayout implements PaymentDetailContract.View {
    /**
     * Used for inflation, dialogs and snackbars; it is the constructor's Context cast to
     * ActivityBase.
     */
    private ActivityBase activity;
    private PaymentDetailContract.Presenter presenter;
    /**
     * Holds one CreditCardItem per payment option; setDataSet replaces its contents.
     */
    private FastItemAdapter<CreditCardItem> adapter;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.loadingAnimation)
    TGTGLoadingView loadingAnimation;

    @BindView(R.id.clAddCard)
    ConstraintLayout clAddCard;

    @BindView(R.id.tvAddCardLabel)
    TextView tvAddCardLabel;

    @BindView(R.id.tvAddVoucherLabel)
    TextView tvAddVoucherLabel;

    @BindView(R.id.tvVouchers)
    TextView tvVouchers;

    @BindView(R.id.cvGoToVoucherListButton)
    CardView cvGoToVoucherListButton;

    @BindView(R.id.clAddVoucher)
    ConstraintLayout clAddVoucher;

    @BindView(R.id.clOtherMethods)
    ConstraintLayout clOtherMethods;

    @BindView(R.id.llacceptedPaymentTypes)
    LinearLayout llAcceptedPaymentTypes;

    @BindView(R.id.rvPaymentMethods)
    RecyclerView rvPaymentMethods;

    public PaymentDetailView(Context context) {
        super(context);
        // Precondition: the context must be an ActivityBase, otherwise this cast throws
        // ClassCastException.
        this.activity = (ActivityBase) context;
        initViews();
    }

    ScrollView getScrollView() {
        return scrollView;
    }

    public void initViews() {
        inflate(activity, R.layout.payment_methods_view, this);
        // Binding must come after inflate, because the bound fields are looked up among the
        // children that inflate has just added.
        ButterKnife.bind(this);
        tvAddCardLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_24dp), null, null, null);
        tvAddVoucherLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_24dp), null, null, null);
        clAddCard.setOnClickListener(new FilteredOnClickListener(this::onAddCardClicked));
        cvGoToVoucherListButton.setOnClickListener(new FilteredOnClickListener(this::onVoucherListClicked));
        clAddVoucher.setOnClickListener(new FilteredOnClickListener(this::onAddVoucherClicked));

        adapter = new FastItemAdapter<>();
        rvPaymentMethods.setAdapter(adapter);
        // The adapter is attached before the layout manager; both must be set before items are
        // added in setDataSet.
        rvPaymentMethods.setLayoutManager(new NoScrollLayoutManager(activity));

        // The hook attaches only to the delete text of a card row, so tapping elsewhere on a row
        // does nothing here. View holders of any other type return null and get no listener.
        adapter.withEventHook(new ClickEventHook<CreditCardItem>() {
            @Nullable
            @Override
            public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof CreditCardItem.CardItemViewHolder) {
                    return ((CreditCardItem.CardItemViewHolder) viewHolder).deleteText;
                }
                return null;
            }

            @Override
            public void onClick(View view, int position, FastAdapter<CreditCardItem> fastAdapter, CreditCardItem item) {
                presenter.onRemoveCardClicked(item.getPaymentOption());
            }
        });

        // The sections start hidden and are shown later by the presenter's setters. The loading
        // animation is left as it is, so it shows until data arrives.
        clAddCard.setVisibility(GONE);
        clAddVoucher.setVisibility(GONE);
        cvGoToVoucherListButton.setVisibility(GONE);
        tvVouchers.setVisibility(GONE);
        scrollView.setVisibility(GONE);

    }

    private void onAddCardClicked(View v) {
        presenter.onAddCardClicked();
    }

    private void onVoucherListClicked(View v) {
        presenter.onVoucherListClicked();
    }

    private void onAddVoucherClicked(View v) {
        presenter.onAddVoucherClicked();
    }

    @Override
    public void setDataSet(List<PaymentOption> data) {
        // Reveals the list and hides the loader even for an empty list. An empty list leaves only
        // the other sections to show.
        scrollView.setVisibility(VISIBLE);
        loadingAnimation.setVisibility(View.GONE);
        // Clearing first makes repeated calls replace the rows instead of appending duplicates.
        adapter.clear();
        for (PaymentOption card : data) {
            adapter.add(new CreditCardItem(card));
        }
    }

    @Override
    public void setHasVouchers(boolean hasVouchers) {
        tvVouchers.setVisibility(VISIBLE);
        // Exactly one of the two controls shows: true shows the voucher-list button and hides
        // add-voucher, and false does the reverse.
        clAddVoucher.setVisibility(hasVouchers ? GONE : VISIBLE);
        cvGoToVoucherListButton.setVisibility(!hasVouchers ? GONE : VISIBLE);
    }

    @Override
    public void setPresenter(PaymentDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setOtherPaymentIcons(Set<Integer> iconResIds) {
        // A null or empty set returns early and leaves any earlier icons, and the section's
        // visibility, unchanged.
        if (iconResIds == null || iconResIds.size() == 0) {
            return;
        }
        // Old icons are removed so that a repeat call does not duplicate them. Icons appear in the
        // set's iteration order.
        llAcceptedPaymentTypes.removeAllViews();
        for (Integer iconRes : iconResIds) {
            PaymentOptionIcon paymentOptionIcon = new PaymentOptionIcon(getContext(), iconRes);
            llAcceptedPaymentTypes.addView(paymentOptionIcon);
        }
        clOtherMethods.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibilityOfLoadingAnimation(int visibility) {
        loadingAnimation.setVisibility(visibility);
    }

    @Override
    public void showConfirmDialog(int message, DialogInterface.OnClickListener listener) {
        // Only a positive button is offered, so the listener runs solely when the user presses OK.
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.txt_ok, listener)
                .show();
    }

    @Override
    public void setAddCardButtonVisible(boolean visible) {
        clAddCard.setVisibility(visible ? VISIBLE : View.GONE);
    }

    @Override
    public void showErrorMessage(int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccessMessage(int successMessageRes) {
        // Waits for the first margins emission, then shows the snackbar above the bottom margin.
        // take(1) keeps it to one snackbar, and the disposable is registered with the activity so
        // the subscription ends with it.
        activity.addDisposable(
                activity
                        .getMarginsObservable()
                        .take(1L)
                        .subscribe(margins -> showCardRemovedSnackbar(margins)));
    }

    private void showCardRemovedSnackbar(ActivityBase.Margins margins) throws Exception {
        new SnackbarBuilder(activity)
                .setText(R.string.txt_snack_card_removed)
                .setBottomMargin(margins.bottom)
                .show();
    }

    @Override
    public void showConfirmAction(int confirmMessageRes, Runnable callback) {
        // Uses the framework dialog builder. Because it cannot be cancelled, the user must answer
        // yes or no: yes runs the callback and no only dismisses.
        new android.app.AlertDialog.Builder(activity)
                .setMessage(confirmMessageRes)
                .setPositiveButton(R.string.txt_yes, (dialog, which) -> {
                    runCallback(callback, dialog, which);
                })
                .setNegativeButton(R.string.txt_no, (dialog, which) -> {
                    dismissDialog(dialog, which);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Takes the dialog and which arguments only to match the click-listener lambda's shape; they
     * are not used.
     */
    private static void runCallback(Runnable callback, DialogInterface dialog, int which) {
        callback.run();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public ActivityBase getActivity() {
        return activity;
    }
}
