/*
 * Lets a user reset a password with a phone verification code, then logs in with the new
 * credentials. The get-code button posts the phone number and, on success, starts a 60 second
 * countdown; the confirm button validates the form and posts phone, code and new password. Every
 * response arrives in onWebTaskFinish, which routes on the request type: a successful password
 * change chains straight into a login request, and a successful login stores session and account
 * data, starts the center service and closes all registered activities. The password field carries
 * the server-returned password from the change step to the login step.
 */
package com.ralnorix.jz.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.config.WebTask;
import com.ralnorix.jz.config.WebTaskCallback;
import com.ralnorix.jz.listeners.BeeListenerManager;
import com.ralnorix.jz.platform.BeeAccountInfo;
import com.ralnorix.jz.utils.AccountStorage;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BeeChangePasswordActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, WebTaskCallback {

	EditText phoneEdit;
	EditText codeEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	/** 后退按钮 */
	Button backButton;
	/** '发送验证码'按钮 */
	TextView getCodeButton;
	/** '确认'按钮 */
	Button confirmButton;
	/** '显示密码'按钮 */
	CheckBox showPasswordCheckBox;

	String tag = BeeChangePasswordActivity.class.getName();

	String password = null;

	/** 计时器 */
	private int countdownMillis = 60000;
	/**
	 * Field initializers run in declaration order, so countdownMillis is already 60000 when the
	 * timer is built here; the timer is started only after a successful get-code response.
	 */
	@SuppressLint("ResourceAsColor")
	private CountDownTimer countDownTimer = new VerifyCodeTimer(this,
			countdownMillis);

	/** 是否显示密码 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// Unchecked shows both password fields as plain text; checked switches both back to the
		// masked password input type and transformation, so the two fields always change together.
		if (!isChecked) {
			newPasswordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT);
			newPasswordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			confirmPasswordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT);
			confirmPasswordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			newPasswordEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPasswordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			confirmPasswordEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmPasswordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
	}

	@Override
	public void onClick(View clickView) {
		// Ids are resolved by name through ResourceUtil on each click and compared with the
		// clicked view's id.
		if (clickView.getId() == ResourceUtil.getViewId(this,
				"chage_back_bt")) {
			finish();
		} else if (clickView.getId() == ResourceUtil.getViewId(this,
				"change_getcode_bt")) {

			String phoneString = phoneEdit.getText().toString();
			if (phoneString == null || phoneString.equals("")) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_input_phone_num")));
			} else if (phoneString.length() != 11) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_input_right_phone_num")));
			} else {
				// 成功发送
				WebTask getCodeTask = new WebTask(this, this,
						ApiConstants.requestGetCode);
				Map<String, String> getCodeParams = new HashMap<String, String>();
				getCodeParams.put("phone", phoneString);
				getCodeParams.put("todo", "pass");
				try { getCodeTask.setParams(getCodeParams); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
				BeeManager.showLoadingDialog(this, phoneString,
						getString(ResourceUtil.getStringId(this,
								"tip_send_phone_code")));
				getCodeTask.execute(BeeManager.getInstance().getRandCodeUrl());
			}
		} else if (clickView.getId() == ResourceUtil.getViewId(this,
				"change_confirm_button")) {

			// 取出输入的手机号，验证码，输入密码
			String phoneString = phoneEdit.getText().toString();
			String codeString = codeEdit.getText().toString();
			String newPasswordString = newPasswordEdit.getText().toString();
			String confirmPasswordString = confirmPasswordEdit.getText()
					.toString();

			// 判断输入的密码是否一致
			if (!confirmPasswordString.equals(newPasswordString)) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password")));

			} else if (phoneString.isEmpty() || newPasswordString.isEmpty()
					|| confirmPasswordString.isEmpty()) {

				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_empty")));
			} else if (phoneString.length() < 4) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_account_min_length")));

				return;
			} else if (confirmPasswordString.length() < 6) {
				// Length checks use the confirm field, which equals the new password once the
				// mismatch check has passed.
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_min_length")));

				return;
			} else if (confirmPasswordString.length() > 20) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_max_length")));

				return;
			} else if (codeString.length() != 4) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_phone_code")));

			} else {

				WebTask changePasswordTask = new WebTask(this, this,
						ApiConstants.requestChangePassword);

				Map<String, String> changePassParams = new HashMap<String, String>();

				changePassParams.put("phone", phoneString);
				changePassParams.put("code", codeString);
				// The confirm field's text is what gets sent as the new password.
				changePassParams.put("pass", confirmPasswordString);
				try { changePasswordTask.setParams(changePassParams); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
				BeeManager.showLoadingDialog(this, phoneString,
						getString(ResourceUtil.getStringId(this,
								"tip_change_password")));
				changePasswordTask.execute(BeeManager.getInstance().getPassUrl());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceUtil.getLayoutId(this,
				"bee_change_password_activity"));

		phoneEdit = ((EditText) this.findViewById(ResourceUtil.getViewId(this,
				"change_phonenum_edit")));
		codeEdit = ((EditText) this.findViewById(ResourceUtil.getViewId(this,
				"change_code_edit")));

		newPasswordEdit = ((EditText) this.findViewById(ResourceUtil.getViewId(
				this, "change_new_password_edit")));
		confirmPasswordEdit = ((EditText) this
				.findViewById(ResourceUtil.getViewId(this,
						"change_confirm_password_edit")));

		backButton = ((Button) this.findViewById(ResourceUtil.getViewId(this,
				"chage_back_bt")));
		backButton.setOnClickListener(this);

		getCodeButton = ((TextView) this.findViewById(ResourceUtil.getViewId(
				this, "change_getcode_bt")));
		getCodeButton.setOnClickListener(this);

		confirmButton = (Button) this.findViewById(ResourceUtil.getViewId(this,
				"change_confirm_button"));
		confirmButton.setOnClickListener(this);

		showPasswordCheckBox = (CheckBox) this.findViewById(ResourceUtil
				.getViewId(this, "change_show_password_bt"));

		// Only the checkbox uses the checked listener; the three buttons share onClick.
		showPasswordCheckBox.setOnCheckedChangeListener(this);

		// Registering with BeeCloseActivityUtils lets the successful-login path close this screen
		// together with earlier ones through finishAll.
		super.onCreate(savedInstanceState);
		// 提交到activity管理工具
		BeeCloseActivityUtils.getInstance().addActivity(this);
	}

	@Override
	public void onWebTaskFinish(int reqType, String result, int retCode) {
		// The loading dialog shown for any of the three requests is dismissed first, whatever the
		// outcome.
		BeeManager.dismissLoadingDialog();
		// -3322: HTTP timeout
		if (retCode == -3322) {
			BeeManager.showAlertDialog(getString(ResourceUtil.getStringId(this,
					"tip_network_timeout")));
		} else {
			// The request type tags from ApiConstants tell which of the three WebTasks this
			// activity started is answering.
			if (reqType == ApiConstants.requestGetCode) {
				BeeLog.debug(tag, "getcode ret == " + result);

				JSONObject response = null;
				try {
					response = new JSONObject(result);
					int ret = response.getInt("ret");

					// A non-zero "ret" goes to BeeManager.handleErrorCode; malformed JSON is only
					// printed, leaving the screen as it is with no message.
					if (ret != 0) {
						BeeManager.handleErrorCode(this, ret);
					} else {
						BeeManager
								.showToast(
										this,
										getString(ResourceUtil.getStringId(this,
												"tip_receive_phone_code")));
						// The countdown starts only after the server reports the code was sent.
						countDownTimer.start();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (reqType == ApiConstants.requestChangePassword) {
				BeeLog.debug(tag, "change pass ret = " + result);

				JSONObject response = null;
				try {
					response = new JSONObject(result);
					int ret = response.getInt("ret");
					if (ret != 0) {
						BeeManager.handleErrorCode(this, ret);
					} else {

						JSONObject data = response.getJSONObject("data");
						try {
							String accountString = data.getString("account");
							 // Kept in the field because the later login response writes it to
							 // preferences and AccountStorage; the login uses the server-returned
							 // account and password, not the typed values.
							 password = data.getString("pass");

							String androidId = BeeManager.getDeviceInfo();
							Map<String, String> loginParams = new HashMap<String, String>();
							loginParams.put("account", accountString);
							loginParams.put("pass", password);
							// Besides the credentials, the login sends BeeManager's device info
							// and an os value of "android".
							loginParams.put("device", androidId);
							loginParams.put("os", "android");
							WebTask login = new WebTask(this, this,
									ApiConstants.requestLogin);
							

							try { login.setParams(loginParams); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
							BeeManager.showLoadingDialog(this, accountString,
									getString(ResourceUtil.getStringId(this,
											"tip_login")));
							login.execute(BeeManager.getInstance().getLoginUrl());

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (reqType == ApiConstants.requestLogin) {
				BeeLog.debug(tag, "login ret == " + result);
				JSONObject loginObj = null;
				String account = null;
				String uid = null;
				try {
					loginObj = new JSONObject(result);
					int ret = loginObj.getInt("ret");
					// On a non-zero ret nothing is saved and no login callback fires.
					if (ret != 0) {
						BeeManager.handleErrorCode(this, ret);
						return;
					} else {

						JSONObject data = loginObj.getJSONObject("data");
						account = data.getString("account");
						uid = data.getString("uid");
						// The session id is saved before the account data is written to
						// preferences.
						BeeManager.saveString(BeeManager.KEY_SESSION_ID, data.getString("sid"));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 修改SharedPref
				SharedPreferences pref = getSharedPreferences(
						BeeManager.SHARED_PREF_NAME, MODE_PRIVATE);
				// Stores account, the password from the change step, uid and a logged-in flag;
				// commit writes synchronously, so the values are on disk before the service is
				// started.
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(BeeManager.KEY_ACCOUNT, account);
				editor.putString(BeeManager.KEY_PASSWORD, password);
				editor.putString(BeeManager.KEY_UID, uid);
				editor.putBoolean(BeeManager.KEY_LOGIN_STATUS, true);
				editor.commit();
				// 开启服务
				BeeManager.startCenterService(account, false);
				// The same account and password are also saved through AccountStorage as a
				// BeeAccountInfo.
				BeeAccountInfo info = new BeeAccountInfo();
				info.setAccount(account);
				info.setPassword(password);
				AccountStorage.saveAccount(info);

				// 修改完密码之后,login成功了,关闭掉修改密码界面,和之前的登陆界面
				BeeCloseActivityUtils.getInstance().finishAll();
				// Called after finishAll, with 0 and the login response's data object as a JSON
				// string.
				BeeListenerManager.getInstance().callLoginCallback(0, loginObj.optJSONObject("data").toString());
			}
		}

	}

}
