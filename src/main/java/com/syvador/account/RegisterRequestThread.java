/*
 * Registers an account for AccountRegist with a verification code on a worker thread. It signs the
 * channel, user name, RSA-encrypted password and vcode, shows a loading dialog (11), posts to the
 * Register endpoint, and reports either the reply (15) or a failure toast (10) before closing the
 * dialog (12).
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.RSAUtils;
import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class RegisterRequestThread extends Thread
{
	final AccountRegist accountRegist;
	private final String userName;
	private final String password;
	private final String vcode;

	RegisterRequestThread(AccountRegist accountRegist, String userName, String password, String vcode)
	{
		this.accountRegist = accountRegist;
		this.userName = userName;
		this.password = password;
		this.vcode = vcode;
	}

	@Override
	public final void run()
	{
		final Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(SLSDK.getInstance()
				.getCurrChannel()));
		params.put("userName", this.userName);
		params.put("password", RSAUtils.encrypt(this.password, SLSDK
				.getInstance().getPublicKey(), "utf-8"));
		// The vcode is sent as given; only the password is encrypted.
		params.put("vcode", this.vcode);

		final Map<String, String> headerParams = SLHttpUtils
		.getHeaderParams();
		// The signature is computed from the maps at this point, so every param, including vcode,
		// must already be put.
		headerParams.put("X-App-Sign", SLHttpUtils.Sign(params, headerParams,
				SLSDK.getInstance().getAppKey()));

		this.accountRegist.postMessage(11, this.accountRegist.getString(
				ResourceHelper.getIdentifier(this.accountRegist, "R.string.ml_tt_login_9")));

		final String post_url = HttpProxy.getLoginUrl() + "/Register";
		if (HttpProxy.sendPost(post_url, params, headerParams))
		{
			// Registration info is saved only when the server accepts it, before the result is
			// handed on as message 15.
			AccountRegist.saveRegistInfo(this.accountRegist);
			this.accountRegist.postMessage(15, HttpProxy.getResult());
		} else
		{
			this.accountRegist.postMessage(10, this.accountRegist.getString(
					ResourceHelper.getIdentifier(this.accountRegist, "R.string.ml_tt_login_10")));
		}

		// Message 12 follows both outcomes, so the loading dialog is closed whether or not the
		// post succeeded.
		this.accountRegist.postMessage(12, null);
	}
}
