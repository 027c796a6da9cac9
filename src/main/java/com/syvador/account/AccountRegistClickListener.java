/*
 * Routes clicks on the register screen's buttons by view id. Switching to GeneralRegist, or going
 * back to Login, starts that screen and finishes this one. The code and register buttons call the
 * activity's request and check methods.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

final class AccountRegistClickListener implements View.OnClickListener {

	final AccountRegist registActivity;
	
	AccountRegistClickListener(AccountRegist activity) {
		this.registActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// A view whose id matches none of the four buttons falls through every branch and is
		// ignored.
		if (v.getId() == registActivity.generalRegistButton.getId()) {
			Intent intent = new Intent();
			intent.setClass(registActivity, GeneralRegist.class);
			registActivity.startActivity(intent);
			registActivity.finish();
		} else if (v.getId() == registActivity.codeButton.getId()) {
			registActivity.validCodeRequest();
		} else if (v.getId() == registActivity.registButton.getId()) {
			registActivity.validCodeCheck();
		} else if (v.getId() == registActivity.backButton.getId()) {
			Intent intent = new Intent(registActivity, Login.class);
			registActivity.startActivity(intent);
			registActivity.finish();
		}

	}
}
