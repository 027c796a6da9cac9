/*
 * Routes posted messages to SLSDK dialogs. Code 30 calls customDialog with the text of msg.obj, so
 * obj must not be null. Code 32 calls the no-argument customDialog, and every other code is
 * ignored.
 */
package com.lorrato.sdk;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
   final SLSDK outerSdk;

   MessageHandler(SLSDK sdk) {
      super();
      this.outerSdk = sdk;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
         case 30:
            this.outerSdk.customDialog(msg.obj.toString());
            break;
         case 32:
            this.outerSdk.customDialog();
      }

   }
}
