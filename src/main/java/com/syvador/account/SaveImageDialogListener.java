/*
 * Renders the register activity's account-info view to a bitmap and saves it to the gallery. It
 * then dismisses the dialog and finishes the activity, whichever button was pressed.
 */
package com.syvador.account;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.syvador.utils.SLSdkUtils;

final class SaveImageDialogListener implements DialogInterface.OnClickListener {

	final AccountRegist registActivity;
	
	SaveImageDialogListener(AccountRegist activity) {
		this.registActivity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		Bitmap bmap = SLSdkUtils.getViewBitmap(registActivity.accountInfoView);
		SLSdkUtils.saveImageToGallery(registActivity, bmap);
		dialog.dismiss();
		registActivity.finish();
		
	}
}
