/*
 * Gives the back, submit and find-password buttons of the password-change screen a pressed look.
 * It switches each button's background to a _2 drawable on touch down and back to a _1 drawable on
 * release or cancel.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

final class MotifyPasswordTouchListener implements View.OnTouchListener {

	final MotifyPassword motifyActivity;
	
	MotifyPasswordTouchListener(MotifyPassword act) {
		this.motifyActivity = act;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// A view matching none of the three button ids is left unchanged.
		if(v.getId()==motifyActivity.backButton.getId()){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(ResourceHelper.getIdentifier(motifyActivity, "R.drawable.ml_tt_back_2"));
			}
			// Cancel restores the normal image as well, so a gesture that leaves the button does
			// not stay pressed.
			if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
				v.setBackgroundResource(ResourceHelper.getIdentifier(motifyActivity, "R.drawable.ml_tt_back_1"));
			}
		}
		else if(v.getId()==motifyActivity.submitButton.getId()){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(ResourceHelper.getIdentifier(motifyActivity, "R.drawable.ml_tt_reg_2"));
			}
			if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
				v.setBackgroundResource(ResourceHelper.getIdentifier(motifyActivity, "R.drawable.ml_tt_reg_1"));
			}
		}
		else if(v.getId()==motifyActivity.findPasswordButton.getId()){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(ResourceHelper.getIdentifier(motifyActivity, "R.drawable.ml_tt_reg_change_2"));
			}
			if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
				v.setBackgroundResource(ResourceHelper.getIdentifier(motifyActivity, "R.drawable.ml_tt_reg_change_1"));
			}
		}
		// Returning false leaves the event unconsumed, so the click listener on the same button
		// still gets its click.
		return false;
	}
}
