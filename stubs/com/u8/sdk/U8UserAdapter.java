/*
 * Stand-in for the U8 framework (the host program that loads this plug-in, not here): the type the
 * plug-in uses.
 */
package com.u8.sdk;

public abstract class U8UserAdapter {
	public void login() {
	}

	public void switchLogin() {
	}

	public void logout() {
	}

	public void exit() {
	}

	public void submitExtraData(UserExtraData extraData) {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
