/*
 * Stand-in for the U8 framework (the host program that loads this plug-in, not here): the host's
 * hub. It holds the game's activity and the plug-in's activity callback, and writes down, in order,
 * what the plug-in reports to it.
 */
package com.u8.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class U8SDK {
	private static U8SDK instance;
	private Activity context;
	private ActivityCallbackAdapter activityCallback;
	/** What the plug-in reported, in order. */
	public final List<String> reports = new ArrayList<String>();

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/** The host starts with the game's activity. */
	public void init(Activity activity) {
		this.context = activity;
		this.reports.clear();
	}

	public Activity getContext() {
		return this.context;
	}

	public SDKParams getSDKParams() {
		return new SDKParams();
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	/** The host hands its activity's lifecycle to this callback. */
	public ActivityCallbackAdapter getActivityCallback() {
		return this.activityCallback;
	}

	public void onResult(int code, String msg) {
		this.reports.add("result " + code + " " + msg);
	}

	public void onLoginResult(String result) {
		this.reports.add("login " + result);
	}

	public void onLogout() {
		this.reports.add("logout");
	}

	public void onSwitchAccount() {
		this.reports.add("switch");
	}
}
