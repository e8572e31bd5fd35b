/*
 * Callbacks that KeyBroadcastReceiver fires for its key-up and key-down actions.
 */
package com.altanor.tyype.interfaces;

public interface KeyBroadcastListener
{
    public void onKeyUp();
    public void onKeyDown();
}
