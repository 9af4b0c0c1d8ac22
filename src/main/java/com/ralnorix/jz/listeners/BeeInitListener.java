/*
 * Callback that receives the SDK's init result as a status code and message.
 */
package com.ralnorix.jz.listeners;

public interface BeeInitListener {
	public void onInitFinished(int type, String result);
}
