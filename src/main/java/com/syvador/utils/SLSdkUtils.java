/*
 * Draws a view into a bitmap, and stores a bitmap in the gallery as a PNG.
 */
package com.syvador.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;

public class SLSdkUtils {

	/**
	 * The view drawn into a bitmap of its size, laid out first where it has none yet.
	 */
	public static Bitmap getViewBitmap(View view) {
		// A view that has not been laid out yet, such as one never shown, is measured without
		// bounds so it takes its natural size; createBitmap throws if that size is still zero.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Stores the bitmap as a PNG picture in the device's gallery.
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		ContentValues values = new ContentValues();
		// The name is account_ followed by the current time in milliseconds, which gives each save
		// its own file name.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "account_" + System.currentTimeMillis() + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		try {
			// Any exception from inserting, opening or writing is only logged.
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream out = context.getContentResolver().openOutputStream(uri);
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
