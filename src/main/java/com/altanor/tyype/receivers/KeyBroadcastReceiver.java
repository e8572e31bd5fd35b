/*
 * Turns the key-up and key-down broadcast actions into calls on a single KeyBroadcastListener.
 * Broadcasts are ignored while no listener is set, and any other action is never forwarded.
 */
package com.altanor.tyype.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altanor.tyype.interfaces.KeyBroadcastListener;

public class KeyBroadcastReceiver extends BroadcastReceiver
{

    public static final String ACTION_KEY_UP = "com.altanor.tyype.action.KEY_UP";
    public static final String ACTION_KEY_DOWN = "com.altanor.tyype.action.KEY_DOWN";

    /**
     * Set through setListener; a new listener replaces the old one, and null stops all forwarding.
     */
    protected KeyBroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if (listener != null)
        {
            if (action.contentEquals(ACTION_KEY_UP))
            {
                listener.onKeyUp();
            }
            else if (action.contentEquals(ACTION_KEY_DOWN))
            {
                listener.onKeyDown();
            }
        }
    }

    public void setListener(KeyBroadcastListener listener)
    {
        this.listener = listener;
    }

    public KeyBroadcastListener getListener()
    {
        return listener;
    }

}
