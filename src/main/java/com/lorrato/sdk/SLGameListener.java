/*
 * Game-side callbacks from the SDK; onAuthResult carries an SLGameToken whose isSuc and
 * getSdkUserID the example game reads, and onSwitchAccount comes both with and without a token
 * map.
 */
package com.lorrato.sdk;

import com.lorrato.sdk.verify.SLGameToken;

import java.util.Map;

/**
 * What the game hears from the SDK.
 */
public interface SLGameListener {
	void onResult(int code, String message);

	void onSwitchAccount(Map token);

	void onSwitchAccount();

	void onPayResult(SLPayResult result);

	void onLoginResult(Map token);

	void onLogout();

	void onInitResult(SLInitResult result);

	void onCustomData(String data);

	void onAuthResult(SLGameToken authResult);
}
