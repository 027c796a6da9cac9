/*
 * Connects U8's application proxy hooks to SLApplication, so attach, configuration change and
 * create each run the matching inherited SLApplication method.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.lorrato.sdk.SLApplication;

public class SLMLApplication extends SLApplication implements IApplicationListener{
	
	@Override
	public void onProxyAttachBaseContext(Context context) {
		super.attachBaseContext(context);
	}
	
	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onProxyCreate() {
		super.onCreate();
	}

}
