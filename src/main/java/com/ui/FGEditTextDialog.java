/*
 * Shows a single-line text input dialog and posts whatever the user typed to JniInterface.mHandler
 * as an INPUT_DONE_MSG message. setValueStr stores the starting text, show copies it into the
 * field when the view exists, and onCreate builds the view on the first show. Three exits post the
 * current text: an editor action, the back key and a cancel such as a touch outside.
 */
package com.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnorix.jz.JniInterface;
import com.ralnorix.wpjz.bee.R;
import com.utils.FGCodeContent;

public class FGEditTextDialog extends Dialog {
	EditText mEditText = null;
	/**
	 * Text put into the field on each show; empty until setValueStr is called.
	 */
	private String valueStr = "";
	private String hintStr = "";

	public FGEditTextDialog(Context context) {
		super(context);
	}
	
	/**
	 * On the first show mEditText is still null, because Dialog.show runs onCreate only
	 * afterwards, so onCreate sets the text itself; later shows reset the field to valueStr and
	 * drop any earlier edits.
	 */
	public void show() {
		if( mEditText != null ) {
			mEditText.setText(valueStr);
		}
		// Asks for the keyboard to open with the dialog and for the window to resize above it;
		// this is set before super.show so it applies when the window appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_dialog);
		mEditText = (EditText) findViewById(R.id.edit_text);
		mEditText.setText(valueStr);

		mEditText.setFocusable(true);
		mEditText.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Each listed action id hides the keyboard, posts the text and closes the dialog; any
			// other id returns false, so default handling goes on.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				switch(actionId) {
				case EditorInfo.IME_ACTION_UNSPECIFIED:
				case EditorInfo.IME_ACTION_NONE:
				case EditorInfo.IME_ACTION_GO:
				case EditorInfo.IME_ACTION_NEXT:
				case EditorInfo.IME_ACTION_SEARCH:
				case EditorInfo.IME_ACTION_SEND:
				case EditorInfo.IME_ACTION_DONE:
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					if(imm.isActive()) {  
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);  
					}
				     
					Message msg = new Message();
					msg.what = FGCodeContent.INPUT_DONE_MSG;
					msg.obj = v.getText().toString();
					JniInterface.mHandler.sendMessage(msg);
					// dismiss does not run the cancel listener, so this path posts the text
					// exactly once.
					dismiss();
					handled = true;
					break;
				}
				return handled;
			}
		});

		// A touch outside cancels the dialog, which runs the listener below and posts the text
		// typed so far, so this exit also reports a result.
		setCanceledOnTouchOutside(true);
		setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				String text = mEditText != null ? mEditText.getText().toString() : "";
				Message msg = new Message();
				msg.what = FGCodeContent.INPUT_DONE_MSG;
				msg.obj = text;
				JniInterface.mHandler.sendMessage(msg);
			}
		});
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat check stops a held key from posting repeatedly. dismiss does not run the
        // cancel listener, so the handler gets INPUT_DONE_MSG once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount()== 0) {        	
			String text = mEditText != null ? mEditText.getText().toString() : "";
			Message msg = new Message();
			msg.what = FGCodeContent.INPUT_DONE_MSG;
			msg.obj = text;
			JniInterface.mHandler.sendMessage(msg);
			dismiss();
			return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	public void setValueStr(String str) {
		valueStr = str;
	}
	
	public void setHintStr(String str) {
	}
	
}
