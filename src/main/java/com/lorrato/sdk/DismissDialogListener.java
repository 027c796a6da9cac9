/*
 * A dialog button handler whose only action, for any button index, is to close the dialog it was
 * clicked in.
 */
package com.lorrato.sdk;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
   final SLSDK outerSdk;

   DismissDialogListener(SLSDK sdk) {
      this.outerSdk = sdk;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
