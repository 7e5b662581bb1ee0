/*
 * Binds the tags container of a TagsFragment layout: inject finds the required view by id and
 * casts it into mTagsLayout, and reset sets that field back to null.
 */
package com.cynetia.interfacelift.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.ui.views.FlowLayout;

public class TagsFragment$$ViewInjector<T extends com.cynetia.interfacelift.ui.fragments.TagsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tags_layout, "field 'mTagsLayout'");
    target.mTagsLayout = finder.castView(view, R.id.tags_layout, "field 'mTagsLayout'");
  }

  @Override public void reset(T target) {
    target.mTagsLayout = null;
  }
}
