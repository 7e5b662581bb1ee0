/*
 * Shows a paged wallpaper grid from the REST service, sorted by the position argument or filtered
 * by a search query. onCreate reads the tracker and position, onCreateView binds the views and
 * builds the grid, and onActivityCreated reads preferences, creates the service and either
 * restores the saved list or starts the first request. getWallpapers sends an asynchronous request
 * with this fragment as callback. On success the block is appended to mWallpapers, which the
 * adapter also holds, or replaces it after a refresh; on failure the offset steps back. The
 * refresh spinner doubles as a busy flag that stops scrolling from requesting more while a request
 * is pending.
 */
package com.cynetia.interfacelift.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.rest.InterfaceliftApi;
import com.cynetia.interfacelift.rest.InterfaceliftService;
import com.cynetia.interfacelift.rest.models.Wallpaper;
import com.cynetia.interfacelift.ui.activities.DetailsActivity;
import com.cynetia.interfacelift.ui.adapters.GalleryAdapter;
import com.cynetia.interfacelift.utils.Constants;
import com.cynetia.interfacelift.utils.InterfaceliftApplication;
import com.cynetia.interfacelift.utils.RecyclerInsetsDecoration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.xip.errorview.ErrorView;

public class BaseGridFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Callback<ArrayList<Wallpaper>> {

