/*
 * Pay plug-in contract: pay takes an order, while toChannelPayExt also takes an activity and
 * extras.
 */
package com.lorrato.sdk;

import android.app.Activity;

import java.util.Map;

/**
 * A channel's pay plug-in.
 */
public interface SLPay {
	boolean isSupportMethod(String method);

	void pay(SLPayParams params);

	void toChannelPayExt(Activity activity, SLPayParams params, Map extras);
}
