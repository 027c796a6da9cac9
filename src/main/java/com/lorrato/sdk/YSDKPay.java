/*
 * An SLPay adapter that claims support for any method name and forwards pay and toChannelPayExt
 * unchanged to the YSDK singleton; it does not keep the activity passed in.
 */
package com.lorrato.sdk;

import android.app.Activity;

import java.util.Map;

public class YSDKPay implements SLPay {
	public YSDKPay(Activity context) {
	}

	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(SLPayParams params) {
		YSDK.getInstance().pay(params);
	}

	@Override
	public void toChannelPayExt(Activity act, SLPayParams payInfo,
			Map extras) {
		YSDK.getInstance().toChannelPayExt(act,payInfo,extras);
	}
}
