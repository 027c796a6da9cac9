/*
 * Routes clicks on the FindPassword screen by view id: back closes it, the modify-password button
 * opens MotifyPassword in its place, and the send-code and submit buttons hand off to
 * FindPassword's static helpers.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

final class FindPasswordClickListener implements View.OnClickListener
{
	final FindPassword findPassword;
	
	FindPasswordClickListener(FindPassword findPassword)
	{
		this.findPassword = findPassword;
	}
	
	@Override
	public final void onClick(final View view)
	{
		if (view.getId() == findPassword.backButton.getId())
		{
			findPassword.finish();
		}
		else if (view.getId() == findPassword.modifyPasswordButton.getId())
		{
			final Intent intent = new Intent();
			intent.setClass(findPassword, MotifyPassword.class);
			findPassword.startActivity(intent);
			// Finishing after starting the next activity replaces this screen instead of stacking
			// on it.
			findPassword.finish();
		}
		else if (view.getId() == findPassword.sendCodeButton.getId())
		{
			FindPassword.sendResetCode(findPassword);
		}
		else if (view.getId() == findPassword.submitButton.getId())
		{
			FindPassword.submitReset(findPassword);
		}
	}
}
