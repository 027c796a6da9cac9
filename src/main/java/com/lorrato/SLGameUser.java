/*
 * Lazily created singleton that fetches the user plug-in when init runs and forwards login,
 * logout, account switch, exit and role data to it. Until init runs, or when SLPluginFactory
 * returns null, each call is skipped and isSupport answers false.
 */
package com.lorrato;

import com.lorrato.sdk.SLPluginFactory;
import com.lorrato.sdk.SLUserAdapter;
import com.lorrato.sdk.SLUserExtraData;

/**
 * Holds the channel's user plug-in and hands the game's account calls to it.
 */
public class SLGameUser {
	private static SLGameUser instance;
	private SLUserAdapter userPlugin;

	public static SLGameUser getInstance() {
		if (instance == null) {
			instance = new SLGameUser();
		}
		return instance;
	}

	public void init() {
		this.userPlugin = (SLUserAdapter) SLPluginFactory.getInstance().initPlugin(SLPluginFactory.TYPE_USER);
	}

	/**
	 * Also false when the plug-in exists but keeps SLUserAdapter's default answer.
	 */
	public boolean isSupport(String method) {
		return this.userPlugin != null && this.userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (this.userPlugin != null) {
			this.userPlugin.login();
		}
	}

	public void logout() {
		if (this.userPlugin != null) {
			this.userPlugin.logout();
		}
	}

	public void switchLogin() {
		if (this.userPlugin != null) {
			this.userPlugin.switchLogin();
		}
	}

	public void exit() {
		if (this.userPlugin != null) {
			this.userPlugin.exit();
		}
	}

	public void submitExtraData(SLUserExtraData data) {
		if (this.userPlugin != null) {
			this.userPlugin.submitExtraData(data);
		}
	}
}
