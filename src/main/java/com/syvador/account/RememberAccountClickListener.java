/*
 * Toggles the remember-password option on the Login screen, keeping the check images, Login's
 * flags and the flag1 and flag2 preferences in step. Turning it off also turns auto-login off;
 * turning it on leaves auto-login as it is.
 */
package com.syvador.account;

import android.view.View;

import com.syvador.utils.ResourceHelper;

final class RememberAccountClickListener implements View.OnClickListener
{
	final Login login;

	RememberAccountClickListener(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void onClick(View view)
	{
		try
		{
			if (this.login.rememberPassword)
			{
				login.checkButton1
						.setBackgroundResource(ResourceHelper.getIdentifier(
								this.login, "R.drawable.ml_tt_check_1"));
				login.checkButton2
						.setBackgroundResource(ResourceHelper.getIdentifier(
								this.login, "R.drawable.ml_tt_check_1"));

				login.rememberPassword = false;
				login.autoLogin = false;
				login.preferences.edit().putBoolean("flag1", false).commit();
				// Each preference is saved by its own synchronous commit.
				login.preferences.edit().putBoolean("flag2", false).commit();
			} else
			{
				login.checkButton1
						.setBackgroundResource(ResourceHelper.getIdentifier(
								this.login, "R.drawable.ml_tt_check_2"));
				login.rememberPassword = true;
				login.preferences.edit().putBoolean("flag1", true).commit();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
