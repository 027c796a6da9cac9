/*
 * A Runnable that writes a fixed text to the clipboard of the given activity when it runs, so the
 * caller can post the write to whichever thread it chooses.
 */
package com.lorrato.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

final class CopyToClipboardRunnable implements Runnable {
   private final Activity activity;
   private final String text;

   CopyToClipboardRunnable(Activity activity, String text) {
      this.activity = activity;
      this.text = text;
   }

   @Override
   @SuppressLint({"NewApi"})
   public final void run() {
      ((ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.text);
   }
}
