/*
 * Declares six static native string methods; they can run only once a native library providing
 * them is loaded.
 */
package com.syvador.account;

public class SLFunc {

	public SLFunc() {
	}
	
	public native static String getManlingSign(String msg);
	public native static String getEnKey();
	public native static String getUsernameVcode(String msg);
	public native static String getLoginVcode(String u, String p);
	public native static String getRegistVcode(String u, String p);
	public native static String getPasswordVcode(String u, String p, String npassword);
}
