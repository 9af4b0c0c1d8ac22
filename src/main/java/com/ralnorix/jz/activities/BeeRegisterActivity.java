/*
 * Drives new-account sign-up and guest-account upgrade from one screen with two tabs, phone number
 * plus SMS code, or username plus password. onClick checks the input locally, then sends one of
 * three requests through WebTask; the outcome comes back in onWebTaskFinish, which this activity
 * receives as the task callback. A successful plain registration starts a second, login request
 * whose result saves the session and notifies the login listener. A successful guest upgrade
 * writes the account to shared preferences and account storage instead. The regType field set by
 * showTab decides which tab's fields are read and sent as "regtype".
 */
package com.ralnorix.jz.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnorix.jz.listeners.BeeListenerManager;
import com.ralnorix.jz.platform.BeeAccountInfo;
import com.ralnorix.jz.utils.AccountStorage;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.MobileSignUtil;
import com.ralnorix.jz.utils.ResourceUtil;
import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.config.WebTask;
import com.ralnorix.jz.config.WebTaskCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its buttons, the change listener for the show-password box, and
 * the WebTaskCallback for every request it starts, so all results come back to onWebTaskFinish.
 */
@SuppressLint("NewApi")
public class BeeRegisterActivity extends Activity implements OnClickListener, OnCheckedChangeListener,
WebTaskCallback 
{
	private String TAG = BeeRegisterActivity.class.getName();
	// 2 = phone number registration, 1 = normal account registration
	private int regType = 2;
	/**
	 * Read from the "isGuest" intent extra in onCreate; when true, the register button upgrades
	 * the current session's account instead of creating a new one.
	 */
	private boolean isGuest= false;
	Button backButton;
	Button registerButton;
	TextView getCodeButton;
	ImageView labelImage;
	Button phoneTabButton;
	Button accountTabButton;
	RelativeLayout phoneLayout;
	RelativeLayout accountLayout;

	/**
	 * Phone tab inputs, read only while regType is 2.
	 */
	EditText phoneNumEdit;
	EditText codeEdit;
	EditText passwordEdit;
	
	/**
	 * Account tab inputs; onClick reads accountPasswordEdit as the repeat value and
	 * confirmPasswordEdit as the password that is checked and sent.
	 */
	EditText usernameEdit;
	EditText accountPasswordEdit;
	EditText confirmPasswordEdit;
	
	CheckBox showPasswordBox;
	CheckBox agreeBox;
	TextView protocolLink;
	
	/**
	 * Compares the clicked view's id with ids looked up by resource name on each call; the first
	 * match picks the action and other views are ignored.
	 */
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == ResourceUtil.getViewId(this, "register_back_bt"))
		{
			// A normal user returning from registration is sent to the login screen first, while a
			// guest simply closes this screen.
			if(!this.isGuest)
			{
				Intent intent = new Intent(this, BeeLoginActivity.class);
				startActivity(intent);
			}
			finish();
		}
		else if(v.getId() == ResourceUtil.getViewId(this, "register_bt"))
		{
			if(!this.isGuest)
			{
				// The checks run in order and each failure shows one toast and returns, so only
				// the first broken rule is reported.
				if(this.regType == 1)
				{
					String account = usernameEdit.getText().toString();
					String verifyText = accountPasswordEdit.getText().toString();
					String password = confirmPasswordEdit.getText().toString();
					
					// Length is checked before the pattern so that a short or long name gets its
					// own message; "abc12" (5 chars) stops here with the minimum-length toast.
					if(account.length() < 6)
					{
						//账户至少6个字符
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_account_min_length")));
						return ;
					}
					
					if(account.length() > 20)
					{
						//账户最多20个字符
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_account_max_length")));
						return ;
					}

					//只能输入6-20个字母、数字
					String regex = "[a-zA-Z0-9]{6,20}";
					// Any character outside ASCII letters and digits fails the whole match:
					// "abc_123" passes both length checks but stops here because of the
					// underscore.
					Pattern pattern = Pattern.compile(regex);
					Matcher matcher = pattern.matcher(account);
					if(matcher.matches() == false) 
					{
						//账户只能输入6-20个字母、数字
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_account_rule")));
						return ;
					}

					// Because the length checks already require at least 6 characters in the
					// account, this rejects an empty password or repeat field.
					if(account.isEmpty() || verifyText.isEmpty() || password.isEmpty())
					{
						//账号、密码、确认密码都不能为空
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_empty")));
						return ;
					}
					
					// The length and pattern rules apply to the password field only; the repeat
					// field is covered by the equality check that follows.
					if(password.length() < 6)
					{
						//密码至少6个字符
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_min_length")));
						return ;
					}
					
					if(password.length() > 20)
					{
						//密码最多20个字符
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_max_length")));
						return ;
					}
					
					
					regex = "[a-zA-Z0-9]{6,20}";
					pattern = Pattern.compile(regex);
					matcher = pattern.matcher(password);
					if(matcher.matches() == false) 
					{
						//密码只能输入6-20个字母、数字
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_rule")));
						return ;
					}

				
					// Only exact equality passes, so "abc123" and "abc1234" are rejected with the
					// mismatch toast.
					if(!password.equals(verifyText))
					{
						//密码输入不一致
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password")));
						return ;
					}
					
					if(!agreeBox.isChecked())
					{
						//未同意用户协议
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_user_agreement")));
						return ;
					}
					else//普通账号注册(用户名注册)
					{
						// The result arrives in onWebTaskFinish under requestRegister; the
						// password is sent only after MobileSignUtil.sign processes it with the
						// vendor name and charset, and regtype is "1".
						WebTask task = new WebTask(this, this, ApiConstants.requestRegister);
						
						Map<String, String> data = new HashMap<String, String>();
						data.put("account", account);
						
						data.put("pass", MobileSignUtil.sign(password, ApiConstants.vendorName, ApiConstants.charsetName));
						data.put("device", BeeManager.getDeviceInfo());
						data.put("os", "android");
						data.put("regtype", "" + regType);
						try 
						{ 
							// If parameter encoding throws, the stack trace is printed and the
							// request is still shown as loading and executed.
							task.setParams(data);
						} 
						catch (UnsupportedEncodingException e) 
						{
							e.printStackTrace();
						}
						
						// The loading dialog stays up until onWebTaskFinish dismisses it at its
						// start.
						BeeManager.showLoadingDialog(this, account, getString(ResourceUtil.getStringId(this, "tip_user_register")));
						task.execute(BeeManager.getInstance().getRegUrl());
					}
				}
				else
				{
					String phoneNum = phoneNumEdit.getText().toString();
					String code = codeEdit.getText().toString();
					String password = passwordEdit.getText().toString();
					// The phone number must be exactly 11 characters; a 10-character entry such as
					// "1380013800" stops here, and the characters themselves are not checked to be
					// digits.
					if(phoneNum.length() != 11)
					{
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_input_right_phone_num")));
						return ;
					}
					
					// Reached only with an 11-character number, so this rejects an empty code or
					// password.
					if(phoneNum.isEmpty() || password.isEmpty() || code.isEmpty())
					{
						//手机号、验证码、密码都不能为空
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_phone_password_empty")));
						return ;
					}
					
					if(password.length() < 6)
					{
						//密码至少6个字符
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_min_length")));
						return ;
					}
					
					if(password.length() > 20)
					{
						//密码最多20个字符
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_max_length")));
						return ;
					}
					
					
					if(phoneNum.isEmpty() || code.isEmpty() || password.isEmpty())
					{
						//手机号、验证码、密码都不能为空
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_empty")));
						return ;
					}
					
					if(!agreeBox.isChecked())
					{
						//未同意用户协议
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_user_agreement")));
						return ;
					}
					else//手机号注册
					{
						// Same register request as the account tab, with regtype "2" and the SMS
						// code added.
						WebTask task = new WebTask(this, this, ApiConstants.requestRegister);
						
						Map<String, String> data = new HashMap<String, String>();
						data.put("account", phoneNum);
						data.put("pass", MobileSignUtil.sign(password, ApiConstants.vendorName, ApiConstants.charsetName));
						data.put("device", BeeManager.getDeviceInfo());
						data.put("os", "android");
						data.put("regtype", "" + regType);
						data.put("code", code);
						try 
						{ 
							task.setParams(data);
						} 
						catch (UnsupportedEncodingException e) 
						{
							e.printStackTrace();
						}
						
						BeeManager.showLoadingDialog(this, phoneNum, getString(ResourceUtil.getStringId(this, "tip_user_register")));
						task.execute(BeeManager.getInstance().getRegUrl());
					}
				}
			}

			else
			{
				// Guest upgrade: unlike the new-account path, emptiness is checked first and the
				// username has no maximum length or pattern check here.
				if(this.regType == 1)
				{
					String username = usernameEdit.getText().toString();
					String verifyText = accountPasswordEdit.getText().toString();
					String password = confirmPasswordEdit.getText().toString();
					
					// All three fields must be filled before any other check; otherwise a single
					// empty-field toast is shown.
					if(!username.isEmpty() && !verifyText.isEmpty() && !password.isEmpty())
					{
						if(username.length() < 6)
						{
							//账户至少6个字符
							BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_account_min_length")));
							return ;
						}
						
						
						if(password.length() < 6)
						{
							//密码至少6个字符
							BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_min_length")));
							return ;
						}
						
						if(password.length() > 20)
						{
							//密码最多20个字符
							BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_max_length")));
							return ;
						}
						
						if(!password.equals(verifyText))
						{
							//密码输入不一致
							BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password")));
							return ;
						}
						
						if(!agreeBox.isChecked())
						{
							//未同意用户协议
							BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_user_agreement")));
							return ;
						}
						else
						{
							// Upgrades use requestVerify and the update URL, and add the stored
							// session id as "sid" so the server can tie the new account to the
							// current guest session.
							WebTask task = new WebTask(this, this, ApiConstants.requestVerify);
							
							Map<String, String> data = new HashMap<String, String>();
							data.put("account", username);
							data.put("pass", MobileSignUtil.sign(password, ApiConstants.vendorName, ApiConstants.charsetName));
							data.put("device", BeeManager.getDeviceInfo());
							data.put("os", "android");
							data.put("regtype", "" + regType);
							data.put("sid", BeeManager.getSharedString(this, BeeManager.KEY_SESSION_ID));
							try 
							{ 
								task.setParams(data);
							} 
							catch (UnsupportedEncodingException e) 
							{
								e.printStackTrace();
							}
							
							BeeManager.showLoadingDialog(this, username, getString(ResourceUtil.getStringId(this, "tip_guest_upgrade")));
							task.execute(BeeManager.getInstance().getUpdateUrl());
						}
					}
					else
					{
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_empty")));
						return ;
					}
				}
				else
				{
					String phoneNum = phoneNumEdit.getText().toString();
					String code = codeEdit.getText().toString();
					String password = passwordEdit.getText().toString();
					// Phone upgrade runs the same length and agreement checks as phone
					// registration, after first requiring all three fields.
					if(!phoneNum.isEmpty() && !password.isEmpty() && !code.isEmpty())
					{
						if(phoneNum.length() != 11)
						{
							BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_input_right_phone_num")));
							return ;
						}
						
						if(password.length() < 6)
						{
							//密码至少6个字符
							BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_min_length")));
							return ;
						}
						
						if(password.length() > 20)
						{
							//密码最多20个字符
							BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_max_length")));
							return ;
						}
						
						if(!agreeBox.isChecked())
						{
							//未同意用户协议
							BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_user_agreement")));
							return ;
						}
						else
						{
							// Sends the code and the stored "sid" together; the result is handled
							// by the requestVerify branch of onWebTaskFinish.
							WebTask task = new WebTask(this, this, ApiConstants.requestVerify);
							
							Map<String, String> data = new HashMap<String, String>();
							data.put("account", phoneNum);
							data.put("pass", MobileSignUtil.sign(password, ApiConstants.vendorName, ApiConstants.charsetName));
							data.put("device", BeeManager.getDeviceInfo());
							data.put("os", "android");
							data.put("regtype", "" + regType);
							data.put("code", code);
							data.put("sid", BeeManager.getSharedString(this, BeeManager.KEY_SESSION_ID));
							try 
							{ 
								task.setParams(data);
							} 
							catch (UnsupportedEncodingException e) 
							{
								e.printStackTrace();
							}
							
							BeeManager.showLoadingDialog(this, phoneNum, getString(ResourceUtil.getStringId(this, "tip_user_register")));
							task.execute(BeeManager.getInstance().getUpdateUrl());
						}
					}
					else
					{
						//手机号、密码、验证码都不能为空
						BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_empty")));
						return ;
					}
				}
			}
		}
		else if(v.getId() == ResourceUtil.getViewId(this, "register_phone_bt"))
		{
			// Tab buttons switch regType, which changes which fields the register button reads.
			showTab(2);
		}
		else if(v.getId() == ResourceUtil.getViewId(this, "register_account_bt"))
		{
			showTab(1);
		}
		else if(v.getId() == ResourceUtil.getViewId(this, "register_getcode_bt"))
		{
			// A code can be requested whatever regType is; it takes the number from the phone tab
			// field.
			String mobile = phoneNumEdit.getText().toString();
			if(mobile != null && !mobile.equals(""))
			{
				if(mobile.length() != 11)
				{
					BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_input_right_phone_num")));
					return ;
				}
				
				WebTask task = new WebTask(this, this, ApiConstants.requestGetCode);
				
				Map<String, String> data = new HashMap<String, String>();
				data.put("phone", mobile);
				data.put("todo", "reg");
				try 
				{ 
					task.setParams(data);
				} 
				catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}

				BeeManager.showLoadingDialog(this, mobile, getString(ResourceUtil.getStringId(this, "tip_sending_code")));
				task.execute(BeeManager.getInstance().getRandCodeUrl());
			}
			else
			{
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_input_phone_num")));
			}
		}
		else if(v.getId() == ResourceUtil.getViewId(this, "register_protocal"))
		{
			// Opens the user agreement screen on top of this one without finishing it.
			Intent intent = new Intent();
			intent.setClass(this, UserProtocolActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Field initializers run in textual order, so this is already 60000 when the timer below is
	 * built with it.
	 */
	private int timeoutMillis = 60000;
	
	@SuppressLint("ResourceAsColor")
	private CountDownTimer countDownTimer = new RegisterVerifyTimer(this, timeoutMillis);
	
	/**
	 * Type 2 selects the phone tab; any other value selects the account tab and sets regType to 1,
	 * so showTab(3) behaves like showTab(1).
	 */
	@SuppressLint("NewApi")
    private void showTab(int type)
	{

		if(type == 2)
		{
			regType = 2;
			phoneLayout.setVisibility(View.VISIBLE);
			phoneTabButton.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(this, "register_tab_button_press")));
			phoneTabButton.setTextColor(Color.WHITE);
			accountLayout.setVisibility(View.INVISIBLE);
			accountTabButton.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(this, "register_tab_button_normal")));
			accountTabButton.setTextColor(Color.BLACK);
		}
		else
		{
			regType = 1;
			phoneLayout.setVisibility(View.INVISIBLE);
			phoneTabButton.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(this, "register_tab_button_normal")));
			phoneTabButton.setTextColor(Color.BLACK);
			accountLayout.setVisibility(View.VISIBLE);
			accountTabButton.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(this, "register_tab_button_press")));
			accountTabButton.setTextColor(Color.WHITE);
		}
		
		// The visible password fields differ per tab, so the current show-password state is
		// applied again to the fields of the newly shown tab.
		updatePasswordVisibility(showPasswordBox.isChecked());
	}
	
	/**
	 * Changes only the current tab's password fields, which is why showTab calls this after every
	 * switch.
	 */
	private void updatePasswordVisibility(boolean isChecked)
	{
		if(regType == 1)
		{
			// Checked means plain text; unchecked restores the password variation and masking
			// transformation.
			if(isChecked)
			{
				accountPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				accountPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			else
			{
				accountPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				accountPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
		else
		{
			if(isChecked)
			{
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			else
			{
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	}

	/**
	 * Fires for the show-password box, the only view given this listener in onCreate.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		updatePasswordVisibility(isChecked);
	}
	
	/**
	 * showPasswordBox must be looked up before showTab(regType) runs, since showTab reads its
	 * checked state; registration with BeeCloseActivityUtils at the end lets finishAll close this
	 * screen later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(ResourceUtil.getLayoutId(this, "bee_register_activity"));
		
		backButton = (Button)findViewById(ResourceUtil.getViewId(this, "register_back_bt"));
		backButton.setOnClickListener(this);
		registerButton = (Button)findViewById(ResourceUtil.getViewId(this, "register_bt"));
		registerButton.setOnClickListener(this);
		labelImage = (ImageView)findViewById(ResourceUtil.getViewId(this, "register_bt_label_img"));
		getCodeButton = (TextView)findViewById(ResourceUtil.getViewId(this, "register_getcode_bt"));
		getCodeButton.setOnClickListener(this);
		showPasswordBox = (CheckBox)findViewById(ResourceUtil.getViewId(this, "register_showpwd_box"));
		showPasswordBox.setOnCheckedChangeListener(this);
		phoneTabButton = (Button)findViewById(ResourceUtil.getViewId(this, "register_phone_bt"));
		phoneTabButton.setOnClickListener(this);
		accountTabButton = (Button)findViewById(ResourceUtil.getViewId(this, "register_account_bt"));
		accountTabButton.setOnClickListener(this);

		usernameEdit = (EditText)findViewById(ResourceUtil.getViewId(this, "register_username_edit"));
		accountPasswordEdit = (EditText)findViewById(ResourceUtil.getViewId(this, "register_password_edit2"));
		confirmPasswordEdit = (EditText)findViewById(ResourceUtil.getViewId(this, "register_password_confirm_edit"));
		
		codeEdit = (EditText)findViewById(ResourceUtil.getViewId(this, "register_code_edit"));
		phoneNumEdit = (EditText)findViewById(ResourceUtil.getViewId(this, "register_phonenum_edit"));
		passwordEdit = (EditText)findViewById(ResourceUtil.getViewId(this, "register_password_edit"));
		
		phoneLayout = (RelativeLayout)findViewById(ResourceUtil.getViewId(this, "register_phone_layout"));
		accountLayout = (RelativeLayout)findViewById(ResourceUtil.getViewId(this, "register_account_layout"));

		// Applies the default phone tab, regType 2, to layouts and button styles.
		showTab(regType);
		
		agreeBox = (CheckBox)findViewById(ResourceUtil.getViewId(this, "register_agree_box"));
		
		protocolLink = (TextView)findViewById(ResourceUtil.getViewId(this, "register_protocal"));
		protocolLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolLink.setOnClickListener(this);
		
		// Without extras the screen behaves as plain registration.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
			isGuest = bundle.getBoolean("isGuest");
		else
			isGuest = false;

		// In guest mode only the tab labels and the button label image change; the layout stays
		// the same.
		if(isGuest)
		{
			phoneTabButton.setText(getString(ResourceUtil.getStringId(this, "tip_phone_account")));
			accountTabButton.setText(getString(ResourceUtil.getStringId(this, "tip_normal_account")));
			labelImage.setImageResource(ResourceUtil.getDrawableId(this, "register_button_label_upgrade"));
		}
		else
		{
			labelImage.setImageResource(ResourceUtil.getDrawableId(this, "register_button_label"));
		}

		super.onCreate(savedInstanceState);

		BeeCloseActivityUtils.getInstance().addActivity(this);
	}

	/**
	 * Routes each finished request by taskId; every branch first dismisses the loading dialog
	 * shown in onClick, and a JSON parse failure prints the trace and does nothing further.
	 */
	@Override
	public void onWebTaskFinish(int taskId, String result, int statusCode) 
	{
		BeeManager.dismissLoadingDialog();
		// Status -3322 shows the tip_network_timeout alert and skips parsing the result entirely.
		if(statusCode == -3322)
		{
			BeeManager.showAlertDialog(getString(ResourceUtil.getStringId(this, "tip_network_timeout")));
			return;
		}

		// A ret other than 0 is passed to handleErrorCode for display and the branch returns; ret
		// 0 leads to an automatic login.
		if(taskId == ApiConstants.requestRegister)
		{
			try 
			{
				JSONObject jobj = new JSONObject(result);
				int code = jobj.getInt("ret");
				BeeLog.debug(TAG, "register ret == " + code);
				if(code != 0)
				{
					BeeManager.handleErrorCode(this, code);
					return;
				}

				// saveLoginInfo receives the whole "data" object before the login request is built
				// from it.
				JSONObject jdata =  jobj.getJSONObject("data");
				BeeManager.saveLoginInfo(jdata);
				//调用自动登录接口
				try {
					// The login request uses the account and "pass" values returned by the server,
					// sent as received without signing again; its result comes back under
					// requestLogin.
					String account = jdata.getString("account");
					String password = jdata.getString("pass");
					String deviceInfo = BeeManager.getDeviceInfo();
					
					Map<String, String> param = new HashMap<String, String>();
			        param.put("account", account);
			        param.put("pass", password);
			        param.put("device", deviceInfo);
			        param.put("os", "android");
					String requestUrl = BeeManager.getInstance().getLoginUrl();
					
					WebTask task = new WebTask(this, this, ApiConstants.requestLogin);
					try 
			        {
			        	task.setParams(param);
			        } 
			        catch (UnsupportedEncodingException e) 
			        {
			        	e.printStackTrace();
			        }
			        task.execute(requestUrl);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();

			}
		}
		else if(taskId == ApiConstants.requestLogin)
		{
			// The login branch is reached only through the automatic login started after a
			// successful registration.
			BeeLog.debug(TAG, "login ret == " + result);
			String account=null;
			String uid = null;
			String sessionId = null;
			String phone = null;
			try 
			{
				JSONObject jobj = new JSONObject(result);
				int code = jobj.getInt("ret");
				// Here handleErrorCode's boolean result decides whether to continue, unlike the
				// other branches, which return on any non-zero ret.
				if(BeeManager.handleErrorCode(this, code) == false)
				{
					return ;
				}
				JSONObject jdata =  jobj.getJSONObject("data");
				account = jdata.getString("account");
				uid = jdata.getString("uid");
				sessionId = jdata.getString("sid");               
				// A missing "phone" key throws and returns before anything is saved.
				phone = jdata.getString("phone");

			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				return ;
			}

			BeeManager.startCenterService(account, false);

			// If building this JSON throws, loginCallbackParam stays null and the login callback
			// receives null.
			String loginCallbackParam = null;
			try 
			{
				JSONObject jobj = new JSONObject();
				jobj.put("ret", 0);
				jobj.put("account", account);
				jobj.put("uid", uid);
				jobj.put("sid", sessionId);
				loginCallbackParam = jobj.toString();
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			// Account, uid, session id and login status are saved before the callback fires, so a
			// listener can read them at once.
			BeeManager.saveString(BeeManager.KEY_ACCOUNT, account);
	        BeeManager.saveString(BeeManager.KEY_UID, uid);
	        BeeManager.saveString(BeeManager.KEY_SESSION_ID, sessionId);
	        BeeManager.saveBoolean(BeeManager.KEY_LOGIN_STATUS, true);
			
			// A "phone" value of exactly "0" marks the account as having no bound phone; any other
			// value, including an empty string, marks it as bound.
			if(!"0".equals(phone))
			{
				//用户已绑定过手机
				BeeManager.saveBoolean(BeeManager.KEY_BINDING_PHONE_STATUS, true);
			}
			else
			{
				BeeManager.saveBoolean(BeeManager.KEY_BINDING_PHONE_STATUS, false);
			}
			
			// The listener is notified first and then every registered activity, this one
			// included, is finished.
			BeeListenerManager.getInstance().callLoginCallback(0, loginCallbackParam);
			BeeCloseActivityUtils.getInstance().finishAll();
		}
		else if(taskId == ApiConstants.requestGetCode)
		{
			BeeLog.debug(TAG, "getcode ret == " + result);
			try 
			{
				JSONObject jobj = new JSONObject(result);
				int code = jobj.getInt("ret");
				if(code != 0)
				{
					BeeManager.handleErrorCode(this, code);
					return;
				}
				
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_receive_phone_code")));
				// Starts the 60000 ms timer only after the server accepts the code request with
				// ret 0.
				countDownTimer.start();
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		else if(taskId == ApiConstants.requestVerify)
		{
			// Handles the guest upgrade result; a non-zero ret is shown through handleErrorCode
			// and nothing is stored.
			try 
			{
				JSONObject jobj = new JSONObject(result);
				int code = jobj.getInt("ret");
				BeeLog.debug(TAG, "upgrade ret == " + code);
				if(code != 0)
				{
					BeeManager.handleErrorCode(this, code);
					return;
				}
				
				JSONObject jdata =  jobj.getJSONObject("data");
				{
					// Writes straight into the shared preferences file; commit writes
					// synchronously, so the values are stored before guest accounts are removed
					// below.
					SharedPreferences accountPref = getSharedPreferences(BeeManager.SHARED_PREF_NAME, Context.MODE_PRIVATE);
					Editor accountEditor = accountPref.edit();

					String account = jdata.getString("account");
					accountEditor.putString(BeeManager.KEY_ACCOUNT, account);
					String password = jdata.getString("pass");
					accountEditor.putString(BeeManager.KEY_PASSWORD, password);
					String uid = jdata.getString("uid");
					accountEditor.putString(BeeManager.KEY_UID, uid);
					String phone = jdata.getString("phone");
					accountEditor.putString(BeeManager.KEY_PHONE_NUM, phone);

					// The session id is not written here; the existing stored value is reused in
					// the callback below.
					accountEditor.putBoolean(BeeManager.KEY_LOGIN_STATUS, true);
					accountEditor.commit();
					
					//删除游客账号
					AccountStorage.removeGuestAccounts();
					//存储升级后的账号密码
					BeeAccountInfo accountInfo = new BeeAccountInfo();
					// The guest entries are removed first, so only the upgraded account and its
					// returned password are saved to account storage.
					accountInfo.setAccount(account);
					accountInfo.setPassword(password);
					AccountStorage.saveAccount(accountInfo); 
					
					BeeLog.debug(TAG, "closeActivity before");
					BeeCloseActivityUtils.getInstance().finishAll();
					// Activities are finished before the listener is called; put adds "sid" to
					// jdata and returns the same object, so the callback gets the server data plus
					// the stored session id.
					BeeListenerManager.getInstance().callLoginCallback(0, jdata.put("sid", BeeManager.getSharedString(this, BeeManager.KEY_SESSION_ID)).toString());
				}
				
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
		}
	}
}
