/*
 * Stand-in for Tencent YSDK (a sign-in and billing service, not here): the type YSDKCallback uses.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;

	public WakeupRet(int flag) {
		this.flag = flag;
	}
}
