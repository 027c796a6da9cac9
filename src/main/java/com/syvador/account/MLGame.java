/*
 * Stores the caller's callback statically for Login to report to, then starts the Login activity.
 */
package com.syvador.account;

import android.app.Activity;
import android.content.Intent;

public class MLGame {
	
	public static OnLoginListener loginCallBack ;

	public static void Login(Activity activity,OnLoginListener loginCallBack) {
		MLGame.loginCallBack = loginCallBack;
		activity.startActivity(new Intent(activity, Login.class));
	}
}
