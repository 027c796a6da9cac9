/*
 * Stand-in for Tencent YSDK (a sign-in and billing service, not here): the type YSDKCallback uses.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	byte[] OnCrashExtDataNotify();

	String OnCrashExtMessageNotify();
}
