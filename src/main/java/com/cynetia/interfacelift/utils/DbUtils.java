/*
 * Wraps ActiveAndroid queries for three tables: screen resolutions, search suggestions, and saved
 * wallpapers stored as JSON text. Each save method builds a new row and calls save(). Each getter
 * runs a Select over the whole table, except getSuggestion, which fetches one row by exact text.
 */
package com.cynetia.interfacelift.utils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cynetia.interfacelift.models.ResolutionDB;
import com.cynetia.interfacelift.models.SavedWallpaperDB;
import com.cynetia.interfacelift.models.SuggestionsDB;
import com.cynetia.interfacelift.rest.models.Resolution;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    public static void saveResolutions(ArrayList<Resolution> res) {

        // An "All" row is written first at position 0, so the given resolutions start at position
        // 1; a two-item list yields rows at positions 0, 1 and 2.
        ResolutionDB resolutionDB = new ResolutionDB();
        resolutionDB.res = "";
        resolutionDB.text = "All";
        resolutionDB.position = 0;
        resolutionDB.save();

        for (int i = 0; i < res.size(); i++) {
            ResolutionDB resolution = new ResolutionDB();
            // res and text hold the same width-x-height string; for example, width 1920 and height
            // 1080 give "1920x1080".
            resolution.res = res.get(i).getWidth() + "x" + res.get(i).getHeight();
            resolution.text = res.get(i).getWidth() + "x" + res.get(i).getHeight();
            resolution.position = i + 1;
            resolution.save();
        }

    }

    //Get all saved resolutions
    public static List<ResolutionDB> getResolutions() {

        return new Select().from(ResolutionDB.class).execute();
    }

    //Delete resolutions table in DB
    public static void deleteResolutionsFromDB() {
        new Delete().from(ResolutionDB.class).execute();
    }

    //Save search suggestion in DB
    public static void saveSuggestions(String query) {

        // Each call adds a new row, even for a query that is already stored; getSuggestion can be
        // used to tell whether one exists.
        SuggestionsDB suggestionsDB = new SuggestionsDB();
        suggestionsDB.suggestion = query;
        suggestionsDB.save();

    }

    public static List<SuggestionsDB> getSuggestions() {

        return new Select().from(SuggestionsDB.class).execute();
    }

    //Check suggestion if exists
    public static SuggestionsDB getSuggestion(String query) {

        // Matches on the exact suggestion text through a bound parameter and returns a single row.
        return new Select().from(SuggestionsDB.class).where("suggestion =?", query).executeSingle();
    }

    public static void saveWallpaper(String jsonObject) {

        SavedWallpaperDB savedWallpaperDB = new SavedWallpaperDB();
        // The wallpaper is kept only as JSON text; SavedFragment turns it back into a Wallpaper
        // with Utils.jsonToWall.
        savedWallpaperDB.jsonObject = jsonObject;
        savedWallpaperDB.save();
    }

    public static List<SavedWallpaperDB> getSavedWallpapers() {

        return new Select().from(SavedWallpaperDB.class).execute();
    }

}
