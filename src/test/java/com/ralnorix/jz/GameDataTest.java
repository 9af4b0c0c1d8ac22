package com.ralnorix.jz;

import static org.junit.Assert.*;

import com.melvetro.unisdk.channel.beeimpl.BeeToUniSdkImpl;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.ralnorix.jz.start.Host;
import com.utils.UniSDKUitls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's data and events reach UniGameData and the channel platform. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
	private final List<String> events = new ArrayList<String>();

	@Test
	public void dataIsKeptAndEachEventReachesThePlatform() {
		Host.launch();
		assertTrue(UniSdkManager.getInstance().getPlatform() instanceof BeeToUniSdkImpl);
		UniSdkManager.getInstance().setPlatform(new Recorder());
		JniInterface.setGameDataAccountId("acc-7");
		JniInterface.setGameDataServerId("s3");
		JniInterface.setGameDataServerName("三区");
		JniInterface.setGameDataRoleId("r9");
		JniInterface.setGameDataRoleName("剑客");
		JniInterface.setGameDataRoleLevel("42");
		JniInterface.setGameDataRoleCreateTime("1700000000");
		JniInterface.setGameData("SDK_RPT_VIP", "5");
		JniInterface.setGameData("SDK_RPT_GUILD_NAME", "青云");
		JniInterface.setGameData("vip", "9");
		JniInterface.setGameData("SDK_RPT_UNKNOWN", "x");
		UniGameData data = UniSDKUitls.GetInstance().getGameData();
		assertEquals("acc-7", JniInterface.getGameDataAccountId());
		assertEquals(Arrays.asList("s3", "三区", "r9", "剑客", "42"), Arrays.asList(data.getServerId(),
				data.getServerName(), data.getRoleId(), data.getRoleName(), data.getRoleLevel()));
		assertEquals(Arrays.asList("1700000000", "5", "青云", null), Arrays.asList(data.getData("roleCTime"),
				data.getData("vip"), data.getData("partyname"), data.getData("SDK_RPT_UNKNOWN")));

		JniInterface.onEnterGame();
		JniInterface.onCreatRole();
		JniInterface.onOpenMainPage();
		JniInterface.onLevelUp();
		JniInterface.onExitGame();
		JniInterface.onEnterLoginView();
		JniInterface.onGameCheckVersionBegin();
		JniInterface.onGameCheckVersionEnd(true);
		assertEquals(Arrays.asList("enterGame null", "createRole createRole", "mainPage enterServer",
				"levelUp levelUp", "exitGame exitServer", "loginView", "checkBegin", "checkEnd true"), events);
	}

	/** The channel platform, noting each event (with the report type it was given) before handling it. */
	private class Recorder extends BeeToUniSdkImpl {
		private void note(String event, UniGameData data) {
			assertSame(UniSDKUitls.GetInstance().getGameData(), data);
			events.add(event + " " + data.getData("type"));
		}

		@Override public void onEnterGameEvent(UniGameData d) { note("enterGame", d); super.onEnterGameEvent(d); }
		@Override public void onCreatRoleEvent(UniGameData d) { note("createRole", d); super.onCreatRoleEvent(d); }
		@Override public void onOpenMainPage(UniGameData d) { note("mainPage", d); super.onOpenMainPage(d); }
		@Override public void onLevelUpEvent(UniGameData d) { note("levelUp", d); super.onLevelUpEvent(d); }
		@Override public void onExitGame(UniGameData d) { note("exitGame", d); super.onExitGame(d); }
		@Override public void onEnterLoginViewEvent() { events.add("loginView"); super.onEnterLoginViewEvent(); }
		@Override public void onGameCheckVersionBegin() { events.add("checkBegin"); super.onGameCheckVersionBegin(); }
		@Override public void onGameCheckVersionEnd(boolean f) { events.add("checkEnd " + f); super.onGameCheckVersionEnd(f); }
	}
}
