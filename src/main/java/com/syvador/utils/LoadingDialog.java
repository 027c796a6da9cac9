/*
 * Builds a dialog from ml_loading_dialog that shows a message and cannot be cancelled, with a
 * cancel button shown only on request.
 */
package com.syvador.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LoadingDialog {

	/**
	 * A dialog with the message, and a cancel button only where cancelText is given.
	 */
	public static Dialog createLoadingDialog(Context context, String message, String cancelText, View.OnClickListener cancelListener) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(ResourceHelper.getIdentifier(context, "R.layout.ml_loading_dialog"));
		// Back presses and outside touches do not close it, so only the cancel button's listener
		// or the caller can.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(ResourceHelper.getIdentifier(context, "R.id.tv_loading_msg"))).setText(message);
		Button cancel = (Button) dialog.findViewById(ResourceHelper.getIdentifier(context, "R.id.btn_loading_cancel"));
		// Only null hides the button; an empty string still shows it, with a blank label.
		if (cancelText == null) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setText(cancelText);
			cancel.setOnClickListener(cancelListener);
		}
		return dialog;
	}
}
