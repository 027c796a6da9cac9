/*
 * Swaps the background of the back, general-register and code buttons between a pressed drawable
 * on touch down and a normal one on release or cancel, looking each drawable up by resource name
 * through ResourceHelper.
 */
package com.syvador.account;

import android.view.MotionEvent;
import android.view.View;

import com.syvador.utils.ResourceHelper;

/**
 * Pressed feedback for the register buttons. It returns false so the clicks still fire.
 */
final class AccountRegistTouchListener implements View.OnTouchListener {

	final AccountRegist registActivity;
	
	AccountRegistTouchListener(AccountRegist activity) {
		this.registActivity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Each branch matches one button by id; the register button has no branch, so touching it
		// changes nothing here.
		if(v.getId()==registActivity.backButton.getId()){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(ResourceHelper.getIdentifier(registActivity, "R.drawable.ml_tt_back_2"));
			}
			// Cancel restores the normal image as up does, so a gesture that slides off the button
			// does not leave it looking pressed.
			if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
				v.setBackgroundResource(ResourceHelper.getIdentifier(registActivity, "R.drawable.ml_tt_back_1"));
			}
		}
		else if(v.getId()==registActivity.generalRegistButton.getId()){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(ResourceHelper.getIdentifier(registActivity, "R.drawable.ml_tt_reg_change_2"));
			}
			if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
				v.setBackgroundResource(ResourceHelper.getIdentifier(registActivity, "R.drawable.ml_tt_reg_change_1"));
			}
		}
		else if(v.getId()==registActivity.codeButton.getId()){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(ResourceHelper.getIdentifier(registActivity, "R.drawable.ml_tt_reg_2"));
			}
			if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
				v.setBackgroundResource(ResourceHelper.getIdentifier(registActivity, "R.drawable.ml_tt_reg_1"));
			}
		}
		return false;
	}
}
