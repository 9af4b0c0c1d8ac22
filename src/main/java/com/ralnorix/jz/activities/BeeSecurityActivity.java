package com.ralnorix.jz.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.config.WebTask;
import com.ralnorix.jz.config.WebTaskCallback;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全中心：为当前账号绑定手机（手机号、验证码、绑定），成功后显示 successLayout。
 */
public class BeeSecurityActivity extends Activity implements View.OnClickListener, WebTaskCallback {

	private String tag = BeeSecurityActivity.class.getName();
	EditText phoneEdit;
	EditText codeEdit;
	/** '获取验证码' */
	TextView getCodeText;
	View bindingLayout;
	View successLayout;
	private CountDownTimer countDownTimer = new SecurityVerifyTimer(this, 60000);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "bee_security_activity"));
		phoneEdit = (EditText) findViewById(ResourceUtil.getViewId(this, "binding_phonenum_edit"));
		codeEdit = (EditText) findViewById(ResourceUtil.getViewId(this, "binding_code_edit"));
		getCodeText = (TextView) findViewById(ResourceUtil.getViewId(this, "binding_getcode_bt"));
		bindingLayout = findViewById(ResourceUtil.getViewId(this, "bindingLayout"));
		successLayout = findViewById(ResourceUtil.getViewId(this, "successLayout"));
		getCodeText.setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "bind_btn")).setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "cancel_btn")).setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "btnClose")).setOnClickListener(this);
		// 已绑定过手机的账号直接显示绑定成功
		if (BeeManager.getSharedBoolean(this, BeeManager.KEY_BINDING_PHONE_STATUS)) {
			showSuccess();
		}
		super.onCreate(savedInstanceState);
		BeeCloseActivityUtils.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		super.onDestroy();
	}

	private void showSuccess() {
		bindingLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
	}

	/** 手机号为空或不是11位时提示，返回 null */
	private String checkedPhone() {
		String phone = phoneEdit.getText().toString().trim();
		if (phone.length() != 11) {
			BeeManager.showToast(this, getString(ResourceUtil.getStringId(this,
					phone.isEmpty() ? "tip_input_phone_num" : "tip_input_right_phone_num")));
			return null;
		}
		return phone;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getViewId(this, "binding_getcode_bt")) {
			String phone = checkedPhone();
			if (phone == null) {
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);
			params.put("todo", "bind");
			send(ApiConstants.requestGetCode, params, phone, "tip_sending_code", BeeManager.getInstance().getRandCodeUrl());
		} else if (id == ResourceUtil.getViewId(this, "bind_btn")) {
			String phone = checkedPhone();
			if (phone == null) {
				return;
			}
			String code = codeEdit.getText().toString().trim();
			if (code.length() != 4) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this,
						code.isEmpty() ? "tip_input_code" : "tip_phone_code")));
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("sid", BeeManager.getSharedString(this, BeeManager.KEY_SESSION_ID));
			params.put("phone", phone);
			params.put("code", code);
			send(ApiConstants.requestBind, params, phone, "bee_security_binding", BeeManager.getInstance().getBindPhoneUrl());
		} else {
			finish();
		}
	}

	private void send(int type, Map<String, String> params, String top, String bottom, String url) {
		WebTask task = new WebTask(this, this, type);
		try {
			task.setParams(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BeeManager.showLoadingDialog(this, top, getString(ResourceUtil.getStringId(this, bottom)));
		task.execute(url);
	}

	@Override
	public void onWebTaskFinish(int reqType, String result, int code) {
		BeeManager.dismissLoadingDialog();
		// -3322: HTTP timeout
		if (code == -3322) {
			BeeManager.showAlertDialog(getString(ResourceUtil.getStringId(this, "tip_network_timeout")));
			return;
		}
		BeeLog.debug(tag, "security ret == " + result);
		if (result == null) {
			return;
		}
		try {
			int ret = new JSONObject(result).getInt("ret");
			if (ret != 0) {
				BeeManager.handleErrorCode(this, ret);
			} else if (reqType == ApiConstants.requestGetCode) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_receive_phone_code")));
				countDownTimer.start();
			} else if (reqType == ApiConstants.requestBind) {
				BeeManager.saveBoolean(BeeManager.KEY_BINDING_PHONE_STATUS, true);
				countDownTimer.cancel();
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_bind_success")));
				showSuccess();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
