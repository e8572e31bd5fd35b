/*
 * Shows a non-cancelable list dialog of Cut, Copy, Paste and Cancel, then turns the chosen item
 * into a broadcast carrying the cursor and selection indexes the activity was launched with.
 * onCreate reads the indexes from the launching intent's extras into fields so the click listener
 * can attach them to the outgoing intent. EditBroadcastReceiver reads them back under the same
 * extra keys. The activity finishes after any choice.
 */
package com.altanor.tyype.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.altanor.tyype.receivers.EditBroadcastReceiver;

public class EditActivity extends Activity
{
    /**
     * Extra key shared by the launching intent, the outgoing broadcast and EditBroadcastReceiver,
     * so all three must use these constants.
     */
    public static final String CURRENT_CURSOR_INDEX = "CursorIndex";
    public static final String SELECTION_INDEX = "SelectionIndex";

    private int cursorIndex;
    private int selectionIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final CharSequence[] items = {"Cut", "Copy", "Paste", "Cancel"};

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 for a missing key, so a launch without these extras sends 0 for
        // both indexes.
        cursorIndex = bundle.getInt(CURRENT_CURSOR_INDEX);
        selectionIndex = bundle.getInt(SELECTION_INDEX);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = null;

                // which is the position in items, so 0 is Cut, 1 Copy and 2 Paste; Cancel at 3
                // matches no case and leaves intent null.
                switch (which)
                {
                    case 0:
                        intent = new Intent(EditBroadcastReceiver.ACTION_CUT);
                        break;
                    case 1:
                        intent = new Intent(EditBroadcastReceiver.ACTION_COPY);
                        break;
                    case 2:
                        intent = new Intent(EditBroadcastReceiver.ACTION_PASTE);
                        break;
                }

                // null means the item was cancelled
                if (intent != null)
                {
                    intent.putExtra(CURRENT_CURSOR_INDEX, cursorIndex);
                    intent.putExtra(SELECTION_INDEX, selectionIndex);
                    sendBroadcast(intent);
                }

                // Finishing here also covers Cancel, which is the only way out of the dialog since
                // setCancelable(false) blocks the back key.
                finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
