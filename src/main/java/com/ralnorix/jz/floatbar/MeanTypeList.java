package com.ralnorix.jz.floatbar;

import com.ralnorix.jz.platform.BeeSdkBaseTransit;

import java.util.ArrayList;

class MeanTypeList extends ArrayList<Integer> {

	final FloatBarManager manager;
	
	MeanTypeList(FloatBarManager manager) {
		this.manager = manager;
		this.add(BeeSdkBaseTransit.BEESDK_MEAN_LOGOUT);
		this.add(BeeSdkBaseTransit.BEESDK_MEAN_SECURITY);
		this.add(BeeSdkBaseTransit.BEESDK_MEAN_CUSTOMER_SERVICE);
	}

}
