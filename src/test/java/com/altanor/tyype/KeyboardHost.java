package com.altanor.tyype;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.altanor.tyype.views.GestureView;

import net.robotmedia.billing.BillingController;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

/**
 * Does the system's part for the keyboard, as a phone does: an editor in focus, the input method
 * bound to it with its input view shown, touches on the keyboard and the bar, selection updates.
 */
public class KeyboardHost {

	/**
	 * Every wait runs in 20 ms steps. A plain press is held for one step, well short of a long
	 * press.
	 */
	private static final long STEP = 20;

	public final EditText edit;
	public final TyypeInputService service;
	/**
	 * The selection last told to the service. onUpdateSelection needs the old values as well as
	 * the new.
	 */
	private int selStart;
	private int selEnd;

	public KeyboardHost(String text, boolean singleLine) throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		edit = new EditText(activity);
		edit.setSingleLine(singleLine);
		activity.setContentView(edit);
		edit.setText(text);
		edit.requestFocus();
		EditorInfo info = new EditorInfo();
		// Key events the service sends are dispatched to the editor like hardware keys.
		InputConnection ic = new InputConnectionWrapper(edit.onCreateInputConnection(info), false) {
			@Override
			public boolean sendKeyEvent(KeyEvent event) {
				return edit.dispatchKeyEvent(event);
			}
		};
		service = Robolectric.buildService(TyypeInputService.class).create().get();
		final InputMethod im = service.onCreateInputMethodInterface();
		im.bindInput(new InputBinding(ic, null, 0, 0));
		// Input is bound before it is started, as the system does.
		im.startInput(ic, info);
		// The input window needs a token before it can be shown. setToken is hidden, so it is
		// reached by reflection.
		Method setToken = service.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
		setToken.setAccessible(true);
		setToken.invoke(service.getWindow(), new Binder());
		// the system hides the input method when it asks to be hidden
		Class<?> opsType = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
		Object ops = Proxy.newProxyInstance(opsType.getClassLoader(), new Class<?>[] { opsType }, (proxy, method, args) -> {
			// Depends on the framework's internal signature: the fourth argument must be the
			// future to complete, or the cast fails.
			if (method.getName().equals("hideMySoftInput")) {
				im.hideSoftInput(0, null);
				((CompletableFuture<?>) args[3]).complete(null);
			}
			// Every other privileged operation does nothing and returns null.
			return null;
		});
		Field privOps = InputMethodService.class.getDeclaredField("mPrivOps");
		privOps.setAccessible(true);
		// Installs the proxy into the service's private holder in place of the system's
		// operations.
		privOps.get(service).getClass().getMethod("set", opsType).invoke(privOps.get(service), ops);
		// Shown only after the window and the operations are in place. The sync then tells the
		// service the starting selection.
		im.showSoftInput(0, null);
		sync();
	}

	/** Clears what a run leaves in static state: Parse's set-up, the purchase record, typing. */
	public static void reset() throws Exception {
		// ParsePlugins.reset is not public. Clearing it lets the next application start initialise
		// Parse again.
		Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
		reset.setAccessible(true);
		reset.invoke(null);
		BillingController.forgetPurchases();
		TyypeApplication.setAllowTyping(true);
	}

	/** Tells the service of the editor's selection, as the system does after each edit. */
	public void sync() {
		// Idling first lets posted edits land before the selection is read. Idling after runs the
		// service's reactions to it.
		shadowOf(Looper.getMainLooper()).idle();
		int start = edit.getSelectionStart(), end = edit.getSelectionEnd();
		// -1 for both candidate bounds means there is no composing region.
		service.onUpdateSelection(selStart, selEnd, start, end, -1, -1);
		selStart = start;
		selEnd = end;
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass as on a phone, whose main thread keeps running. */
	public void waitFor(long millis) throws InterruptedException {
		// Rounds up to whole steps: waitFor(30) waits 40 ms, and waitFor(0) does nothing. Each
		// step syncs, so selection changes made by timers reach the service.
		for (long waited = 0; waited < millis; waited += STEP) {
			Thread.sleep(STEP);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
			sync();
		}
	}

	public String text() {
		return edit.getText().toString();
	}

	public String selected() {
		return text().substring(edit.getSelectionStart(), edit.getSelectionEnd());
	}

	public KeyboardView keyboardView() {
		return (KeyboardView) service.getWindow().findViewById(R.id.tyypeKeyboard);
	}

	public GestureView bar() {
		return (GestureView) service.getWindow().findViewById(R.id.swipeView);
	}

	public Keyboard.Key key(int code) {
		return key(keyboardView(), code);
	}

	private static Keyboard.Key key(KeyboardView view, int code) {
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				return key;
			}
		}
		return null;
	}

	/** Touches the centre of the key with this code on a keyboard view, as a finger does. */
	public static void touch(KeyboardView view, int code, int action) {
		Keyboard.Key key = key(view, code);
		// Touches are relative to the view, so its padding is added to the key's position in the
		// keyboard.
		touch(view, action, view.getPaddingLeft() + key.x + key.width / 2, view.getPaddingTop() + key.y + key.height / 2);
	}

	/** Presses the key with this code on the shown keyboard, held for millis. */
	public void press(int code, long millis) throws InterruptedException {
		KeyboardView view = keyboardView();
		touch(view, code, MotionEvent.ACTION_DOWN);
		waitFor(millis);
		touch(view, code, MotionEvent.ACTION_UP);
		sync();
	}

	public void press(int code) throws InterruptedException {
		press(code, STEP);
	}

	/** Taps the bar at a fraction of its width, times times, then waits for the tap to be told. */
	public void tap(float at, int times) throws InterruptedException {
		// Taps are 20 ms apart. After the last one, 400 ms pass before returning.
		for (int i = 0; i < times; i++) {
			touch(bar(), MotionEvent.ACTION_DOWN, bar().getWidth() * at, 10);
			touch(bar(), MotionEvent.ACTION_UP, bar().getWidth() * at, 10);
			waitFor(STEP);
		}
		waitFor(400);
	}

	/** Holds the bar's centre for millis, then drags it by pixels (to the left when negative). */
	public void drag(long millis, int pixels) throws InterruptedException {
		drag(millis, pixels, 0, 10, 0);
	}

	/** Holds the bar's centre for millis, then drags it by dx and dy, step pixels a move, pause ms apart. */
	public void drag(long millis, int dx, int dy, int step, long pause) throws InterruptedException {
		// y = 10 keeps the touch inside the bar. The integer division drops half a pixel on odd
		// widths.
		float x = bar().getWidth() / 2, y = 10;
		touch(bar(), MotionEvent.ACTION_DOWN, x, y);
		waitFor(millis);
		// Runs ceil((|dx|+|dy|)/step) moves: drag(250, 30) makes three 10 px moves.
		for (int moved = 0; moved < Math.abs(dx) + Math.abs(dy); moved += step) {
			x += Math.signum(dx) * step;
			y += Math.signum(dy) * step;
			touch(bar(), MotionEvent.ACTION_MOVE, x, y);
			// Each move is synced, so the service knows the cursor before the next one.
			sync();
			waitFor(pause);
		}
		touch(bar(), MotionEvent.ACTION_UP, x, y);
		waitFor(300);
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Types a text key by key through the keyboard's own handling: the codes of the keys of the
	 * loaded keyboard, switching keyboards for a character it lacks, shift before capitals.
	 */
	public void type(String text) throws Exception {
		for (char c : text.toCharArray()) {
			// Keys carry lower-case codes; capitals come from shift.
			int code = Character.toLowerCase(c);
			// After three keyboard switches without finding the key, the character counts as
			// untypeable.
			for (int tries = 0; key(code) == null; tries++) {
				if (tries == 3) {
					throw new IllegalArgumentException("no key for " + c);
				}
				// letters and the second symbols page change keyboards, the first symbols page shifts
				send(key('1') != null ? Keyboard.KEYCODE_SHIFT : Keyboard.KEYCODE_MODE_CHANGE);
			}
			// This also undoes an automatic sentence-start shift before a lower-case letter.
			if (Character.isLetter(c) && Character.isUpperCase(c) != keyboardView().isShifted()) {
				send(Keyboard.KEYCODE_SHIFT);
			}
			send(code);
		}
	}

	private void send(int code) throws Exception {
		// Calls the service's key listener directly, with no touches on the view.
		service.onPress(code);
		service.onKey(code, new int[] { code });
		service.onRelease(code);
		// a person's pace: two spaces a word apart are not a double space
		waitFor(140);
		// the keyboard shifts itself at a sentence start, 300 ms after the key
		Field timer = TyypeInputService.class.getDeclaredField("autoCapitalizeTimer");
		timer.setAccessible(true);
		// Polls the private field by name, so renaming it breaks every typing test with
		// NoSuchFieldException.
		while (timer.get(service) != null) {
			waitFor(STEP);
		}
	}
}
