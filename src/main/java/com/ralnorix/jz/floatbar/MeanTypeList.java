/*
 * A preset list of all three menu types, which is enough to pass the size check in
 * setMeanVisibility.
 */
package com.ralnorix.jz.floatbar;

import com.ralnorix.jz.platform.BeeSdkBaseTransit;

import java.util.ArrayList;

class MeanTypeList extends ArrayList<Integer> {

	MeanTypeList() {
		this.add(BeeSdkBaseTransit.BEESDK_MEAN_LOGOUT);
		this.add(BeeSdkBaseTransit.BEESDK_MEAN_SECURITY);
		this.add(BeeSdkBaseTransit.BEESDK_MEAN_CUSTOMER_SERVICE);
	}

}
