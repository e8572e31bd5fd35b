/*
 * Receives the cut, copy and paste broadcasts sent by EditActivity and hands each one, with its
 * cursor and selection indexes, to the single listener set through setListener. Broadcasts that
 * arrive while no listener is set are dropped, and so are actions other than the three declared
 * here.
 */
package com.altanor.tyype.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altanor.tyype.activities.EditActivity;
import com.altanor.tyype.interfaces.EditBroadcastListener;

public class EditBroadcastReceiver extends BroadcastReceiver
{
    public static final String ACTION_CUT = "com.altanor.tyype.action.CUT";
    public static final String ACTION_COPY = "com.altanor.tyype.action.COPY";
    public static final String ACTION_PASTE = "com.altanor.tyype.action.PASTE";

    /**
     * Holds only one listener at a time, so setListener replaces any earlier one, and setting null
     * silences the receiver.
     */
    protected EditBroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (listener != null)
        {
            String action = intent.getAction();
            // The keys match the ones EditActivity puts, and a missing value reads as 0.
            int cursorIndex = intent.getExtras().getInt(EditActivity.CURRENT_CURSOR_INDEX);
            int selectionIndex = intent.getExtras().getInt(EditActivity.SELECTION_INDEX);

            if (action.contentEquals(ACTION_CUT))
            {
                listener.onCut(cursorIndex, selectionIndex);
            }
            else if (action.contentEquals(ACTION_COPY))
            {
                listener.onCopy(cursorIndex, selectionIndex);
            }
            else if (action.contentEquals(ACTION_PASTE))
            {
                listener.onPaste(cursorIndex, selectionIndex);
            }
        }
    }

    public EditBroadcastListener getListener()
    {
        return listener;
    }

    public void setListener(EditBroadcastListener listener)
    {
        this.listener = listener;
    }
}
