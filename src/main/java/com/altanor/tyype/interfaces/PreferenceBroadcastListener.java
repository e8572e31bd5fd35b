/*
 * Callback that PreferenceBroadcastReceiver fires whenever it receives a broadcast.
 */
package com.altanor.tyype.interfaces;

public interface PreferenceBroadcastListener
{
    public void invalidateKeyboard();
}
