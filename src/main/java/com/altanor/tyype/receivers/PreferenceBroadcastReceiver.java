/*
 * Forwards broadcasts to a single listener as invalidateKeyboard calls. PreferencesActivity sends
 * ACTION_INVALIDATE_KEYBOARD when the bar or theme settings change.
 */
package com.altanor.tyype.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altanor.tyype.interfaces.PreferenceBroadcastListener;

public class PreferenceBroadcastReceiver extends BroadcastReceiver
{
    public static final String ACTION_INVALIDATE_KEYBOARD = "com.altanor.tyype.action.ACTION_INVALIDATE_KEYBOARD";

    protected PreferenceBroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (listener != null)
        {
            // The action is not checked, so every broadcast delivered here triggers a refresh
            // while a listener is set, whatever its action.
            listener.invalidateKeyboard();
        }
    }

    public PreferenceBroadcastListener getListener()
    {
        return listener;
    }

    public void setListener(PreferenceBroadcastListener listener)
    {
        this.listener = listener;
    }
}
