/*
 * Builds a dialog from a layout given by resource name; it cannot be cancelled, shows an optional
 * message and has two buttons that call DialogInterface listeners. The Builder holds the activity,
 * the layout name and the text until createCommon builds the dialog. setPositiveButton supplies
 * both listeners, so it must be called before either button is pressed.
 */
package com.syvador.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog of one of the SDK's layouts, with a message and two buttons.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Activity activity;
		private final String layout;
		private final String content;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Activity activity, String layout, String content) {
			this.activity = activity;
			this.layout = layout;
			this.content = content;
		}

		/**
		 * Despite its name, this sets both listeners at once: the first for the positive button
		 * and the second for the negative one.
		 */
		public Builder setPositiveButton(DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
			this.positiveListener = positive;
			this.negativeListener = negative;
			return this;
		}

		/**
		 * The layout's dialog; a non-empty content replaces its message, and each button calls its
		 * listener with the dialog.
		 */
		public CustomDialog createCommon() {
			final CustomDialog dialog = new CustomDialog(activity);
			// The layout must contain btn_dialog_positive and btn_dialog_negative, and also
			// tv_dialog_msg whenever content is given.
			dialog.setContentView(ResourceHelper.getIdentifier(activity, layout));
			dialog.setCancelable(false);
			// A null or empty content keeps the layout's own message text.
			if (!TextUtils.isEmpty(content)) {
				((TextView) dialog.findViewById(ResourceHelper.getIdentifier(activity, "R.id.tv_dialog_msg"))).setText(content);
			}
			dialog.findViewById(ResourceHelper.getIdentifier(activity, "R.id.btn_dialog_positive")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener receives the dialog itself so it can dismiss it; pressing a
					// button does not close the dialog by itself.
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			dialog.findViewById(ResourceHelper.getIdentifier(activity, "R.id.btn_dialog_negative")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}
}
