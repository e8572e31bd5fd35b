/*
 * Callbacks for tap counts with a location, long taps, and horizontal or vertical cursor moves.
 */
package com.altanor.tyype.interfaces;

public interface GestureViewListener
{

    public void didTap(int numberOfTaps, int tapLocation);
    public void didLongTap();
    public void moveCursorHorizontal(int direction);
    public void moveCursorVertical(int direction);

}
