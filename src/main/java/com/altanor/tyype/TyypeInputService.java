/*
 * Runs an Android input method whose view combines a key grid with a gesture strip, and turns key
 * presses, taps and swipes into edits through the current InputConnection. Key events flow from
 * onPress and onKey into handleCharacter, handleShift, handleBackspace and handleKeyboardChange,
 * which switch between three keyboards: letters, symbols and shifted symbols. Swipes on the strip
 * either send arrow keys or, in selection mode, stretch a selection anchored in selectionStart and
 * selectionLength; taps jump between words or select them. Broadcast receivers rebuild the view
 * and run cut, copy and paste. cursorIndex and selectionIndex come from onUpdateSelection and feed
 * the word and clipboard code, while several delayed steps run on java.util.Timer threads and post
 * their UI work back to the keyboard view.
 */
package com.altanor.tyype;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.altanor.tyype.activities.EditActivity;
import com.altanor.tyype.activities.ExpiredActivity;
import com.altanor.tyype.controllers.PreferencesController;
import com.altanor.tyype.interfaces.EditBroadcastListener;
import com.altanor.tyype.interfaces.GestureViewListener;
import com.altanor.tyype.interfaces.PreferenceBroadcastListener;
import com.altanor.tyype.receivers.EditBroadcastReceiver;
import com.altanor.tyype.receivers.KeyBroadcastReceiver;
import com.altanor.tyype.receivers.PreferenceBroadcastReceiver;
import com.altanor.tyype.views.GestureView;
import com.altanor.tyype.views.TyypeKey;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * NewApi lint checks are suppressed for the whole class; copy and paste pick the newer or the
 * older clipboard API by testing Build.VERSION.SDK_INT at run time.
 */
