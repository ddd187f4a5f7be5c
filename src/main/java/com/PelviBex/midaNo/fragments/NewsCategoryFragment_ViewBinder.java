/*
 * Binds a NewsCategoryFragment through ButterKnife: bind forwards its three arguments to
 * createUnbinder and returns the NewsCategoryFragmentUnbinder built there, one new instance per
 * call.
 */
package com.PelviBex.midaNo.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsCategoryFragment_ViewBinder implements ViewBinder<NewsCategoryFragment> {
  @Override public Unbinder bind(Finder finder, NewsCategoryFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      NewsCategoryFragment target, Object source) {
    return new NewsCategoryFragmentUnbinder<>(target, finder, source);
  }
}
