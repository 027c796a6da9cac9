package com.lorrato.sdk;

import android.content.DialogInterface;
import android.content.Intent;

import com.manling.account.SignUpActivity;

/**
 * Dialog button that closes the dialog and opens SignUpActivity.
 */
final class SignUpDialogListener implements DialogInterface.OnClickListener {
   final SLSDK outerSdk;

   SignUpDialogListener(SLSDK sdk) {
      this.outerSdk = sdk;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Requires outerSdk.activity to be set when the button is pressed.
      Intent intent = new Intent(outerSdk.activity, SignUpActivity.class);
      outerSdk.activity.startActivity(intent);
   }
}
