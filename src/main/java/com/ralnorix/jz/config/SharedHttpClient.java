/*
 * Creates one DefaultHttpClient on the first call and returns that same instance on every later
 * call.
 */
package com.ralnorix.jz.config;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SharedHttpClient {
	private static HttpClient client = null;

	public static HttpClient getClient() {
		if (null == client) {
			client = new DefaultHttpClient();
		}
		return client;
	}

}
