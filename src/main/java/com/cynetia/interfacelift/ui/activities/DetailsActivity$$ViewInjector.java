/*
 * Binds the views of a DetailsActivity to its fields and wires its button handlers, then clears
 * those fields again. inject looks up each view by id through the finder, casts it into the
 * matching field, and attaches listeners that call back into the activity. The image and the
 * floating button get debounced click listeners, and the button also gets a long-click listener.
 * reset nulls every field that inject assigned, so the activity stops holding views after it runs.
 */
package com.cynetia.interfacelift.ui.activities;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cynetia.interfacelift.R;

public class DetailsActivity$$ViewInjector<T extends DetailsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The collapsing toolbar is looked up as optional, so a layout without it leaves
    // mCollapsingToolbar null; DetailsActivity checks for null before using it.
    view = finder.findOptionalView(source, R.id.collapsing_toolbar, null);
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView' and method 'viewImage'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    // The listener captures the final target, so a click on the image calls viewImage on that
    // activity; DebouncingOnClickListener drops a repeat click that arrives right after one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewImage();
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.uploader, "field 'mUploader'");
    target.mUploader = finder.castView(view, R.id.uploader, "field 'mUploader'");
    view = finder.findRequiredView(source, R.id.camera, "field 'mCamera'");
    target.mCamera = finder.castView(view, R.id.camera, "field 'mCamera'");
    view = finder.findRequiredView(source, R.id.lens, "field 'mLens'");
    target.mLens = finder.castView(view, R.id.lens, "field 'mLens'");
    // The same button carries both a click handler (downloadWallpaper) and a long-click handler
    // (setWallpaper).
    view = finder.findRequiredView(source, R.id.activity_detail_fab, "field 'mFAB', method 'downloadWallpaper', and method 'setWallpaper'");
    target.mFAB = finder.castView(view, R.id.activity_detail_fab, "field 'mFAB'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.downloadWallpaper();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          android.view.View p0
        ) {
          // Passing on setWallpaper's result tells Android whether the long press was consumed;
          // that method returns true, so the click handler does not also fire.
          return target.setWallpaper();
        }
      });
    // The container is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.main_content, "field 'mWallpaperInfoContainer'");
    target.mWallpaperInfoContainer = view;
    // The four icons are collected into one list in this order so they can be tinted together in a
    // single call.
    target.mIcons = ButterKnife.Finder.<ImageView>listOf(
        finder.<ImageView>findRequiredView(source, R.id.user_icon, "field 'mIcons'"),
        finder.<ImageView>findRequiredView(source, R.id.info_icon, "field 'mIcons'"),
        finder.<ImageView>findRequiredView(source, R.id.camera_icon, "field 'mIcons'"),
        finder.<ImageView>findRequiredView(source, R.id.lens_icon, "field 'mIcons'")
    );
  }

  /**
   * Nulls every field set by inject, including the mIcons list.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mCollapsingToolbar = null;
    target.mImageView = null;
    target.mScrollView = null;
    target.mDesc = null;
    target.mUploader = null;
    target.mCamera = null;
    target.mLens = null;
    target.mFAB = null;
    target.mWallpaperInfoContainer = null;
    target.mIcons = null;
  }
}
