/*
 * Connects the fragment's three bound view fields to views in its inflated layout by id, and
 * clears them again on unbind.
 */
package com.PelviBex.midaNo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PelviBex.midaNo.R;

public class NewsCategoryFragment_ViewBinding implements Unbinder {
  private NewsCategoryFragment target;

  @UiThread
  public NewsCategoryFragment_ViewBinding(NewsCategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error.
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.list_news, "field 'rvNews'", RecyclerView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsCategoryFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNews = null;
    target.layoutLoading = null;
    target.refreshLayout = null;
  }
}
