/*
 * Toggles the auto-login option on the Login screen, keeping the check images, the two booleans on
 * Login and the stored preferences in step. Turning auto-login on also turns remember-password on.
 */
package com.syvador.account;

import android.view.View;

import com.syvador.utils.ResourceHelper;

final class AutoLoginClickListener implements View.OnClickListener
{
	final Login login;
	
	AutoLoginClickListener(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void onClick(final View view)
	{
		try
		{
			if (this.login.autoLogin)
			{
				// Turning auto-login off changes only the second check and flag2;
				// remember-password keeps its state.
				login.checkButton2
						.setBackgroundResource(ResourceHelper.getIdentifier(
								this.login, "R.drawable.ml_tt_check_1"));
				login.autoLogin = false;
				login.preferences.edit().putBoolean("flag2", false).commit();
			} else
			{
				login.checkButton1
						.setBackgroundResource(ResourceHelper.getIdentifier(
								this.login, "R.drawable.ml_tt_check_2"));
				login.checkButton2
						.setBackgroundResource(ResourceHelper.getIdentifier(
								this.login, "R.drawable.ml_tt_check_2"));

				login.rememberPassword = true;
				login.autoLogin = true;
				// Each flag is written with its own commit, so flag1 and flag2 are stored one
				// after the other.
				login.preferences.edit().putBoolean("flag1", true).commit();
				login.preferences.edit().putBoolean("flag2", true).commit();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
