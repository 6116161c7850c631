package com.dalnelin.snake4;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Each preference writes the key that the games read from the default
 * SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
    }
}
