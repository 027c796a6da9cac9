/*
 * Opens MotifyPassword for a result with request code 1; Login stays beneath it and gets the
 * result in onActivityResult.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

/*
 * 修改密码按钮的监听器
 */
final class ModifyPasswordListener implements View.OnClickListener {

	final Login loginActivity;
	
	ModifyPasswordListener(Login activity) {
		this.loginActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(loginActivity, MotifyPassword.class);
		loginActivity.startActivityForResult(intent, 1);
	}
}
