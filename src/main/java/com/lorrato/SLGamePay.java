/*
 * Lazily created singleton that fetches the pay plug-in when init runs and forwards orders to it;
 * before init, or when no pay plug-in is configured or created, pay does nothing.
 */
package com.lorrato;

import android.app.Activity;

import com.lorrato.sdk.SLPay;
import com.lorrato.sdk.SLPayParams;
import com.lorrato.sdk.SLPluginFactory;

/**
 * Holds the channel's pay plug-in and hands the game's orders to it.
 */
public class SLGamePay {
	private static SLGamePay instance;
	private SLPay payPlugin;

	public static SLGamePay getInstance() {
		if (instance == null) {
			instance = new SLGamePay();
		}
		return instance;
	}

	public void init() {
		this.payPlugin = (SLPay) SLPluginFactory.getInstance().initPlugin(SLPluginFactory.TYPE_PAY);
	}

	public void pay(Activity activity, SLPayParams params) {
		if (this.payPlugin != null) {
			this.payPlugin.pay(params);
		}
	}
}
