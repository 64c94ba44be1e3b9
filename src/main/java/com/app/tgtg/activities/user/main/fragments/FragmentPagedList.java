/*
 * Provides a reusable paged list screen: a RecyclerView fed by a FastItemAdapter, with a trailing
 * progress row, pull-to-refresh and an error view. Subclasses supply createCall, loadData,
 * toItems, isEmpty, isValid and onItemClicked. Scrolling near the end calls onLoadMore, which
 * calls loadData, which reaches fetchPage in the subclass shown here. fetchPage enqueues the
 * Retrofit call and routes the result to handleResponse or showError, which switch visibility
 * among list, spinner and error view. setupRecycler must run after the view fields are bound and
 * before refresh, resetList or fetchPage, because they all use the adapters and scroll listener it
 * creates.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.customview.ErrorView;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.Util;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class FragmentPagedList<T, Item extends IItem> extends FragmentBase {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loadingProgressBar)
    TGTGLoadingView loadingProgressBar;
    View rootView;
    /**
     * Holds the page rows; the progress row is kept in a separate adapter so clearing one never
     * touches the other.
     */
    FastItemAdapter fastItemAdapter;
    ErrorView errorView;
    /**
     * True only while refresh runs; it is passed to loadData, so a subclass sees true only if
     * onLoadMore fires during that call.
     */
    private boolean reloading = false;
    ItemAdapter<ProgressItem> progressAdapter;
    private EndlessRecyclerOnScrollListener scrollListener;
    private Disposable marginsDisposable;
    /**
     * Zero disables the short-page check in onLoadMore; a subclass that sets it stops further
     * loads once the item count is not a multiple of it.
     */
    protected int pageSize = 0;

    protected void setupRecycler() {
        // Sets the swipe spinner's start and resting offsets to 100 dp and 150 dp from the top,
        // converted to pixels for the screen density.
        swipeRefreshLayout.setProgressViewOffset(true, Util.dpToPx(100), Util.dpToPx(150));

        //Create our FastAdapter which will manage everything
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(true);
        progressAdapter = ItemAdapter.items();
        // Registered at order 1, so its progress row is laid out after the main items.
        fastItemAdapter.addAdapter(1, progressAdapter);
        scrollListener = new EndlessRecyclerOnScrollListener(progressAdapter) {
            @Override
            public void onLoadMore(int page) {
                // Loads the next page only if the last one looked full. Example with pageSize 20:
                // 40 items gives 40 % 20 == 0 and loads; 35 items leaves remainder 15 and no
                // request is made.
                if (pageSize == 0 || fastItemAdapter.getAdapterItemCount() % pageSize == 0) {
                    // Adding the progress row is posted rather than done inline because
                    // RecyclerView rejects adapter changes made from inside a scroll callback.
                    rootView.post(() -> addProgressItem());
                    loadData(page, reloading);
                }
            }

            private void addProgressItem() {
                progressAdapter.clear();
                // No progress row is added while the swipe spinner is showing, so only one loading
                // indicator is visible.
                if (!swipeRefreshLayout.isRefreshing()) {
                    progressAdapter.add(new ProgressItem().withEnabled(false));
                }
            }
        };
        // FragmentPurchases replaces this listener with resetList after calling super.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        recyclerView.setAdapter(fastItemAdapter);
        // A column count of 1 gives a vertical list; any other value becomes a grid with that many
        // columns.
        if (getResources().getInteger(R.integer.gridview_columns) == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.gridview_columns)));
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        fastItemAdapter.withOnClickListener((view, adapter, item, position) -> onItemClick(view, adapter, item, position));
        recyclerView.addOnScrollListener(scrollListener);

        loadingProgressBar.setVisibility(View.GONE);

        // Margins are followed only inside MainActivity, until the view is destroyed.
        if (getContext() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getContext();
            // Each emitted Margins value re-pads the list; the subscription is kept so
            // onDestroyView can dispose it.
            marginsDisposable = activity.getMarginsObservable().subscribe(margins -> applyMargins(activity, margins));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // marginsDisposable stays null outside MainActivity, hence the check.
        if (marginsDisposable != null) marginsDisposable.dispose();
    }

    /**
     * An empty list takes the resetList path; a non-empty list is cleared in place with the
     * spinner shown and paging reset to 1, leaving list visibility and the error view as they
     * were.
     */
    protected void refresh() {
        reloading = true;
        //Show loading and clear list
        if (fastItemAdapter.getAdapterItemCount() == 0) {
            resetList();
        } else {
            fastItemAdapter.clear();
            loadingProgressBar.setVisibility(View.VISIBLE);
            scrollListener.resetPageCount(1);
        }
        reloading = false;
    }

    private boolean onItemClick(View view, IAdapter adapter, IItem item, int position) {
        // The cast assumes the clicked item is of the subclass's Item type, as those returned by
        // toItems are; returning true consumes the click.
        onItemClicked((Item) item, view, position);
        return true;
    }

    private void applyMargins(MainActivity activity, ActivityBase.Margins margins) throws Exception {
        // recyclerView is null after the bindings are cleared, so a margin emitted then is
        // ignored. Example: margins.top 24 px and a 56 px toolbar give 80 px top padding; left and
        // right padding are kept.
        if (recyclerView != null) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(),
                    margins.top + activity.getMainView().getToolbarHeight(), recyclerView.getPaddingRight(),
                    margins.bottom + activity.getMainView().getBottomNavViewHeight());
        }
    }

    /**
     * Hides the list, clears it, scrolls to the top and restarts paging at page 1. The error view
     * and spinner are touched only when swipeRefreshLayout.isRefreshing() is false.
     */
    public void resetList() {
        if (!swipeRefreshLayout.isRefreshing()) {
            errorView.hide();
            loadingProgressBar.setVisibility(View.VISIBLE);
        }

        recyclerView.setVisibility(View.GONE);
        fastItemAdapter.clear();
        recyclerView.scrollToPosition(0);
        scrollListener.resetPageCount(1);
    }

    protected void fetchPage(int page, @NonNull LatLng initialLocation) {
        createCall(page, initialLocation).enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only a successful response with a body reaches the validity check; any other
                // HTTP result is shown as a busy-server error.
                if (response.isSuccessful() && response.body() != null) {
                    // An invalid response forces logout only when hosted in an ActivityBase;
                    // otherwise it falls through to handleResponse.
                    if (!isValid(response) && getActivity() instanceof ActivityBase) {
                        new UserService(getContext()).forceLogout();
                    } else if (response.isSuccessful()) {
                        handleResponse(response);
                        // The list is made visible only if it holds items, so an empty result
                        // leaves it hidden behind the error or spinner.
                        if (fastItemAdapter.getAdapterItemCount() > 0) recyclerView.setVisibility(View.VISIBLE);
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    showError(R.drawable.ic_warning_black_72dp, R.string.txt_error_servers_are_busy);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A transport failure, with no HTTP response at all, shows the connection error,
                // is reported to Crashlytics, and logs the request line.
                showError(R.drawable.ic_warning_black_72dp, R.string.txt_unable_to_connect_to_internet_please_try_again_later);
                Crashlytics.logException(t);
                Log.d("retrofit", t.toString());
                Log.d("retrofitBody", call.request().toString());
            }
        });
    }

    protected void handleResponse(Response<T> response) {
        // Stopping the swipe spinner and removing the progress row first means neither stays on
        // screen whichever branch runs.
        swipeRefreshLayout.setRefreshing(false);
        progressAdapter.clear();
        if (isEmpty(response)) {
            // An empty page shows "no results" only when nothing was loaded before; an empty later
            // page keeps the earlier items.
            if (fastItemAdapter.getAdapterItemCount() == 0) {
                showError(R.drawable.icon_store, R.string.txt_no_results_found);
            }
        } else {
            // Items are added only while the fragment is attached, since the response can arrive
            // after it was removed.
            if (isAdded()) {
                if (errorView != null) errorView.hide();
                fastItemAdapter.add(toItems(response));
                fastItemAdapter.notifyDataSetChanged();
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    protected void showError(@DrawableRes int imageRes, @StringRes int messageRes) {
        swipeRefreshLayout.setRefreshing(false);
        loadingProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // Created lazily from rootView, so showError works even if a subclass never built an error
        // view.
        if (errorView == null) errorView = new ErrorView(rootView);
        errorView.setError(imageRes, messageRes);
        errorView.show();
    }

    /**
     * Unlike showError, this leaves the swipe spinner state unchanged.
     */
    protected void showErrorWithAction(@DrawableRes int imageRes, @StringRes int messageRes, @StringRes int buttonRes, View.OnClickListener action) {
        loadingProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (errorView == null) errorView = new ErrorView(rootView);
        errorView.setErrorWithAction(imageRes, messageRes, buttonRes, action);
        errorView.show();
    }

    /**
     * Empty here; subclasses can override it to react to a new intent.
     */
    public void handleIntent(Intent intent) {

    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Called by the scroll listener with the page number to fetch.
     */
    protected abstract void loadData(int page, boolean reloading);

    /**
     * Converts a successful response into the rows that handleResponse appends.
     */
    public abstract List<Item> toItems(Response<T> response);

    public abstract boolean isEmpty(Response<T> response);

    /**
     * Returning false triggers forceLogout in fetchPage when hosted in an ActivityBase.
     */
    public abstract boolean isValid(Response<T> response);

    public abstract void onItemClicked(Item item, View view, int position);

    /**
     * Builds the request for one page; fetchPage enqueues it and treats its body as T.
     */
    protected abstract Call createCall(int page, @NonNull LatLng initialLocation);
}
