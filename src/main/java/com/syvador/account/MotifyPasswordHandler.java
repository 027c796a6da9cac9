package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;
import com.syvador.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the UI thread for MotifyPassword. Codes 10, 11 and 12 act as in the register handler.
 * Codes 17 and 18 carry the JSON result of a password change; one that can't be read toasts the
 * network failure.
 */
final class MotifyPasswordHandler extends Handler {

	final MotifyPassword motifyActivity;
	
	MotifyPasswordHandler(MotifyPassword act) {
		this.motifyActivity = act;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			Toast.makeText(motifyActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 11:
			if(motifyActivity.loadingDialog!=null){
				motifyActivity.loadingDialog.dismiss();
			}
			motifyActivity.loadingDialog = LoadingDialog.createLoadingDialog(motifyActivity, msg.obj.toString(), null, null);
			motifyActivity.loadingDialog.show();
			break;
		case 12:
			if(motifyActivity.loadingDialog!=null&&motifyActivity.loadingDialog.isShowing()){
				motifyActivity.loadingDialog.dismiss();
			}
			break;
		case 17:
		// 18 falls through to 17, so both are parsed as a password change reply.
		case 18:
			JSONObject data;
			try {
				data = new JSONObject(msg.obj.toString());
				int code = data.getInt("result");
				if(code==200){
					motifyActivity.postMessage(10, motifyActivity.getString(ResourceHelper.getIdentifier(motifyActivity, "R.string.ml_tt_login_20")));
					// The success toast is queued before finish, so it still shows after the
					// activity closes.
					motifyActivity.finish();
				}
				else{
					motifyActivity.postMessage(10, data.getString("msg"));
				}
			} catch (JSONException e) {
				// A reply that can't be read is told as a failed request.
				e.printStackTrace();
				motifyActivity.postMessage(10, motifyActivity.getString(ResourceHelper.getIdentifier(motifyActivity, "R.string.ml_tt_login_17")));
			}
			break;
		default:
			break;
		}
	}
}
