/*
 * Switches from Login to GeneralRegist by starting the register screen and finishing Login, so
 * Login leaves the back stack.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

/*
 * 注册按钮的监听器
 */
final class GoRegistListener implements View.OnClickListener {

	final Login loginActivity;
	
	GoRegistListener(Login activity) {
		this.loginActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(loginActivity, GeneralRegist.class);
		loginActivity.startActivity(intent);
		loginActivity.finish();
	}
	
}
