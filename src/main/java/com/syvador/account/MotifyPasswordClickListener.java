/*
 * Handles the password-change screen's buttons by view id. Back finishes the screen, and the
 * find-password button starts FindPassword and finishes this screen. Submit validates the three
 * trimmed fields before handing them to a PasswordChangeThread.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

final class MotifyPasswordClickListener implements View.OnClickListener {

	final MotifyPassword motifyActivity;
	
	MotifyPasswordClickListener(MotifyPassword act) {
		this.motifyActivity = act;
	}
	
	@Override
	public final void onClick(View v) {
		String username, oldpw, newpw;
		if (v.getId() == motifyActivity.backButton.getId()) {
			motifyActivity.finish();
		} else if (v.getId() == motifyActivity.findPasswordButton.getId()) {
			Intent intent = new Intent();
			intent.setClass(motifyActivity, FindPassword.class);
			motifyActivity.startActivity(intent);
			motifyActivity.finish();
		} else if (v.getId() == motifyActivity.submitButton.getId()) {
			username = motifyActivity.usernameEdit.getText().toString().trim();
			oldpw = motifyActivity.oldPasswordEdit.getText().toString().trim();
			newpw = motifyActivity.newPasswordEdit.getText().toString().trim();
			
			// Fields are checked in the order username, old password, new password, and only the
			// first empty one is reported, so each submit shows at most one prompt.
			if (username == null || "".equals(username)) {
				motifyActivity.postMessage(10, motifyActivity.getString(ResourceHelper.getIdentifier(motifyActivity, "R.string.ml_tt_login_14")));
				return;
			}
			if (oldpw == null || "".equals(oldpw)) {
				motifyActivity.postMessage(10, motifyActivity.getString(ResourceHelper.getIdentifier(motifyActivity, "R.string.ml_tt_login_15")));
				return;
			}
			if (newpw == null || "".equals(newpw)) {
				motifyActivity.postMessage(10, motifyActivity.getString(ResourceHelper.getIdentifier(motifyActivity, "R.string.ml_tt_login_16")));
				return;
			}

			// The network call runs off the UI thread, and its outcome returns through postMessage
			// to MotifyPasswordHandler.
			new PasswordChangeThread(motifyActivity, username, oldpw, newpw).start();
		}
	}
}
