/*
 * ButterKnife binder for NewsListFragment, where each bind call creates one
 * NewsListFragmentUnbinder.
 */
package com.PelviBex.midaNo.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsListFragment_ViewBinder implements ViewBinder<NewsListFragment> {
  @Override public Unbinder bind(Finder finder, NewsListFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * The unbinder receives the same target, finder and source that bind was given, reordered with
   * target first.
   */
  public Unbinder createUnbinder(Finder finder,
      NewsListFragment target, Object source) {
    return new NewsListFragmentUnbinder<>(target, finder, source);
  }
}
