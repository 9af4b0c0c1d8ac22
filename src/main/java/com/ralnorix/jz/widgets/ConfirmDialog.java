/*
 * Shows a two-button confirmation dialog with a title and a message, and looks up its style,
 * layout and view ids by name through ResourceUtil. The constructor only stores the texts and the
 * callback; the views are inflated and filled in onCreate. A click on the confirm button calls the
 * callback and then dismisses, while the cancel button only dismisses.
 */
package com.ralnorix.jz.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralnorix.jz.utils.ResourceUtil;

@SuppressLint("NewApi")
public final class ConfirmDialog extends Dialog implements View.OnClickListener {
	/**
	 * Kept for the by-name resource lookups in onCreate and onClick.
	 */
	private Context context;
	private ConfirmCallback callback;

	private String title;
	private String content;
	private String confirmText;
	private String cancelText;

	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;

	public ConfirmDialog(Context context, String title, String content,	ConfirmCallback callback) {
		super(context, ResourceUtil.getStyleId(context, "commonDialog"));
		this.context = context;
		this.callback = callback;

		this.title = title;
		this.content = content;
		
		// The button labels are fixed here and cannot be set through the constructor.
		confirmText = "确定";
		cancelText = "取消";
	}

	@Override
	public final void onClick(View v) {
		// Ids are resolved by name on every click and compared with the clicked view; a view that
		// matches neither id is ignored.
		if (v.getId() == ResourceUtil.getViewId(context, "btnConfire")) {
			// The callback runs before dismiss, so it sees the dialog still showing.
			callback.onConfirm();
			dismiss();
		} else if (v.getId() == ResourceUtil.getViewId(context, "btnCancel")) {
			dismiss();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ResourceUtil.getLayoutId(context, "bee_common_dialog"), null);
		setContentView(view);

		// These lookups expect the layout to contain all four named views; a missing one yields
		// null and fails at setOnClickListener or setText.
		titleView = (TextView) view.findViewById(ResourceUtil.getViewId(context, "tvTitle"));
		contentView = (TextView) view.findViewById(ResourceUtil.getViewId(context, "tvContent"));
		confirmButton = (Button) view.findViewById(ResourceUtil.getViewId(context, "btnConfire"));
		cancelButton = (Button) view.findViewById(ResourceUtil.getViewId(context, "btnCancel"));

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		titleView.setText(title);
		contentView.setText(content);
		confirmButton.setText(confirmText);
		cancelButton.setText(cancelText);

		// A transparent window background lets the layout's own drawables form the visible frame
		// instead of the theme's default panel.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
