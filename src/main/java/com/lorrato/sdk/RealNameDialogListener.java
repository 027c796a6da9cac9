/*
 * A dialog button handler that closes the dialog and then opens RealNameActivity from the SDK's
 * host activity, using an explicit intent with no extras.
 */
package com.lorrato.sdk;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorrato.RealNameActivity;

final class RealNameDialogListener implements DialogInterface.OnClickListener {
   final SLSDK outerSdk;

   RealNameDialogListener(SLSDK sdk) {
      this.outerSdk = sdk;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      Intent intent = new Intent(outerSdk.activity, RealNameActivity.class);
      outerSdk.activity.startActivity(intent);
   }
}
