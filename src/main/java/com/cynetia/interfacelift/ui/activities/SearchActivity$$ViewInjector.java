/*
 * Binds the toolbar and search view of a SearchActivity by resource id into their fields, failing
 * with the quoted field name if either is missing. Reset sets both fields back to null.
 */
package com.cynetia.interfacelift.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.cynetia.interfacelift.R;

public class SearchActivity$$ViewInjector<T extends com.cynetia.interfacelift.ui.activities.SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mSearchView = null;
  }
}
