/*
 * Binds and releases FragmentPagedList's three view fields. The constructor looks each one up by
 * id in the source view and assigns it, with findRequiredViewAsType naming the field in its error
 * if the view is missing or of the wrong type; unbind nulls them afterwards.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class FragmentPagedList_ViewBinding implements Unbinder {
    private FragmentPagedList target;

    @UiThread
    public FragmentPagedList_ViewBinding(FragmentPagedList target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", TGTGLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentPagedList target = this.target;
        // A second unbind throws because target was cleared by the first; the nulled fields let
        // FragmentPagedList's null checks skip work after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.loadingProgressBar = null;
    }
}
