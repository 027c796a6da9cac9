/*
 * A dialog button that closes the dialog and starts a new InitTask on AsyncTask's shared thread
 * pool, so the init request can run alongside other tasks.
 */
package com.lorrato.sdk;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

final class InitClickListener implements DialogInterface.OnClickListener {
   final SLSDK outerSdk;

   InitClickListener(SLSDK sdk) {
      this.outerSdk = sdk;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      try {
         (new InitTask(outerSdk)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } catch (Exception e) {
         Log.e(SLSDK.logTag, "init fail:" + e.getMessage());
      }
   }
}
