/*
 * A dialog button handler that closes the dialog, finishes the SDK's host activity, and then ends
 * the whole process with System.exit(0).
 */
package com.lorrato.sdk;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
   final SLSDK outerSdk;

   ExitDialogListener(SLSDK sdk) {
      this.outerSdk = sdk;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      outerSdk.activity.finish();
      System.exit(0);
   }
}
