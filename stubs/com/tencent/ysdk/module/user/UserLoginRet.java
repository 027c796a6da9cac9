/*
 * Stand-in for Tencent YSDK (a sign-in and billing service, not here): the type YSDKCallback uses.
 */
package com.tencent.ysdk.module.user;

/** A login's answer: flag 0 with the login record, or a failure flag. */
public class UserLoginRet {
	public int flag;
	public String platform = "";
	public String openId = "";
	public String accessToken = "";
	public String payToken = "";
	public String pf = "";
}
