package com.syvador.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name, so the SDK needs no R class of its own.
 */
public class ResourceHelper {

	/**
	 * The id of "R.type.name" in the app's package, 0 where there is none.
	 */
	public static int getIdentifier(Context context, String name) {
		String[] parts = name.split("\\.");
		// Names without exactly three dot-separated parts, such as "R.layout", give 0.
		if (parts.length != 3) {
			return 0;
		}
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
