/*
 * Holds the SDK only to reach its host activity. That activity is both the intent's context and
 * the one that starts the screen. The intent carries no extras, and the dialog is closed before
 * the screen is launched.
 */
package com.lorrato.sdk;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvador.account.GeneralRegist;

/**
 * Dialog button that closes the dialog and opens GeneralRegist.
 */
final class SignUpDialogListener implements DialogInterface.OnClickListener {
   final SLSDK outerSdk;

   SignUpDialogListener(SLSDK sdk) {
      this.outerSdk = sdk;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      Intent intent = new Intent(outerSdk.activity, GeneralRegist.class);
      outerSdk.activity.startActivity(intent);
   }
}
