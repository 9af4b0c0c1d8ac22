package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drop-down lists the accounts used on this device; the X removes one, a pick fills the form. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAccountsTest {

	@Test
	public void dropDownListsRemovesAndFillsAccounts() {
		BeeLoginActivity screen = boot();
		click(screen, "drop_list_bt");
		assertTrue(toasted(screen, "tip_history_account"));

		accounts.add("player01", "secret1");
		accounts.add("player02", "secret2");
		for (String account : new String[] { "player01", "player02" }) {
			login(account, account.equals("player01") ? "secret1" : "secret2");
			logout();
			JniInterface.Login();
			Host.pump();
		}
		screen = Host.screen(BeeLoginActivity.class);
		type(screen, "username_edit", "someone");
		click(screen, "drop_list_bt");
		ListView list = (ListView) screen.findViewById(ResourceUtil.getViewId(screen, "login_account_listview"));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("player01", name(list, 0));
		assertEquals("player02", name(list, 1));

		row(list, 0).findViewById(ResourceUtil.getViewId(screen, "ivClose")).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("player02", name(list, 0));

		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("player02", text(screen, "username_edit"));
		assertEquals(string(screen, "tip_input_star"), text(screen, "password_edit"));
		click(screen, "login_bt");
		assertTrue(until(() -> count("LoginSuccess") == 3));
		assertEquals(accounts.uid("player02"), JniInterface.getUid());
	}

	private static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}

	private static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(ResourceUtil.getViewId(list.getContext(), "tvName"))).getText().toString();
	}
}
