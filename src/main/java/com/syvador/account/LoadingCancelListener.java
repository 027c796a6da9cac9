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
		
		// This sets the flag to false, the same value a field holds when never set.
		loginActivity.loadingCanceled = false;

	}
}
