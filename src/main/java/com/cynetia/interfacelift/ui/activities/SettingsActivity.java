package com.cynetia.interfacelift.ui.activities;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.models.ResolutionDB;
import com.cynetia.interfacelift.utils.DbUtils;

import java.util.List;

/**
 * Sets the preferences that the grid, the details screen, the daily check and the Muzei source
 * read. The resolution choices are the resolutions saved at start.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        List<ResolutionDB> resolutions = DbUtils.getResolutions();
        String[] entries = new String[resolutions.size()];
        String[] values = new String[resolutions.size()];
        for (int i = 0; i < resolutions.size(); i++) {
            entries[i] = resolutions.get(i).text;
            values[i] = resolutions.get(i).res;
        }
        ListPreference resolutionsPreference = (ListPreference) findPreference("resolutions");
        resolutionsPreference.setEntries(entries);
        resolutionsPreference.setEntryValues(values);
    }
}
