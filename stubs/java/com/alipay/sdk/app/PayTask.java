// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing: pays an order through Alipay).
// pay records the order info and answers as Alipay does when the payment is not made (user
// cancelled, resultStatus 6001). Only a test's own call to setAnswerPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayTask {
	/** The order info of every pay call, oldest first. */
	public static final List<String> payInfos = Collections.synchronizedList(new ArrayList<String>());
	private static volatile boolean answerPaid = false;

	/** activity: the one that pays (Alipay shows its screens over it). */
	public PayTask(Activity activity) {
	}

	/** For tests only: true makes the next pay calls answer paid. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** Pays the order described by orderInfo; returns "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo, boolean showLoading) {
		payInfos.add(orderInfo);
		if (answerPaid) {
			return "resultStatus={9000};memo={处理成功};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
