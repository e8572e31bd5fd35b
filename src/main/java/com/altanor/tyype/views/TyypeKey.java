/*
 * Keyboard.Key subclass whose constructor and onReleased defer entirely to Keyboard.Key, adding a
 * status refresh method with no body.
 */
package com.altanor.tyype.views;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public class TyypeKey extends Keyboard.Key{
	
	public TyypeKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
		super(res, parent, x, y, parser);
	}

	@Override
	public void onReleased(boolean inside) {
		super.onReleased(inside);
	}

	public void refreshSelKeyStatus() {

	}
}
