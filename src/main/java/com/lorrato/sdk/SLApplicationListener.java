package com.lorrato.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy, named in the manifest's meta-data; needs a public no-arg constructor.
 */
public interface SLApplicationListener {
	/**
	 * Receives the base context given to SLApplication.attachBaseContext.
	 */
	void onProxyAttachBaseContext(Context context);

	void onProxyConfigurationChanged(Configuration config);

	void onProxyCreate();
}
