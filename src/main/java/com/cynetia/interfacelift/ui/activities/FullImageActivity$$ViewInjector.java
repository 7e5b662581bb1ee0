/*
 * Looks up the zoomed image view and the toolbar in a FullImageActivity by resource id, stores
 * them in its fields, and clears those fields again on reset.
 */
package com.cynetia.interfacelift.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cynetia.interfacelift.R;

public class FullImageActivity$$ViewInjector<T extends com.cynetia.interfacelift.ui.activities.FullImageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes the lookup fail, and the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.zoomed_image, "field 'mImageViewZoomed'");
    target.mImageViewZoomed = finder.castView(view, R.id.zoomed_image, "field 'mImageViewZoomed'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mImageViewZoomed = null;
    target.mToolbar = null;
  }
}
