/*
 * Asks the server to send a reset code to sendTo for FindPassword on a worker thread. The signed
 * request with sysType Reset goes to SendVerifyCode; the reply goes to FindPasswordHandler as
 * message 16 for handleCodeSent, a failure posts the ml_tt_login_19 toast, and message 12 closes
 * the loading dialog.
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class SendResetCodeThread extends Thread
{
	final FindPassword findPassword;
	private final String sendTo;

	SendResetCodeThread(FindPassword findPassword, String sendTo)
	{
		this.findPassword = findPassword;
		this.sendTo = sendTo;
	}

	@Override
	public final void run()
	{
		final Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(SLSDK.getInstance()
				.getCurrChannel()));
		params.put("sendTo", this.sendTo);
		params.put("sysType", "Reset");

		final Map<String, String> headerParams = SLHttpUtils
		.getHeaderParams();
		headerParams.put("X-App-Sign", SLHttpUtils.Sign(params, headerParams,
				SLSDK.getInstance().getAppKey()));
		
		this.findPassword.postMessage(11, this.findPassword.getString(
				ResourceHelper.getIdentifier(this.findPassword, "R.string.ml_tt_login_18")));

		final String post_url = HttpProxy.getLoginUrl() + "/SendVerifyCode";
		
		if (HttpProxy.sendPost(post_url, params, headerParams))
		{
			this.findPassword.postMessage(16, HttpProxy.getResult());
		} else
		{
			this.findPassword.postMessage(10, this.findPassword.getString(
					ResourceHelper.getIdentifier(this.findPassword, "R.string.ml_tt_login_19")));
			
			// On failure the shared countdown is set to 1; if CountdownThread2 is running, its
			// next tick lowers it to 0, posts 0 and ends the loop.
			this.findPassword.codeLeftSeconds = 1;
		}

		this.findPassword.postMessage(12, null);
	}
}
