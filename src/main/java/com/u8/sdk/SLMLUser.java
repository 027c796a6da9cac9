/*
 * Serves the U8 user plugin calls by handing each one to the SLMLSDK singleton. Constructing it
 * starts SDK initialization with U8's parameters. isSupportMethod answers from a fixed list of
 * five method names, and submitExtraData forwards every data type except 1.
 */
package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

import com.lorrato.sdk.utils.Arrays;

public class SLMLUser extends U8UserAdapter{

	private String[] supportedMethods = new String[]{
		"login","submitExtraData","exit" ,"switchLogin",
			"logout"
	};

	public SLMLUser(Activity context) {

		SLMLSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	@Override
	public void exit() {
		SLMLSDK.getInstance().exitSDK();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		Log.e("user", "login");
		SLMLSDK.getInstance().login();
	}

	@Override
	public void logout() {
		SLMLSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		if(extraData.getDataType() != 1){
			SLMLSDK.getInstance().submitData(extraData);
		}
	}
	@Override
	public void switchLogin() {
		SLMLSDK.getInstance().switchLogin();
	}
}
