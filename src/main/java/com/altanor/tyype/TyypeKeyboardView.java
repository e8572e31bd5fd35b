/*
 * A KeyboardView that adds a method for opening the edit_activity layout in a plain Dialog; the
 * constructors only pass their arguments to KeyboardView.
 */
package com.altanor.tyype;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class TyypeKeyboardView extends KeyboardView {

	public TyypeKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TyypeKeyboardView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
	}
	
	public void showEditMenu(Context context) {
		// Built from the view's own context; the context argument is not used.
		Dialog dialog = new Dialog(getContext());
		dialog.setContentView(R.layout.edit_activity);
		dialog.show();
	}
	

}
