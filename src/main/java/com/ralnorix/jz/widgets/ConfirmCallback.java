/*
 * Action a ConfirmDialog runs when its confirm button is pressed, just before the dialog closes.
 */
package com.ralnorix.jz.widgets;

public interface ConfirmCallback{
	void onConfirm();
}
