/*
 * Shows a login screen that signs in either a named account or a guest account against a server,
 * then records the new session. On creation it pre-fills the username from the last saved
 * preference, or failing that from the last stored account. It then puts a placeholder in the
 * password field and keeps that account's signed password in savedPassword. usingSavedPassword
 * tells loginWithAccount whether to send that stored value or to sign the typed text; emptying the
 * field, editing the name or picking another account from the drop-down changes it. Both logins go
 * through WebTask, and onWebTaskFinish parses the JSON reply, writes account, uid and session to
 * preferences and account storage, then either calls the login listener or opens the guest upgrade
 * page.
 */
package com.ralnorix.jz.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.config.WebTask;
import com.ralnorix.jz.config.WebTaskCallback;
import com.ralnorix.jz.listeners.BeeListenerManager;
import com.ralnorix.jz.platform.BeeAccountInfo;
import com.ralnorix.jz.platform.BeeSdkBaseTransit;
import com.ralnorix.jz.utils.AccountStorage;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.MobileSignUtil;
import com.ralnorix.jz.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for buttons, password text, list picks, the show-password box and web
 * replies, so every handler reads and writes the same fields below.
 */
public class BeeLoginActivity extends Activity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, WebTaskCallback {
	
	private String logTag = BeeLoginActivity.class.getName();
	private Button registerButton;
	private Button loginButton;
	private Button dropListButton;
	private CheckBox showPasswordCheckBox;
	private EditText usernameEdit;
	EditText passwordEdit;
	private TextView guestText;
	private TextView forgetPwdText;
	private ImageView loginInputImage;
	ListView accountListView;
	RelativeLayout accountLayout;
	/**
	 * Stored accounts keyed by account name, rebuilt by loadHistoryAccounts; onItemClick looks up
	 * the picked name here to get its saved password, and a duplicate name keeps the later entry.
	 */
	private Map<String, BeeAccountInfo> accountInfoMap = new HashMap<String, BeeAccountInfo>();
	/**
	 * Account names in storage order; a null stored entry leaves a null slot at the same index.
	 */
	private String[] historyAccounts = null;
	/**
	 * Already-signed password of a remembered account, sent as-is in place of the placeholder text
	 * shown in the field.
	 */
	private String savedPassword = null;
	/**
	 * The password value sent on the last account login, kept so onWebTaskFinish can store it once
	 * the server accepts it.
	 */
	private String signedPassword = null;
	/**
	 * True while the password field holds the placeholder for savedPassword; cleared when the
	 * field is emptied or by clearSavedAccount.
	 */
	boolean usingSavedPassword = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "bee_login_activity"));
		
		registerButton = (Button) findViewById(ResourceUtil.getViewId(this, "register_bt"));
		registerButton.setOnClickListener(this);
		loginButton = (Button) findViewById(ResourceUtil.getViewId(this, "login_bt"));
		loginButton.setOnClickListener(this);
		dropListButton = (Button) findViewById(ResourceUtil.getViewId(this, "drop_list_bt"));
		dropListButton.setOnClickListener(this);
		
		showPasswordCheckBox = (CheckBox) findViewById(ResourceUtil.getViewId(this, "show_pwd_checkbox"));
		showPasswordCheckBox.setOnCheckedChangeListener(this);
		
		loginInputImage = (ImageView) findViewById(ResourceUtil.getViewId(this, "login_input_img1"));
		usernameEdit = (EditText) findViewById(ResourceUtil.getViewId(this, "username_edit"));
		usernameEdit.setOnFocusChangeListener(new LoginFocusListener(this));
		usernameEdit.addTextChangedListener(new LoginTextWatcher(this));
		
		passwordEdit = (EditText) findViewById(ResourceUtil.getViewId(this, "password_edit"));
		passwordEdit.addTextChangedListener(this);
		
		accountListView = (ListView) findViewById(ResourceUtil.getViewId(this, "login_account_listview"));
		accountListView.setOnItemClickListener(this);
		// listview position
		accountLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "rlAccount"));
		accountLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LoginLayoutListener(this));
		
		// guest text 
	    guestText = (TextView) findViewById(ResourceUtil.getViewId(this, "guest_text"));
        // setFlags replaces all of the paint's flags with the underline flag alone instead of
        // adding it to the existing ones.
        guestText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        guestText.setClickable(true);
        guestText.setOnClickListener(this);
        
        // forget password text
        forgetPwdText = (TextView) findViewById(ResourceUtil.getViewId(this, "forget_pwd_text"));
        forgetPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPwdText.setClickable(true);
        forgetPwdText.setOnClickListener(this);
        
        // initialize account and password with history data
        String lastAccount = BeeManager.getSharedString(this, BeeManager.KEY_ACCOUNT);
        if (!TextUtils.isEmpty(lastAccount)) {
        	usernameEdit.setText(lastAccount);
        	// The field gets only a placeholder string; the real value to send is the signed
        	// password kept in savedPassword.
        	passwordEdit.setText(getString(ResourceUtil.getStringId(this, "tip_input_star")));	
            savedPassword = BeeManager.getSharedString(this, BeeManager.KEY_PASSWORD);
            usingSavedPassword = true;
        } else {
        	BeeAccountInfo[] accountArray = AccountStorage.loadAccounts();
    		if (accountArray != null && accountArray.length > 0) {
    			// The last array element is taken as the newest account, e.g. with three stored
    			// accounts index 2 is used.
    			BeeAccountInfo lastAccountInfo = accountArray[accountArray.length - 1];
    			if (lastAccountInfo != null) {
    				usernameEdit.setText(lastAccountInfo.getAccount());
    				passwordEdit.setText(getString(ResourceUtil.getStringId(this, "tip_input_star")));
    				savedPassword = lastAccountInfo.getPassword();
    				usingSavedPassword = true;
    			}
    		}
        }
        
		super.onCreate(savedInstanceState);
		
		BeeCloseActivityUtils.getInstance().addActivity(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by ids looked up by name on every click, since this code has no
		// compile-time id constants.
		if (v.getId() == ResourceUtil.getViewId(this, "register_bt")) {
			// go to register page
			Intent regIntent = new Intent(this, BeeRegisterActivity.class);
			startActivity(regIntent);
			// Finishing here removes the login screen from the back stack while the registration
			// screen is open.
			finish();
		} else if (v.getId() == ResourceUtil.getViewId(this, "drop_list_bt")) {
			// history accounts
			clearSavedOnNameEdit = false;
			// Reloaded on every tap so accounts saved since the last opening appear in the list.
			loadHistoryAccounts();
			if (historyAccounts != null && historyAccounts.length > 0) {
				// A second tap on the button closes the list again.
				if (accountListView.getVisibility() == View.VISIBLE) {
					accountListView.setVisibility(View.INVISIBLE);
				} else {
					accountListView.setVisibility(View.VISIBLE);
					// Position and size are computed only on the first opening and then kept for
					// later openings.
					if (!layoutAdjusted) {
						// get the coordinate in the window of the login_input_img
						int[] location = new int[2]; 
						BeeLog.debug(logTag, "location x = " + location[0] + "  location y = " + location[1]);
						
						loginInputImage.getLocationInWindow(location);
						RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) accountListView.getLayoutParams(); 
						// The list's top-left margin is the input image's window position, shifted
						// down by dropListYOffset minus 6, e.g. image at (40, 300) with offset 80
						// gives left 40 and top 374.
						listParams.setMargins(location[0], location[1] + dropListYOffset - 6, 0, 0);
						
						// More than three accounts fixes the height at 450 pixels so longer lists
						// scroll inside it; three or fewer wrap their content.
						if (accountInfoMap.size() > 3) {
							listParams.height = 450;
						} else {
							listParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;	
						}
						listParams.width = dropListWidth;
						accountListView.setLayoutParams(listParams); 	
						layoutAdjusted = true;
					}
					
					loadHistoryAccounts();
					// A fresh adapter each time, built from the names and map just loaded.
					accountListView.setAdapter(new AccountListAdapter(this, this, historyAccounts, accountInfoMap));
				}	
			} else {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_history_account")));
			}
		} else if (v.getId() == ResourceUtil.getViewId(this, "login_bt")) {
			String username = usernameEdit.getText().toString();
			if (username != null && username.length() > 0) {
				// A name starting with guest is sent to the guest endpoint with that name instead
				// of the password login.
				if (username.startsWith("guest")) {
					// guest login with entered account
					loginAsGuest(username);
				} else {
					loginWithAccount();
				}
			} else {
				// An empty name still goes to loginWithAccount, which shows the empty-field toast.
				loginWithAccount();
			}
		} else if (v.getId() == ResourceUtil.getViewId(this, "guest_text")) {
			// A current user name starting with guest is reused for the guest request; any other
			// or empty name calls loginAsGuest with null, which then searches storage.
			String account = BeeSdkBaseTransit.getInstance().getUserName();
			if (TextUtils.isEmpty(account)) {
				loginAsGuest(null);
			} else {
				if (account.startsWith("guest")) {
					loginAsGuest(account);
				} else {
					loginAsGuest(null);
				}
			}
		} else if (v.getId() == ResourceUtil.getViewId(this, "forget_pwd_text")) {
			startActivity(new Intent(this, BeeChangePasswordActivity.class));
		}
	}
	
	@Override
	public void afterTextChanged(Editable editable) {}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		String str = sequence.toString();
		// An emptied field means the placeholder is gone, so the next login signs whatever the
		// user types.
		if (str.equals("") || str == null) {
			BeeLog.debug("onTextChanged", "password edittext content is null");
			usingSavedPassword = false;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean state) {
		BeeLog.debug(logTag, "state == " + state);
		if (state) {
			// The saved-password placeholder stays masked even with the box ticked; only typed
			// text is ever shown in clear.
			if (!usingSavedPassword) {
				// using user input password
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				// using saved password
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordEdit
						.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		} else {
			// pwd are masked in password field whether the password is a saved one or not
			passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		//自始至终都要选择到最后一个字符
		passwordEdit.setSelection(passwordEdit.getText().length());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BeeLog.debug(logTag, "pos == " + position);
		if (historyAccounts != null && position < historyAccounts.length) {
			// The name is read from the adapter's own array, then used as the key into
			// accountInfoMap for that account's stored signed password.
			String account = ((AccountListAdapter) parent.getAdapter()).names[position];
			BeeAccountInfo accountInfo = accountInfoMap.get(account);
			savedPassword = accountInfo.getPassword();
			usingSavedPassword = true;
			accountListView.setVisibility(View.INVISIBLE);
			
			// The placeholder goes into the password field before the name is set; savedPassword
			// now holds the picked account's real value.
			passwordEdit.setText(getString(ResourceUtil.getStringId(this, "tip_input_star")));
			this.usernameEdit.setText(accountInfo.getAccount());
		}
	}
		
	/**
	 * Rebuilds accountInfoMap and historyAccounts from storage; when storage returns null or
	 * nothing, both keep their previous contents and a toast is shown instead.
	 */
	private void loadHistoryAccounts() {
		// acquire all the accounts from storage
		BeeAccountInfo[] accountArray = AccountStorage.loadAccounts();
		if (accountArray != null && accountArray.length > 0) {
			accountInfoMap.clear();
			// Sized to the stored count, so indexes match the stored array one to one.
			historyAccounts = new String[accountArray.length];
			for (int i = 0; i < accountArray.length; i++) {
				BeeAccountInfo accountInfo = accountArray[i];
				if (accountInfo != null) {
					BeeLog.debug(logTag, "info account = " + accountInfo.getAccount());
					accountInfoMap.put(accountInfo.getAccount(), accountInfo);
					historyAccounts[i] = accountInfo.getAccount();
				}
			}
		} else {
			BeeLog.debug(logTag, "initSpinner : no history accounts");
			BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_history_account")));
		}
	}
	
	// guest login, account is auto generated, or when account starts with guest
	private void loginAsGuest(String account) {
		// With no name given, the first stored account whose name starts with guest is used; the
		// result is an empty string when none matches or storage returns null.
		String guestAccount = account;
		if (guestAccount == null) {
			BeeAccountInfo[] accountArray = AccountStorage.loadAccounts();	
			if (accountArray != null) {
				guestAccount = "";
				for (BeeAccountInfo accountInfo : accountArray) {
					guestAccount = accountInfo.getAccount();
					if (guestAccount.startsWith("guest")) {
						break;
					} else {
						guestAccount = "";
					}
				}
			} else {
				guestAccount = "";
			}
			
		} 
		// The reply comes back through onWebTaskFinish under the requestGuestLogin code.
		WebTask webTask = new WebTask(this, this, ApiConstants.requestGuestLogin);
		Map<String, String> map = new HashMap<String, String>();
		map.put("guest", guestAccount);	
		map.put("device", BeeManager.getDeviceInfo());
		map.put("os", "android");
		
		try {
			// If encoding the parameters fails, the stack trace is printed and the request is
			// still sent.
			webTask.setParams(map);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BeeManager.showLoadingDialog(this, account, getString(ResourceUtil.getStringId(this, "tip_login")));
		webTask.execute(BeeManager.getInstance().getGuestUrl());
	}
	
	/**
	 * Set by hideAccountList and reset before the drop-down opens.
	 */
	boolean clearSavedOnNameEdit = false;
	/**
	 * Vertical offset and width applied only when the drop-down is first positioned in onClick.
	 */
	int dropListYOffset;
	int dropListWidth;
	/**
	 * Set after that first positioning so later openings keep the same layout.
	 */
	private boolean layoutAdjusted = false;

	// the username field took or left the focus: close the drop-down; typing a name from now on
	// drops the saved password (a pick from the drop-down resets clearSavedOnNameEdit first)
	void hideAccountList() {
		accountListView.setVisibility(View.INVISIBLE);
		clearSavedOnNameEdit = true;
	}

	// the name was edited: the saved password belongs to another account
	void clearSavedAccount() {
		savedPassword = null;
		usingSavedPassword = false;
	}
	
	/**
	 * Checks in order a non-empty name and password, a name of at least 4 characters and a
	 * password of 6 to 20 characters, showing a toast and stopping at the first failure; with a
	 * saved password the length check applies to the placeholder text.
	 */
	@SuppressLint("NewApi")
	private void loginWithAccount() {
		String account = this.usernameEdit.getText().toString();
		String password = this.passwordEdit.getText().toString();
		if (account.isEmpty() || password.isEmpty()) {
			BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_empty")));
		} else {
			if (account.length() < 4) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_account_min_length")));
				return;
			}
			// password 
			String pwd = "";
			if (password.length() < 6) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_min_length")));
				return;
			} else if (password.length() > 20) {
				BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_password_max_length")));
				return;
			} else {
				// A remembered account sends its stored signed value unchanged; typed text is
				// first signed with the vendor name and charset, so both paths send a signed
				// value.
				if (usingSavedPassword) {
					BeeLog.debug("isHistoryAccount", "isHistoryAccount");
					pwd = savedPassword;
					
				} else {
					pwd = MobileSignUtil.sign(password, ApiConstants.vendorName, ApiConstants.charsetName);
				}
				BeeLog.debug("md5pwd", "md5pwd ready");
				// Kept so that onWebTaskFinish can write it to preferences and account storage
				// after success.
				signedPassword = pwd;
				
				// login to the server
				WebTask webTask = new WebTask(this, this, ApiConstants.requestLogin);
				Map<String, String> map = new HashMap<String, String>();
				map.put("account", account);
				map.put("pass", pwd);	
				map.put("device", BeeManager.getDeviceInfo());
				map.put("os", "android");
				
				try {
					webTask.setParams(map);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				BeeManager.showLoadingDialog(this, account, getString(ResourceUtil.getStringId(this, "tip_login")));
				webTask.execute(BeeManager.getInstance().getLoginUrl());			
			}
		}	
	}
	
	@Override
	public void onWebTaskFinish(int requestCode, String returnString, int errorCode) {
		BeeManager.dismissLoadingDialog();
		// This error code gets the timeout toast and no parsing; otherwise a null or empty reply
		// is ignored without any message.
		if (errorCode == -3322) {
			BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_network_timeout")));
		} else {
			if (returnString == null || "".equals(returnString)) {
				return;
			}
			
			if (requestCode == ApiConstants.requestLogin) {
				// login
				BeeLog.debug(logTag, "login ret == " + returnString);
				JSONObject loginResponse = null;
				JSONObject loginData = null;
				int retCode = -1;
				String account = null;
				String uid = null;
				String sessionId = null;
				String phone = null;
				
				try {
					loginResponse = new JSONObject(returnString);
					retCode = loginResponse.getInt("ret");
					// handleErrorCode decides whether ret counts as success; when it returns false
					// the reply is dropped here.
					if (!BeeManager.handleErrorCode(this, retCode)) {
						return;
					}
					
					loginData = loginResponse.getJSONObject("data");
					account = loginData.getString("account");
					uid = loginData.getString("uid");
					sessionId = loginData.getString("sid");
					// Any missing key raises JSONException and abandons the reply before anything
					// is saved.
					phone = loginData.getString("phone");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				
				BeeManager.startCenterService(account, false);
				
				// The callback payload carries ret 0 with account, uid and sid; phone is left out.
				JSONObject returnLoginData = new JSONObject();
				String loginCallbackParam = null;
				try {
					returnLoginData.put("ret", 0);
					returnLoginData.put("account", account);
					returnLoginData.put("uid", uid);
					returnLoginData.put("sid", sessionId);
					loginCallbackParam = returnLoginData.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Preferences are cleared first so nothing from a previous account survives, then
				// the new session values are written.
				BeeManager.clearSharedPreferences(this);
				BeeManager.saveString(BeeManager.KEY_ACCOUNT, account);
				BeeManager.saveString(BeeManager.KEY_UID, uid);
				BeeManager.saveString(BeeManager.KEY_PASSWORD, signedPassword);
				BeeManager.saveString(BeeManager.KEY_SESSION_ID, sessionId);
				BeeManager.saveBoolean(BeeManager.KEY_LOGIN_STATUS, true);
				
				// A phone value of "0" means no bound phone; any other string, including an empty
				// one, counts as bound.
				if (!"0".equals(phone)) {
					BeeManager.saveBoolean(BeeManager.KEY_BINDING_PHONE_STATUS, true);
				} else {
					BeeManager.saveBoolean(BeeManager.KEY_BINDING_PHONE_STATUS, false);
				}
				
				BeeAccountInfo accountInfo = new BeeAccountInfo();
				accountInfo.setAccount(account);			
				accountInfo.setPassword(signedPassword);
				// Stored with its signed password so a later pick from the drop-down can log in
				// without retyping.
				AccountStorage.saveAccount(accountInfo);
				// finish is called before the listener, so the callback runs with this screen
				// already finishing.
				finish();
				BeeListenerManager.getInstance().callLoginCallback(0, loginCallbackParam);
				
			} else if (requestCode == ApiConstants.requestGuestLogin) {
				BeeLog.debug(logTag, "guest login ret == " + returnString);
				
				// handle the returning
				JSONObject loginResponse = null;
				JSONObject loginData = null;
				int retCode = -1;
				String account = null;
				String uid = null;
				String sessionId = null;
				String phone = null;
				
				try {	
					loginResponse = new JSONObject(returnString);
					retCode = loginResponse.getInt("ret");
					if (!BeeManager.handleErrorCode(this, retCode)) {
						return;
					}
					
					loginData = loginResponse.getJSONObject("data");
					account = loginData.getString("account");
					uid = loginData.getString("uid");
					sessionId = loginData.getString("sid");
					phone = loginData.getString("phone");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				
				JSONObject returnLoginData = new JSONObject();
				String loginCallbackParam = null;
				try {
					returnLoginData.put("ret", 0);
					returnLoginData.put("account", account);
					returnLoginData.put("uid", uid);
					returnLoginData.put("sid", sessionId);
					loginCallbackParam = returnLoginData.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				BeeManager.clearSharedPreferences(this);
				BeeManager.saveString(BeeManager.KEY_ACCOUNT, account);
				BeeManager.saveString(BeeManager.KEY_UID, uid);
				BeeManager.saveString(BeeManager.KEY_SESSION_ID, sessionId);
				BeeManager.saveBoolean(BeeManager.KEY_LOGIN_STATUS, true);
				
				// Here any non-empty phone, including "0", counts as a bound phone.
				if (!TextUtils.isEmpty(phone)) {
					BeeManager.saveBoolean(BeeManager.KEY_BINDING_PHONE_STATUS, true);
				} else {
					BeeManager.saveBoolean(BeeManager.KEY_BINDING_PHONE_STATUS, false);
				}
				
				BeeAccountInfo accountInfo = new BeeAccountInfo();
				accountInfo.setAccount(account);
				// A guest entry is stored with "*" as its password instead of a signed value.
				accountInfo.setPassword("*");
				AccountStorage.saveAccount(accountInfo);
				
				// goto the guest update page to update guess account & password
				Intent guestUpdateIntent = new Intent(this, BeeGuestUpdateActivity.class);
				// The callback payload built as for a normal login goes to the guest upgrade page
				// instead of the login listener.
				guestUpdateIntent.putExtra("guestReturnString", loginCallbackParam);
				startActivity(guestUpdateIntent);
				finish();		
			}
		}
	}
	
}
