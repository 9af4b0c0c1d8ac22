/*
 * Receives each finished web request's type tag, response body and result code.
 */
package com.ralnorix.jz.config;

public interface WebTaskCallback {
	void onWebTaskFinish(int requestType, String result, int resultCode);

}
