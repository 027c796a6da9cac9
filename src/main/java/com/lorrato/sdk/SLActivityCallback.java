/*
 * Receives each lifecycle event of the game's activity as SLSDK forwards it, from onCreate through
 * onDestroy, plus activity results, back presses, new intents and configuration changes.
 */
package com.lorrato.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game's activity lifecycle, as SLSDK relays it.
 */
public interface SLActivityCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration config);

	void onCreate();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onPause();

	void onRestart();

	void onResume();

	void onStart();

	void onStop();
}
