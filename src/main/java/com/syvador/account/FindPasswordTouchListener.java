/*
 * Gives touch feedback on the FindPassword screen's back, send-code and modify-password buttons by
 * swapping drawable resources looked up by name. Other views, such as the submit button, get no
 * change here.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

/**
 * Swaps button backgrounds on press, and back on release or cancel.
 */
final class FindPasswordTouchListener implements View.OnTouchListener
{
	final FindPassword findPassword;

	FindPasswordTouchListener(FindPassword findPassword)
	{
		this.findPassword = findPassword;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event)
	{
		// The button fields are read on every touch, so they must be set before this listener is
		// attached.
		if (view.getId() == findPassword.backButton.getId())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.findPassword, "R.drawable.ml_tt_back_2"));
			}
			// ACTION_CANCEL is handled with ACTION_UP so a press that slides off or is interrupted
			// still restores the normal image.
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.findPassword, "R.drawable.ml_tt_back_1"));
			}
		}
		
		else if (view.getId() == findPassword.sendCodeButton.getId())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.findPassword, "R.drawable.ml_tt_reg_2"));
			}
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.findPassword, "R.drawable.ml_tt_reg_1"));
			}
		}
		
		else if (view.getId() == findPassword.modifyPasswordButton.getId())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.findPassword, "R.drawable.ml_tt_reg_change_2"));
			}
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.findPassword, "R.drawable.ml_tt_reg_change_1"));
			}
		}
		
		
		// Returning false leaves the event unconsumed, so the view still runs its own press
		// handling and FindPasswordClickListener still receives the click.
		return false;
	}
}
