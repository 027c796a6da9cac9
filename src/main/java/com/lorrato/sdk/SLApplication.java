package com.lorrato.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's Application, named in the manifest; hands its lifecycle to SLSDK, which hands it on
 * to the application proxies.
 */
public class SLApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		// super runs first, so the base context is attached before SLSDK and the proxies see this
		// application.
		super.attachBaseContext(base);
		SLSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SLSDK.getInstance().onAppCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SLSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
}
