/*
 * Connects NewsListFragment to its layout. The constructor assigns the required menu and pager
 * views to the fragment. It then attaches debouncing click listeners that call openLink and
 * shareNews, keeping both views so unbind can detach them. unbind clears the fields and listeners,
 * and throws if it is called a second time.
 */
package com.PelviBex.midaNo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.PelviBex.midaNo.R;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  private View view2131230859;

  private View view2131230860;

  @UiThread
  public NewsListFragment_ViewBinding(final NewsListFragment target, View source) {
    this.target = target;

    View view;
    target.mNewsMenu = Utils.findRequiredViewAsType(source, R.id.news_menu, "field 'mNewsMenu'", LinearLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager_news_in_category, "field 'mPager'", ViewPager.class);
    // A missing view throws with the quoted method name in the message, so a layout without either
    // button fails at binding instead of on click.
    view = Utils.findRequiredView(source, R.id.news_menu_open, "method 'openLink'");
    view2131230859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_menu_share, "method 'shareNews'");
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareNews();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding the view hierarchy.
    target.mNewsMenu = null;
    target.mPager = null;

    view2131230859.setOnClickListener(null);
    view2131230859 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
  }
}
