/*
 * Turns touches into cursor steps and tap events for the listener, which must be set before
 * touches arrive. The width splits into a left 20%, a centre and a right 20%: a release in a side
 * region reports one tap at once, while quick centre releases are counted and reported together
 * after a 200 ms pause. A centre press held 1000 ms reports a long tap unless a centre release or
 * a 10 px sideways move comes first. Moves step the cursor per 10 px horizontally or 15 px
 * vertically. Timer tasks call the listener off the UI thread.
 */
package com.altanor.tyype.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.altanor.tyype.interfaces.GestureViewListener;

import java.util.Timer;
import java.util.TimerTask;

public class GestureView extends RelativeLayout {
	public static final int GESTURE_DIRECTION_LEFT = 0;
	public static final int GESTURE_DIRECTION_RIGHT = 1;
	public static final int GESTURE_DIRECTION_UP = 2;
	public static final int GESTURE_DIRECTION_DOWN = 3;
	public static final int TAP_LOCATION_LEFT = 10;
	public static final int TAP_LOCATION_CENTER = 11;
	public static final int TAP_LOCATION_RIGHT = 12;
	private static final long LONG_TAP_TIME_INTERVAL = 1000;
	private static final int LONG_TAP_MOVE_THRESHOLD = 10;	//horizontal
	private static final int HORIZONTAL_MOVE_THRESHOLD = 10;
	private static final int VERTICAL_MOVE_THRESHOLD = 15;
	private static final long TAP_TIME_INTERVAL = 200;
	private GestureViewListener listener;
	private long gestureStart;
	private Timer gestureTimer;
	private Timer longTapTimer;
	private int leftButtonWidth;
	private int rightButtonWidth;
	/**
	 * Quick centre releases counted since the last report; GestureTask reports the count and
	 * resets it.
	 */
	private int numberOfTaps;
	/**
	 * Raw screen position where the last cursor step fired, so small moves add up: from 100, raw x
	 * 104 does nothing and 111 fires one right step and becomes the new base.
	 */
	private int previousX;
	private int previousY;

	public GestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Recomputed on every event so a change in width is picked up.
		fetchButtonWidths();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new press cancels a pending tap report without resetting numberOfTaps, so two
				// quick taps report didTap(2, CENTER) 200 ms after the second release.
				if (gestureTimer != null) {
					gestureTimer.cancel();
					gestureTimer = null;
				}
				gestureStart = System.currentTimeMillis();
				// Movement is tracked in screen coordinates, so start from raw values as well
				previousX = (int) event.getRawX();
				previousY = (int) event.getRawY();
				// A long tap still pending from an earlier press is dropped.
				if (longTapTimer != null) {
					longTapTimer.cancel();
				}
				longTapTimer = new Timer();
				// A long tap fires after 1000 ms unless a release in the centre or a horizontal
				// move of 10 px or more cancels it first. It is reported only when the press started in
				// the centre.
				longTapTimer.schedule(new LongTapTask(event.getX(), event.getY()), LONG_TAP_TIME_INTERVAL);
				break;
			case MotionEvent.ACTION_UP:
				float x = event.getX();
				int tapLocation = getTapLocation(x);
				if (tapLocation == TAP_LOCATION_CENTER) {
					if (longTapTimer != null) {
						longTapTimer.cancel();
						longTapTimer = null;
					}
					long currentTime = System.currentTimeMillis();
					// A centre press held longer than 200 ms, such as 500 ms, reports nothing,
					// because its long tap was already cancelled above.
					if (currentTime - gestureStart <= TAP_TIME_INTERVAL) {
						numberOfTaps++;
						gestureTimer = new Timer();
						GestureTask gestureTask = new GestureTask(event.getX(), event.getY());
						gestureTimer.schedule(gestureTask, TAP_TIME_INTERVAL);
					}
				} else {
					listener.didTap(1, tapLocation);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int currentX = (int) event.getRawX();
				int currentY = (int) event.getRawY();
				int differenceX;
				if (currentX > previousX) {
					differenceX = currentX - previousX;
					if (differenceX >= HORIZONTAL_MOVE_THRESHOLD) {
						previousX = currentX;
						listener.moveCursorHorizontal(GESTURE_DIRECTION_RIGHT);
					}
				} else {
					differenceX = previousX- currentX;
					if (Math.abs(differenceX) >= HORIZONTAL_MOVE_THRESHOLD) {
						previousX = currentX;
						listener.moveCursorHorizontal(GESTURE_DIRECTION_LEFT);
					}
				}
				if (currentY > previousY) {
					int differenceY = currentY - previousY;
					if (differenceY >= VERTICAL_MOVE_THRESHOLD) {
						previousY = currentY;
						listener.moveCursorVertical(GESTURE_DIRECTION_DOWN);
					}
				} else {
					if (Math.abs(previousY - currentY) >= VERTICAL_MOVE_THRESHOLD) {
						previousY = currentY;
						listener.moveCursorVertical(GESTURE_DIRECTION_UP);
					}
				}
				// differenceX is the horizontal distance in either direction, so a left or right
				// move of 10 px cancels the long tap, while vertical moves do not.
				if (differenceX >= LONG_TAP_MOVE_THRESHOLD && longTapTimer != null) {
					longTapTimer.cancel();
					longTapTimer = null;
				}
				break;
			default:
				break;
		}
		return true;
	}

	public GestureViewListener getListener() {
		return listener;
	}

	public void setListener(GestureViewListener listener) {
		this.listener = listener;
	}

	private int getTapLocation(float x) {
		int tapLocation;
		// With width 1000, x below 200 is left, 200 to 799 is centre, and 800 or more is right.
		int rightTapRegionStartX = getWidth() - rightButtonWidth;
		if (x >= 0 && x < (leftButtonWidth)) {
			tapLocation = TAP_LOCATION_LEFT;
		} else if (x >= (leftButtonWidth) && x < (rightTapRegionStartX)) {
			tapLocation = TAP_LOCATION_CENTER;
		} else {
			tapLocation = TAP_LOCATION_RIGHT;
		}
		return tapLocation;
	}

	private void fetchButtonWidths() {
		float viewWidth = getWidth();
		leftButtonWidth = (int) (viewWidth * 0.2f);
		rightButtonWidth = (int) (viewWidth * 0.2f);		
	}

	/**
	 * Only the x of the press is kept, so a long tap is reported only when the press began in the
	 * centre region.
	 */
	private class LongTapTask extends TimerTask {

		private float x;

		private LongTapTask(float x, float y) {
			this.x = x;
		}

		@Override
		public void run() {
			int tapLocation = getTapLocation(this.x);
			if (tapLocation == TAP_LOCATION_CENTER) {
				listener.didLongTap();
			}
		}
	}

	/**
	 * Reports the count with the region of the last release, then clears the count for the next
	 * sequence.
	 */
	private class GestureTask extends TimerTask {

		private float x;

		private GestureTask(float x, float y) {
			this.x = x;
		}

		@Override
		public void run() {
			int tapLocation = getTapLocation(x);
			listener.didTap(numberOfTaps, tapLocation);
			numberOfTaps = 0;
		}
	}
}
