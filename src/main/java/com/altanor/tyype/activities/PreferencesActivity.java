/*
 * Shows the settings screen from R.xml.preferences and tells the keyboard about relevant changes
 * through a broadcast. It listens on the default shared preferences from onCreate until onDestroy.
 * When the inverted-bar key or a theme key changes, it sends ACTION_INVALIDATE_KEYBOARD, which
 * PreferenceBroadcastReceiver passes on to its listener. A "tutorial" entry, if the XML has one,
 * opens TutorialActivity.
 */
package com.altanor.tyype.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.altanor.tyype.R;
import com.altanor.tyype.receivers.PreferenceBroadcastReceiver;

public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener is registered here and unregistered in onDestroy.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // findPreference returns null when the XML has no entry with this key, so the click
        // handler is attached only when the entry exists.
        Preference tutorialPreference = findPreference("tutorial");
        if (tutorialPreference != null)
        {
            tutorialPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    Intent intent = new Intent(PreferencesActivity.this, TutorialActivity.class);
                    startActivity(intent);
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate so the destroyed activity stops receiving change
        // callbacks.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        Resources res = getResources();

        String invertedBarKey = res.getString(R.string.should_invert_bar);
        String keyboardTheme = res.getString(R.string.theme_id);

        // The bar key must match exactly, but the theme test uses contains, so any key whose text
        // includes the theme_id string also triggers a keyboard refresh.
        if (key.contentEquals(invertedBarKey) || key.contains(keyboardTheme))
        {
            Intent intent = new Intent(PreferenceBroadcastReceiver.ACTION_INVALIDATE_KEYBOARD);
            sendBroadcast(intent);
        }
    }
}
