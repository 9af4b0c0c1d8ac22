/*
 * Shows the user protocol layout and wires its close button to ProtocolCloseListener, which
 * finishes the activity. The layout and the button are both found by resource name through
 * ResourceUtil.
 */
package com.ralnorix.jz.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.ralnorix.jz.utils.ResourceUtil;

public class UserProtocolActivity extends Activity {

    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(ResourceUtil.getLayoutId(this,
		"bee_user_protocol_activity"));
	closeButton = (Button) findViewById(ResourceUtil.getViewId(this,
		"btnClose"));
	closeButton.setOnClickListener(new ProtocolCloseListener(this));
    }

}
