package com.lorrato.sdk.plugin;

import com.lorrato.sdk.SLPluginFactory;

/**
 * Holds the push plug-in, where the plug-in settings configure one.
 */
public class USLPush {
	private static USLPush instance;
	private Object plugin;

	public static USLPush getInstance() {
		if (instance == null) {
			instance = new USLPush();
		}
		return instance;
	}

	public void init() {
		// plugin stays null when the settings name no push class or it cannot be created; call
		// after loadPluginInfo.
		this.plugin = SLPluginFactory.getInstance().initPlugin(SLPluginFactory.TYPE_PUSH);
	}
}
