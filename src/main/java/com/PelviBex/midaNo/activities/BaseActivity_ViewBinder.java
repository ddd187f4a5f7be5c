/*
 * Supplies ButterKnife with a binder for BaseActivity; bind has no logic of its own, forwarding
 * finder, target and source to createUnbinder and returning its Unbinder unchanged.
 */
package com.PelviBex.midaNo.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseActivity_ViewBinder implements ViewBinder<BaseActivity> {
  @Override public Unbinder bind(Finder finder, BaseActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      BaseActivity target, Object source) {
    return new BaseActivityUnbinder<>(target, finder, source);
  }
}
