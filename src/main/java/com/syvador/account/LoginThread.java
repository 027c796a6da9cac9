/*
 * Logs in with the given user name and password on a worker thread. It builds a signed request
 * with the password RSA-encrypted, shows the loading dialog, posts to the Login endpoint, then
 * hands the reply to LoginHandler as message 13 or, on failure, reports -1 to the login callback
 * and posts a toast; message 12 closes the dialog in both cases.
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.RSAUtils;
import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class LoginThread extends Thread
{
	final Login login;
	private final String userName;
	private final String password;

	LoginThread(Login login, String userName, String password)
	{
		this.login = login;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final void run()
	{
		// 开始准备发送请求
		final Map<String, String> params = new HashMap<String, String>();
		params.put("channelId",
				Integer.toString(SLSDK.getInstance().getCurrChannel()));
		params.put("userName", this.userName);
		params.put(
				"password",
				RSAUtils.encrypt(this.password, SLSDK.getInstance()
						.getPublicKey(), "utf-8"));

		final Map<String, String> headerParams = SLHttpUtils.getHeaderParams();
		// The signature is taken over the params as they stand, so they must all be put first.
		headerParams.put("X-App-Sign", SLHttpUtils.Sign(params, headerParams,
				SLSDK.getInstance().getAppKey()));

		// 发送请求
		this.login.postMessage(11, this.login.getString(
				ResourceHelper.getIdentifier(this.login, "R.string.ml_tt_login_1")));

		final String post_url = HttpProxy.getLoginUrl() + "/Login";
		if (HttpProxy.sendPost(post_url, params, headerParams))
		{
			this.login.postMessage(13, HttpProxy.getResult());
		} else
		{
			MLGame.loginCallBack.onFailure(-1);
			this.login.postMessage(10, this.login.getString(
					ResourceHelper.getIdentifier(this.login, "R.string.ml_tt_login_7")));
		}

		this.login.postMessage(12, null);
	}
}
