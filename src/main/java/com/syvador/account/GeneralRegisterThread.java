/*
 * Registers a new account for GeneralRegist on a worker thread and reports back through its
 * handler. It shows a loading dialog (11), posts a signed request with the RSA-encrypted password
 * to the Register endpoint, then on success saves the account info and hands on the reply (15), on
 * failure posts a toast (10), and closes the dialog (12).
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.RSAUtils;
import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Worker for account registration; the whole run is wrapped in a catch, which tells the failure
 * and closes the loading dialog.
 */
final class GeneralRegisterThread extends Thread
{
	final GeneralRegist generalRegist;
	private final String userName;
	private final String password;

	GeneralRegisterThread(GeneralRegist generalRegist, String userName,
			String password)
	{
		this.generalRegist = generalRegist;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final void run()
	{
		try
		{
			this.generalRegist.postMessage(11, this.generalRegist.getString(
					ResourceHelper.getIdentifier(this.generalRegist, "R.string.ml_tt_login_9")));

			// 开始准备发送请求
			final Map<String, String> params = new HashMap<String, String>();
			// Unlike the other request threads, the channel id comes from GeneralRegist's own
			// channelId field, not from the SDK's current channel.
			params.put("channelId", this.generalRegist.channelId);
			params.put("userName", this.userName);
			params.put(
					"password",
					RSAUtils.encrypt(this.password, SLSDK.getInstance()
							.getPublicKey(), "utf-8"));

			final Map<String, String> headerParams = SLHttpUtils
			.getHeaderParams();
			// The signature covers the maps as they stand, so every param must be put before it.
			headerParams.put("X-App-Sign", SLHttpUtils.Sign(params,
					headerParams, SLSDK.getInstance().getAppKey()));

			final String post_url = HttpProxy.getLoginUrl() + "/Register";
			if (HttpProxy.sendPost(post_url, params, headerParams))
			{
				// 保存帐号信息
				GeneralRegist.saveRegistInfo(this.generalRegist);
				this.generalRegist.postMessage(15, HttpProxy.getResult());
			} else
			{
				this.generalRegist.postMessage(10, this.generalRegist.getString(
						ResourceHelper.getIdentifier(this.generalRegist, "R.string.ml_tt_login_10")));
			}

			this.generalRegist.postMessage(12, null);
		} catch (Exception e)
		{
			e.printStackTrace();
			// A failure before the reply is told as a failed registration, and the loading
			// dialog is closed.
			this.generalRegist.postMessage(10, this.generalRegist.getString(
					ResourceHelper.getIdentifier(this.generalRegist, "R.string.ml_tt_login_10")));
			this.generalRegist.postMessage(12, null);
		}
	}
}
