/*
 * Runs account verification in the background. Before it starts, it posts a loading dialog to the
 * main thread. doInBackground passes args[0] as a Map to SLGameVerify.auth. Back on the main
 * thread, the dialog is closed and the SLGameToken result goes to SLSDK.onAuthResult.
 */
package com.lorrato.sdk;

import android.os.AsyncTask;

import com.lorrato.sdk.verify.SLGameToken;
import com.lorrato.sdk.verify.SLGameVerify;

import java.util.Map;

final class VerifyTask extends AsyncTask {
   final SLSDK outerSdk;

   VerifyTask(SLSDK sdk) {
      super();
      this.outerSdk = sdk;
   }

   @Override
   protected final Object doInBackground(Object... args) {
      return SLGameVerify.auth((Map)args[0]);
   }

   @Override
   protected final void onPostExecute(Object result) {
      if(this.outerSdk.loadingDialog != null && this.outerSdk.loadingDialog.isShowing()) {
         this.outerSdk.loadingDialog.dismiss();
      }

      outerSdk.onAuthResult((SLGameToken)result);
   }

   @Override
   protected final void onPreExecute() {
      SLSDK.getInstance().runOnMainThread(new ShowLoadingRunnable(this));
   }
}
