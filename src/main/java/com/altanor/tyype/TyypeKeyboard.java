/*
 * Loads a keyboard layout from XML and builds every key as a TyypeKey instead of a plain
 * Keyboard.Key. It can also find the key that carries CODE_SELECTION.
 */
package com.altanor.tyype;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import com.altanor.tyype.views.TyypeKey;

public class TyypeKeyboard extends Keyboard {

	/**
	 * Marks the selection key. getSelectionKey compares it only with each key's first code, so a
	 * key that lists it second is never found.
	 */
	static final int CODE_SELECTION = -3;

	public TyypeKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		return new TyypeKey(res, parent, x, y, parser);
	}

	/**
	 * The selection key, or null when this keyboard has none
	 */
	public Key getSelectionKey() {
		// Scans the keys in layout order and returns the first match, so when several keys carry
		// the code only the earliest is returned.
		for (Key key : getKeys()) {
			if (key.codes[0] == CODE_SELECTION) {
				return key;
			}
		}
		return null;
	}
}
