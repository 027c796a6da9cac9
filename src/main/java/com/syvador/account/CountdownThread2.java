/*
 * Runs a countdown for FindPassword on its own thread: it seeds the shared codeLeftSeconds, starts
 * the countdown, then once a second lowers the value and posts it as message 14.
 */
package com.syvador.account;

import android.os.SystemClock;

final class CountdownThread2 extends Thread
{
	final FindPassword findPassword;
	private final int seconds;

	CountdownThread2(FindPassword findPassword, int seconds)
	{
		this.findPassword = findPassword;
		this.seconds = seconds;
	}

	@Override
	public final void run()
	{
		this.findPassword.codeLeftSeconds = seconds;
		FindPassword.startCountdown(this.findPassword);
		// For seconds = 60 it posts 59 down to 0, about one per second; with 0 or less it posts
		// nothing.
		while (this.findPassword.codeLeftSeconds > 0)
		{

			this.findPassword.codeLeftSeconds -= 1;
			this.findPassword.postMessage(14, Integer.toString(this.findPassword.codeLeftSeconds));

			SystemClock.sleep(1000L);
		}
	}
}
