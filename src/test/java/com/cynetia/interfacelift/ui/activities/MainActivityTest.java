/*
 * Tests MainActivity's wallpaper grid under Robolectric: paging on scroll, refresh, each drawer
 * sort, restoring after recreation, the error view and its retry, and tags that open search. The
 * static helpers titleAt, count and select read the grid and fire drawer items. DrawerActionsTest
 * reuses them. GridHost hosts one BaseGridFragment on its own so recreation can be tested apart
 * from MainActivity.
 */
package com.cynetia.interfacelift.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynetia.interfacelift.AppTestCase;
import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.ui.fragments.BaseGridFragment;
import com.cynetia.interfacelift.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    /**
     * Returns null while no view is bound at that position, so waitFor conditions can poll it
     * until rows appear.
     */
    public static String titleAt(Activity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recycler);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.thumb_title)).getText().toString();
    }

    /**
     * The adapter's count includes rows scrolled off screen, unlike the grid's child count.
     */
    public static int count(Activity main) {
        RecyclerView grid = main.findViewById(R.id.recycler);
        return grid.getAdapter().getItemCount();
    }

    /**
     * Fires the drawer menu item directly, with no flags, as a tap would, without opening the
     * drawer.
     */
    static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void browsesEachSortPagesAndRefreshes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "Alpine Morning".equals(titleAt(main, 0)));
        // The default sort shows as the "Latest" subtitle, and the first page holds 20 wallpapers.
        assertEquals("Latest", main.mToolbar.getSubtitle());
        assertEquals(20, count(main));

        // Two scroll events at the end before the answer ask for one block.
        RecyclerView recycler = main.findViewById(R.id.recycler);
        recycler.scrollBy(0, 100000);
        recycler.scrollBy(0, -1);
        // 20 becomes 25 here, one block of 5; a second block would make 30. The absence of a toast
        // after idling shows that neither scroll event led to a failed load.
        waitFor(() -> count(main) == 25);
        idleFor(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        BaseGridFragment grid = (BaseGridFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Refresh reloads from the first page, so the count drops back from 25 to 20.
        grid.onRefresh();
        waitFor(() -> count(main) == 20);

        // Each sort is recognised by the title in its first row.
        select(main, R.id.fav);
        waitFor(() -> "Red Canyon".equals(titleAt(main, 0)));
        select(main, R.id.downloads);
        waitFor(() -> "Coral Garden".equals(titleAt(main, 0)));
        select(main, R.id.comments);
        waitFor(() -> "Harbor Lights".equals(titleAt(main, 0)));
        assertEquals("Comments", main.mToolbar.getSubtitle());
        select(main, R.id.random);
        // A random sort has no fixed first title, so the check is only that a full page of 20
        // loaded.
        waitFor(() -> titleAt(main, 0) != null && count(main) == 20);
    }

    /**
     * Holds one grid and keeps it when recreated, as the system restores fragments.
     */
    public static class GridHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the activity is created with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // On recreation the fragment manager restores the grid from saved state; adding it
            // again would stack a second grid in the same container.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, BaseGridFragment.newInstance(0)).commitNow();
            }
        }
    }

    @Test
    public void restoredGridShowsItsWallpapersAndPagesOn() {
        ActivityController<GridHost> host = Robolectric.buildActivity(GridHost.class).setup();
        waitFor(() -> "Alpine Morning".equals(titleAt(host.get(), 0)));
        host.recreate();
        waitFor(() -> "Alpine Morning".equals(titleAt(host.get(), 0)));
        // After restoring, the grid shows its wallpapers with the progress bar gone, and a scroll
        // to the end still loads the next block of 5.
        assertEquals(View.GONE, host.get().findViewById(R.id.progress).getVisibility());
        ((RecyclerView) host.get().findViewById(R.id.recycler)).scrollBy(0, 100000);
        waitFor(() -> count(host.get()) == 25);
    }

    @Test
    public void emptyAnswerShowsErrorViewWhoseRetryAsksAgain() {
        // A resolution that no wallpaper matches gets an empty answer, and the test expects the
        // error view rather than an empty grid.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("resolutions", "9999x9999").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View errorView = main.findViewById(R.id.error_view);
        waitFor(() -> errorView.getVisibility() == View.VISIBLE);

        // With the server stopped, the retry's request fails and shows the "Oops" toast.
        server.stop();
        errorView.findViewById(tr.xip.errorview.R.id.error_retry).performClick();
        waitFor(() -> "Oops".equals(ShadowToast.getTextOfLatestToast()));

        // A first request that fails shows the error view in place of the progress bar.
        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> failed.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        // The progress bar is hidden while the error view shows, so the two never appear together.
        assertEquals(View.GONE, failed.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void tagsOpenSearchWithTheTag() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.tags);
        // Idling lets the tag views be laid out before they are counted.
        shadowOf(main.getMainLooper()).idle();
        ViewGroup tags = main.findViewById(R.id.tags_layout);
        String[] expected = main.getResources().getStringArray(R.array.tags_array);
        assertEquals(expected.length, tags.getChildCount());
        // Tag views are added in the order of the string array, so child 2 holds the array's third
        // tag.
        assertEquals(expected[2], ((TextView) tags.getChildAt(2)).getText().toString());

        tags.getChildAt(2).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        assertEquals(expected[2], activity.mSearchView.getQuery().toString());
        // The tag travels as the Constants.TAG extra and becomes the search view's query.
        assertEquals(expected[2], search.getStringExtra(Constants.TAG));
    }
}
