/*
 * Offers a guest user the choice to bind the guest account now or later. "Later" reads the login
 * result passed in the guestReturnString extra, takes its account, starts the center service,
 * closes this screen and reports success with that raw result string. "Bind" opens
 * BeeRegisterActivity with isGuest set to true and leaves this screen open.
 */
package com.ralnorix.jz.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralnorix.jz.listeners.BeeListenerManager;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BeeGuestUpdateActivity extends Activity implements
		View.OnClickListener {
	/** 暂不绑定 */
	Button updateLaterButton;
	/** 绑定游客账号 */
	Button updateGuestButton;
	private final String tag = BeeGuestUpdateActivity.class.getName();


	@Override
	public void onClick(View clickView) {
		if (clickView.getId() == ResourceUtil.getViewId(this,
				"update_later_bt")) {
			// The extras must be present; the whole string, not just the account, is handed to the
			// login callback below.
			String loginResult = getIntent().getExtras().getString("guestReturnString");
			String account = null;
			BeeLog.debug(tag, "retString = "  + loginResult);
			try {
				JSONObject jsonObject = new JSONObject(loginResult);
				account = jsonObject.getString("account");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}


			
			// 开启服务
			BeeManager.startCenterService(account, false);
			finish();
			// The callback runs after finish() and always reports code 0 on this path.
			BeeListenerManager.getInstance().callLoginCallback(0,loginResult);
			return;
		} else if (clickView.getId() == ResourceUtil.getViewId(this,
				"update_guest_bt")) {
			Intent intent = new Intent(this, BeeRegisterActivity.class);
			Bundle bundle = new Bundle();
			// Only the isGuest flag is passed, and this activity is not finished, so it stays
			// behind the register screen.
			bundle.putBoolean("isGuest", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(ResourceUtil.getLayoutId(this,
				"bee_update_quest_tips"));

		updateLaterButton = (Button) this.findViewById(ResourceUtil.getViewId(
				this, "update_later_bt"));
		updateLaterButton.setOnClickListener(this);

		updateGuestButton = (Button) this.findViewById(ResourceUtil.getViewId(
				this, "update_guest_bt"));
		updateGuestButton.setOnClickListener(this);

		// Registering with BeeCloseActivityUtils lets a later finishAll close this screen too.
		super.onCreate(savedInstanceState);

		// 提交到activity管理工具
		BeeCloseActivityUtils.getInstance().addActivity(this);

	}

}
