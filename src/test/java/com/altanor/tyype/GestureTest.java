/*
 * Robolectric tests of the gesture bar below the keyboard, driven through KeyboardHost. Taps at
 * fractions of the bar's width move the cursor by words or select text. Holds followed by drags
 * move the cursor or grow a selection, and a long hold opens the edit menu. Each host sets the
 * editor's selection and then calls sync, so the service knows the cursor before the first
 * gesture; later direct changes to the selection are followed by sync for the same reason.
 */
package com.altanor.tyype;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.altanor.tyype.activities.EditActivity;
import com.altanor.tyype.activities.ExpiredActivity;
import com.altanor.tyype.views.GestureView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureTest {

	/**
	 * Fractions of the bar's width: the two sides and the middle, as tap expects.
	 */
	private static final float LEFT = 0.1f, CENTRE = 0.5f, RIGHT = 0.9f;

	@After
	public void reset() throws Exception {
		KeyboardHost.reset();
	}

	/**
	 * sync reports the new selection through onUpdateSelection; without it the service would still
	 * hold the previous one.
	 */
	private static KeyboardHost host(String text, int start, int end) throws Exception {
		KeyboardHost host = new KeyboardHost(text, false);
		host.edit.setSelection(start, end);
		host.sync();
		return host;
	}

	@Test
	public void tapsTypeASpaceAndJumpBetweenWords() throws Exception {
		// Cursor at 6, the start of "big". A right tap jumps to 10 ("world"), a left tap returns
		// to 6, and another goes to 0. The centre tap types a space at 0, which leaves the cursor
		// at 1.
		KeyboardHost host = host("hello big world", 6, 6);
		host.tap(RIGHT, 1);
		assertEquals(10, host.edit.getSelectionStart());
		host.tap(LEFT, 1);
		assertEquals(6, host.edit.getSelectionStart());
		host.tap(LEFT, 1);
		assertEquals(0, host.edit.getSelectionStart());
		host.tap(CENTRE, 1);
		assertEquals(" hello big world", host.text());
		// a double tap on a side skips two words
		host.bar().getListener().didTap(2, GestureView.TAP_LOCATION_RIGHT);
		host.sync();
		assertEquals(11, host.edit.getSelectionStart());
	}

	@Test
	public void doubleTapSelectsTheWordAndTripleTapSelectsAll() throws Exception {
		// Cursor at 2 inside "hello": a double tap selects that word. At 11, the end of the text,
		// it selects the word before the cursor, "world". A triple tap selects the whole text.
		KeyboardHost host = host("hello world", 2, 2);
		host.tap(CENTRE, 2);
		assertEquals("hello world", host.text());
		assertEquals("hello", host.selected());
		host.edit.setSelection(11);
		host.sync();
		host.tap(CENTRE, 2);
		assertEquals("hello world", host.text());
		assertEquals("world", host.selected());
		host.tap(CENTRE, 3);
		assertEquals("hello world", host.selected());
	}

	@Test
	public void dragMovesTheCursorOrGrowsTheSelection() throws Exception {
		KeyboardHost host = host("hello world", 0, 0);
		// 1 px a move: once the cursor has moved, the hold is a drag and opens no edit menu
		host.drag(0, 80, 0, 1, 20);
		assertEquals(8, host.edit.getSelectionStart());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		host.edit.setSelection(6);
		host.sync();
		// After a 250 ms hold, dragging 30 px right moves the cursor from 6 to 9, and dragging 20
		// px left moves it back to 7.
		host.drag(250, 30);
		assertEquals(9, host.edit.getSelectionStart());
		host.drag(250, -20);
		assertEquals(7, host.edit.getSelectionStart());
		// The -3 key is TyypeKeyboard.CODE_SELECTION. With it on, the drag grows a selection from
		// 7 to 10, "orl", instead of moving the cursor.
		host.press(-3);
		host.drag(250, 40);
		assertEquals("orl", host.selected());
		// Cursor at 5, the 'e' in column 1 of "def". Dragging 20 px down moves it to 9, the 'h' in
		// column 1 of "ghi", and dragging 20 px up moves it back to 5.
		KeyboardHost lines = host("abc\ndef\nghi", 5, 5);
		lines.drag(250, 0, 20, 10, 0);
		assertEquals(9, lines.edit.getSelectionStart());
		lines.drag(250, 0, -20, 10, 0);
		assertEquals(5, lines.edit.getSelectionStart());
	}

	@Test
	public void dragOpensTheExpiredScreenWhenTypingIsNotAllowed() throws Exception {
		KeyboardHost host = host("hello", 0, 0);
		// Typing is turned off after the host is built, so the keyboard is up when the drag
		// arrives. The drag then only opens the expired screen and leaves the cursor at 0.
		TyypeApplication.setAllowTyping(false);
		host.drag(250, 20);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ExpiredActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, host.edit.getSelectionStart());
	}

	/** Holds the bar's centre for the edit menu and picks an item of it. */
	private static void edit(KeyboardHost host, int item) throws Exception {
		// A 1300 ms hold with no movement opens the edit menu activity. The test then builds that
		// activity from the intent it recorded.
		host.drag(1300, 0);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		EditActivity menu = Robolectric.buildActivity(EditActivity.class, started).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		assertTrue(menu.isFinishing());
		// Gives the chosen action time to reach the editor before the next check.
		host.waitFor(700);
	}

	@Test
	public void editMenuCutsCopiesAndPastesThroughTheClipboard() throws Exception {
		KeyboardHost host = host("hello world", 0, 5);
		// Item 0 cuts the selection 0..5, so "hello" leaves the text and goes to the clipboard.
		edit(host, 0);
		assertEquals(" world", host.text());
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		host.edit.setSelection(6);
		host.sync();
		// Item 2 pastes "hello" at offset 6, the end of " world", and 'c' is then typed after it.
		edit(host, 2);
		host.press('c');
		assertEquals(" worldhelloc", host.text());
		host.edit.setSelection(1, 6);
		host.sync();
		// Item 1 copies the selection 1..6, "world", and leaves the text as it was; item 3 is then
		// checked to leave the text unchanged too.
		edit(host, 1);
		assertEquals("world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		edit(host, 3);
		assertEquals(" worldhelloc", host.text());
	}
}
