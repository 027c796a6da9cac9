/*
 * Gives touch feedback on the Login screen by swapping button drawables: the login button uses one
 * pair of images, while the modify-password button and the register text share another.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

/**
 * Swaps Login button backgrounds: pressed on down, normal again on up or cancel.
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
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.login, "R.drawable.ml_tt_reg_2"));
			}
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.login, "R.drawable.ml_tt_reg_1"));
			}
		}

		else if (view.getId() == login.modifyPasswordButton.getId()
				|| view.getId() == login.registTextView.getId())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.login, "R.drawable.ml_tt_reg_change_2"));
			}
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.login, "R.drawable.ml_tt_reg_change_1"));
			}
		}
		
		// Returning false leaves the event unconsumed so the click listeners still fire.
		return false;
	}
}
