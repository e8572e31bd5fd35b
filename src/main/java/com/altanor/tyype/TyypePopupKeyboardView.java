/*
 * A KeyboardView subclass for popup keys that adds nothing beyond the two-argument constructor.
 */
package com.altanor.tyype;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class TyypePopupKeyboardView extends KeyboardView {

	public TyypePopupKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
