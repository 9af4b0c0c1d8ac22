/*
 * A single callback for reacting when a floating view is closed.
 */
package com.ralnorix.jz.activities;

public interface FloatViewCallback {

    void onFloatClosed();

}
