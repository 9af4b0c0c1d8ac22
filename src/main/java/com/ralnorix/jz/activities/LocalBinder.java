/*
 * Binder that carries a reference to a BeeCenterService instance.
 */
package com.ralnorix.jz.activities;

import android.os.Binder;

public final class LocalBinder extends Binder {
	final BeeCenterService service;

	public LocalBinder(BeeCenterService service) {
		this.service = service;
	}

}
