/*
 * Binder that ButterKnife uses for FullNewsListFragment, with bind delegating entirely to
 * createUnbinder.
 */
package com.PelviBex.midaNo.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FullNewsListFragment_ViewBinder implements ViewBinder<FullNewsListFragment> {
  @Override public Unbinder bind(Finder finder, FullNewsListFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Each call yields a new FullNewsListFragmentUnbinder for the given target and source, with
   * target passed before finder.
   */
  public Unbinder createUnbinder(Finder finder,
      FullNewsListFragment target, Object source) {
    return new FullNewsListFragmentUnbinder<>(target, finder, source);
  }
}
