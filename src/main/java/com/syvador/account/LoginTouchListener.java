package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

/**
 * Swaps Login button backgrounds; 0 down, 1 up, 3 cancel.
 */
final class LoginTouchListener implements View.OnTouchListener
{
	final Login login;

	LoginTouchListener(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event)
	{
		if (view.getId() == login.loginButton.getId())
		{
			if (event.getAction() == 0)
			{
				final int identifier = ResourceHelper.getIdentifier(
						this.login, "R.drawable.ml_tt_reg_2");
				view.setBackgroundResource(identifier);
			}
			if ((event.getAction() == 1) || (event.getAction() == 3))
			{
				final int identifier = ResourceHelper.getIdentifier(
						this.login, "R.drawable.ml_tt_reg_1");
				view.setBackgroundResource(identifier);
			}
		}

		else if (view.getId() == login.modifyPasswordButton.getId()
				|| view.getId() == login.registTextView.getId())
		{
			if (event.getAction() == 0)
			{
				final int identifier = ResourceHelper.getIdentifier(
						this.login, "R.drawable.ml_tt_reg_change_2");
				view.setBackgroundResource(identifier);
			}
			if ((event.getAction() == 1) || (event.getAction() == 3))
			{
				int identifier = ResourceHelper.getIdentifier(this.login,
						"R.drawable.ml_tt_reg_change_1");
				view.setBackgroundResource(identifier);
			}
		}
		
		// Returning false leaves the event unconsumed, so click listeners still fire.
		return false;
	}
}
