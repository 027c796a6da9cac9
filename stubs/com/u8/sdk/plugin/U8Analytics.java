/*
 * Stand-in for the U8 framework (the host program that loads this plug-in, not here): its analytics,
 * which writes a logout down with the host's reports.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.U8SDK;

public class U8Analytics {
	private static U8Analytics instance;

	public static U8Analytics getInstance() {
		if (instance == null) {
			instance = new U8Analytics();
		}
		return instance;
	}

	public void logout() {
		U8SDK.getInstance().reports.add("analytics logout");
	}
}
