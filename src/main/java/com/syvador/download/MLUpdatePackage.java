/*
 * Downloads a file from a URL on a new thread into the cache as update.apk, then posts to the
 * given handler to open it with the package installer through a FileProvider uri. If the download
 * or a write fails, the error is only logged and nothing is installed.
 */
package com.syvador.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a new package off the main thread and hands it to the package installer.
 */
public class MLUpdatePackage {
	private final Activity activity;
	private final Handler handler;

	public MLUpdatePackage(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void GoUpdatePackage(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The file name is fixed, so each download replaces the previous one in the
					// cache.
					final File file = new File(activity.getCacheDir(), "update.apk");
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					// The install runs on the handler's thread, and only after both streams are
					// closed, so the file is complete when it opens.
					handler.post(new Runnable() {
						@Override
						public void run() {
							install(file);
						}
					});
				} catch (Exception e) {
					Log.e("MLUpdatePackage", "download " + url + " failed: " + e);
				}
			}
		}.start();
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority is the package name plus .fileprovider, and it must match a provider
		// declared by the app; the read grant lets the installer open the cached file.
		intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}
}
