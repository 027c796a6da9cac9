package com.lorrato.sdk.verify;

import android.util.Log;

import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.SLHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies a channel's login with the SDK server.
 */
public class SLGameVerify {

	/**
	 * A signed post of the login data; a failed request or a non-200 reply gives a token whose
	 * isSuc() is false, never null.
	 */
	public static SLGameToken auth(Map loginData) {
		SLGameToken token = new SLGameToken();
		Map params = new HashMap();
		for (Object key : loginData.keySet()) {
			// Every value is sent as its String.valueOf text, so a null value goes as "null".
			params.put(key.toString(), String.valueOf(loginData.get(key)));
		}
		// Put after the copy, so a channelId already in loginData is replaced by the current
		// channel.
		params.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()));
		Map<String, String> headers = SLHttpUtils.getHeaderParams();
		// The sign is made from the finished params and headers, so neither may change after this
		// line.
		headers.put("X-App-Sign", SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey()));
		String result = SLHttpUtils.sendPost(SLSDK.getInstance().getMainURL() + "/v2/verify", params, headers);
		try {
			// Anything sendPost returns that is not such JSON ends in the catch, leaving suc
			// false.
			JSONObject json = new JSONObject(result);
			if (json.getInt("result") == 200) {
				JSONObject data = json.getJSONObject("data");
				token.sdkUserID = data.getString("sdkUserID");
				token.token = data.getString("token");
				token.realNameFlag = data.optInt("realNameFlag");
				token.guestFlag = data.optInt("guestFlag");
				token.suc = true;
			}
		} catch (Exception e) {
			Log.e("SLGameVerify", "verify failed: " + result);
		}
		return token;
	}
}
