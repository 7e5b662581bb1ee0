/*
 * Binds the views of a SavedFragment layout to its fields and releases them again. inject finds
 * each view by id in the source and casts it into the matching field, and reset sets every field
 * back to null.
 */
package com.cynetia.interfacelift.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cynetia.interfacelift.R;

import tr.xip.errorview.ErrorView;

public class SavedFragment$$ViewInjector<T extends com.cynetia.interfacelift.ui.fragments.SavedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mNoData'");
    target.mNoData = finder.castView(view, R.id.error_view, "field 'mNoData'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    // Only the background view is looked up as optional, so a layout without it leaves
    // mScrollableBackground null; the other four lookups are required and fail when their id is
    // absent.
    view = finder.findOptionalView(source, R.id.background_view, null);
    target.mScrollableBackground = view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mNoData = null;
    target.mProgress = null;
    target.mScrollableBackground = null;
    target.mRefreshLayout = null;
  }
}
