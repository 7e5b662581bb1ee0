/*
 * Binds six views of a MainActivity by resource id into its fields and wires the search button to
 * its startSearch method; reset drops the field references afterwards.
 */
package com.cynetia.interfacelift.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cynetia.interfacelift.R;

public class MainActivity$$ViewInjector<T extends com.cynetia.interfacelift.ui.activities.MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    // The container is kept as a plain View, so no cast is needed.
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'mNavigationView'");
    target.mNavigationView = finder.castView(view, R.id.nav_view, "field 'mNavigationView'");
    // One lookup serves both the field and the click binding, so its failure text names both.
    view = finder.findRequiredView(source, R.id.search_fab, "field 'mSearchFab' and method 'startSearch'");
    target.mSearchFab = finder.castView(view, R.id.search_fab, "field 'mSearchFab'");
    // A click on the search button reaches startSearch through the debouncing listener's doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.startSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.main_content, "field 'mMaincontent'");
    target.mMaincontent = finder.castView(view, R.id.main_content, "field 'mMaincontent'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mContainer = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mSearchFab = null;
    target.mMaincontent = null;
  }
}
