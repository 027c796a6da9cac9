package com.lorrato.sdk.plugin;

import com.lorrato.sdk.SLPluginFactory;

/**
 * Holds the share plug-in, where the plug-in settings configure one.
 */
public class USLShare {
	private static USLShare instance;
	private Object plugin;

	public static USLShare getInstance() {
		if (instance == null) {
			instance = new USLShare();
		}
		return instance;
	}

	public void init() {
		// plugin stays null when the settings name no share class or it cannot be created; call
		// after loadPluginInfo.
		this.plugin = SLPluginFactory.getInstance().initPlugin(SLPluginFactory.TYPE_SHARE);
	}
}
