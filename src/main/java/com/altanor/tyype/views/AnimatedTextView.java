package com.altanor.tyype.views;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.altanor.tyype.interfaces.KeyBroadcastListener;
import com.altanor.tyype.receivers.KeyBroadcastReceiver;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Background fades from transparent to opaque black while a key is held, and clears on release,
 * driven by key up/down broadcasts.
 */
public class AnimatedTextView extends TextView {

	private Timer alphaTimer;
	private final IntentFilter filter;
	private final KeyBroadcastReceiver receiver;

	public AnimatedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		filter = new IntentFilter();
		filter.addAction(KeyBroadcastReceiver.ACTION_KEY_UP);
		filter.addAction(KeyBroadcastReceiver.ACTION_KEY_DOWN);
		receiver = new KeyBroadcastReceiver();
		receiver.setListener(new KeyBroadcastListener() {

			@Override
			public void onKeyUp() {
				fadeOut();
			}

			@Override
			public void onKeyDown() {
				fadeIn();
			}
		});
	}

	// The receiver is registered on the view's context while the view is attached, so broadcasts
	// reach this view through that context only while it is shown.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getContext().registerReceiver(receiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(receiver);
		// the key up that would end a running fade no longer reaches this view
		fadeOut();
		super.onDetachedFromWindow();
	}

	/**
	 * Starts fading the background in from transparent to black
	 */
	private void fadeIn() {
		fadeOut();
		alphaTimer = new Timer();
		// Ticks every millisecond from zero, so full opacity takes about 256 ticks: 255 alpha
		// steps plus the final opaque tick.
		alphaTimer.scheduleAtFixedRate(new AlphaTimerTask(), 0, 1);
	}

	/**
	 * Stops a running fade and makes the background transparent again
	 */
	private void fadeOut() {
		if (alphaTimer != null) {
			alphaTimer.cancel();
			alphaTimer = null;
		}
		this.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	/**
	 * Raises the background alpha by one step per tick until it is fully opaque
	 */
	private class AlphaTimerTask extends TimerTask {

		private int currentAlpha;
		// the timer running this task, made by fadeIn just before it
		private final Timer timer = alphaTimer;

		public AlphaTimerTask() {
			currentAlpha = 0;
		}

		@Override
		public void run() {
			final int color;
			if (currentAlpha < 255) {
				color = Color.argb(currentAlpha, 0, 0, 0);
				currentAlpha++;
			} else {
				// At alpha 255 the task stops itself, leaving its timer to the next key up or down,
				// and sets the background to fully opaque black.
				cancel();
				color = Color.rgb(0, 0, 0);
			}
			// Timer tasks run off the UI thread, so the colour change is posted to the view's
			// thread, where a tick that arrives after its timer was stopped is dropped.
			post(new Runnable() {
				@Override
				public void run() {
					if (alphaTimer == timer) {
						setBackgroundColor(color);
					}
				}
			});
		}
	}
}
