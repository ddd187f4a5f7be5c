/*
 * Fills the seven view fields of a NewsHolder from one inflated news row, and unbind nulls them
 * all so the holder no longer refers to the row's views.
 */
package com.PelviBex.midaNo.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PelviBex.midaNo.R;
import com.daimajia.swipe.SwipeLayout;

public class NewsAdapter$NewsHolder_ViewBinding implements Unbinder {
  private NewsAdapter.NewsHolder target;

  @UiThread
  public NewsAdapter$NewsHolder_ViewBinding(NewsAdapter.NewsHolder target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of another class makes construction
    // fail with an exception rather than leaving a null field.
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_news_title, "field 'itemTitle'", TextView.class);
    target.itemDate = Utils.findRequiredViewAsType(source, R.id.item_news_date, "field 'itemDate'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_news_image, "field 'itemImage'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
    target.layoutNews = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'layoutNews'", LinearLayout.class);
    target.layoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layoutDelete'", LinearLayout.class);
    // The layoutItem field is bound to the layout_news_title id, not to an id that matches its
    // name.
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layout_news_title, "field 'layoutItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.NewsHolder target = this.target;
    // Unbind may run only once; a repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemDate = null;
    target.itemImage = null;
    target.swipeLayout = null;
    target.layoutNews = null;
    target.layoutDelete = null;
    target.layoutItem = null;
  }
}
