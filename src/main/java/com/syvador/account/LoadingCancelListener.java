package com.syvador.account;

import android.view.View;

/*
 * 用户选择取消登录的监听器 
 */
final class LoadingCancelListener implements View.OnClickListener {

	final Login loginActivity;
	
	LoadingCancelListener(Login activity) {
		this.loginActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (loginActivity.loadingDialog != null && loginActivity.loadingDialog.isShowing()) {
			loginActivity.loadingDialog.dismiss();
		}
		
		// DelayedLoginThread sets the flag true as it starts and logs in only while it stays true,
		// so false cancels the login.
		loginActivity.loadingCanceled = false;

	}
}
