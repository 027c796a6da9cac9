/*
 * Carries the result of a login check: only suc has a setter, so the other fields are set directly
 * from inside the package and stay null or 0 until then.
 */
package com.lorrato.sdk.verify;

/**
 * The SDK server's answer to a login verification.
 */
public class SLGameToken {
	boolean suc;
	String token;
	String sdkUserID;
	int realNameFlag;
	int guestFlag;

	public boolean isSuc() {
		return suc;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	public String getToken() {
		return token;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public int getRealNameFlag() {
		return realNameFlag;
	}

	public int getGuestFlag() {
		return guestFlag;
	}
}
