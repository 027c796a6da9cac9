package com.syvador.account;

import org.json.JSONObject;

/**
 * 登录回调接口
 */
public interface OnLoginListener {

	/**
	 * 回调 登录成功
	 */
	void onSuccess(JSONObject resultInfo);
	
	/**
	 * 回调 登录失败
	 */
	void onFailure(int code);

}
