package com.lorrato.sdk.plugin;

import com.lorrato.sdk.SLPluginFactory;

/**
 * Holds the analytics plug-in, where the plug-in settings configure one.
 */
public class SLAnalytics {
	private static SLAnalytics instance;
	private Object plugin;

	public static SLAnalytics getInstance() {
		if (instance == null) {
			instance = new SLAnalytics();
		}
		return instance;
	}

	public void init() {
		// plugin stays null when the settings name no analytics class or it cannot be created;
		// call after loadPluginInfo.
		this.plugin = SLPluginFactory.getInstance().initPlugin(SLPluginFactory.TYPE_ANALYTICS);
	}
}
