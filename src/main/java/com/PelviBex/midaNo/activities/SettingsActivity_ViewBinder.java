/*
 * Gives ButterKnife its binder for SettingsActivity.
 */
package com.PelviBex.midaNo.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsActivity_ViewBinder implements ViewBinder<SettingsActivity> {
  @Override public Unbinder bind(Finder finder, SettingsActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Builds a new SettingsActivityUnbinder on each call; bind returns it unchanged, so callers keep
   * that object to undo the binding later.
   */
  public Unbinder createUnbinder(Finder finder,
      SettingsActivity target, Object source) {
    return new SettingsActivityUnbinder<>(target, finder, source);
  }
}
