/*
 * Shows the wallpapers saved in the local database as a grid, with pull-to-refresh and an
 * empty-state view. onCreateView binds the views, sets up the grid and the refresh layout, then
 * loads. onRefresh and the error view's retry button both reload through getSavedWalls. Each load
 * reads every stored record, decodes its JSON into a Wallpaper and refills the shared mWallpapers
 * list. It then shows either the grid with a new adapter or the empty state.
 */
package com.cynetia.interfacelift.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.models.SavedWallpaperDB;
import com.cynetia.interfacelift.rest.models.Wallpaper;
import com.cynetia.interfacelift.ui.adapters.GalleryAdapter;
import com.cynetia.interfacelift.utils.DbUtils;
import com.cynetia.interfacelift.utils.RecyclerInsetsDecoration;
import com.cynetia.interfacelift.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class SavedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = SavedFragment.class.getSimpleName();
    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;
    @InjectView(R.id.error_view)
    ErrorView mNoData;
    @InjectView(R.id.progress)
    ProgressBar mProgress;
    @InjectView(R.id.background_view)
    @Optional
    View mScrollableBackground;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Set in onAttach, which runs before onCreateView, so it is available as the context for the
     * grid and the adapter.
     */
    private Activity mActivity;
    /**
     * Reused across loads: getSavedWalls clears and refills it each time, and the adapter is built
     * over this same list.
     */
    private ArrayList<Wallpaper> mWallpapers = new ArrayList<>();

    public static SavedFragment newInstance() {
        SavedFragment fragment = new SavedFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_walls, container, false);

        // Binding has to come before the setup calls below, because they use the injected fields.
        ButterKnife.inject(this, v);
        setUpRecyclerView();
        initRefreshLayout();
        getSavedWalls();

        return v;
    }

    public void initRefreshLayout() {
        // Shows the spinner at once; getSavedWalls, which onCreateView calls right after, turns it
        // off again.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.primary);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        getSavedWalls();
    }

    private void getSavedWalls() {
        // The load below runs synchronously, so the progress bar and the refresh indicator are
        // hidden up front.
        mProgress.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        List<SavedWallpaperDB> savedWallpaperDB = DbUtils.getSavedWallpapers();
        // Clearing first makes a reload replace the list instead of appending duplicates of every
        // saved wallpaper.
        mWallpapers.clear();
        for (int i = 0; i < savedWallpaperDB.size(); i++) {
            mWallpapers.add(Utils.jsonToWall(savedWallpaperDB.get(i).jsonObject));
        }

        Log.d(TAG, "" + savedWallpaperDB.size());

        // Zero saved records leads to the empty state; otherwise a fresh adapter is built over
        // mWallpapers on every load.
        if (mWallpapers.size() == 0) {
            setNoData();
        } else {
            showGrid();
            GalleryAdapter adapter = new GalleryAdapter(mActivity, mWallpapers);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void showGrid() {
        mNoData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setNoData() {
        // Keeps pull-to-refresh usable while the empty state is shown, alongside the retry button.
        mRefreshLayout.setEnabled(true);
        mNoData.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mNoData.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                getSavedWalls();
            }
        });
    }

    private void setUpRecyclerView() {
        // The column count is read from an integer resource, so it follows whichever resource
        // values apply to the current configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, getActivity().getApplicationContext().getResources().getInteger(R.integer.cols_number));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerInsetsDecoration(mActivity));
        // The listener returns false, so touches are not consumed and the list still scrolls
        // normally.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

}
