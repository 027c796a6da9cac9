package com.lorrato.sdk.plugin;

import com.lorrato.sdk.SLPluginFactory;

/**
 * Holds the download plug-in, where the plug-in settings configure one.
 */
public class USLDownload {
	private static USLDownload instance;
	private Object plugin;

	public static USLDownload getInstance() {
		if (instance == null) {
			instance = new USLDownload();
		}
		return instance;
	}

	public void init() {
		// plugin stays null when the settings name no download class or it cannot be created; call
		// after loadPluginInfo.
		this.plugin = SLPluginFactory.getInstance().initPlugin(SLPluginFactory.TYPE_DOWNLOAD);
	}
}
