package com.altanor.tyype.interfaces;

/**
 * Callbacks for taps, long taps and cursor movement along either axis.
 */
public interface GestureViewListener
{

    public void didTap(int x, int y);
    public void didLongTap();
    public void moveCursorHorizontal(int x);
    public void moveCursorVertical(int y);

}
