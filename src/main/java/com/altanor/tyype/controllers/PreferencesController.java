/*
 * Static helpers over the default shared preferences that hold the keyboard settings.
 * initializePreferences writes a starting bar position only when none is stored. The boolean
 * getters fall back to true when no value is stored. shouldInvertBar turns the stored bar position
 * text into a flag, and getKeyboardThemeLayout uses that flag to pick one of two keyboard layouts.
 */
package com.altanor.tyype.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altanor.tyype.R;

public class PreferencesController
{

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    public static void initializePreferences(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        // default value for should invert bar pref
        {
            final String key = context.getResources().getString(R.string.should_invert_bar);

            // Only an absent value is filled in, so a user's existing choice survives repeated
            // calls.
            if (preferences.getString(key, null) == null)
            {
                editor.putString(key, "Below keyboard");
            }
        }

        editor.commit();
    }

    public static boolean shouldAutocapitalizeLetters(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(R.string.should_capitalize);
        return preferences.getBoolean(key, true);
    }

    public static boolean shouldAddPeriodOnDoubleSpace(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(R.string.should_add_period_doublespace);
        return preferences.getBoolean(key, true);
    }

    public static boolean shouldInvertBar(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(R.string.should_invert_bar);
        String value = preferences.getString(key, null);
        // The comparison ignores case, so "Above Keyboard" gives true, while the default "Below
        // keyboard" or a missing value gives false.
        return value != null ? value.toLowerCase().contentEquals("above keyboard") : false;
    }

    public static int getKeyboardThemeLayout(Context context)
    {
        final boolean invertedBar = shouldInvertBar(context);
        // A stored value of "above keyboard" selects input_keyboard_inverted; anything else
        // selects input_keyboard.
        return invertedBar ? R.layout.input_keyboard_inverted : R.layout.input_keyboard;
    }

}
