package com.ralnorix.jz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import com.ralnorix.jz.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Back in the game asks "exit game?"; confirm quits, cancel keeps playing. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	@Test
	public void backAsksAndOnlyConfirmQuits() {
		AppActivity game = Host.launch();
		JniInterface.Init();
		Host.pump();
		pressBackAndAnswer(game, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		pressBackAndAnswer(game, DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static void pressBackAndAnswer(AppActivity game, int button) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
		assertEquals("你确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		Host.pump();
		assertFalse(dialog.isShowing());
	}
}
