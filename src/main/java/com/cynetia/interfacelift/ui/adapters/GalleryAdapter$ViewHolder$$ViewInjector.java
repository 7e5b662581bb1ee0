/*
 * ButterKnife injector for GalleryAdapter.ViewHolder: inject looks up each row view by id in the
 * source and stores it in the holder's package-visible fields, and reset clears those fields
 * again.
 */
package com.cynetia.interfacelift.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cynetia.interfacelift.R;

public class GalleryAdapter$ViewHolder$$ViewInjector<T extends GalleryAdapter.ViewHolder> implements ButterKnife.Injector<T> {
   @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails, naming the quoted field, when the id is absent from the layout.
      view = finder.findRequiredView(source, R.id.thumb_image_view, "field 'imageView'");
      target.imageView = finder.castView(view, R.id.thumb_image_view, "field 'imageView'");
      view = finder.findRequiredView(source, R.id.thumb_title, "field 'textTitle'");
      target.textTitle = finder.castView(view, R.id.thumb_title, "field 'textTitle'");
      // containerText is typed as a plain View, so the found view is stored without a cast check.
      view = finder.findRequiredView(source, R.id.thumb_bottom_view, "field 'containerText'");
      target.containerText = view;
      view = finder.findRequiredView(source, R.id.thumb_date, "field 'textDate'");
      target.textDate = finder.castView(view, R.id.thumb_date, "field 'textDate'");
   }

   @Override public void reset(T target) {
      target.imageView = null;
      target.textTitle = null;
      target.containerText = null;
      target.textDate = null;
   }
}
