/*
 * Sends a password change to the server on a worker thread and reaches MotifyPassword only through
 * postMessage. It builds and signs the request, then shows a loading dialog with code 11. It posts
 * the reply as code 17, or a failure toast as code 10, and finally hides the dialog with code 12.
 */
package com.syvador.account;

import android.util.Log;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.RSAUtils;
import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

/*
 * 密码修改的线程类
 */
final class PasswordChangeThread extends Thread {

	final MotifyPassword motifyActivity;
	private final String newPassword;
	private final String password;
	private final String username;
	
	PasswordChangeThread(MotifyPassword activity, String username, String password, String newPassword) {
		this.motifyActivity = activity;
		this.username = username;
		this.password = password;
		this.newPassword = newPassword;
	}

	@Override
	public final void run() {
		String url;
		
		Map param = new HashMap();
		param.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()));
		param.put("userName", username);
		// Both passwords are RSA-encrypted with the SDK's public key before they enter the form;
		// the username goes in as typed.
		param.put("password", RSAUtils.encrypt(password, SLSDK.getInstance().getPublicKey(),"utf-8"));
		param.put("npassword", RSAUtils.encrypt(newPassword, SLSDK.getInstance().getPublicKey(),"utf-8"));
		Map<String, String> headerParam = SLHttpUtils.getHeaderParams();
		// The signature is computed from the form and the other headers, so every parameter must
		// be in place before this line.
		headerParam.put("X-App-Sign", SLHttpUtils.Sign(param, headerParam, SLSDK.getInstance().getAppKey()));
		
	    motifyActivity.postMessage(11, motifyActivity.getString(ResourceHelper.getIdentifier(motifyActivity, "R.string.ml_tt_login_9")));
        url = HttpProxy.getLoginUrl() + "/" +"Passwd";
        boolean flag = HttpProxy.sendPost(url, param, headerParam);
        Log.e("AccountSdk", "flag:"+flag);
        if(flag){
        	motifyActivity.postMessage(17,HttpProxy.getResult());
		}else{
			motifyActivity.postMessage(10, motifyActivity.getString(ResourceHelper.getIdentifier(motifyActivity, "R.string.ml_tt_login_17")));
		}
        motifyActivity.postMessage(12, null);
	}
}
