/*
 * Reads the trimmed username and password into Login's fields. It toasts a prompt and stops if
 * either is empty, and otherwise starts a LoginThread with them.
 */
package com.syvador.account;

import android.view.View;

import com.syvador.utils.ResourceHelper;

/*
 * 立即登录按钮的监听器
 */
final class LoginSubmitListener implements View.OnClickListener {

	final Login loginActivity;
	
	LoginSubmitListener(Login activity) {
		this.loginActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		loginActivity.username = loginActivity.usernameEdit.getText().toString().trim();
		loginActivity.password = loginActivity.passwordEdit.getText().toString().trim();
		// The username is checked first, so with both fields blank only the username prompt
		// appears.
		if(loginActivity.username==null||"".equals(loginActivity.username)){
			loginActivity.postMessage(10, loginActivity.getString(ResourceHelper.getIdentifier(loginActivity, "R.string.ml_tt_login_2")));
			return;
		}
		if(loginActivity.password==null||"".equals(loginActivity.password)){
			loginActivity.postMessage(10, loginActivity.getString(ResourceHelper.getIdentifier(loginActivity, "R.string.ml_tt_login_3")));
			return;
		}
		new LoginThread(loginActivity, loginActivity.username, loginActivity.password).start();
	}
}
