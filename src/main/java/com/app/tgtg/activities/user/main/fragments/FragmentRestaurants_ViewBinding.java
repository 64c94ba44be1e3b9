/*
 * Connects the recyclerView and swipeRefreshLayout fields of a FragmentRestaurants to the views
 * with matching ids in the source view, failing if either is missing. unbind clears them before
 * the base class clears its own.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.app.tgtg.R;

public class FragmentRestaurants_ViewBinding extends FragmentPagedList_ViewBinding {
  private FragmentRestaurants target;

  @UiThread
  public FragmentRestaurants_ViewBinding(FragmentRestaurants target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentRestaurants target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    super.unbind();
  }
}