@SuppressLint("NewApi")
public class TyypeInputService extends  InputMethodService
implements KeyboardView.OnKeyboardActionListener {

	/**
	 * Characters that end a word for word selection, word jumps and the one-shot shift; onCreate
	 * sorts the array in place, because Arrays.binarySearch only gives meaningful results on a
	 * sorted array.
	 */
	private static final char[] SPACING_CHARS = new char[] { ' ', ',', '.', '(', ')', '[', ']', ':', '!', '?', '#', '@', '$', '%', '^', '&', '*', '|', '-', '+', '=', '"', '\n', '\'','/', '\\'};
	/**
	 * Two spaces typed less than this many milliseconds apart are replaced by a period and a space
	 * in handleCharacter.
	 */
	private static final long SPACE_PERIOD_THRESHOLD = 250;
	/**
	 * Direction codes for selectNextWord, which throws IllegalArgumentException for any other
	 * value.
	 */
	private static final int WORD_NEXT = 2;
	private static final int WORD_PREVIOUS = 1;
	/**
	 * Sentinel meaning "no index": selectionStart holds it until a selection swipe anchors it, and
	 * selectNextWord's wordIndex holds it while no word has been found.
	 */
	private static final int NOT_FOUND = -312313;
	/**
	 * Same value as Keyboard.KEYCODE_SHIFT, so onPress and onKey react to the same shift key.
	 */
	private static final int CODE_SHIFT = -1;
	/**
	 * Character code of '\n'; onKey either inserts it or performs the editor's action.
	 */
	private static final int CODE_ENTER = 10;


	/**
	 * Holding the shift key for this amount of ms turns caps lock on.
	 */
	private static final long CAPS_LOCK_TAP_THRESHOLD = 700;
	
 	/**
 	 * Non-null only while a shift press that may become caps lock is pending; onKey tests whether
 	 * it is null to tell if the current press has just turned caps lock on.
 	 */
 	private Timer capsLockTimer;
	private boolean capsLockOn;

	/**
	 * Null until onCreateInputView runs; onKeyDown, onStartInput, onFinishInput and handleShift
	 * check for that.
	 */
	private KeyboardView inputView;
	/**
	 * Keyboard picked for the editor or by the mode key; handleShift may show symbolShiftKeyboard
	 * on inputView without changing this field.
	 */
	private TyypeKeyboard currentKeyboard;


	/**
	 * All three are rebuilt in onCreate, onInitializeInterface, onStartInput and onStartInputView,
	 * and handleShift tells them apart by object identity.
	 */
	private TyypeKeyboard normalKeyboard;
	private TyypeKeyboard symbolKeyboard;
	private TyypeKeyboard symbolShiftKeyboard;

	private GestureView gestureView;
	/**
	 * imeOptions of the current editor, stored in onStartInputView; onKey uses it to decide
	 * whether Enter inserts a newline or runs an editor action.
	 */
	private int imeOptions;

	/**
	 * Set by the first onUpdateSelection; the timer started in onCreateInputView moves the cursor
	 * to 0 only if this is still false.
	 */
	private boolean didUpdateSelection;
	/**
	 * Start and end of the editor selection as last reported; handleCharacter and selectNextWord
	 * also move cursorIndex ahead of that report.
	 */
	private int cursorIndex;
	private int selectionIndex;
	/**
	 * Selection mode: flipped by the selection key in onPress, copied from that key's on state on
	 * each horizontal swipe, and cleared by toggleSelectionMode.
	 */
	private boolean isSelecting;
	/**
	 * Wall-clock time of the last space, in milliseconds, for the double-space period.
	 */
	private long previousSpaceTime;
	/**
	 * Pending delayed auto-shift; each new one cancels the one before, so at most one is
	 * scheduled.
	 */
	private Timer autoCapitalizeTimer;
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy.
	 */
	private PreferenceBroadcastReceiver receiver;
	private EditBroadcastReceiver editReceiver;
	
	
	/*These are the selection variables.*/
	//length of the selection
	private int selectionLength;
	//start index of the selection.
	private int selectionStart;
 


	
	
	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		// Sorting here keeps the static array sorted before any binary search; later sorts leave
		// it unchanged.
		super.onCreate();
		//sort space characters so O(logn) search complexity
		Arrays.sort(SPACING_CHARS);
		
		//create the keyboards
		normalKeyboard = new TyypeKeyboard(this, R.xml.qwerty);
		symbolKeyboard = new TyypeKeyboard(this, R.xml.symbols);
		symbolShiftKeyboard = new TyypeKeyboard(this, R.xml.symbols_shift);

		//create a listener so the input view is recreated when the keyboard is invalidated
		final IntentFilter filter = new IntentFilter(PreferenceBroadcastReceiver.ACTION_INVALIDATE_KEYBOARD);
		// On an invalidate broadcast, handleBack first dismisses any popup on the old view, then a
		// fresh view is built, which reads the inverted-bar preference again, and installed.
		receiver = new PreferenceBroadcastReceiver();
		receiver.setListener(new PreferenceBroadcastListener() {

			@Override
			public void invalidateKeyboard() {
				if (inputView != null) {
					inputView.handleBack();
				}
				
				View v = onCreateInputView();
				setInputView(v);
			}
		});
		
		//create a listener for edit actions
		IntentFilter editFilter = new IntentFilter();
		editFilter.addAction(EditBroadcastReceiver.ACTION_CUT);
		editFilter.addAction(EditBroadcastReceiver.ACTION_COPY);
		editFilter.addAction(EditBroadcastReceiver.ACTION_PASTE);
		// Each edit action runs 500 ms later on its own one-shot Timer, using the cursor and
		// selection sent with the broadcast rather than the service's own fields.
		editReceiver = new EditBroadcastReceiver();
		editReceiver.setListener(new EditBroadcastListener() {
			
			@Override
			public void onCut(final int cursor, final int selection) {
				Timer t = new Timer();
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						cut(cursor, selection);
						// Cancelling the Timer from inside its only task ends that Timer's
						// background thread.
						t.cancel();
						
					}
				}, 500);
				
				
			}
			
			@Override
			public void onCopy(final int cursor, final int selection) {
				Timer t = new Timer();
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						copy(cursor, selection);
						t.cancel();
						
					}
				}, 500);
				
				
			}
			
			@Override
			public void onPaste(final int cursor, final int selection) {
				Timer t = new Timer();
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						paste(cursor, selection);
						t.cancel();
						
					}
				}, 500);
				
				
			}
		});
		
		Context context = getApplicationContext();
		// Registered on the application context; onDestroy must unregister from that same context.
		context.registerReceiver(receiver, filter);
		context.registerReceiver(editReceiver, editFilter);
		
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.InputMethodService#onDestroy()
	 */
	@Override
	public void onDestroy() {
		Context context = getApplicationContext();
		context.unregisterReceiver(receiver);
		context.unregisterReceiver(editReceiver);
		super.onDestroy();
	}
	
	/* (non-Javadoc)
	 * @see android.inputmethodservice.InputMethodService#onInitializeInterface()
	 */
	@Override
	public void onInitializeInterface() {
		// Rebuilds the keyboards from their XML, then asks the input window to hide.
		normalKeyboard = new TyypeKeyboard(this, R.xml.qwerty);
		symbolKeyboard = new TyypeKeyboard(this, R.xml.symbols);
		symbolShiftKeyboard = new TyypeKeyboard(this, R.xml.symbols_shift);

		requestHideSelf(0);
	}

	
	
	
	/* (non-Javadoc)
	 * @see android.inputmethodservice.InputMethodService#onEvaluateInputViewShown()
	 */
	@Override
	public boolean onEvaluateInputViewShown() {
		// Always true, so the soft keyboard is shown even when the framework would hide it, such
		// as while a hardware keyboard is present.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.InputMethodService#onCreateInputView()
	 */
	@Override
	public View onCreateInputView() {
		int layoutId;
		
		// The preference selects the normal or the inverted arrangement of the bar and the keys.
		if (PreferencesController.shouldInvertBar(getApplicationContext())) {
			layoutId = R.layout.input_keyboard_inverted;
		} else {
			layoutId = R.layout.input_keyboard;
		}
		
		
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(layoutId, null);
		
		
		inputView = (KeyboardView) layout.findViewById(R.id.tyypeKeyboard);
		// The view starts with the letters keyboard; onStartInputView later puts currentKeyboard
		// on it.
		inputView.setKeyboard(normalKeyboard);
		inputView.setOnKeyboardActionListener(this);
		
		
		//choose your current keyboard
		EditorInfo editorInfo = getCurrentInputEditorInfo();
		// The whole inputType is compared with bare class values, so a type that carries flags,
		// such as TYPE_CLASS_TEXT with TYPE_TEXT_FLAG_CAP_SENTENCES, matches no case and falls to
		// default.
		switch (editorInfo.inputType) {
		case EditorInfo.TYPE_CLASS_NUMBER:
			currentKeyboard = symbolKeyboard;
			break;
		case EditorInfo.TYPE_CLASS_PHONE:
			currentKeyboard = symbolKeyboard;
			break;
		case EditorInfo.TYPE_CLASS_TEXT:
			currentKeyboard = normalKeyboard;
			break;
		default:
			currentKeyboard = normalKeyboard;
		}
		
		
		
		
		
		gestureView = (GestureView) layout.findViewById(R.id.swipeView);
		gestureView.setListener(new GestureViewListener() {

			@Override
			public void moveCursorVertical(int direction) {
				// When typing is not allowed, ExpiredActivity opens instead of the cursor moving;
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service.
				if (!TyypeApplication.allowTyping()) {
					Intent intent = new Intent(getApplicationContext(), ExpiredActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (direction == GestureView.GESTURE_DIRECTION_UP) {
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
				} else {
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
				}
			}

			@Override
			public void moveCursorHorizontal(int direction) {
				if (!TyypeApplication.allowTyping()) {
					Intent intent = new Intent(getApplicationContext(), ExpiredActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
				// The selection key's on state is taken as the source of truth for isSelecting
				// before handling the swipe.
				Keyboard.Key selKey = currentKeyboard.getSelectionKey();
				
				 if (selKey != null)
				isSelecting = selKey.on;
					 
					 int length = getEditorText().length();
					 InputConnection ic = getCurrentInputConnection();
					
					 switch (direction) {
					 case GestureView.GESTURE_DIRECTION_LEFT:
						 
						 if (!isSelecting)
						 sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
						 else {
							 //If the start index has not yet been defined (it's NOT_FOUND), then the start index is the cursor position
							 if (selectionStart == NOT_FOUND) {
								 // The anchor is fixed lazily at the current cursor by the first
								 // selection swipe after a reset.
								 selectionStart = cursorIndex;
								 
							 }
							 // The range applied uses selectionLength from before this swipe
							 // changes it, e.g. start 10 and length 0 selects 10..10 and leaves
							 // length -1, so the next left swipe selects 9..10.
							 int selectionEnd;
							 
							 //if selection length is equal to 0 or less, the selection end will be the start - abs(length). There will be a case that the result will be past the beginning of the string.
							 //otherwise the selection end is the start + length
							 if (selectionLength <= 0)
								  selectionEnd = selectionStart - Math.abs(selectionLength);
							 else
								 selectionEnd = selectionStart + selectionLength;
							 
							 // Length stops shrinking once the end reaches 0, e.g. with start 2
							 // the ends go 2, 1, 0, 0, so the selection never reaches past the
							 // text start.
							 if (selectionEnd > 0)
							 selectionLength--;
							 ic.setSelection(selectionStart, selectionEnd);
						 }
						 break;
					 case GestureView.GESTURE_DIRECTION_RIGHT:
						 
						 if (!isSelecting)
						 sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
						 else {
							 if (selectionStart == NOT_FOUND) {
								 selectionStart = cursorIndex;
								 
							 }
							 
							 // The end is clamped to the text length, but selectionLength keeps
							 // growing, so after extra right swipes the same number of left swipes
							 // is needed before the end moves back.
							 int endPoint = selectionStart + selectionLength;
						 if (endPoint >= length)
							 endPoint = length;

						 selectionLength++;
						 ic.setSelection(selectionStart, endPoint);
						 }
						 break;
					 }
				 
				}
		
			}

			
			@Override
			public void didTap(int numberOfTaps, int tapLocation) {
				// One tap: centre inserts a space, left or right jumps one word; two or three
				// taps: centre selects the word or all text, the sides jump that many words; other
				// tap counts do nothing.
				switch (numberOfTaps) {
				case 1:
					if (tapLocation == GestureView.TAP_LOCATION_CENTER) {
						InputConnection ic = getCurrentInputConnection();
						ic.commitText(" ", 1);
					} else if (tapLocation == GestureView.TAP_LOCATION_LEFT) {
						selectNextWord(WORD_PREVIOUS);
					} else if (tapLocation == GestureView.TAP_LOCATION_RIGHT) {
						selectNextWord(WORD_NEXT);
					}
					break;
				case 2:
					if (tapLocation == GestureView.TAP_LOCATION_CENTER) {
						selectCurrentWord();
					} else { //skip 2 words
						skipWords(numberOfTaps, tapLocation);
					}
					break;
				case 3:
					if (tapLocation == GestureView.TAP_LOCATION_CENTER) {
						selectWholeText();
					} else { //skip 3 words
						skipWords(numberOfTaps, tapLocation);
					}
					break;

				
				}
				
				
			}
			
			// A location other than left or right leaves iterationType 0, which selectNextWord
			// rejects with IllegalArgumentException.
			private void skipWords(int numberOfTaps, int tapLocation ){
				int iterationType = 0;
				if (tapLocation == GestureView.TAP_LOCATION_LEFT)
					iterationType = WORD_PREVIOUS;
				else if (tapLocation == GestureView.TAP_LOCATION_RIGHT)
					iterationType = WORD_NEXT;
				
				// Each call starts from the cursorIndex set by the previous one, so three calls
				// move three words.
				for (int i = 0; i < numberOfTaps; i++) {
					selectNextWord(iterationType);
				}
			}

			@Override
			public void didLongTap() {
				//start the edit activity
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// EditActivity receives the last reported cursor and selection end as extras.
				intent.setClass(TyypeInputService.this, EditActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EditActivity.CURRENT_CURSOR_INDEX, cursorIndex);
				intent.putExtra(EditActivity.SELECTION_INDEX, selectionIndex);
				startActivity(intent);
				
			}


			
		});
		
		// If no selection update arrives within 500 ms of building the view, the cursor is placed
		// at the start of the text.
		Timer t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				if (!didUpdateSelection) {
					getCurrentInputConnection().setSelection(0, 0);
				}
				t.cancel();
			}
		}, 500);

		
		
		return layout;
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		// Keyboards are rebuilt and chosen here by the masked input class, so flags don't matter;
		// text gets letters, and every other class, including phone and date, gets symbols.
		super.onStartInputView(attribute, restarting);
		//recreate the keyboards
		normalKeyboard = new TyypeKeyboard(this, R.xml.qwerty);
		symbolKeyboard = new TyypeKeyboard(this, R.xml.symbols);
		symbolShiftKeyboard = new TyypeKeyboard(this, R.xml.symbols_shift);

		//select the keyboard you should show
		EditorInfo editorInfo = getCurrentInputEditorInfo();
		if ((editorInfo.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
			currentKeyboard = normalKeyboard;
		} else if ((editorInfo.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
			currentKeyboard = symbolKeyboard;
		} else {
			currentKeyboard = symbolKeyboard;
		}

		
		imeOptions = attribute.imeOptions;
		
		// closing() dismisses any popup left from the previous editor.
		inputView.setKeyboard(currentKeyboard);
		inputView.closing();
	}
	
	/* (non-Javadoc)
	 * @see android.inputmethodservice.InputMethodService#onUpdateSelection(int, int, int, int, int, int)
	 */
	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd,
			int newSelStart, int newSelEnd, int candidatesStart,
			int candidatesEnd) {
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
				candidatesStart, candidatesEnd);
		didUpdateSelection = true;
		cursorIndex = newSelStart;
		selectionIndex = newSelEnd;
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.InputMethodService#onStartInput(android.view.inputmethod.EditorInfo, boolean)
	 */
	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		
		// Only the three exact inputType values below change currentKeyboard; for any other value
		// it keeps the object it held before this call.
		super.onStartInput(attribute, restarting);
		//recreate the keyboards
		normalKeyboard = new TyypeKeyboard(this, R.xml.qwerty);
		symbolKeyboard = new TyypeKeyboard(this, R.xml.symbols);
		symbolShiftKeyboard = new TyypeKeyboard(this, R.xml.symbols_shift);

		//select the keyboard you should show
		switch (attribute.inputType) {
		case EditorInfo.TYPE_CLASS_NUMBER:
			currentKeyboard = symbolKeyboard;
			break;
		case EditorInfo.TYPE_CLASS_PHONE:
			currentKeyboard = symbolKeyboard;
			break;
		case EditorInfo.TYPE_CLASS_TEXT:
			currentKeyboard = normalKeyboard;
			break;
		}
		
		//if it doesn't have a loaded view, then it most likely hasn't been
		//loaded yet. We invalidate the current view if there is any
		if (inputView != null) {
		
		inputView.setKeyboard(currentKeyboard);
		inputView.invalidateAllKeys();
		
		}
		
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.InputMethodService#onFinishInput()
	 */
	@Override
	public void onFinishInput() {
		super.onFinishInput();
		// Only hide when a view exists, since requestHideSelf concerns the input window.
		if (inputView != null)
		requestHideSelf(0);
	}




	/* (non-Javadoc)
	 * @see android.inputmethodservice.InputMethodService#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back first goes to the keyboard view; when handleBack closes one of its popups the event
		// is consumed and the keyboard stays open.
		if (inputView != null && keyCode == KeyEvent.KEYCODE_BACK) { 
			if(inputView.handleBack()) { 
				return true; 
			} 
		} 

		return super.onKeyDown(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.KeyboardView.OnKeyboardActionListener#onPress(int)
	 */
	@Override
	public void onPress(int primaryCode) {
		// Every press broadcasts ACTION_KEY_DOWN and every release ACTION_KEY_UP, whatever the
		// key.
		Intent intent = new Intent(KeyBroadcastReceiver.ACTION_KEY_DOWN);
		sendBroadcast(intent);
		
		switch (primaryCode) {
		// The selection key works in onPress: it flips the mode and resets the anchor and length;
		// its onKey case does nothing.
		case TyypeKeyboard.CODE_SELECTION:
			isSelecting = !isSelecting;
			selectionLength = 0;
			selectionStart = NOT_FOUND;
			break;
		case CODE_SHIFT:
			// With caps lock already on or shift already set, no timer is started, so onKey treats
			// this press as a plain toggle.
			if (capsLockOn || currentKeyboard.isShifted())
				break;
			
			// If shift is still held after CAPS_LOCK_TAP_THRESHOLD ms, the task turns caps lock
			// on; onKey cancels the timer when the key is released earlier.
			capsLockTimer = new Timer();
			capsLockTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// The timer runs on a background thread, so the keyboard and toast work is
					// posted to the view's thread.
					inputView.post(new Runnable() {
						
						@Override
						public void run() {
							handleShift();
							// handleShift sets capsLockOn to false, so caps lock has to be set
							// after it.
							capsLockOn = true;
							
							String msg = getApplicationContext().getResources().getString(R.string.caps_lock_on); 
							Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}, CAPS_LOCK_TAP_THRESHOLD);
			break;

		}
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.KeyboardView.OnKeyboardActionListener#onRelease(int)
	 */
	@Override
	public void onRelease(int primaryCode) {
		Intent intent = new Intent(KeyBroadcastReceiver.ACTION_KEY_UP);
		sendBroadcast(intent);
		

	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.KeyboardView.OnKeyboardActionListener#onKey(int, int[])
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		switch (primaryCode) {
		case Keyboard.KEYCODE_MODE_CHANGE:
			handleKeyboardChange();
			break;
		case Keyboard.KEYCODE_SHIFT:
			
			//if this same press has just turned caps lock on,
			//the shift state is not toggled again
			if (!capsLockOn || capsLockTimer == null)
				handleShift();
			
			//stop and destroy the caps lock timer
			if (capsLockTimer != null) {
				capsLockTimer.cancel();
				capsLockTimer = null;
			}
			break;
		case Keyboard.KEYCODE_DELETE:
			handleBackspace();
			break;
		case Keyboard.KEYCODE_DONE:
			closeKeyboard();
			break;
		case Keyboard.KEYCODE_ALT:
		case TyypeKeyboard.CODE_SELECTION:
			break;
		case CODE_ENTER:
			// Enter inserts a newline when the editor gives no options or sets
			// IME_FLAG_NO_ENTER_ACTION; otherwise the action bits, such as search or done, are
			// sent to the editor.
			if (imeOptions == 0 || ((imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0)) {
				handleCharacter(primaryCode, keyCodes);
			} else {
				getCurrentInputConnection().performEditorAction(imeOptions & EditorInfo.IME_MASK_ACTION);
			}			
			break;
		default:
			handleCharacter(primaryCode, keyCodes);
			break;
		}

	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.KeyboardView.OnKeyboardActionListener#onText(java.lang.CharSequence)
	 */
	@Override
	public void onText(CharSequence text) {
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.KeyboardView.OnKeyboardActionListener#swipeLeft()
	 */
	@Override
	public void swipeLeft() {
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.KeyboardView.OnKeyboardActionListener#swipeRight()
	 */
	@Override
	public void swipeRight() {
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.KeyboardView.OnKeyboardActionListener#swipeDown()
	 */
	@Override
	public void swipeDown() {
		// A downward swipe on the keyboard hides the input window.
		requestHideSelf(0);
	}

	/* (non-Javadoc)
	 * @see android.inputmethodservice.KeyboardView.OnKeyboardActionListener#swipeUp()
	 */
	@Override
	public void swipeUp() {
	}
	
	/**
	 * Maps the theme layout preference to key XML sets: both black layouts share the black keys,
	 * and any unmatched value keeps the default sets.
	 */
	private void createKeyboards() {
		int initKeys = PreferencesController.getKeyboardThemeLayout(getApplicationContext());

		int symbols = R.xml.symbols;
		int qwerty = R.xml.qwerty;
		int shiftSymbols = R.xml.symbols_shift;
		
		switch (initKeys) {
		case R.layout.input_keyboard:
			symbols = R.xml.symbols;
			shiftSymbols = R.xml.symbols_shift;
			qwerty = R.xml.qwerty;
			break;
		case R.layout.input_keyboard_black:
			symbols = R.xml.symbols_black;
			qwerty = R.xml.qwerty_black;
			shiftSymbols = R.xml.symbols_shift_black;
			break;
		case R.layout.input_keyboard_black_inverted:
			symbols = R.xml.symbols_black;
			qwerty = R.xml.qwerty_black;
			shiftSymbols = R.xml.symbols_shift_black;
			break;
		case R.layout.input_keyboard_inverted:
			symbols = R.xml.symbols;
			shiftSymbols = R.xml.symbols_shift;
			qwerty = R.xml.qwerty;
			break;
		}
		
		normalKeyboard = new TyypeKeyboard(this, qwerty);
		symbolKeyboard = new TyypeKeyboard(this, symbols);
		symbolShiftKeyboard = new TyypeKeyboard(this, shiftSymbols);
	}
	
	/**
	 * After a successful copy, committing an empty string replaces the editor's current selection,
	 * which removes the copied text.
	 */
	private void cut(int cursorIndex, int selectionIndex) {
		boolean copied = copy(cursorIndex, selectionIndex);
		
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			if (copied)
				ic.commitText("", 0);
			if (isSelecting)
				toggleSelectionMode();
		}
	}
		
	/**
	 * Copies the text between the two indices in either order; when they are equal neither branch
	 * runs and the whole editor text is copied, and an empty editor returns false.
	 */
	private boolean copy(int cursorIndex, int selectionIndex) {
			String text = getEditorText();
			if (text.length() == 0) {
				return false;
			} else
			{
				if (cursorIndex > selectionIndex)
					
					try {
					// Indices outside the current text make substring throw, and the copy reports
					// failure.
					text = text.substring(selectionIndex, cursorIndex);
					} catch (StringIndexOutOfBoundsException e) {
						e.printStackTrace();
						return false;
					}
					
				
				else if (selectionIndex > cursorIndex)
					try {
					text = text.substring(cursorIndex, selectionIndex);
					} catch (StringIndexOutOfBoundsException e) {
						e.printStackTrace();
						return false;
					}
			}
					
			
			final String finalText = text;
			
			final Context context = getApplicationContext();
			
		// On API 11 and later the clipboard write is posted to the view's thread, because callers
		// run on a Timer thread; the older API is written directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				inputView.post(new Runnable() {
					
					@Override
					public void run() {

						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
			    	    android.content.ClipData clip = android.content.ClipData.newPlainText("Tyype", finalText);
			    	    clipboard.setPrimaryClip(clip);
					}
				});
		    	} else {
		    		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);

		    	    clipboard.setText(finalText);
		    	}
			
			//disable selection
			if (isSelecting)
				toggleSelectionMode();
			// On the newer path this returns true before the posted clipboard write has run.
			return true;
		}
	
	/**
	 * Commits the clipboard text at the cursor, replacing any selection; on the newer API only the
	 * first clip item is used, coerced to plain text.
	 */
	private void paste(int cursorIndex, int selectionIndex) {							
			final Context context = getApplicationContext();
			final InputConnection ic = getCurrentInputConnection();
			
			if (ic != null) {
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					inputView.post(new Runnable() {
						
						@Override
						public void run() {
							
							ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							
							ClipData clip =  clipboard.getPrimaryClip();
							
							if (clip != null) {
								ClipData.Item item = clip.getItemAt(0);
								String text = item.coerceToText(context).toString();
								ic.commitText(text, 1);
							}
						}
					});
					
				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
					
					if (clipboard.hasText()) {
						ic.commitText(clipboard.getText().toString(), 1);
					}
				}
				
				//disable selection
				if (isSelecting)
					toggleSelectionMode();
			}
		}
		
	
	/**
	 * Despite the toggle, it only turns selection mode off: on the view's thread it clears
	 * isSelecting and replays a press and release on the selection key so the key's drawn state
	 * matches; without a selection key nothing changes.
	 */
	private void toggleSelectionMode() {
		final TyypeKey selKey =	(TyypeKey) currentKeyboard.getSelectionKey();
		
		if (selKey != null) {
			
			inputView.post(new Runnable() {
				
				@Override
				public void run() {
					
			isSelecting = false;

			selKey.onPressed();
			selKey.onReleased(true);
			
			inputView.invalidateAllKeys();
			selKey.refreshSelKeyStatus();

				}
			});
			
			
			} 
		
	}

	/**
	 * Typing drops any gesture selection anchor, so the next selection swipe starts again from the
	 * cursor.
	 */
	private void handleCharacter(int primaryCode, int[] keyCodes) {
		//reset the selection
		selectionLength = 0;
		selectionStart = NOT_FOUND;
		InputConnection ic = getCurrentInputConnection();

		if (ic != null) {
			CharSequence text = "";
			
			// Case comes from the keyboard actually shown, which may be the shifted symbols even
			// when currentKeyboard is not.
			if (inputView.getKeyboard().isShifted()) 
				text = String.valueOf((char)primaryCode).toUpperCase();
			else
				text = String.valueOf((char)primaryCode);

			// cursorIndex is advanced before the editor reports the new position, so word
			// navigation right after typing starts from the right place.
			cursorIndex++;
			
			ic.commitText(text, 1);

			// One-shot shift: on the letters keyboard without caps lock, a non-spacing key such as
			// 'a' turns shift off after the capital, while a space or punctuation leaves it on.
			if (currentKeyboard.isShifted() && currentKeyboard == normalKeyboard && !capsLockOn) {
				int result = Arrays.binarySearch(SPACING_CHARS, (char)primaryCode);

				if (result < 0) {
					currentKeyboard.setShifted(false);
					inputView.setKeyboard(currentKeyboard);
				}
			}

			//a quick double space is replaced by a period followed by a space
			if ((char)primaryCode == ' ' && PreferencesController.shouldAddPeriodOnDoubleSpace(getApplicationContext())) {
				long currentTime = System.currentTimeMillis();
				long delta = currentTime - previousSpaceTime;
				previousSpaceTime = currentTime;

				// For spaces at 1000 ms and 1200 ms the delta is 200, below 250, so the two
				// characters before the cursor, both spaces, are deleted and ". " is sent, then
				// shift is set for the new sentence.
				if (delta > 0 && delta < SPACE_PERIOD_THRESHOLD) {
					ic.deleteSurroundingText(2, 0);
					sendDownUpKeyEvents(KeyEvent.KEYCODE_PERIOD);
					sendDownUpKeyEvents(KeyEvent.KEYCODE_SPACE);

					if (!currentKeyboard.isShifted()) {
					handleShift();
					}
				}
			}

			//shift automatically when the cursor is at the start of a sentence
			if (!currentKeyboard.isShifted() && PreferencesController.shouldAutocapitalizeLetters(getApplicationContext())) {
				// The editor reports whether sentence capitalisation applies at the cursor, such
				// as after ". ".
				int caps = ic.getCursorCapsMode(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				if ((caps & TextUtils.CAP_MODE_SENTENCES) == TextUtils.CAP_MODE_SENTENCES) {
					// Any earlier pending auto-shift is replaced; the new one toggles shift on the
					// view's thread 300 ms later.
					if (autoCapitalizeTimer != null)
						autoCapitalizeTimer.cancel();
					autoCapitalizeTimer = new Timer();
					autoCapitalizeTimer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							inputView.post(new Runnable() {
								
								@Override
								public void run() {
									handleShift();
									autoCapitalizeTimer = null;
								}
							});
							
						}
					}, 300);
				//elsewhere, such as after a comma or a letter, we stop it
				} else {
					if (autoCapitalizeTimer != null) {
						autoCapitalizeTimer.cancel();
						autoCapitalizeTimer = null;
					}
				}
			}
		}
	}
	
	private void handleBackspace() {
		// Backspace is sent as a DEL down and up pair, so the editor applies its own delete rules
		// to a selection or to the character before the cursor.
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}

	/**
	 * Leaving caps lock shows a toast; on letters the shift state flips, while on symbols the
	 * shown keyboard swaps between symbols and shifted symbols.
	 */
	private void handleShift() {
		if (inputView != null) {
			
			
			
			if (capsLockOn) {
				String msg = getApplicationContext().getResources().getString(R.string.caps_lock_off); 
				
				Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
			}
			capsLockOn = false;
			
			Keyboard shownKeyboard = inputView.getKeyboard();
			
			if (shownKeyboard == normalKeyboard) {
				inputView.setShifted(!inputView.isShifted());
			}
			else if (shownKeyboard == symbolKeyboard) {
				symbolKeyboard.setShifted(true);
				inputView.setKeyboard(symbolShiftKeyboard);
				symbolShiftKeyboard.setShifted(true);
			}
			else if (shownKeyboard == symbolShiftKeyboard) {
				symbolShiftKeyboard.setShifted(false);
				inputView.setKeyboard(symbolKeyboard);
				symbolKeyboard.setShifted(false);
			}
			
			
			// After a swap the shown keyboard's selection key gets the current mode, since each
			// keyboard object has its own key.
			Keyboard.Key selKey =	((TyypeKeyboard) inputView.getKeyboard()).getSelectionKey();
			
			if (selKey != null)
				selKey.on = isSelecting;
		}
	}

	/**
	 * The mode key flips between letters and symbols; from shifted symbols it goes back to
	 * letters, and symbols always come up unshifted.
	 */
	private void handleKeyboardChange() {
		if (currentKeyboard == symbolKeyboard || currentKeyboard == symbolShiftKeyboard) {
			currentKeyboard = normalKeyboard;
		} else {
			currentKeyboard = symbolKeyboard;
		}
		
		if (currentKeyboard == symbolKeyboard)
			currentKeyboard.setShifted(false);
		

		// The selection key on the newly shown keyboard is brought in line with isSelecting before
		// display.
		TyypeKey selKey =	(TyypeKey) currentKeyboard.getSelectionKey();
		
		if (selKey != null) {
			selKey.on = isSelecting;
			selKey.refreshSelKeyStatus();
		}
		inputView.setKeyboard(currentKeyboard);
	}

	private void closeKeyboard () {
		requestHideSelf(0);
		// closing() dismisses any popups on the view.
		inputView.closing();
	}	

	
 
	/**
	 * Select the word under the cursor in the editor
	 */
	private void selectCurrentWord() {
		// Example: text "hi there" with cursor 4 grows left to the space at 2 and right to index
		// 7; start then becomes 3 and end 8, so "there" is selected.
		InputConnection ic = getCurrentInputConnection();

		int startIndex = 0;
		int currentStartIndex;
		int currentEndIndex;

		//returns whether we can select... this can be true in two cases...
		//the user just tapped and we're actually in that word
		//the' user selected in the middle of the space between two words
		boolean shouldSelect = false;

		String text = getEditorText();
		int length = text.length();
		
		//there is no text or the cursor is outside the selectable range
		if (length == 0 || cursorIndex < 0 || cursorIndex > length) {
			return;

		}
		
		
		//the user tapped at the end of the text.. we remove one from the length
		if (cursorIndex == length) {
			// A cursor at the very end is moved onto the last character, which also changes the
			// stored cursorIndex.
			cursorIndex--;
		}
		
		
		//the character should be the character under cursorIndex 
		if (text.charAt(cursorIndex) != ' ') {
			shouldSelect = true;
			startIndex = cursorIndex;
		} else {
			//check if the previous character is not an space either
			if (cursorIndex > 0 && text.charAt(cursorIndex - 1) != ' ') {
				shouldSelect = true;
				startIndex = cursorIndex - 1;
			} 
		}

		
		if (shouldSelect) {
			currentStartIndex = startIndex;
				currentEndIndex = startIndex;
				
				// Both scans start on the same character and move outward one step per loop while
				// either side can still move.
				char nextChar = text.charAt(currentStartIndex);
				char prevChar = text.charAt(currentStartIndex);
				int result1, result2;
				boolean willIterate = true;
				
				while(willIterate) {
					willIterate = false;
					
					result1 = Arrays.binarySearch(SPACING_CHARS, prevChar);
					if (result1 < 0 && currentStartIndex > 0) {
						willIterate = true;
						currentStartIndex--;
						prevChar = text.charAt(currentStartIndex);
					}
					
					result2 = Arrays.binarySearch(SPACING_CHARS, nextChar);
					if (result2 < 0 && currentEndIndex < length - 1) {
						willIterate = true;
						currentEndIndex++;
						nextChar = text.charAt(currentEndIndex);
					}
				//end while we should iterate	
				}

					char lastChar = text.charAt(length - 1);
					
					//skip the spacing character the start index stopped on
					if (currentStartIndex > 0) {
						// A start above 0 means the scan stopped on a spacing character, which is
						// stepped over; a start at 0 keeps the first character.
						currentStartIndex++;
					}

					//include the last character when the word ends the text
					if (currentEndIndex == length - 1 && Arrays.binarySearch(SPACING_CHARS, lastChar) < 0) {
						currentEndIndex++;
					}


					// The space is inserted and deleted again inside one batch edit, so the text
					// ends unchanged before the selection is set.
					ic.beginBatchEdit();
					ic.commitText(" ", 1);
					ic.deleteSurroundingText(1, 0);
					ic.endBatchEdit();

					ic.setSelection(currentStartIndex, currentEndIndex);
					
					return;
		}

		
	}
	
	/**
	 * Select the whole text in the editor
	 */
	private void selectWholeText() {
		String text = getEditorText();
		int length = text.length();
		
		getCurrentInputConnection().setSelection(0, length);
	}
	
	/**
	 * Returns the whole text reported by the editor, or an empty string when there is no
	 * connection or no extracted text.
	 */
	private  String  getEditorText(){
		InputConnection ic = getCurrentInputConnection();
		String text = "";
		if (ic == null)
			return text;

		ExtractedText curText =ic.getExtractedText(new ExtractedTextRequest (), 0);
		if (curText != null  && curText.text != null) {
			text=   curText.text.toString();
		}
		
		return text;
	}
	
	/**
	 * Scans left from index and returns the position after the second spacing character met, or
	 * the scan's final index when fewer are found; e.g. "ab cd ef" from 5 passes the spaces at 5
	 * and 2 and returns 3.
	 */
	private int getWordBeginningFromIndex(int index) {
		String text = getEditorText();
		int length = text.length();
		
		if (length == 0) {
			return 0;
		}
		
		int i = index;
		int charactersLeftOfCursor = i;
		int spaceCharacterCount = 0;
		int spaceCharactersUntilStartOfWord = 0;
		char searchCharacter = ' ';
		
		// The loop stops when i reaches 0, which then becomes the answer when a second spacing
		// character was never found.
		while (i > 0 && i <= length - 1) {
			searchCharacter = text.charAt(i);
			
			int result = Arrays.binarySearch(SPACING_CHARS, searchCharacter);
			
			if (result >= 0) {
				spaceCharacterCount++;
				
				if (spaceCharacterCount == 2) {
					spaceCharactersUntilStartOfWord = i + 1;
					break;
				}
			}
			
			i--;
		}
		
		charactersLeftOfCursor = spaceCharactersUntilStartOfWord  == 0? i: spaceCharactersUntilStartOfWord;
		
		return charactersLeftOfCursor;
	}
	
	/**
	 * Moves the cursor to the start of the next or previous word; e.g. in "ab cd ef" WORD_NEXT
	 * from 0 stops at 3, and WORD_PREVIOUS from 6 finds 'd' at 4 and then its start, 3.
	 */
	private void selectNextWord(int iterationType) {
		if (iterationType != WORD_NEXT && iterationType != WORD_PREVIOUS)
			throw new IllegalArgumentException("iterationType must be either WORD_NEXT or WORD_PREVIOUS");
		
		String text = getEditorText();
		int length = text.length();
		
		if (length <= 0)
			return;
		
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;
		
		boolean leftInitialWord = false;
		int index = 0;
		char character = 0;
		
		// At the end of the text WORD_PREVIOUS starts from the last character, while WORD_NEXT
		// keeps index 0 with nothing to scan and falls through to the fallback.
		if (cursorIndex == length  ) {
			
			if (iterationType == WORD_PREVIOUS) {
				
				character = text.charAt(cursorIndex - 1);
				index = cursorIndex - 1;
			}
			
		} else if (cursorIndex < 0 || cursorIndex >= length) {
			return;
		} else {
			character = text.charAt(cursorIndex);
			index = cursorIndex;
		}
		
		
		// Starting on a spacing character means the first word character met already counts as a
		// new word.
		if (Arrays.binarySearch(SPACING_CHARS, character) >= 0)
			leftInitialWord = true;
		
		int wordIndex = NOT_FOUND;
		
		int inc;
		if (iterationType == WORD_NEXT) 
			inc  = +1;
		else
			inc = -1;
		
		// number of characters left to scan in the chosen direction
		int iterationLength;
		// For WORD_NEXT at the end this is 0, so the loop never runs and the cursor stays at the
		// text length.
		if (iterationType == WORD_NEXT) {
			iterationLength = length - cursorIndex;
		} else {
			iterationLength = cursorIndex + 1;
		}
		
		// we iterate through the different characters
		for (int i = iterationLength; i > 0; i--) {
			char character2 = 0;
			
			
			try {
				character2  = text.charAt(index);
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				break;
			}
				
			//character is a space character
			if (Arrays.binarySearch(SPACING_CHARS, character2) >= 0) {
				//check if we can still advace
			 if (index + inc < length && index + inc > 0) {
				// When the word after a spacing character would start at the last position, e.g.
				// "ab c" from 0, the scan stops and the fallback moves the cursor to the end.
				if (index + inc > length - 2)
					break;
				
				 character = text.charAt(index + inc);
				 //the next character can also be space... so that's in vane
				 if (Arrays.binarySearch(SPACING_CHARS, character) < 0) {
					 wordIndex = index + inc;
					 break;
				 }
				 leftInitialWord = true;
			 }
				
			} else {
				if (leftInitialWord) {
					wordIndex = index;
					break;
				}
			}
			
			index += inc;
			
			
		}
		
		index = wordIndex;
		
		
		if (wordIndex != NOT_FOUND) {
			
			
			if (iterationType == WORD_NEXT) {
			ic.setSelection(index, index);
			cursorIndex = index;
			} else {
				// Passing index + 1 makes the space after the found word the first spacing
				// character, so the second one is the space before it.
				int beginningOfWord = getWordBeginningFromIndex(index + 1);
				
				ic.setSelection(beginningOfWord, beginningOfWord);
				cursorIndex = beginningOfWord;
			}
			
			//this calls selectCurrentWord
			if (isSelecting)
				inputView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						selectCurrentWord();
					}
				}, 50);
			
		}
		//end wordIndex != NOT_FOUND
		else {
			
			// With no word found, the cursor goes to the end of the text for WORD_NEXT and to its
			// start for WORD_PREVIOUS.
			int candidate = 0;
			
			if (iterationType == WORD_NEXT) {
				candidate = length;				
			} else {
				candidate = 0;
			}
			
			ic.setSelection(candidate, candidate);
			cursorIndex = candidate;
		}

	}

}
