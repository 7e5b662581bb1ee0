/*
 * Tests DbUtils under Robolectric: resolutions are saved behind a leading "All" row and deleted
 * together, and suggestions are kept once each and looked up by text.
 */
package com.cynetia.interfacelift.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cynetia.interfacelift.models.ResolutionDB;
import com.cynetia.interfacelift.rest.models.Resolution;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    @Test
    public void resolutionsAreSavedAfterAnAllRowAndDeletedTogether() {
        // The second resolution gives width and height as quoted strings, yet it is still saved as
        // "2560x1440".
        ArrayList<Resolution> resolutions = new Gson().fromJson("[{\"width\":1920,\"height\":1080},{\"width\":\"2560\",\"height\":\"1440\"}]",
                new TypeToken<ArrayList<Resolution>>() {}.getType());
        DbUtils.saveResolutions(resolutions);
        List<ResolutionDB> saved = DbUtils.getResolutions();
        // Two resolutions give three rows: the "All" row with an empty res, then the two saved in
        // order.
        assertEquals(3, saved.size());
        assertEquals("All", saved.get(0).text);
        assertEquals("", saved.get(0).res);
        assertEquals("2560x1440", saved.get(2).res);
        // Position follows the row's index, so the second resolution sits at 2 behind "All" at 0.
        assertEquals(2, saved.get(2).position);

        DbUtils.deleteResolutionsFromDB();
        assertEquals(0, DbUtils.getResolutions().size());
    }

    @Test
    public void aRepeatedSuggestionIsKeptOnceAndAMissingOneIsNull() {
        DbUtils.saveSuggestions("ocean");
        DbUtils.saveSuggestions("night");
        DbUtils.saveSuggestions("ocean");
        // Saving "ocean" twice leaves two suggestions rather than three.
        assertEquals(2, DbUtils.getSuggestions().size());
        assertEquals("ocean", DbUtils.getSuggestion("ocean").suggestion);
        assertNull(DbUtils.getSuggestion("space"));
    }
}
