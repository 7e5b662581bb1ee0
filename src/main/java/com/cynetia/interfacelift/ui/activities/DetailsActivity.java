/*
 * Shows one wallpaper's details and downloads it, optionally passing the file to the system's
 * set-as chooser. onCreate reads the wallpaper from the intent and its bitmap from the gallery
 * adapter's cache by position, finishing if that bitmap is gone, then fills the text and tints
 * views from the bitmap's palette. A tap on the button downloads, and a long press downloads then
 * sets. Both routes pass through getTheWallpaper, which may first request storage permission or a
 * resolution choice before asking for a Download. success either reuses an existing file or starts
 * InterfaceliftService, whose result returns through onReceiveResult; mSetPressed carries the
 * tap-or-long-press choice across these callbacks.
 */
package com.cynetia.interfacelift.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Optional;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.rest.models.Download;
import com.cynetia.interfacelift.rest.models.Wallpaper;
import com.cynetia.interfacelift.services.CustomResultReceiver;
import com.cynetia.interfacelift.services.InterfaceliftService;
import com.cynetia.interfacelift.ui.adapters.GalleryAdapter;
import com.cynetia.interfacelift.ui.dialogFragments.ErrorDialogFragment;
import com.cynetia.interfacelift.ui.dialogFragments.SelectResolutionDialogFragment;
import com.cynetia.interfacelift.utils.Constants;
import com.cynetia.interfacelift.utils.CustomTabsHelper;
import com.cynetia.interfacelift.utils.DbUtils;
import com.cynetia.interfacelift.utils.PaletteCache;
import com.cynetia.interfacelift.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DetailsActivity extends BaseActivity implements
        CustomResultReceiver.Receiver, Callback<Download>,
        DialogInterface.OnClickListener {
    /**
     * Request code matched in onRequestPermissionsResult; any other code is passed to the
     * superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL = 1;
    private static final String TAG = DetailsActivity.class.getSimpleName();
    /**
     * Public and non-final; setAnimations uses it as the image's transition name so the
     * shared-element transition can match the image by that name.
     */
    public static String EXTRA_IMAGE = "WallpaperDetails:image";
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.collapsing_toolbar)
    @Optional
    CollapsingToolbarLayout mCollapsingToolbar;
    @InjectView(R.id.image)
    ImageView mImageView;
    @InjectView(R.id.scrollView)
    NestedScrollView mScrollView;
    @InjectView(R.id.desc)
    TextView mDesc;
    @InjectView(R.id.uploader)
    TextView mUploader;
    @InjectView(R.id.camera)
    TextView mCamera;
    @InjectView(R.id.lens)
    TextView mLens;
    @InjectView(R.id.activity_detail_fab)
    FloatingActionButton mFAB;
    @InjectView(R.id.main_content)
    View mWallpaperInfoContainer;
    @InjectViews({R.id.user_icon, R.id.info_icon, R.id.camera_icon,
            R.id.lens_icon})
    List<ImageView> mIcons;
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsClient mClient;
    private CustomTabsServiceConnection mConnection;
    private Wallpaper mWallpaper;
    private Download mDownload;
    /**
     * Empty means no resolution is chosen, which isResolutionNotSet tests; onCreate overwrites it
     * with the stored "resolutions" preference.
     */
    private String mSelectedResolution = "";
    /**
     * Taken from GalleryAdapter.photoCache rather than decoded here; a null or recycled one makes
     * the activity finish.
     */
    private Bitmap mBitmap;
    private Palette.Swatch mVibrantSwatch;
    private Palette.Swatch mMutedSwatch;
    /**
     * True when the current download was started by a long press; success and onReceiveResult read
     * it to decide whether to open the set-as chooser once the file exists.
     */
    private boolean mSetPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);
        ButterKnife.inject(this);

        // The button starts at scale zero and is scaled in either right away on older platforms or
        // when the shared-element transition ends.
        hideFAB();
        // finish does not stop onCreate, so the steps below still run after a cache miss;
        // setContent guards its palette work against a null or recycled bitmap.
        getDataFromIntent();

        if (Utils.isLollipop()) {
            setAnimations();
        } else {
            Utils.showViewByScale(mFAB);
        }

        // Must be read before any download starts, because getTheWallpaper uses it to choose
        // between showing the dialog and making a direct request.
        setSelectedResolution();
        initToolBar();
        setContent();

        setupAnalytics();
        mTracker.setScreenName("Details Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here and unbinding in onStop limits the custom-tab connection to the time the
        // activity is started.
        bindCustomTabsService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindCustomTabsService();
    }

    private void hideFAB() {
        mFAB.setScaleX(0);
        mFAB.setScaleY(0);
    }

    private void getDataFromIntent() {
        mWallpaper = getIntent().getParcelableExtra(Constants.WALLPAPER);
        // Position defaults to 0 when the extra is absent, which then reads the first cache entry.
        int position = getIntent().getIntExtra(Constants.POSITION, 0);
        getBitmapFromCache(position);
    }

    private void setSelectedResolution() {
        mSelectedResolution = PreferenceManager.getDefaultSharedPreferences(
                this).getString("resolutions", "");
    }

    private void getBitmapFromCache(int position) {
        mBitmap = GalleryAdapter.photoCache.get(position);

        if (mBitmap == null || mBitmap.isRecycled()) {
            finish();
        }
    }

    @TargetApi(21)
    private void setAnimations() {
        Transition changeBounds = new ChangeBounds();
        changeBounds.addTarget(mImageView);
        getWindow().setSharedElementEnterTransition(changeBounds);
        // The enter transition is held until the scroll view's first pre-draw, so the image's
        // final bounds are known when ChangeBounds animates it.
        postponeEnterTransition();
        mImageView.setTransitionName(EXTRA_IMAGE);

        scheduleStartPostponedTransition(mScrollView);

        getWindow().getSharedElementEnterTransition().addListener(
                new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        Utils.showViewByScale(mFAB);
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {
                    }

                    @Override
                    public void onTransitionResume(Transition transition) {
                    }
                });
    }

    private void scheduleStartPostponedTransition(
            final View sharedElement) {
        sharedElement.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    @TargetApi(21)
                    public boolean onPreDraw() {
                        // Removing the listener first makes this run once; left in place, every
                        // pre-draw would call startPostponedEnterTransition again.
                        sharedElement.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        startPostponedEnterTransition();
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation runs the shared-element return transition instead of closing
                // abruptly.
                supportFinishAfterTransition();
                return true;

            case R.id.open_in_browser:
                openBrowser();
                break;

            case R.id.view_map:
                openGMaps();
                break;

            case R.id.share:
                share();
                break;
        }
        // The other cases reach the superclass after their own action; only home returns early.
        return super.onOptionsItemSelected(item);
    }

    private void initToolBar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setCollapsingToolbarLayout() {
        if (mCollapsingToolbar != null) {
            mCollapsingToolbar.setTitle(mWallpaper.getTitle());

            // Returning true consumes every touch on the collapsing toolbar, so touches there are
            // not passed on to its own handling.
            mCollapsingToolbar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    private void setContent() {
        setCollapsingToolbarLayout();
        mImageView.setImageBitmap(mBitmap);
        setContentText();

        if (mBitmap != null && !mBitmap.isRecycled()) {
            Palette palette = PaletteCache.getPalette(mBitmap);
            if (palette != null) {
                // Either swatch can be null when the palette finds no such color; each is applied
                // only when present, leaving the layout's default colors otherwise.
                mVibrantSwatch = palette.getVibrantSwatch();
                mMutedSwatch = palette.getMutedSwatch();

                if (mVibrantSwatch != null) {
                    setVibrantSwatch();
                }

                if (mMutedSwatch != null) {
                    setMutedSwatch();
                }
            }
        }
        Snackbar.make(mFAB, getString(R.string.detail_snack), Snackbar.LENGTH_LONG)
                .show();
    }

    private void setVibrantSwatch() {
        Drawable floatingButtonBackground = mFAB.getBackground();
        Drawable floatingButtonIcon = getResources().getDrawable(
                R.mipmap.ic_landscape_white_24dp);

        // MULTIPLY keeps the drawable's shading while taking on the swatch color.
        floatingButtonBackground.setColorFilter(mVibrantSwatch.getRgb(),
                PorterDuff.Mode.MULTIPLY);
        floatingButtonIcon.setColorFilter(mVibrantSwatch.getBodyTextColor(),
                PorterDuff.Mode.MULTIPLY);
    }

    private void setMutedSwatch() {
        mWallpaperInfoContainer.setBackgroundColor(mMutedSwatch.getRgb());
        mUploader.setTextColor(mMutedSwatch.getBodyTextColor());
        mDesc.setTextColor(mMutedSwatch.getBodyTextColor());
        mCamera.setTextColor(mMutedSwatch.getBodyTextColor());
        mLens.setTextColor(mMutedSwatch.getBodyTextColor());
        // Applies the swatch's body text color as a filter to all four icons through the setter
        // from Utils.
        ButterKnife.apply(mIcons, Utils.imageViewColorFilter,
                mMutedSwatch.getBodyTextColor());
    }

    private void setContentText() {
        // Brand and model must both be present; if either is missing the field shows the
        // not-available text. For example, brand "Canon" and model "EOS 5D" show "Canon EOS 5D".
        if (mWallpaper.getCamera_brand() != null
                && mWallpaper.getCamera_model() != null) {
            mCamera.setText(mWallpaper.getCamera_brand() + " "
                    + mWallpaper.getCamera_model());
        } else {
            mCamera.setText(getString(R.string.not_available));
        }

        if (mWallpaper.getLens_brand() != null
                && mWallpaper.getLens_model() != null) {
            mLens.setText(mWallpaper.getLens_brand() + " "
                    + mWallpaper.getLens_model());
        } else {
            mLens.setText(getString(R.string.not_available));
        }

        mUploader.setText(mWallpaper.getUser_name());
        mDesc.setText(mWallpaper.getDescription());
    }

    private void share() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Details")
                .setAction("Share")
                .build());

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        // Shares the wallpaper's page link as plain text and lets the user pick the receiving app.
        i.putExtra(Intent.EXTRA_TEXT, mWallpaper.getUrl_ifl());
        i.setType("text/plain");
        startActivity(i);
    }

    private void openBrowser() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Details")
                .setAction("Open in Browser")
                .build());

        // The session is null while no custom-tab client is connected; the builder still works
        // without one.
        CustomTabsSession session = getSession();
        int primary;
        // The tab toolbar uses the vibrant color when the palette had one, and the app's primary
        // color otherwise.
        if (mVibrantSwatch != null) {
            primary = mVibrantSwatch.getRgb();
        } else {
            primary = getApplicationContext().getResources().getColor(
                    R.color.primary);
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(
                session);
        builder.setToolbarColor(primary).setShowTitle(true);
        builder.setCloseButtonIcon(
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_arrow_back_white_24dp));
        CustomTabsIntent customTabsIntent = builder.build();
        CustomTabsHelper.addKeepAliveExtra(this, customTabsIntent.intent);
        customTabsIntent.launchUrl(this,
                Uri.parse(mWallpaper.getUrl_ifl()));
    }

    /**
     * Returns null and drops any old session while no client is connected; once a client exists,
     * it creates one session and reuses it on later calls.
     */
    private CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient
                    .newSession(new CustomTabsCallback() {
                        @Override
                        public void onNavigationEvent(int navigationEvent,
                                                      Bundle extras) {
                            // Navigation events are only logged.
                            Log.w(TAG,
                                    "onNavigationEvent: Code = "
                                            + navigationEvent);
                        }
                    });
        }
        return mCustomTabsSession;
    }

    private void unbindCustomTabsService() {
        // mConnection is set only after a package was found and cleared once unbound, so nothing
        // is unbound when binding was not attempted since.
        if (mConnection != null) {
            unbindService(mConnection);
            mConnection = null;
            mClient = null;
            mCustomTabsSession = null;
        }
    }

    private void bindCustomTabsService() {
        // Nothing is bound while a client is still held. When the helper names no package, the
        // method returns with no connection, and getSession then yields null.
        if (mClient == null) {
            String packageNameToBind = CustomTabsHelper
                    .getPackageNameToUse(this);
            if (packageNameToBind == null) {
                return;
            }
            mConnection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(
                        ComponentName componentName,
                        CustomTabsClient customTabsClient) {
                    // The client arrives asynchronously, so getSession called right after onStart
                    // may still see null.
                    mClient = customTabsClient;
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    mClient = null;
                }
            };
            CustomTabsClient.bindCustomTabsService(this, packageNameToBind,
                    mConnection);
        }
    }

    private void openGMaps() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Details")
                .setAction("Open in Maps")
                .build());

        // Both coordinates must be present. A latitude that is exactly the string "0" gets the
        // same no-coordinates toast; because the comparison is on strings, "0.0" would not match.
        if (mWallpaper.getLatitude() != null
                && mWallpaper.getLongitude() != null) {
            if (mWallpaper.getLatitude().equals("0")) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.no_coordinates),
                        Toast.LENGTH_SHORT).show();
            } else {
                // For example, latitude 48.8, longitude 2.3 and title "Sky View" give
                // q=48.8,2.3(Sky%20View)&iwloc=A&hl=en; the title is encoded so that spaces and
                // reserved characters do not break the query.
                String urlAddress = "http://maps.google.com/maps?q="
                        + mWallpaper.getLatitude() + ","
                        + mWallpaper.getLongitude() + "("
                        + Uri.encode(mWallpaper.getTitle()) + ")&iwloc=A&hl=en";
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(urlAddress));
                startActivity(i);
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.no_coordinates),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the resolutions available for the wallpaper
     */
    private void showResolutionsDialog() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // This activity is the click listener, so the chosen item arrives in onClick below as
            // an index.
            SelectResolutionDialogFragment.showDialog(fm, this,
                    getResolutions(), this);
        } catch (Exception e) {
            // If the dialog cannot be shown, the exception is only logged and no download is
            // requested.
            Log.d(TAG, "" + e.getMessage());
        }
    }

    /**
     * Retry repeats the same request with the current resolution and uses this activity as the
     * callback again.
     */
    public void onError(RetrofitError error) {
        FragmentManager fm = getSupportFragmentManager();
        ErrorDialogFragment.showDialog(fm, this,
                error.getMessage(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mService.download(mWallpaper.getId(),
                                mSelectedResolution, DetailsActivity.this);
                    }
                });
    }

    /**
     * Rebuilds the available wallpaper resolutions into a String Array
     *
     * @return string array of the available resolutions
     */
    private String[] getResolutions() {
        // Copies the list into an array in the same order, so a dialog index maps directly to
        // get(which) in onClick.
        String[] resolutions = new String[mWallpaper
                .getResolutions_available_array().size()];

        for (int i = 0; i < mWallpaper.getResolutions_available_array().size(); i++) {
            resolutions[i] = mWallpaper.getResolutions_available_array().get(
                    i);
        }
        return resolutions;
    }

    /**
     * Relies on mDownload already being set; success assigns it before calling this.
     */
    void downloadImage() {
        if (mDownload.getDownload_url() == null) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.not_available),
                    Toast.LENGTH_SHORT).show();
        } else {
            Snackbar.make(mFAB, getString(R.string.downloading),
                    Snackbar.LENGTH_SHORT).show();

            // The receiver posts results through a Handler created on this thread, so
            // onReceiveResult runs here.
            CustomResultReceiver receiver = new CustomResultReceiver(
                    new Handler());
            receiver.setReceiver(this);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                    InterfaceliftService.class);
            intent.putExtra("url", mDownload.getDownload_url());
            intent.putExtra("title", mWallpaper.getTitle());
            intent.putExtra("filename", mDownload.getFilename());
            intent.putExtra("receiver", receiver);
            // The service reads these extras by key; the request id marks the job as a wallpaper
            // download.
            intent.putExtra("requestId", Constants.DOWNLOAD_WALLPAPER);

            startService(intent);
        }
    }

    private void setAsWallpaper(File file) {
        Log.e(TAG, file.getPath());
        Uri path = Uri.fromFile(file);

        Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
        i.setType("image/*");
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension("png");
        i.setDataAndType(path, mimeType);
        i.putExtra("mimeType", mimeType);
        // Grants read access on the file URI to the app chosen in the chooser.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(i, getString(R.string.action_set_as)));
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case InterfaceliftService.STATUS_FINISHED:
                // Rebuilds the same path from the app directory and the Download's filename that
                // success checked before starting the service.
                File file = new File(Utils.AppDirectory() + "/"
                        + mDownload.getFilename());
                if (mSetPressed) {
                    setAsWallpaper(file);
                }

                // The wallpaper is saved to the database after every finished download, whether or
                // not it was also set.
                DbUtils.saveWallpaper(Utils.wallToJson(mWallpaper));
                break;

            case InterfaceliftService.STATUS_ERROR:
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_download), Toast.LENGTH_SHORT)
                        .show();
                break;

        }
    }

    @OnClick(R.id.activity_detail_fab)
    void downloadWallpaper() {
        // Cleared so that an earlier long press does not make this plain download open the chooser
        // too.
        mSetPressed = false;

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Details")
                .setAction("Download Wallpaper")
                .build());

        // On Marshmallow and later, storage permission is checked at runtime first; earlier
        // versions go straight to the download.
        if (Utils.isMarshmallow()) {
            showPermissionIfNeeded();
        } else {
            getTheWallpaper();
        }
    }

    @OnClick(R.id.image)
    void viewImage() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Details")
                .setAction("View Image")
                .build());

        Intent i = new Intent(this, FullImageActivity.class);
        i.putExtra(Constants.WALLPAPER, mWallpaper);
        startActivity(i);
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void showPermissionIfNeeded() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which continues with
            // getTheWallpaper only when permission is granted.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL);
        } else {
            getTheWallpaper();
        }
    }

    @OnLongClick(R.id.activity_detail_fab)
    boolean setWallpaper() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Details")
                .setAction("Set Wallpaper")
                .build());

        // Set before the permission and network steps, because the later asynchronous callbacks
        // read it.
        mSetPressed = true;
        if (Utils.isMarshmallow()) {
            showPermissionIfNeeded();
        } else {
            getTheWallpaper();
        }
        // Consumes the long press so the click action does not also run.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(mWallpaperInfoContainer, R.string.permission_granted, Snackbar.LENGTH_SHORT).show();
                    getTheWallpaper();
                } else {
                    Snackbar.make(mWallpaperInfoContainer, R.string.permission_not_granted, Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private boolean isResolutionNotSet() {
        // With no resolution stored, getTheWallpaper asks the user to pick one.
        return mSelectedResolution.isEmpty();
    }

    private void getTheWallpaper() {
        if (isResolutionNotSet()) {
            showResolutionsDialog();
        } else {
            // The result arrives in success or failure, since this activity is the callback.
            mService.download(mWallpaper.getId(), mSelectedResolution, this);
        }
    }

    @Override
    public void success(Download r, Response response) {
        // A null body is ignored without any message.
        if (r != null) {
            mDownload = r;
            File file = new File(Utils.AppDirectory() + "/"
                    + mDownload.getFilename());
            // An existing file is not downloaded again. After a long press it goes straight to the
            // chooser; otherwise a toast says it already exists.
            if (Utils.verifyFileExists(file)) {
                if (mSetPressed) {
                    setAsWallpaper(file);
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.file_exists),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                downloadImage();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        onError(error);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which indexes the list in the same order getResolutions built the dialog items. The
        // choice is kept in this field but is not written to the preferences.
        mSelectedResolution = mWallpaper.getResolutions_available_array().get(
                which);
        mService.download(mWallpaper.getId(), mSelectedResolution, this);
    }
}
