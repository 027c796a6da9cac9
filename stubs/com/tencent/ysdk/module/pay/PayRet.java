/*
 * Stand-in for Tencent YSDK (a sign-in and billing service, not here): the type YSDKCallback uses.
 */
package com.tencent.ysdk.module.pay;

/** A recharge's answer: ret 0 with payState 0 (paid) or 2 (not paid), or ret 1 with a failure flag. */
public class PayRet {
	public int ret;
	public int payState;
	public int flag;
	public String msg = "";

	@Override
	public String toString() {
		return "ret=" + ret + ",payState=" + payState + ",flag=" + flag + ",msg=" + msg;
	}
}
