/*
 * Stand-in for Tencent YSDK (a sign-in and billing service, not here): the calls YSDK makes. It
 * answers on the main thread through the listeners it is given. A login succeeds unless a test sets
 * a failure flag; a recharge is not paid unless a test's own call sets it paid.
 */
package com.tencent.ysdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class Ysdk {
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static UserListener userListener;
	private static UserLoginRet record = new UserLoginRet();
	private static int loginFlag = 0;
	private static boolean paid = false;

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	/**
	 * Empty here, so crash data is never asked for, unlike YSDK, which calls this listener on a
	 * crash.
	 */
	public static void setBuglyListener(BuglyListener listener) {
	}

	/** For a test: the flag the next logins answer with, 0 for success. */
	public static void setLoginFlag(int flag) {
		loginFlag = flag;
	}

	/** For a test: whether the next recharges are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void login(String platform) {
		final UserLoginRet ret = new UserLoginRet();
		ret.flag = loginFlag;
		if (loginFlag == 0) {
			ret.platform = platform;
			ret.openId = UUID.nameUUIDFromBytes(platform.getBytes()).toString().replace("-", "");
			ret.accessToken = UUID.randomUUID().toString();
			ret.payToken = UUID.randomUUID().toString();
			ret.pf = "desktop_m_" + platform.toLowerCase();
			record = ret;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				userListener.OnLoginNotify(ret);
			}
		});
	}

	public static void logout() {
		record = new UserLoginRet();
	}

	public static UserLoginRet getLoginRecord() {
		return record;
	}

	/** Charges the logged-in user the amount for the zone, and answers the listener. */
	public static void recharge(String zoneId, String amount, final PayListener listener) {
		final PayRet ret = new PayRet();
		if ("".equals(record.openId)) {
			ret.ret = 1;
			ret.flag = 3100;
		} else if (!paid) {
			ret.payState = 2;
			ret.msg = "not paid";
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.OnPayNotify(ret);
			}
		});
	}
}
