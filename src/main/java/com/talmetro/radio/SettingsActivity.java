/*
 * Hosts a preference screen built from R.xml.pref_settings. It becomes the activity's whole
 * content by replacing android.R.id.content with SettingsFragment.
 */
package com.talmetro.radio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

/**
 * The settings of R.xml.pref_settings; MainActivity reads them at its next start.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    /**
     * The class is public and static with the implicit no-arg constructor, because the fragment
     * manager must recreate it by reflection after process death.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_settings, rootKey);
        }
    }
}
