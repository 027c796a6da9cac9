/*
 * Asks the server to send a registration verification code to sendTo for AccountRegist on a worker
 * thread. It shows a loading dialog (11), posts the signed request with sysType Register to
 * SendVerifyCode, passes the reply on as message 16, and on failure posts a toast (10); message 12
 * then closes the dialog.
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class SendRegisterCodeThread extends Thread
{
	final AccountRegist accountRegist;
	private final String sendTo;

	SendRegisterCodeThread(AccountRegist accountRegist, String sendTo)
	{
		this.accountRegist = accountRegist;
		this.sendTo = sendTo;
	}

	@Override
	public final void run()
	{
		final Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(SLSDK.getInstance()
				.getCurrChannel()));
		params.put("sendTo", this.sendTo);
		params.put("sysType", "Register");

		final Map<String, String> headerParams = SLHttpUtils
		.getHeaderParams();
		headerParams.put("X-App-Sign", SLHttpUtils.Sign(params, headerParams,
				SLSDK.getInstance().getAppKey()));
		
		this.accountRegist.postMessage(11, this.accountRegist.getString(
				ResourceHelper.getIdentifier(this.accountRegist, "R.string.ml_tt_login_13")));

		final String post_url = HttpProxy.getLoginUrl() + "/SendVerifyCode";
		
		if (HttpProxy.sendPost(post_url, params, headerParams))
		{
			this.accountRegist.postMessage(16, HttpProxy.getResult());
		} else
		{
			this.accountRegist.postMessage(10, this.accountRegist.getString(
					ResourceHelper.getIdentifier(this.accountRegist, "R.string.ml_tt_login_10")));
			
			// codeRequestFlag is set to 1 only on failure; a successful send leaves it unchanged.
			this.accountRegist.codeRequestFlag = 1;
		}

		this.accountRegist.postMessage(12, null);
	}
}
