/*
 * Robolectric tests of typing through the keyboard view that KeyboardHost binds to an editor. They
 * cover letters, shift and caps, symbol pages, delete, enter, the selection and hide keys, and the
 * back key. They also cover the double-space period and automatic capitals under both preference
 * settings, the bar's key-hold feedback driven by broadcasts, the accent popup, the bar-position
 * preference and the edit menu dialog. Preferences are written before the keys that read them are
 * pressed, and the waits after keys let the service's timed shift happen or stay away.
 */
package com.altanor.tyype;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.altanor.tyype.activities.PreferencesActivity;
import com.altanor.tyype.receivers.KeyBroadcastReceiver;
import com.altanor.tyype.receivers.PreferenceBroadcastReceiver;
import com.altanor.tyype.views.AnimatedTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	@After
	public void reset() throws Exception {
		KeyboardHost.reset();
	}

	/**
	 * commit writes synchronously, so the value is in place before the next key is handled.
	 */
	private static void setPreference(int key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(RuntimeEnvironment.getApplication().getString(key), value).commit();
	}

	@Test
	public void typesLettersCapitalsSymbolsBackspaceAndEnter() throws Exception {
		// Capitals are turned off so that the first 'h' at the start of the empty text is typed
		// lowercase.
		setPreference(R.string.should_capitalize, false);
		KeyboardHost host = new KeyboardHost("", false);
		// -1 is Keyboard.KEYCODE_SHIFT: one press capitalises only the next letter, which gives
		// "hiAb".
		for (int code : new int[] { 'h', 'i', -1, 'a', 'b' }) {
			host.press(code);
		}
		assertEquals("hiAb", host.text());
		// Holding shift for 900 ms leaves it on for the following letters.
		host.press(-1, 900);
		assertTrue(host.keyboardView().isShifted());
		// 'c' and 'd' are typed as capitals, -1 turns shift off, and -5 deletes the 'x'. 10 types
		// a newline and -2 switches to symbols for '1'. -1 on the first symbols page opens the
		// page with '~', and -2 returns to letters for 'f'.
		for (int code : new int[] { 'c', 'd', -1, 'e', 'x', -5, 10, -2, '1', -1, '~', -2, 'f' }) {
			host.press(code);
		}
		assertEquals("hiAbCDe\n1~f", host.text());
	}

	@Test
	public void enterRunsTheEditorsAction() throws Exception {
		// A single-line editor turns the enter key into the editor's action, here IME_ACTION_DONE,
		// and no newline is inserted.
		KeyboardHost host = new KeyboardHost("", true);
		final int[] action = { 0 };
		host.edit.setOnEditorActionListener((view, actionId, event) -> {
			action[0] = actionId;
			return true;
		});
		host.press(10);
		assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
		assertEquals("", host.text());
	}

	@Test
	public void selectionKeyIsStickyAndHideClosesTheKeyboard() throws Exception {
		KeyboardHost host = new KeyboardHost("", false);
		// Each press of the selection key flips its on state, so two presses leave it off.
		host.press(-3);
		assertTrue(host.key(-3).on);
		host.press(-3);
		assertFalse(host.key(-3).on);
		assertTrue(host.service.isInputViewShown());
		host.press(-4);
		assertFalse(host.service.isInputViewShown());
		// A new host, because the -4 key has already hidden the first one's input view.
		KeyboardHost back = new KeyboardHost("", false);
		KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
		// Both events share one DispatcherState, so the up event is matched to the tracked down
		// event before the service handles back.
		new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(back.service, state, null);
		new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(back.service, state, null);
		assertFalse(back.service.isInputViewShown());
	}

	/** Types a sentence end, its space apart from the last one, and waits for the shift. */
	private static void endSentence(KeyboardHost host) throws Exception {
		host.press('.');
		host.waitFor(300);
		host.press(' ');
		host.waitFor(400);
	}

	@Test
	public void doubleSpaceTypesAPeriodAndSentencesStartWithACapitalAsSet() throws Exception {
		KeyboardHost host = new KeyboardHost("", false);
		// The two spaces after 'a' become ". ", and 'b' starts a sentence as "B". endSentence and
		// 'c' then add ". C".
		for (int code : new int[] { 'a', ' ', ' ', 'b' }) {
			host.press(code);
		}
		endSentence(host);
		host.press('c');
		assertEquals("a. B. C", host.text());
		// keys quicker than the shift: only the last sentence start shifts, and never a word begun
		host.press('.');
		host.waitFor(300);
		for (int code : new int[] { ' ', -2, '(', -2 }) {
			host.press(code);
		}
		// The wait lets the shift arrive after "(", so 'd' becomes "D". 'e' is pressed before the
		// next shift has had time to arrive, and 'f' follows a begun word, so both stay lowercase.
		host.waitFor(400);
		host.press('d');
		host.press('.');
		host.waitFor(300);
		host.press(' ');
		host.press('e');
		host.waitFor(400);
		host.press('f');
		assertEquals("a. B. C. (D. ef", host.text());
		setPreference(R.string.should_capitalize, false);
		setPreference(R.string.should_add_period_doublespace, false);
		// With both preferences off, two spaces stay as typed and 'd' and 'e' stay lowercase.
		for (int code : new int[] { ' ', ' ', 'd' }) {
			host.press(code);
		}
		endSentence(host);
		host.press('e');
		assertEquals("a. B. C. (D. ef  d. e", host.text());
	}

	@Test
	public void barDarkensWhileAKeyIsHeldAndClearsOnRelease() throws Exception {
		KeyboardHost host = new KeyboardHost("", false);
		// The bar's first child shows the feedback: its background alpha is above 0 while a key is
		// held and 0 once the key is released.
		AnimatedTextView feedback = (AnimatedTextView) host.bar().getChildAt(0);
		KeyboardHost.touch(host.keyboardView(), 'b', MotionEvent.ACTION_DOWN);
		host.waitFor(100);
		assertTrue(((ColorDrawable) feedback.getBackground()).getAlpha() > 0);
		host.waitFor(500);
		KeyboardHost.touch(host.keyboardView(), 'b', MotionEvent.ACTION_UP);
		host.sync();
		assertEquals(0, ((ColorDrawable) feedback.getBackground()).getAlpha());
		// a second key down before the key up, then a rebuilt keyboard, whose keys only its own bar hears
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(KeyBroadcastReceiver.ACTION_KEY_DOWN));
		app.sendBroadcast(new Intent(KeyBroadcastReceiver.ACTION_KEY_DOWN));
		app.sendBroadcast(new Intent(KeyBroadcastReceiver.ACTION_KEY_UP));
		host.waitFor(100);
		assertEquals(0, ((ColorDrawable) feedback.getBackground()).getAlpha());
		app.sendBroadcast(new Intent(PreferenceBroadcastReceiver.ACTION_INVALIDATE_KEYBOARD));
		host.waitFor(100);
		// After the rebuild, exactly one receiver listens for key down, so the old keyboard's
		// receiver is no longer registered.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(KeyBroadcastReceiver.ACTION_KEY_DOWN)).size());
	}

	@Test
	public void holdingALetterOpensItsPolishLetters() throws Exception {
		KeyboardHost host = new KeyboardHost("", false);
		// Holding 'z' for 700 ms opens a popup keyboard, and touching 'ź' on it types that letter.
		host.press('z', 700);
		KeyboardView popup = (KeyboardView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		KeyboardHost.touch(popup, 'ź', MotionEvent.ACTION_DOWN);
		KeyboardHost.touch(popup, 'ź', MotionEvent.ACTION_UP);
		host.sync();
		assertEquals("ź", host.text());
	}

	@Test
	public void barPositionPreferenceMovesTheBar() throws Exception {
		KeyboardHost host = new KeyboardHost("", false);
		// With the default preference the bar sits below the keyboard; setting "Above keyboard"
		// moves it above within 100 ms.
		assertTrue(host.bar().getTop() >= host.keyboardView().getBottom());
		PreferencesActivity settings = Robolectric.setupActivity(PreferencesActivity.class);
		((ListPreference) settings.findPreference(settings.getString(R.string.should_invert_bar))).setValue("Above keyboard");
		host.waitFor(100);
		assertTrue(host.bar().getBottom() <= host.keyboardView().getTop());
	}

	@Test
	public void editMenuShowsItsButtons() throws Exception {
		KeyboardHost host = new KeyboardHost("", false);
		((TyypeKeyboardView) host.keyboardView()).showEditMenu(host.service);
		// showEditMenu shows a dialog whose paste button is labelled "Paste".
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Paste", ((Button) dialog.findViewById(R.id.editPasteButton)).getText().toString());
	}
}
