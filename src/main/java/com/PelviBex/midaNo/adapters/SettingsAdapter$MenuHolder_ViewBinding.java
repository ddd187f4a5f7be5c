/*
 * Binds the only view of a settings row, its title, to SettingsAdapter.MenuHolder.itemTitle and
 * nulls it on unbind; a second unbind throws IllegalStateException.
 */
package com.PelviBex.midaNo.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PelviBex.midaNo.R;

public class SettingsAdapter$MenuHolder_ViewBinding implements Unbinder {
  private SettingsAdapter.MenuHolder target;

  @UiThread
  public SettingsAdapter$MenuHolder_ViewBinding(SettingsAdapter.MenuHolder target, View source) {
    this.target = target;

    // Throws if the row has no TextView with this id.
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_settings_title, "field 'itemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsAdapter.MenuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
  }
}
