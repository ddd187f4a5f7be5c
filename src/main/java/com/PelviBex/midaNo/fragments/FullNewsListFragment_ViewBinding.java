/*
 * Binds FullNewsListFragment's pager, tabs and settings button to the given view and later undoes
 * the binding. The constructor looks up each required view, failing if one is absent. It routes
 * clicks to clickSettings through a debouncing listener, and unbind clears all of them.
 */
package com.PelviBex.midaNo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.PelviBex.midaNo.R;

public class FullNewsListFragment_ViewBinding implements Unbinder {
  private FullNewsListFragment target;

  private View view2131230758;

  @UiThread
  public FullNewsListFragment_ViewBinding(final FullNewsListFragment target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager_news, "field 'mPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.button_settings, "method 'clickSettings'");
    // Kept so that unbind can detach the click listener.
    view2131230758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FullNewsListFragment target = this.target;
    // A second unbind is rejected because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.tabs = null;

    // Removing the listener drops the button's reference to the fragment.
    view2131230758.setOnClickListener(null);
    view2131230758 = null;
  }
}
