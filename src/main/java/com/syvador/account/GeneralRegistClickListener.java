/*
 * Routes clicks on the GeneralRegist screen by view id: submit starts registration, the login
 * button switches to Login, the guest button runs guestRegist on the activity, and the account
 * button switches to AccountRegist.
 */
package com.syvador.account;

import android.content.Intent;
import android.view.View;

final class GeneralRegistClickListener implements View.OnClickListener
{
	final GeneralRegist generalRegist;
	
	GeneralRegistClickListener(GeneralRegist generalRegist)
	{
		this.generalRegist = generalRegist;
	}
	
	@Override
	public final void onClick(final View view)
	{
		if (view.getId() == this.generalRegist.submitButton.getId())
		{
			GeneralRegist.submitRegist(this.generalRegist);
		}

		else if (view.getId() == this.generalRegist.loginButton.getId())
		{
			final Intent intent = new Intent(this.generalRegist, Login.class);
			this.generalRegist.startActivity(intent);
			// Both screen switches finish GeneralRegist after starting the new activity, so back
			// does not return here.
			this.generalRegist.finish();
		}

		else if (view.getId() == this.generalRegist.guestRegistButton.getId())
		{
			this.generalRegist.guestRegist();
		}

		else if (view.getId() == this.generalRegist.accountRegistButton.getId())
		{
			final Intent intent = new Intent();
			intent.setClass(this.generalRegist, AccountRegist.class);
			this.generalRegist.startActivity(intent);
			this.generalRegist.finish();
		}
	}
}
