/*
 * Hosts the main screen: a toolbar whose menu icon opens a navigation drawer, a content container,
 * and a search button that opens SearchActivity. Drawer choices store a position code in
 * mSelectedPosition. selectFragment and openSecondaryActions then read that code to swap the
 * container's fragment or to open settings, the about screen or the store page. On creation it
 * also schedules the daily check when enabled and counts launches for the rate prompt. It swallows
 * exceptions from touch handling.
 */
package com.cynetia.interfacelift.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.services.DailyCheckReceiver;
import com.cynetia.interfacelift.ui.dialogFragments.RateDialogFragment;
import com.cynetia.interfacelift.ui.fragments.BaseGridFragment;
import com.cynetia.interfacelift.ui.fragments.SavedFragment;
import com.cynetia.interfacelift.ui.fragments.TagsFragment;
import com.cynetia.interfacelift.utils.Constants;
import com.google.android.gms.analytics.HitBuilders;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;

/**
 * Main class of the application. Shows the drawer menu and the
 * content chosen by the user.
 */
public class MainActivity extends BaseActivity{

    /**
     * Minimum days since the first counted launch before the rate dialog may show.
     */
    private static final int
            DAYS_UNTIL_PROMPT = 3;
    /**
     * Minimum number of counted launches before the rate dialog may show.
     */
    private static final int
            LAUNCHES_UNTIL_PROMPT = 7;
    private static final String
            TAG = "MainActivity";

    @InjectView(R.id.toolbar)
    Toolbar
            mToolbar;
    @InjectView(R.id.container)
    View
            mContainer;
    @InjectView(R.id.drawer_layout)
    DrawerLayout
            mDrawerLayout;
    @InjectView(R.id.nav_view)
    NavigationView
            mNavigationView;
    @InjectView(R.id.search_fab)
    FloatingActionButton
            mSearchFab;
    @InjectView(R.id.main_content)
    CoordinatorLayout
            mMaincontent;

    /**
     * selectFragment and openSecondaryActions read this field instead of a parameter, so it must
     * be set before either is called. Starting at NEW makes the first selectFragment call show the
     * grid for NEW.
     */
    private Integer
            mSelectedPosition = Constants.NEW;

    /**
     * Preparations needed to show the content and set the actions.
     * Also if the daily check preference is enabled, it schedules
     * the daily check.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Analytics is set up first because mTracker is used right below and in selectFragment,
        // which runs during drawer setup.
        setupAnalytics();
        mTracker.setScreenName("Main Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Views are injected before setupToolbar and setUpNavigationDrawer, which read the
        // injected fields.
        ButterKnife.inject(this);
        setupToolbar();
        setUpNavigationDrawer();
        appRate();
        // The preference defaults to true, so the daily check is scheduled when it was never set.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("daily_check", true))
            DailyCheckReceiver.scheduleDailyCheck(this);
        // Returning true marks every touch that reaches the main content view as consumed by this
        // listener.
        mMaincontent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Swallows exceptions thrown while dispatching touch events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the superclass throws, the exception is dropped and the event is reported as not
        // handled.
        boolean wasHandled = false;
        try {
            wasHandled = super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
        }
        return wasHandled;

    }

    /**
     * Swallows exceptions thrown while handling touch events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same pattern as dispatchTouchEvent: a thrown exception yields false instead of
        // propagating.
        boolean wasHandled = false;
        try {
            wasHandled = super.onTouchEvent(ev);
        } catch (Exception ex) {
        }
        return wasHandled;
    }

    /**
     * Sets the toolbar and the toolbar Navigation icon.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        // The menu icon replaces the up arrow; pressing it arrives as android.R.id.home, which
        // opens the drawer.
        ab.setHomeAsUpIndicator(R.mipmap.ic_menu_white_24dp);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Triggered when {@link #mSearchFab} is pressed. Starts the {@link com.cynetia.interfacelift.ui.activities.SearchActivity} class.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.search_fab)
    void startSearch() {
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Start Activity").setAction("Search").build());
        Intent i = new Intent(getApplicationContext(), SearchActivity.class);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Opens the drawer from the start edge; other items go to the superclass.
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the navigation drawer.
     */
    private void setUpNavigationDrawer() {
        // Without the navigation view, neither the first fragment nor the drawer listener is set
        // up.
        if (mNavigationView != null) {
            setupDrawerContent(mNavigationView);
        }
    }

