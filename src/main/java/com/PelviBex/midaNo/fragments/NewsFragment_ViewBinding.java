/*
 * Connects NewsFragment to its inflated layout. The constructor looks up five required views by id
 * and assigns them to the fragment's fields. It then attaches debouncing click listeners that
 * forward to changeFavourite, openNews and shareNews. The clicked views are kept in fields so that
 * unbind can detach their listeners and clear every view field on the fragment.
 */
package com.PelviBex.midaNo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.PelviBex.midaNo.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  private View view2131230856;

  private View view2131230861;

  private View view2131230863;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'mWebView'", WebView.class);
    target.imageFavourites = Utils.findRequiredViewAsType(source, R.id.news_favourite_icon, "field 'imageFavourites'", ImageView.class);
    target.mLayoutMenuBottom = Utils.findRequiredViewAsType(source, R.id.layout_news_bottom, "field 'mLayoutMenuBottom'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.news_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.news_favourite, "method 'changeFavourite'");
    view2131230856 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeFavourite();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_open, "method 'openNews'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_share, "method 'shareNews'");
    view2131230863 = view;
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
    NewsFragment target = this.target;
    // A second unbind throws instead of running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.imageFavourites = null;
    target.mLayoutMenuBottom = null;
    target.mScrollView = null;
    target.layoutLoading = null;

    // Detaching the listeners drops their references to the fragment.
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
  }
}
