/*
 * Receives the Alipay result on the handler's thread after PayRunnable posts it as message 1. It
 * dismisses the activity's dialog, parses the raw result string with PayResult and sets
 * payResultCode to 0 or 1. It then shows a short toast and calls showResult with the current order
 * id. PayButtonListener later reads payResultCode to decide which outcome to report.
 */
package com.ralnorix.jz.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnorix.jz.crypto.PayResult;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.ResourceUtil;

final class PayHandler extends Handler {
	final BeePayActivity activity;

	PayHandler(BeePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only what == 1 is handled; every other message is ignored.
		switch (msg.what) {
		case 1: {
			BeeLog.debug(activity.tag, "pay result == " + msg.obj);
			BeePayActivity.dismissDialog(activity);

			PayResult payResult = new PayResult((String) msg.obj);

			payResult.parseResult();
			String resultStatus = payResult.getResultStatus();

			// Status 9000 is the only success case. Status 8000 shows the confirm tip instead of a
			// failure, but it still sets payResultCode to 1, as every other status does.
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(
						activity,
						activity.getString(ResourceUtil.getStringId(activity,
								"tip_pay_success")), Toast.LENGTH_SHORT).show();
				activity.payResultCode = 0;
				BeePayActivity.showResult(activity, activity
						.getString(ResourceUtil.getStringId(activity,
								"tip_you_recharg_success")), BeeManager
						.getInstance().getOrderInfo().getOrderId());
			} else {
				activity.payResultCode = 1;
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(
							activity,
							activity.getString(ResourceUtil.getStringId(
									activity, "tip_pay_result_confirm")),
							Toast.LENGTH_SHORT).show();
					BeePayActivity.showResult(activity, activity
							.getString(ResourceUtil.getStringId(activity,
									"tip_pay_result_confirm")), BeeManager
							.getInstance().getOrderInfo().getOrderId());

				} else {
					Toast.makeText(
							activity,
							activity.getString(ResourceUtil.getStringId(
									activity, "tip_pay_failed")),
							Toast.LENGTH_SHORT).show();
					BeePayActivity.showResult(activity, activity
							.getString(ResourceUtil.getStringId(activity,
									"tip_recharg_failed")), BeeManager
							.getInstance().getOrderInfo().getOrderId());

				}
			}

			break;
		}
		default:
			break;
		}
	}

}
