package com.lorrato.sdk;

import android.content.DialogInterface;

/**
 * Update button: closes the dialog and starts downloading the fixed package URL, over HTTPS.
 */
final class UpdateDialogListener implements DialogInterface.OnClickListener {
   final SLSDK outerSdk;

   UpdateDialogListener(SLSDK sdk) {
      this.outerSdk = sdk;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      outerSdk.updatePackage.GoUpdatePackage("https://downloads.example/sx/u_test.apk");
   }
}
