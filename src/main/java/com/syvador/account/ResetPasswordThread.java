/*
 * Sends a password reset for FindPassword on a worker thread: the user name, the verification code
 * and the RSA-encrypted new password go signed to the ResetPassword endpoint. The reply reaches
 * FindPasswordHandler as message 18 for handleResetResult; a failure shows the ml_tt_login_17
 * toast, and message 12 closes the loading dialog either way.
 */
package com.syvador.account;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.RSAUtils;
import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class ResetPasswordThread extends Thread
{
	final FindPassword findPassword;
	private final String userName;
	private final String vcode;
	private final String newPassword;

	ResetPasswordThread(FindPassword findPassword, String userName,
			String vcode, String newPassword)
	{
		this.findPassword = findPassword;
		this.userName = userName;
		this.vcode = vcode;
		this.newPassword = newPassword;
	}

	@Override
	public final void run()
	{
		final Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(SLSDK.getInstance()
				.getCurrChannel()));
		params.put("userName", this.userName);
		params.put("vcode", this.vcode);
		// The new password travels under the key npassword, encrypted with the SDK public key as
		// UTF-8.
		params.put("npassword", RSAUtils.encrypt(this.newPassword, SLSDK
				.getInstance().getPublicKey(), "utf-8"));

		final Map<String, String> headerParams = SLHttpUtils
		.getHeaderParams();
		// Signing comes after all params are put, since the signature is taken from the maps as
		// they stand.
		headerParams.put("X-App-Sign", SLHttpUtils.Sign(params, headerParams,
				SLSDK.getInstance().getAppKey()));

		this.findPassword.postMessage(11, this.findPassword.getString(
				ResourceHelper.getIdentifier(this.findPassword, "R.string.ml_tt_login_9")));

		final String post_url = HttpProxy.getLoginUrl() + "/ResetPassword";
		if (HttpProxy.sendPost(post_url, params, headerParams))
		{
			this.findPassword.postMessage(18, HttpProxy.getResult());
		} else
		{
			this.findPassword.postMessage(10, this.findPassword.getString(
					ResourceHelper.getIdentifier(this.findPassword, "R.string.ml_tt_login_17")));
		}

		this.findPassword.postMessage(12, null);
	}
}
