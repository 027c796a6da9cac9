package com.syvador.account;

import android.os.SystemClock;

/**
 * Counts down once a second on a worker thread and posts each remaining value with code 14. For
 * example, seconds=3 posts 2, 1, 0.
 */
final class CountdownThread extends Thread {

	final AccountRegist registActivity;
	private final int seconds;
	
	CountdownThread(AccountRegist activity, int seconds) {
		this.registActivity = activity;
		this.seconds = seconds;
	}

	@Override
	public final void run() {
		
		registActivity.codeLeftSeconds = seconds;
		// Called from this worker thread, not the UI thread.
		registActivity.changeButtonState();
		
		while (registActivity.codeLeftSeconds > 0) {
			registActivity.codeLeftSeconds--;
			registActivity.postMessage(14, Integer.toString(registActivity.codeLeftSeconds));
			SystemClock.sleep(1000);
		}
	}
}
