/*
 * Receives the user, crash-report and payment callbacks of the com.tencent.ysdk listener
 * interfaces and forwards the outcomes into the SDK. For login, flag 0 calls letUserLogin on the
 * YSDK class; every other flag logs a message and then calls logout on it, and two flags also show
 * a toast. Wake-up and payment results become SLSDK.onLogout or onResult calls. Relation results
 * are flattened into one text that is handed to sendResult.
 */
package com.lorrato.sdk;

import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKCallback implements UserListener, BuglyListener, PayListener {

    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        Log.e("YSDK USDK YSDKCallback OnLoginNotify", "login ===== " + userLoginRet.flag);
        switch (userLoginRet.flag) {
            case 0: // 登陆成功
                YSDK.getInstance().letUserLogin();

                break;
            case 2000:
                // Only the two missing-client codes, 2000 and 1004, show a toast; the other
                // failures are only logged.
                Toast.makeText(SLSDK.getInstance().getContext(), "手机未安装微信客户端，请安装后重试", Toast.LENGTH_SHORT).show();
                Log.e("YSDKCallback", "手机未安装微信，请安装后重试");

                YSDK.getInstance().logout();
                break;
            case 2001:
                Log.e("YSDKCallback", "手机微信版本太低，请升级后重试");

                YSDK.getInstance().logout();
                break;
            case 2002:
                Log.e("YSDKCallback", "用户拒绝了授权，请重试");

                YSDK.getInstance().logout();
                break;
            case 2003:
                Log.e("YSDKCallback", "用户拒绝了授权，请重试");

                YSDK.getInstance().logout();
                break;
            case 2004:
                Log.e("YSDKCallback", "微信登录失败，请重试");

                YSDK.getInstance().logout();
                break;
            case 1001:
                Log.e("YSDKCallback", "用户取消授权，请重试");

                YSDK.getInstance().logout();
                break;
            case 1002:
                Log.e("YSDKCallback", "QQ登录失败，请重试");

                YSDK.getInstance().logout();
                break;
            case 1004:
                Toast.makeText(SLSDK.getInstance().getContext(), "手机未安装QQ客户端，请安装后重试", Toast.LENGTH_SHORT).show();
                Log.e("YSDKCallback", "手机未安装手Q，请安装后重试");

                YSDK.getInstance().logout();
                break;
            case 1005:
                Log.e("YSDKCallback", "手机手Q版本太低，请升级后重试");

                YSDK.getInstance().logout();
                break;
            case 1003:
                Log.e("YSDKCallback", "QQ登录异常，请重试");

                YSDK.getInstance().logout();
                break;
            case 3100:
                Log.e("YSDKCallback", "您尚未登录或者之前的登录已过期，请重试");

                YSDK.getInstance().logout();
                break;
            case 3101:
                Log.e("YSDKCallback", "您的账号没有进行实名认证，请实名认证后重试");

                YSDK.getInstance().logout();
                break;
            // Unknown flags are treated like failures and also log out, but without a message.
            default:
                YSDK.getInstance().logout();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        // The text lists flag, msg and platform, then the fields of the first person only; a null
        // or empty list appends a marker line instead.
        String msgString = "";

        msgString += "flag:" + relationRet.flag + "\n";
        msgString += "msg:" + relationRet.msg + "\n";
        msgString += "platform:" + relationRet.platform + "\n";

        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo userInfo = relationRet.persons.firstElement();
            String infoString = "nick_name: " + userInfo.nickName + "\n";
            infoString += "open_id: " + userInfo.openId + "\n";
            infoString += "userId: " + userInfo.userId + "\n";
            infoString += "gender: " + userInfo.gender + "\n";
            infoString += "picture_small: " + userInfo.pictureSmall + "\n";
            infoString += "picture_middle: " + userInfo.pictureMiddle + "\n";
            infoString += "picture_large: " + userInfo.pictureLarge + "\n";
            infoString += "provice: " + userInfo.province + "\n";
            infoString += "city: " + userInfo.city + "\n";
            infoString += "country: " + userInfo.country + "\n";
            msgString += "UserInfoResponse json: " + "\n" + infoString;
        }
        else {
            msgString += "relationRet.persons is bad";
        }

        YSDK.getInstance().sendResult(msgString);
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {

        Log.e("YSDK USDK YSDKCallback", "login ===== " + wakeupRet.flag);

        if (3302 == wakeupRet.flag) {
            // 3302 不做处理
        }
        else if (wakeupRet.flag == 3303) {
            // 用户拉起有跟当前游戏不一致的账号，进行换账号逻辑
            Log.d("YSDK", "diff account");

            YSDK.getInstance().showDiffLogin();
        }
        else if (wakeupRet.flag == 3301) {
            // 该账号需要登录
            Log.d("YSDK", "need login");

            SLSDK.getInstance().onLogout();
        }
        else {
            // Every flag not matched above, including unknown ones, ends the session in the same
            // way as 3301.
            Log.d("YSDK", "logout");

            SLSDK.getInstance().onLogout();
        }
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // Both crash hooks return null, so this side supplies nothing extra.
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    @Override
    public void OnPayNotify(PayRet payRet) {
        Log.e("SLSDK", "YSDKCallback!OnPayNotify ret.ret=" + payRet.ret);
        // When ret is 0 the outcome is read from payState; otherwise flag decides what happens.
        if ( payRet.ret == 0 )
        {
            Log.e("SLSDK", "YSDKCallback!ret.payState=" + payRet.payState);
            switch( payRet.payState )
            {
                // payState 0 first reports code 10 to the game, then asks the YSDK class to charge
                // the order on the server, as the log says.
                case 0:
                    SLSDK.getInstance().onResult(10, "pay sucess");

                    Log.e("SLSDK", "pay success. now to req charge to SLserver");

                    YSDK.getInstance().chargeWhenPaySuccess();

                    break;
                // payState 2 reports code 11 with the library's message; any other state reports
                // nothing.
                case 2:
                    SLSDK.getInstance().onResult(11, "pay failed:" + payRet.msg);
                    break;
                default:
                    break;
            }
        }
        else {

            Log.e("SLSDK", "YSDKCallback!OnPayNotify ret.flag=" + payRet.flag);

            switch (payRet.flag) {
                case 4002:
                    SLSDK.getInstance().onResult(11, "支付失败，参数错误" + payRet.toString());
                    break;
                // Flag 3100 is the code that OnLoginNotify logs as an expired login, so here it
                // logs the SDK out instead of reporting a failure.
                case 3100:
                    SLSDK.getInstance().onLogout();
                    break;
                // Flag 4001 is dropped silently, and every unknown flag reports code 11 with the
                // full PayRet text.
                case 4001:
                    break;
                default:
                    SLSDK.getInstance().onResult(11, "支付异常" + payRet.toString());
                    break;
            }
        }
    }
}
