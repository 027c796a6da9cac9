/*
 * Gives touch feedback on the GeneralRegist screen's login, submit and account buttons by swapping
 * drawables looked up by name through ResourceHelper. The login button uses the back images, and
 * the guest button gets no feedback here.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

/**
 * Swaps pressed and normal backgrounds: pressed on down, normal again on up or cancel.
 */
final class GeneralRegistTouchListener implements View.OnTouchListener
{
	final GeneralRegist generalRegist;

	GeneralRegistTouchListener(GeneralRegist generalRegist)
	{
		this.generalRegist = generalRegist;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event)
	{
		// The button fields are read on every touch, so they must be set before this listener is
		// attached.
		if (view.getId() == this.generalRegist.loginButton.getId())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.generalRegist, "R.drawable.ml_tt_back_2"));
			}
			// Up and cancel both restore the normal image, so a press that leaves the button or is
			// interrupted does not stay in the pressed look.
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.generalRegist, "R.drawable.ml_tt_back_1"));
			}
		}
		
		else if (view.getId() == this.generalRegist.submitButton.getId())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.generalRegist, "R.drawable.ml_tt_reg_2"));
			}
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.generalRegist, "R.drawable.ml_tt_reg_1"));
			}
		}
		
		else if (view.getId() == this.generalRegist.accountRegistButton.getId())
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.generalRegist, "R.drawable.ml_tt_reg_change_2"));
			}
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
			{
				view.setBackgroundResource(ResourceHelper.getIdentifier(this.generalRegist, "R.drawable.ml_tt_reg_change_1"));
			}
		}
		
		// False leaves the event unconsumed, so GeneralRegistClickListener still gets the click
		// after the feedback.
		return false;
	}
}
