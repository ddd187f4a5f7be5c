/*
 * Looks up the title and image views of a menu row and stores them in the MenuHolder's fields,
 * then clears those fields again on unbind.
 */
package com.PelviBex.midaNo.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PelviBex.midaNo.R;

public class MenuAdapter$MenuHolder_ViewBinding implements Unbinder {
  private MenuAdapter.MenuHolder target;

  @UiThread
  public MenuAdapter$MenuHolder_ViewBinding(MenuAdapter.MenuHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the row or the view has another
    // type, so a bad layout fails here and the field is not left null.
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_menu_title, "field 'itemTitle'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_menu_image, "field 'itemImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.MenuHolder target = this.target;
    // Unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemImage = null;
  }
}
