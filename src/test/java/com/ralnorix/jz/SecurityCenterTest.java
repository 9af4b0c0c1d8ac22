package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.ralnorix.jz.activities.BeeSecurityActivity;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float menu's security item binds a phone to the account: code, bind, success view. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest {

	@Test
	public void securityCenterBindsAPhone() {
		loggedIn("player01", "secret1");
		JniInterface.openFloatWindow();
		Host.pump();
		Windows.menu("bee_float_security_layout");
		BeeSecurityActivity screen = Host.screen(BeeSecurityActivity.class);
		assertNotNull(screen);

		// an empty or short phone number gives its tip
		click(screen, "binding_getcode_bt");
		assertTrue(toasted(screen, "tip_input_phone_num"));
		type(screen, "binding_phonenum_edit", "1380000");
		click(screen, "binding_getcode_bt");
		assertTrue(toasted(screen, "tip_input_right_phone_num"));

		// the code is sent and the button counts down
		type(screen, "binding_phonenum_edit", "13800000001");
		click(screen, "binding_getcode_bt");
		assertTrue(toasted(screen, "tip_receive_phone_code"));
		TextView getCode = (TextView) screen.findViewById(ResourceUtil.getViewId(screen, "binding_getcode_bt"));
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().endsWith("秒"));

		// bind with the code from the server: the success view shows
		type(screen, "binding_code_edit", accounts.code("13800000001"));
		click(screen, "bind_btn");
		assertTrue(toasted(screen, "tip_bind_success"));
		assertEquals(View.VISIBLE, screen.findViewById(ResourceUtil.getViewId(screen, "successLayout")).getVisibility());
		assertEquals(View.GONE, screen.findViewById(ResourceUtil.getViewId(screen, "bindingLayout")).getVisibility());
		click(screen, "btnClose");
		assertTrue(screen.isFinishing());
	}
}
