/*
 * Sends a login with the username and password held on Login after a two-second pause, unless the
 * pause is called off. The reply goes to LoginHandler as message 13; on failure
 * MLGame.loginCallBack gets -1 and a toast is posted (10); message 12 then closes the loading
 * dialog.
 */
package com.syvador.account;

import android.os.SystemClock;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.RSAUtils;
import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class DelayedLoginThread extends Thread
{
	final Login login;

	DelayedLoginThread(Login login)
	{
		this.login = login;
	}

	@Override
	public final void run()
	{
		// The flag is set before the wait and read after it, so code that clears loadingCanceled
		// during those 2 seconds stops the request.
		this.login.loadingCanceled = true;

		SystemClock.sleep(2000L);

		if (this.login.loadingCanceled)
		{
			// 开始准备发送请求
			final Map<String, String> params = new HashMap<String, String>();
			params.put("channelId",
					Integer.toString(SLSDK.getInstance().getCurrChannel()));
			params.put("userName", this.login.username);
			params.put(
					"password",
					RSAUtils.encrypt(this.login.password, SLSDK.getInstance()
							.getPublicKey(), "utf-8"));

			final Map<String, String> headerParams = SLHttpUtils
			.getHeaderParams();
			// The signature is computed from the maps as they stand, so it must come after every
			// param is put.
			headerParams.put("X-App-Sign", SLHttpUtils.Sign(params,
					headerParams, SLSDK.getInstance().getAppKey()));

			// 发送请求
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
}
