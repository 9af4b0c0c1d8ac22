package com.ralnorix.jz.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.config.WebTask;
import com.ralnorix.jz.config.WebTaskCallback;
import com.ralnorix.jz.platform.BeeOrderInfo;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.ResourceUtil;
import com.ralnorix.jz.widgets.ConfirmDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面：显示订单（商品、金额、账号），选择支付宝或微信支付。
 * 支付参数由账号服务器按订单号给出；支付宝结果经 PayHandler 显示，微信结果由 WXPayEntryActivity 接收。
 */
public class BeePayActivity extends Activity implements View.OnClickListener, WebTaskCallback {

	String tag = BeePayActivity.class.getName();
	/** 是否已有支付结果 */
	boolean paid = false;
	/** 0 : 支付成功, 1 : 失败 */
	int payResultCode = 1;
	PayHandler handler = new PayHandler(this);

	private RadioGroup payTypeGroup;
	private Button confirmButton;
	/** 本次请求的支付方式：alipay 或 wx */
	private String plat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "bee_pay_activity"));

		BeeOrderInfo order = BeeManager.getInstance().getOrderInfo();
		((TextView) findViewById(ResourceUtil.getViewId(this, "pay_product_name_tv"))).setText(order.getProductName());
		((TextView) findViewById(ResourceUtil.getViewId(this, "pay_amount_tv"))).setText(new DecimalFormat("0.##").format(order.getAmount())
				+ getString(ResourceUtil.getStringId(this, "tip_order_amount_yuan")));
		((TextView) findViewById(ResourceUtil.getViewId(this, "pay_username_tv"))).setText(BeeManager
				.getSharedString(this, BeeManager.KEY_ACCOUNT));

		payTypeGroup = (RadioGroup) findViewById(ResourceUtil.getViewId(this, "pay_type_group"));
		confirmButton = (Button) findViewById(ResourceUtil.getViewId(this, "pay_confirm_bt"));
		confirmButton.setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "pay_close_bt")).setOnClickListener(new PayButtonListener(this));

		super.onCreate(savedInstanceState);
		BeeCloseActivityUtils.getInstance().addActivity(this);
	}

	/** '立即支付'：向服务器取所选方式的支付参数 */
	@Override
	public void onClick(View v) {
		plat = payTypeGroup.getCheckedRadioButtonId() == ResourceUtil.getViewId(this, "pay_type_wechat") ? "wx" : "alipay";
		WebTask task = new WebTask(this, this, ApiConstants.requestPay);
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", BeeManager.getSharedString(this, BeeManager.KEY_SESSION_ID));
		params.put("order_id", BeeManager.getInstance().getOrderInfo().getOrderId());
		params.put("plat", plat);
		try {
			task.setParams(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		confirmButton.setEnabled(false);
		BeeManager.showLoadingDialog(this, BeeManager.getSharedString(this, BeeManager.KEY_ACCOUNT),
				getString(ResourceUtil.getStringId(this, "tip_sdk_pay")));
		task.execute(BeeManager.getInstance().getPayUrl());
	}

	@Override
	public void onWebTaskFinish(int requestType, String result, int code) {
		if (code == -3322) {
			dismissDialog(this);
			BeeManager.showAlertDialog(getString(ResourceUtil.getStringId(this, "tip_network_timeout")));
			return;
		}
		BeeLog.debug(tag, "pay info == " + result);
		try {
			JSONObject obj = new JSONObject(result);
			int ret = obj.getInt("ret");
			if (ret != 0) {
				dismissDialog(this);
				BeeManager.handleErrorCode(this, ret);
				return;
			}
			JSONObject data = obj.getJSONObject("data");
			if ("wx".equals(plat)) {
				dismissDialog(this);
				payByWechat(data);
			} else {
				// 支付宝：PayRunnable 在线程里调用 PayTask，结果经 handler 交给 PayHandler
				new Thread(new PayRunnable(this, data.getString("pay_info"))).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog(this);
			BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_pay_error")));
		}
	}

	private void payByWechat(JSONObject data) throws JSONException {
		String appId = data.optString("appid", BeeManager.getWxAppId());
		IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = data.getString("partnerid");
		req.prepayId = data.getString("prepayid");
		req.nonceStr = data.getString("noncestr");
		req.timeStamp = data.getString("timestamp");
		req.packageValue = data.getString("package");
		req.sign = data.getString("sign");
		// 微信的回答到 wxapi.WXPayEntryActivity
		if (!api.sendReq(req)) {
			BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_send_failed")));
		}
	}

	/** 返回键与关闭按钮相同 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new PayButtonListener(this).onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 未支付就关闭：确认后按用户取消报告 */
	void showUncompleteDialog() {
		new ConfirmDialog(this, getString(ResourceUtil.getStringId(this, "tip_pay_uncomplete")),
				getString(ResourceUtil.getStringId(this, "tip_pay_uncomplete_content")), new PayCancelListener(this)).show();
	}

	/** 显示支付结果和订单号，之后关闭按钮报告结果 */
	static void showResult(BeePayActivity activity, String text, String orderId) {
		activity.paid = true;
		activity.findViewById(ResourceUtil.getViewId(activity, "bee_pay_chose_layout")).setVisibility(View.GONE);
		activity.findViewById(ResourceUtil.getViewId(activity, "bee_pay_result_layout")).setVisibility(View.VISIBLE);
		((TextView) activity.findViewById(ResourceUtil.getViewId(activity, "pay_result_text"))).setText(text);
		((TextView) activity.findViewById(ResourceUtil.getViewId(activity, "pay_order_id_text"))).setText(activity
				.getString(ResourceUtil.getStringId(activity, "tip_order_num")) + orderId);
	}

	static void dismissDialog(BeePayActivity activity) {
		BeeManager.dismissLoadingDialog();
		activity.confirmButton.setEnabled(true);
	}
}
