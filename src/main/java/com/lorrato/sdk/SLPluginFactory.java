/*
 * Loads two properties files from the app's assets: the SDK settings, read afresh on each
 * getSDKParams call, and the plug-in settings, which loadPluginInfo keeps for initPlugin.
 * initPlugin maps a type key such as pay to a class name and builds that class reflectively with
 * SLSDK's context, so loadPluginInfo must run first or every type yields null. A missing asset is
 * logged and treated as empty.
 */
package com.lorrato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorrato.sdk.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Reads the SDK's settings and plug-in settings from assets, and creates the configured plug-ins.
 */
public class SLPluginFactory {
	/**
	 * Keys looked up in the plug-in settings; each value is a fully qualified class name.
	 */
	public static final String TYPE_USER = "user";
	public static final String TYPE_PAY = "pay";
	public static final String TYPE_PUSH = "push";
	public static final String TYPE_SHARE = "share";
	public static final String TYPE_ANALYTICS = "analytics";
	public static final String TYPE_DOWNLOAD = "download";

	private static final String SDK_CONFIG = "sl_sdk_config.properties";
	private static final String PLUGIN_CONFIG = "sl_plugin_config.properties";

	private static SLPluginFactory instance;
	private Properties pluginInfo = new Properties();

	public static SLPluginFactory getInstance() {
		if (instance == null) {
			instance = new SLPluginFactory();
		}
		return instance;
	}

	public SLSDKParams getSDKParams(Context context) {
		// Copies the properties into a new map, so each call rereads the asset and returns an
		// independent SLSDKParams.
		return new SLSDKParams(new HashMap(readAssets(context, SDK_CONFIG)));
	}

	/**
	 * The application's manifest meta-data; an empty Bundle where there is none.
	 */
	public Bundle getMetaData(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				return metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	public void loadPluginInfo(Context context) {
		this.pluginInfo = readAssets(context, PLUGIN_CONFIG);
	}

	/**
	 * Creates the plug-in configured for the type through its Activity constructor; null where none
	 * is configured or it cannot be created.
	 */
	public Object initPlugin(String type) {
		String className = this.pluginInfo.getProperty(type);
		if (className == null) {
			return null;
		}
		try {
			// The class needs a public constructor taking an Activity; any failure, including a
			// context that is not an Activity, is logged and gives null.
			return Class.forName(className).getConstructor(Activity.class).newInstance(SLSDK.getInstance().getContext());
		} catch (Exception e) {
			Log.e("SLPluginFactory", "plugin " + className + " not created: " + e);
			return null;
		}
	}

	private static Properties readAssets(Context context, String name) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(name);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("SLPluginFactory", name + " not read: " + e.getMessage());
		}
		return properties;
	}
}
