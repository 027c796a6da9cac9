/*
 * On the dialog button, captures GeneralRegist's screenView as a bitmap, saves it to the gallery,
 * then closes the dialog and finishes the screen.
 */
package com.syvador.account;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.syvador.utils.SLSdkUtils;

final class SaveImageDialogListener2 implements DialogInterface.OnClickListener
{
	final GeneralRegist generalRegist;

	SaveImageDialogListener2(GeneralRegist generalRegist)
	{
		this.generalRegist = generalRegist;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		final Bitmap viewBitmap = SLSdkUtils
		.getViewBitmap(this.generalRegist.screenView);
		SLSdkUtils.saveImageToGallery(this.generalRegist, viewBitmap);

		dialog.dismiss();
		this.generalRegist.finish();
	}
}
