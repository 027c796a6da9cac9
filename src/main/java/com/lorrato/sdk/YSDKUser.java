/*
 * An SLUserAdapter that initializes the YSDK class with the SDK parameters when it is constructed,
 * and then forwards each user action to that class. isSupportMethod answers by looking up the name
 * in the four entries of supportedMethods.
 */
package com.lorrato.sdk;

import android.app.Activity;
import android.util.Log;

import com.lorrato.sdk.utils.Arrays;

public class YSDKUser extends SLUserAdapter {
    private String[] supportedMethods = new String[] {
            "login",
            "switchLogin",
            "logout",
            "submitExtraData",
    };

    public YSDKUser(Activity context) {
        YSDK.getInstance().initSDK(SLSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        Log.e("TAG YSDKUser", "YSDKUser login");
        YSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        // Switching accounts is a logout followed at once by a new login on the same instance;
        // nothing here waits between the two calls.
        YSDK.getInstance().logout();
        YSDK.getInstance().login();
    }

    @Override
    public void logout() {
        YSDK.getInstance().logout();
        // The SDK's own onLogout is posted to the main thread after the YSDK class has been told
        // to log out.
        SLSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SLSDK.getInstance().onLogout();
            }
        });
    }

    @Override
    public void submitExtraData(SLUserExtraData data) {
        YSDK.getInstance().submitExtendData(data);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }
}
