/*
 * Applies messages from worker threads to AccountRegist on the handler's thread, choosing by
 * message code. Code 10 toasts the text, 11 replaces any loading dialog with a new one showing the
 * text, and 12 hides it. Code 14 updates the code button with a seconds count, and 15 and 16 log a
 * server reply and forward it.
 */
package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;

final class AccountRegistHandler extends Handler {

	final AccountRegist registActivity;

	AccountRegistHandler(AccountRegist activity) {
		this.registActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			Toast.makeText(this.registActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 11:
			if (this.registActivity.loadingDialog != null) {
				this.registActivity.loadingDialog.dismiss();
			}
			this.registActivity.loadingDialog = LoadingDialog.createLoadingDialog(registActivity, msg.obj.toString(), null, null);
			this.registActivity.loadingDialog.show();
			break;
		case 12:
			if (this.registActivity.loadingDialog != null && this.registActivity.loadingDialog.isShowing()) {
				this.registActivity.loadingDialog.dismiss();
			}
			break;
		case 14:
			// obj must be a decimal string, such as the ones CountdownThread posts; any other text
			// makes parseInt throw.
			this.registActivity.updateCodeButton(Integer.parseInt(msg.obj.toString()));
			break;
		case 15:
		{
			Log.d("Regist", msg.obj.toString());
			this.registActivity.handleRegistResult(msg.obj.toString());
		}
			break;
		case 16:
		{
			Log.d("Regist", msg.obj.toString());
			this.registActivity.handleMobileRegistResult(msg.obj.toString());
		}
			break;
		}

	}
}
