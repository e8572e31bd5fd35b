/*
 * Callbacks for the cut, copy and paste actions chosen in EditActivity, each given the cursor and
 * selection indexes.
 */
package com.altanor.tyype.interfaces;

public interface EditBroadcastListener
{
    public void onCut(int cursorIndex, int selectionIndex);
    public void onCopy(int cursorIndex, int selectionIndex);
    public void onPaste(int cursorIndex, int selectionIndex);
}
