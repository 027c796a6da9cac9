/*
 * Stand-in for Tencent YSDK (a sign-in and billing service, not here): the type YSDKCallback uses.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet ret);
}
