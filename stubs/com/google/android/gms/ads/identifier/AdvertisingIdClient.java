/*
 * Stand-in for Google Play services' AdvertisingIdClient (an ad service, not here): it answers as a
 * device without Play services does, by refusing.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		// Always throws here; the real call returns the info when Play services is present.
		throw new IOException("Google Play services is not available on this device");
	}

	public static class Info {
		public String getId() {
			return null;
		}
	}
}
