package com.lorrato.sdk;

/**
 * A channel's user plug-in; a method the channel lacks does nothing.
 */
public abstract class SLUserAdapter {
	public void login() {
	}

	public void switchLogin() {
	}

	public void logout() {
	}

	public void submitExtraData(SLUserExtraData data) {
	}

	public void exit() {
	}

	/**
	 * False here, so SLGameUser.isSupport is false unless a plug-in overrides this.
	 */
	public boolean isSupportMethod(String method) {
		return false;
	}
}