    private static final String TAG = BaseGridFragment.class.getSimpleName();
    private Tracker mTracker;

    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;
    protected GalleryAdapter mAdapter;
    @InjectView(R.id.error_view)
    ErrorView mNoData;
    @InjectView(R.id.progress)
    ProgressBar mProgress;

    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.background_view)
    @Optional
    View mScrollableBackground;

    /**
     * Last parallax offset applied to the background view.
     */
    protected float mBackgroundTranslation;
    protected GridLayoutManager mLayoutManager;
    protected Toolbar mToolbar;
    /**
     * The adapter holds this same list, so success updates both by changing it in place.
     */
    protected ArrayList<Wallpaper> mWallpapers = new ArrayList<>();

    /**
     * Selects the sort in getWallpapers and whether a first load starts; stays 0 unless onCreate
     * reads the argument.
     */
    protected Integer mPosition = 0;
    /**
     * Block size from the num_items resource; also the step by which mPage advances.
     */
    protected int mLimit;
    /**
     * An item offset, not a page number: with mLimit 20, successive blocks ask for offsets 0, 20,
     * 40.
     */
    protected int mPage;
    private String mOrder;
    protected String mSortBy;
    /**
     * Empty until triggerSearch sets it; it is then sent with every later request, paging
     * included.
     */
    protected String mSearch = "";
    private String mResolution;
    /**
     * True makes the next success replace the list instead of appending to it.
     */
    protected Boolean mSortChanged = false;

    private InterfaceliftService mService;
    private SharedPreferences mPrefs;

    /**
     * The position is stored in the arguments, which onCreate reads back when attached.
     */
    public static BaseGridFragment newInstance(Integer i) {
        BaseGridFragment fragment = new BaseGridFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.POSITION, i);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onRefresh() {
        // Offset 0 plus mSortChanged makes the response replace the list from its first item.
        mSortChanged = true;
        mPage = 0;
        getWallpapers();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_walls, container, false);
        ButterKnife.inject(this, v);
        // The toolbar belongs to the host activity's layout, so it is looked up there.
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // setUpRecyclerView must run first: it creates mAdapter, which onActivityCreated uses when
        // restoring.
        setUpRecyclerView();
        initRefreshLayout();
        return v;
    }

    protected void initRefreshLayout() {
        // The spinner starts on, which also holds back scroll paging until the first response.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.primary);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLimit = getActivity().getResources().getInteger(R.integer.num_items);
        mPage = 0;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Sort order and resolution come from default shared preferences, with "desc" and an empty
        // resolution as defaults.
        mOrder = mPrefs.getString("sort_order", "desc");
        mResolution = mPrefs.getString("resolutions", "");

        InterfaceliftApi api = new InterfaceliftApi();
        mService = api.getService();

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(Constants.WALLPAPERS)) {
                mWallpapers = savedInstanceState.getParcelableArrayList(Constants.WALLPAPERS);
                // The adapter was made in onCreateView with the empty list; no load starts.
                mAdapter.updateData(mWallpapers);
                mProgress.setVisibility(View.GONE);
                mRefreshLayout.setRefreshing(false);
            }
        }
        // An empty list starts the first request, except on the search tab, which waits for
        // triggerSearch and only hides the loading indicators and background view.
        if (mWallpapers != null && mWallpapers.size() == 0) {
            if (mPosition != Constants.SEARCH){
                getWallpapers();
            } else {
                mProgress.setVisibility(View.GONE);
                mRefreshLayout.setRefreshing(false);
                if (mScrollableBackground != null) {
                    mScrollableBackground.setVisibility(View.GONE);
                }
            }
        }


    }

    private void setUpRecyclerView() {
        mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), getActivity().getResources().getInteger(R.integer.cols_number));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerInsetsDecoration(getActivity()));

        mRecyclerView.addOnScrollListener(mRecyclerScrollListener);
        // Returning false leaves every touch to the RecyclerView's own handling.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mAdapter = new GalleryAdapter(getActivity(), mWallpapers);
        // ScaleInAnimationAdapter wraps mAdapter to animate rows in; the wrapper is what the
        // RecyclerView holds.
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(mAdapter);

        mRecyclerView.setAdapter(scaleAdapter);

        mAdapter.SetOnItemClickListener(new GalleryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A tap opens details only once photoCache holds an unrecycled bitmap for that
                // position; earlier taps do nothing.
                Bitmap bitmap=GalleryAdapter.photoCache.get(position);
                if (bitmap!=null && !bitmap.isRecycled()) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra(Constants.WALLPAPER, mWallpapers.get(position));
                    intent.putExtra(Constants.POSITION, position);

                    // The thumbnail is the shared element of the transition, named by
                    // DetailsActivity.EXTRA_IMAGE.
                    Pair<View, String> imgPair = Pair.create(view.findViewById(R.id.thumb_image_view), DetailsActivity.EXTRA_IMAGE);
                    getActivity().startActivity(intent,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                    imgPair)
                                    .toBundle());
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty list is not saved, so a recreated fragment requests again.
        if (mWallpapers != null && mWallpapers.size() > 0) {
            outState.putParcelableArrayList(Constants.WALLPAPERS, mWallpapers);
        }
    }

    private RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Checked on every scroll event: child count is the rows laid out, item count the
            // adapter's total.
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItem = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            getMorePages(firstVisibleItem, visibleItemCount, totalItemCount);
            if (mScrollableBackground != null) {
                // Sets the translation from the view's current y less half of dy; with dy 40 that
                // subtracts 20, and integer division turns dy 3 into 1.
                mBackgroundTranslation = mScrollableBackground.getY() - dy / 2;
                mScrollableBackground.setTranslationY(mBackgroundTranslation);
            }
        }
    };

    private void getMorePages(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pages only at the end of a list holding at least one full block: with mLimit 20, first
        // fully visible item 12 and 8 rows shown, 12 + 8 reaches 20 and a request follows.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && mWallpapers.size() >= mLimit ) {
            // No paging while the error view has replaced the grid or a request is under way.
            if (mRecyclerView.isShown() && !mRefreshLayout.isRefreshing()) {
                // Cleared so the next block is appended rather than replacing the list.
                mSortChanged = false;
                mPage += mLimit;
                getWallpapers();
            }
        }
    }

    protected void getWallpapers() {
        mRefreshLayout.setRefreshing(true);
        // Positions outside the listed cases keep the previous mSortBy, such as the one
        // triggerSearch set.
        switch (mPosition){
            case Constants.SEARCH:
            case Constants.NEW:
                mSortBy = "date";
                break;
            case Constants.FAVORITES:
                mSortBy = "favorites";
                break;
            case Constants.DOWNLOADS:
                mSortBy = "downloads";
                break;
            case Constants.COMMENTS:
                mSortBy = "comments";
                break;
            case Constants.RANDOM:
                mSortBy = "random";
                break;
            default:
                break;
        }
        try {
            // Offset and limit are sent as strings, with the custom preview resolution and the
            // stored resolution preference.
            mService.getWalls(String.valueOf(mPage),String.valueOf(mLimit), mSortBy, mOrder, mSearch, Constants.CUSTOM_RESOLUTION, mResolution, this);
        } catch (Exception e) {
            Log.d(TAG, "" + e.getMessage());
            mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(e.getMessage()).build());
        }
    }

    /**
     * Swaps the grid for the error view; its retry repeats the request with the current offset and
     * mSortChanged.
     */
    private void setNoData(){
        mRefreshLayout.setEnabled(true);
        mNoData.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mNoData.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                getWallpapers();
            }
        });

    }

    private void showGrid(){
        mNoData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void success(ArrayList<Wallpaper> wallpapers, Response response) {
        // The spinner goes off first, which re-enables scroll paging for the next block.
        mRefreshLayout.setRefreshing(false);
        try{
            if (wallpapers != null) {
                if (wallpapers.size() > 0) {
                    showGrid();
                    // After a refresh or search the old rows go; paging appends.
                    if (mSortChanged) {
                        mWallpapers.clear();
                    }
                    mWallpapers.addAll(wallpapers);
                    mAdapter.updateData(mWallpapers);
                    // The animation adapter that wraps mAdapter does not pass its changes on.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    // An empty block shows the error view if nothing is listed yet, otherwise only
                    // a toast.
                    if (mWallpapers.size() == 0) {
                        setNoData();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (mWallpapers.size() == 0) {
                    setNoData();
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
            mProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(e.getMessage()).build());
        }
    }
    @Override
    public void failure(RetrofitError error) {
        // A failure keeps the current list and re-enables pull-to-refresh; with nothing listed it
        // shows the error view. A failed further block is asked for again on the next scroll.
        Toast.makeText(getActivity(), getString(R.string.error_view_oops), Toast.LENGTH_SHORT).show();
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
        mProgress.setVisibility(View.GONE);
        if (mWallpapers.size() == 0) {
            setNoData();
        } else if (mPage > 0) {
            // With mLimit 20, a failed block at offset 40 sets mPage back to 20, so the next
            // scroll asks for 40 again.
            mPage -= mLimit;
        }
        mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(error.getMessage()).build());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker and position are set only while attached (the fragment can be created before
        // it counts as added). Otherwise the position stays 0.
        if (getActivity() != null) {
            InterfaceliftApplication application = (InterfaceliftApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
            if (getArguments() != null) {
                // Defaults to 0 when the argument is missing.
                mPosition = getArguments().getInt(Constants.POSITION, 0);
            }
        }

    }

    public void triggerSearch(String s){
        // getWallpapers overwrites this for every position in its switch, so it holds only for the
        // others.
        mSortBy = "date";
        // onRefresh then requests offset 0 with the list marked for replacement.
        mSearch = s;
        onRefresh();

    }

}