    /**
     * Handles the selection of items from the drawer.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        // Runs before the listener is installed and uses the current mSelectedPosition, which is
        // NEW on a fresh activity, with the latest string as the subtitle.
        selectFragment(getResources().getString(R.string.latest));
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Every item is checked and the drawer closed first, including settings,
                        // about and rate, which leave the content unchanged.
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        // Each case stores the position before calling, because both helpers
                        // switch on the field. An id not listed here only checks the item and
                        // closes the drawer.
                        switch (menuItem.getItemId()) {
                            case R.id.new_walls:
                                mSelectedPosition = Constants.NEW;
                                selectFragment(menuItem.getTitle().toString());
                                break;
                            case R.id.fav:
                                mSelectedPosition = Constants.FAVORITES;
                                selectFragment(menuItem.getTitle().toString());
                                break;
                            case R.id.downloads:
                                mSelectedPosition = Constants.DOWNLOADS;
                                selectFragment(menuItem.getTitle().toString());
                                break;
                            case R.id.comments:
                                mSelectedPosition = Constants.COMMENTS;
                                selectFragment(menuItem.getTitle().toString());
                                break;
                            case R.id.random:
                                mSelectedPosition = Constants.RANDOM;
                                selectFragment(menuItem.getTitle().toString());
                                break;
                            case R.id.saved:
                                mSelectedPosition = Constants.SAVED;
                                selectFragment(menuItem.getTitle().toString());
                                break;
                            case R.id.tags:
                                mSelectedPosition = Constants.TAGS;
                                selectFragment(menuItem.getTitle().toString());
                                break;
                            case R.id.action_settings:
                                mSelectedPosition = Constants.SETTINGS;
                                openSecondaryActions();
                                break;
                            case R.id.about:
                                mSelectedPosition = Constants.ABOUT;
                                openSecondaryActions();
                                break;
                            case R.id.rate:
                                mSelectedPosition = Constants.RATE;
                                openSecondaryActions();
                                break;
                        }
                        return true;
                    }
                });
    }

    /**
     * Acts only for SETTINGS, ABOUT and RATE; any other position does nothing. The Integer field
     * is unboxed for the switch.
     */
    private void openSecondaryActions() {
        switch (mSelectedPosition) {
            case Constants.SETTINGS:
                Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
                // Passes the simple class name of this activity as the activity_origin extra.
                i.putExtra("activity_origin", MainActivity.class.getSimpleName());
                startActivity(i);
                break;
            case Constants.ABOUT:
                // The string resource fields are handed to the about-screen builder so it can read
                // library definitions stored as string resources. The title and description also
                // come from string resources.
                new LibsBuilder()
                        .withFields(R.string.class.getFields())
                        .withAboutIconShown(true)
                        .withAboutVersionShown(true)
                        .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                        .withActivityTitle(getResources().getString(R.string.about))
                        .withAboutDescription(getResources().getString(R.string.app_description))
                        .start(this);
                break;
            case Constants.RATE:
                // Opens the store link through a view intent resolved by the system.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_LINK)));
                break;
        }
    }

    /**
     * Replaces the content with the fragment for the selected
     * drawer item.
     */
    private void selectFragment(String title) {
        // The subtitle shows the chosen item's title, which is also sent as the analytics action.
        mToolbar.setSubtitle(title);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Drawer Select").setAction(title).build());
        Fragment fragment;
        // SAVED and TAGS get their own fragments; every other value, such as NEW or RANDOM,
        // becomes a BaseGridFragment built for that position.
        switch (mSelectedPosition) {
            case Constants.SAVED:
                fragment = SavedFragment.newInstance();
                break;

            case Constants.TAGS:
                fragment = TagsFragment.newInstance();
                break;

            default:
                fragment = BaseGridFragment.newInstance(mSelectedPosition);
                break;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            // Allowing state loss lets the replacement go through even after the state was saved,
            // at the cost of the change being lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(e.getMessage()).build());
        }
    }

    /**
     * Counts the launches and shows the rate dialog once enough launches
     * and days since the first launch have passed.
     */
    private void appRate() {
        // Once "dontshowagain" is true, nothing is counted or stored again.
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        // The count rises on every onCreate of this activity, recreations included.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch is recorded yet, so the current time is saved as the
        // first launch.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Both limits must be met. With 8 launches on day 2 nothing shows; with 7 launches at
        // least 3 days (259,200,000 ms) after the first, the dialog shows.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // The dialog receives the same editor, which is applied below whether or not the
                // dialog shows.
                RateDialogFragment.showDialog(getSupportFragmentManager(), this, editor);
            }
        }
        // Applies the count and first-launch time in the background.
        editor.apply();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds a fixed entry before the superclass saves state, so the saved bundle is never
        // empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

}
