/*
 * Connects SettingsActivity's fields and save button to the inflated layout. The constructor looks
 * up the RecyclerView, the TabLayout and the save view by id, and unbind undoes each step. A
 * required view missing from the layout makes the lookup throw, naming the field or method in the
 * message. The save view's DebouncingOnClickListener forwards clicks to saveSettings.
 */
package com.PelviBex.midaNo.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.PelviBex.midaNo.R;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  /**
   * Holds the save view so that unbind can remove its listener.
   */
  private View view2131230905;

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRvSettings = Utils.findRequiredViewAsType(source, R.id.list_settings, "field 'mRvSettings'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.settings_save, "method 'saveSettings'");
    view2131230905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSettings = null;
    target.mTabLayout = null;

    view2131230905.setOnClickListener(null);
    view2131230905 = null;

    super.unbind();
  }
}
