/*
 * Lets ButterKnife bind NewsFragment; bind only delegates to createUnbinder.
 */
package com.PelviBex.midaNo.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsFragment_ViewBinder implements ViewBinder<NewsFragment> {
  @Override public Unbinder bind(Finder finder, NewsFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Public, so calling it directly behaves exactly like bind and yields the same kind of
   * NewsFragmentUnbinder.
   */
  public Unbinder createUnbinder(Finder finder, NewsFragment target,
      Object source) {
    return new NewsFragmentUnbinder<>(target, finder, source);
  }
}
