/*
 * Tests SearchActivity: submitting queries, saving each one as a suggestion, filtering suggestions
 * as text is typed, and tapping a suggestion to search again. titles compares results as sets, so
 * the order of results does not matter.
 */
package com.cynetia.interfacelift.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cynetia.interfacelift.AppTestCase;
import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SearchActivityTest extends AppTestCase {

    /**
     * Only rows attached to the grid are read, so the set reflects what is laid out, not the full
     * adapter.
     */
    static Set<String> titles(SearchActivity search) {
        RecyclerView grid = search.findViewById(R.id.recycler);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.thumb_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void searchesSavesSuggestionsAndSearchesATappedOne() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Submitting (true) runs the search and stores "night" as a suggestion.
        search.mSearchView.setQuery("night", true);
        Set<String> night = new HashSet<>(Arrays.asList("Harbor Lights", "Northern Sky", "Neon Rain", "Starfall", "Night Market"));
        waitFor(() -> titles(search).equals(night));
        assertNotNull(DbUtils.getSuggestion("night"));

        search.mSearchView.setQuery("ocean", true);
        waitFor(() -> titles(search).contains("Coral Garden") && titles(search).size() == 5);

        // Without submitting, "NI" only filters the saved suggestions; it matches "night" but not
        // "ocean", so one row remains, with the text in column 1.
        search.mSearchView.setQuery("NI", false);
        Cursor suggestions = search.mSearchView.getSuggestionsAdapter().getCursor();
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("night", suggestions.getString(1));

        // Tapping suggestion 0 puts its text in the search view and searches with it.
        search.onSuggestionClick(0);
        assertEquals("night", search.mSearchView.getQuery().toString());
        waitFor(() -> titles(search).equals(night));
    }
}
