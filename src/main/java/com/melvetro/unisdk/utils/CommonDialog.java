package com.melvetro.unisdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonDialog {

	/**
	 * A two-button dialog: "确定" calls confirm, "取消" (or closing it) calls cancel.
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String content;
		private OnCommonDialogClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public Builder setOnCommonDialogClick(OnCommonDialogClickListener listener) {
			this.listener = listener;
			return this;
		}

		public AlertDialog create() {
			return new AlertDialog.Builder(context).setTitle(title).setMessage(content)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listener != null) {
								listener.confirm();
							}
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listener != null) {
								listener.cancel();
							}
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (listener != null) {
								listener.cancel();
							}
						}
					}).create();
		}
	}

	public interface OnCommonDialogClickListener {
		void confirm();

		void cancel();
	}
}
