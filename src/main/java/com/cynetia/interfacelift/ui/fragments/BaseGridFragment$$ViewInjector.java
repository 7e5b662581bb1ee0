/*
 * ButterKnife injector for BaseGridFragment: inject binds the recycler, error view, progress bar,
 * swipe container and an optional background view from the inflated layout into the fragment's
 * fields, and reset nulls them all.
 */
package com.cynetia.interfacelift.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cynetia.interfacelift.R;

import tr.xip.errorview.ErrorView;

public class BaseGridFragment$$ViewInjector<T extends BaseGridFragment> implements ButterKnife.Injector<T> {
   @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // Each required lookup fails, naming the field, if its id is missing.
      view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
      target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
      view = finder.findRequiredView(source, R.id.error_view, "field 'mNoData'");
      target.mNoData = finder.castView(view, R.id.error_view, "field 'mNoData'");
      view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
      target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
      // background_view is optional: findOptionalView yields null when the layout lacks it, so
      // mScrollableBackground may be null and the fragment checks it before use.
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
