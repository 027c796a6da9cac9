/*
 * A pay plugin that reports every method as supported and hands each payment to the SLMLSDK
 * singleton.
 */
package com.u8.sdk;

import android.app.Activity;

public class SLMLPay implements IPay{

	public SLMLPay(Activity context) {
		
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		
		return true;
	}

	@Override
	public void pay(PayParams params) {
		SLMLSDK.getInstance().pay(params);
	}

}
