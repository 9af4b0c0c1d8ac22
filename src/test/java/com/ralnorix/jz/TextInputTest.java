package com.ralnorix.jz;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralnorix.jz.start.Host;
import com.ralnorix.wpjz.bee.R;
import com.ui.FGEditTextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's text input dialog; each way of closing it hands the text to the game. */
@RunWith(RobolectricTestRunner.class)
public class TextInputTest {

	@Test
	public void doneBackAndOutsideSendTheText() {
		Host.launch();
		// the keyboard's action key
		EditText edit = open("勇者");
		edit.setText("剑客");
		edit.onEditorAction(edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);
		assertClosedWith("剑客");

		open("回城");
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertClosedWith("回城");

		open("组队");
		long now = SystemClock.uptimeMillis();
		ShadowDialog.getLatestDialog().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
		assertClosedWith("组队");
	}

	private static EditText open(String value) {
		JniInterface.openAndroidEditText(value, "请输入");
		Host.pump();
		FGEditTextDialog dialog = (FGEditTextDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText edit = dialog.findViewById(R.id.edit_text);
		assertEquals(value, edit.getText().toString());
		return edit;
	}

	private static void assertClosedWith(String text) {
		Host.pump();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String done = "InputDone(" + text + ");";
		assertTrue(Host.nativeCalls(), Host.nativeCalls().endsWith(done) && !Host.nativeCalls().endsWith(done + done));
	}
}
