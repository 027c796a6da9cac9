/*
 * A Callable that reads the current clipboard text through the activity's clipboard service. It
 * returns that text as a String, or an empty string when the clipboard holds no text.
 */
package com.lorrato.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

import java.util.concurrent.Callable;

final class ReadClipboardCallable implements Callable {
   private final Activity activity;

   ReadClipboardCallable(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final Object call() {
      ClipboardManager clipboard = (ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
      String result = "";
      if(clipboard.hasText()) {
         result = clipboard.getText().toString();
      }

      return result;
   }
}
