package com.cynetia.interfacelift.ui.activities;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.models.SuggestionsDB;
import com.cynetia.interfacelift.ui.fragments.BaseGridFragment;
import com.cynetia.interfacelift.utils.Constants;
import com.cynetia.interfacelift.utils.DbUtils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

/**
 * Class used to show the search and suggestions of the search.
 */
public class SearchActivity extends BaseActivity implements SearchView.OnSuggestionListener, SearchView.OnQueryTextListener {

    static final String
            TAG = SearchActivity.class.getSimpleName();

    @InjectView(R.id.toolbar)
    Toolbar
            mToolbar;
    @InjectView(R.id.search_view)
    SearchView
            mSearchView;

    private BaseGridFragment
            mFragment;

    private SimpleCursorAdapter
            mAdapter;
    private MatrixCursor
            mCursor;

    /**
     * Preparations needed to show the suggestions, the search and the
     * fragment
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        setupToolbar();
        setupSearchView();
        // Kept in mFragment so doSearch() can call triggerSearch() on it. MainActivity never
        // passes SEARCH.
        mFragment = BaseGridFragment.newInstance(Constants.SEARCH);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
        if (getIntent().getExtras() != null) {
            String tag = getIntent().getStringExtra(Constants.TAG);
            // With submit set to false, the field is filled without searching. The text change
            // still runs onQueryTextChange() and fills the suggestions.
            mSearchView.setQuery(tag, false);
        }
        setupAnalytics();
        mTracker.setScreenName("Search Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Sets the toolbar and the back button navigation.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sets the {@link android.support.v7.widget.SearchView} listeners and its cursor adapter.
     */
    private void setupSearchView() {
        // Shows the field expanded from the start rather than as a collapsed icon.
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnSuggestionListener(this);
        setupAdapter();
    }

    /**
     * This method will set the adapter for the suggestions
     */
    private void setupAdapter() {
        // There is no cursor yet, and populateWithData() swaps one in. The "suggestion" column is
        // shown in R.id.text1.
        mAdapter = new SimpleCursorAdapter(this,
                R.layout.suggestion,
                null,
                new String[]{"suggestion"},
                new int[]{R.id.text1},
                0);
        mSearchView.setSuggestionsAdapter(mAdapter);
    }

    /**
     * Hides the keyboard when a search is done or needs to disappear.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    /**
     * Populates the Cursor for the suggestions
     */
    private void populateWithData(String s) {
        // CursorAdapter needs an _id column. Row id i is the index in the full list, not in the
        // filtered rows.
        mCursor = new MatrixCursor(new String[]{BaseColumns._ID, "suggestion"});
        List<SuggestionsDB> suggestions = DbUtils.getSuggestions();
        for (int i = 0; i < suggestions.size(); i++) {
            // Case-insensitive substring match, so an empty query matches every saved suggestion.
            if (suggestions.get(i).suggestion.toLowerCase().contains(s.toLowerCase()))
                mCursor.addRow(new Object[]{i, suggestions.get(i).suggestion});
        }
        mAdapter.swapCursor(mCursor);
    }

    /**
     * Executes the search, populates with the data of the
     * search to be shown and saves the search text for more suggestions
     * in the future
     *
     * @param s Query to search
     */
    private Boolean doSearch(String s) {
        // Without the fragment, nothing is saved or searched and the caller gets false.
        if (mFragment == null)
            return false;
        // The query is stored as a suggestion before the search runs, whatever the result.
        DbUtils.saveSuggestions(s);
        mFragment.triggerSearch(s);
        hideKeyboard();
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int i) {
        // Returning false keeps SearchView's default handling when a suggestion gets focus.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int i) {
        final Cursor cursor = (Cursor) mSearchView.getSuggestionsAdapter().getItem(i);
        // Column 1 is "suggestion" and column 0 is the _id.
        String query = cursor.getString(1);
        mSearchView.setQuery(query, false);
        // Returning true marks the click as handled, so SearchView skips its own suggestion
        // action.
        return doSearch(query);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning true tells SearchView the submit was handled.
        return doSearch(s);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        populateWithData(s);
        return true;
    }
}
