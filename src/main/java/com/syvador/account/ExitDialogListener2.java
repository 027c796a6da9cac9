/*
 * Closes the dialog and then finishes the GeneralRegist screen when the dialog button is pressed.
 */
package com.syvador.account;

import android.content.DialogInterface;

final class ExitDialogListener2 implements DialogInterface.OnClickListener
{
	final GeneralRegist generalRegist;
	
	ExitDialogListener2(GeneralRegist generalRegist)
	{
		this.generalRegist = generalRegist;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
		this.generalRegist.finish();
	}
}
