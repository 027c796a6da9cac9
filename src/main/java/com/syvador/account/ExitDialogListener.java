/*
 * Dismisses the dialog and then finishes the register activity, whichever dialog button was
 * pressed.
 */
package com.syvador.account;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	final AccountRegist registActivity;
	
	ExitDialogListener(AccountRegist activity) {
		this.registActivity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		registActivity.finish();
		
	}
}
