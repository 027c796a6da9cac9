/*
 * Opens FindPassword for a result with request code 1, keeping Login on the stack, unlike the
 * register link, which finishes Login.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

/*
 * 忘记密码按钮的监听器
 */
final class ForgetPasswordListener implements View.OnClickListener {

	final Login loginActivity;
	
	ForgetPasswordListener(Login activity) {
		this.loginActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(loginActivity, FindPassword.class);
		loginActivity.startActivityForResult(intent, 1);
	}	
}
