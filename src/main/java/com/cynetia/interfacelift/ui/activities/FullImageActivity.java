package com.cynetia.interfacelift.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.rest.models.Wallpaper;
import com.cynetia.interfacelift.ui.adapters.GalleryAdapter;
import com.cynetia.interfacelift.utils.Constants;
import com.cynetia.interfacelift.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Class used to show the image in fullscreen.
 */
public class FullImageActivity extends BaseActivity {

    @InjectView(R.id.zoomed_image)
    ImageView
            mImageViewZoomed;
    @InjectView(R.id.toolbar)
    Toolbar
            mToolbar;

    private Wallpaper mWallpaper;
    private Bitmap mBitmap;
    private PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        ButterKnife.inject(this);
        // Must run after inject() and before setToolbar() and setContent(), which read mToolbar
        // and mWallpaper.
        getDataFromIntent();
        setToolbar();
        setStatusBar();
        setContent();
        setupAnalytics();
        mTracker.setScreenName("Full Image Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sets the status bar color to black on Lollipop or later.
     */
    private void setStatusBar() {
        if (Utils.isLollipop())
            getWindow().setStatusBarColor(Color.BLACK);
    }

    /**
     * Sets the toolbar title and enables up navigation.
     */
    private void setToolbar() {
        mToolbar.setTitle(mWallpaper.getTitle());
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Ends with the reverse shared-element transition if one was used, otherwise it is
                // a plain finish.
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the wallpaper preview into the image view
     * and attaches the {@link uk.co.senab.photoview.PhotoViewAttacher}.
     */
    private void setContent() {
        Glide.with(this)
                .load(mWallpaper.getCustom_preview_url())
                .fitCenter()
                .into(new GlideDrawableImageViewTarget(mImageViewZoomed) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        // The attacher fits its zoom to the image once it is there.
                        mAttacher.update();
                    }
                });
        // Zoom and pan handling is attached at once, while Glide fills the image in later.
        mAttacher = new PhotoViewAttacher(mImageViewZoomed);
    }

    /**
     * Retrieves the wallpaper and the position from the received intent.
     */
    private void getDataFromIntent() {
        // A missing "wallpaper" extra leaves mWallpaper null, and setToolbar() dereferences it.
        mWallpaper = getIntent().getParcelableExtra(Constants.WALLPAPER);
        // A missing position defaults to 0, so the entry for 0 is read.
        int position = getIntent().getIntExtra(Constants.POSITION, 0);
        getBitmapFromCache(position);
    }

    /**
     * Gets the bitmap for the given position from the gallery cache
     * and finishes the activity if it is missing or recycled.
     */
    private void getBitmapFromCache(int position) {
        mBitmap = GalleryAdapter.photoCache.get(position);
        // finish() only marks the activity to close, so onCreate still runs setToolbar(),
        // setContent() and the analytics calls after this.
        if (mBitmap == null || mBitmap.isRecycled()) finish();
    }
}
