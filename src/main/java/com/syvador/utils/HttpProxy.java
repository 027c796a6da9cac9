package com.syvador.utils;

import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.Map;

/**
 * The account calls' requests; getResult gives the last answer.
 */
public class HttpProxy {
	/**
	 * One shared answer for all calls. Each sendPost overwrites it, with null when no answer came.
	 */
	private static String result;

	public static String getLoginUrl() {
		return SLSDK.getInstance().getMainURL() + "/account";
	}

	/**
	 * True when the server answered.
	 */
	public static boolean sendPost(String url, Map params, Map headers) {
		result = SLHttpUtils.sendPost(url, params, headers);
		return result != null;
	}

	public static String getResult() {
		return result;
	}
}
