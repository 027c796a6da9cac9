/*
 * Stand-in for the U8 framework (the host program that loads this plug-in, not here): the type the
 * plug-in uses.
 */
package com.u8.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
