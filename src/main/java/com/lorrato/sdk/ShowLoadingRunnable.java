/*
 * Shows the loading dialog for a VerifyTask. It looks up the string resource named ml_login_verify
 * and uses a built-in text if that lookup fails. The created dialog is stored on the SDK, where
 * VerifyTask's onPostExecute closes it.
 */
package com.lorrato.sdk;

import android.content.res.Resources;

import com.syvador.utils.LoadingDialog;
import com.syvador.utils.ResourceHelper;

final class ShowLoadingRunnable implements Runnable {
   final VerifyTask verifyTask;

   ShowLoadingRunnable(VerifyTask task) {
      this.verifyTask = task;
   }

   @Override
   public final void run() {
      String msg = "";

      try {
         msg = this.verifyTask.outerSdk.activity.getResources().getString(ResourceHelper.getIdentifier(this.verifyTask.outerSdk.activity, "R.string.ml_login_verify"));
      } catch (Resources.NotFoundException e) {
         e.printStackTrace();
         // Any locale whose language does not end in "en" gets the Chinese text, and English gets
         // the key-like fallback.
         if(!this.verifyTask.outerSdk.activity.getResources().getConfiguration().locale.getLanguage().endsWith("en")) {
            msg = "登录验证中";
         } else {
            msg = "login_verify";
         }
      }

      this.verifyTask.outerSdk.loadingDialog = LoadingDialog.createLoadingDialog(SLSDK.getInstance().getContext(), msg, null, null);
      if(this.verifyTask.outerSdk.loadingDialog != null) {
         this.verifyTask.outerSdk.loadingDialog.show();
      }

   }
}
