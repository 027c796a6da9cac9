package com.lorrato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorrato.sdk.utils.SLHttpUtils;
import com.tencent.ysdk.Ysdk;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The YSDK channel: Tencent's login and recharge, with the login verified and the charge posted by
 * the SDK server.
 */
public class YSDK {
	private static final String PLATFORM = "QQ";
	private static YSDK instance;
	private YSDKCallback callback;
	/**
	 * Set only by letUserLogin. chargeWhenPaySuccess copies it, so a charge needs a login first.
	 */
	private Map<String, String> loginRecord;
	private SLUserExtraData role;
	/**
	 * Set by toChannelPayExt. chargeWhenPaySuccess reads it, so a charge needs a recharge started
	 * first.
	 */
	private SLPayParams order;

	public static YSDK getInstance() {
		if (instance == null) {
			instance = new YSDK();
		}
		return instance;
	}

	public void initSDK(SLSDKParams params) {
		// One callback object serves as the user and Bugly listener here and as the recharge
		// callback in toChannelPayExt.
		this.callback = new YSDKCallback();
		Ysdk.setUserListener(this.callback);
		Ysdk.setBuglyListener(this.callback);
	}

	public void login() {
		Ysdk.login(PLATFORM);
	}

	/**
	 * Hands Tencent's login record to SLSDK, which verifies it with the SDK server.
	 */
	public void letUserLogin() {
		UserLoginRet ret = Ysdk.getLoginRecord();
		Map<String, String> record = new HashMap<String, String>();
		record.put("openId", ret.openId);
		record.put("accessToken", ret.accessToken);
		record.put("payToken", ret.payToken);
		record.put("pf", ret.pf);
		record.put("platform", ret.platform);
		this.loginRecord = record;
		SLSDK.getInstance().onLoginResult(record);
	}

	public void logout() {
		Ysdk.logout();
	}

	/**
	 * Asks whether to switch to the account the game was woken with; yes switches.
	 */
	public void showDiffLogin() {
		new AlertDialog.Builder(SLSDK.getInstance().getContext())
			.setMessage("游戏已登录其他账号，是否切换为拉起的账号？")
			.setPositiveButton("切换", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Logs out before logging in again, so the woken account replaces the current
					// one. The game then hears onSwitchAccount without a token.
					logout();
					login();
					SLSDK.getInstance().onSwitchAccount();
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}

	/**
	 * Keeps the role; its server is the recharge's zone.
	 */
	public void submitExtendData(SLUserExtraData data) {
		this.role = data;
	}

	public void pay(SLPayParams params) {
		toChannelPayExt(SLSDK.getInstance().getContext(), params, null);
	}

	/**
	 * Keeps the order and starts a Tencent recharge of its price in the role's zone.
	 */
	public void toChannelPayExt(Activity activity, SLPayParams params, Map extras) {
		this.order = params;
		// The price goes as fen in text, so 6 yuan is "600".
		Ysdk.recharge(zone(), String.valueOf(params.getPrice()), this.callback);
	}

	private String zone() {
		// "1" is used when no role has been submitted.
		return this.role == null ? "1" : this.role.getServerID();
	}

	/**
	 * Posts the paid order with the login record to the SDK server, and hands its reply to the game.
	 */
	public void chargeWhenPaySuccess() {
		// A copy, so adding the charge fields leaves loginRecord unchanged; the login fields
		// travel in both the post and the sign.
		final Map<String, String> params = new HashMap<String, String>(this.loginRecord);
		params.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()));
		params.put("sdkUserID", SLSDK.getInstance().getSDKUserID());
		params.put("token", SLSDK.getInstance().getUToken().getToken());
		params.put("orderId", this.order.getExtension());
		params.put("productId", this.order.getProductId());
		params.put("price", String.valueOf(this.order.getPrice()));
		params.put("zoneId", zone());
		final Map<String, String> headers = SLHttpUtils.getHeaderParams();
		// The sign covers these maps as they stand, and the same maps are posted.
		headers.put("X-App-Sign", SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey()));
		new Thread() {
			@Override
			public void run() {
				String result = SLHttpUtils.sendPost(SLSDK.getInstance().getMainURL() + "/v2/charge", params, headers);
				// Code stays 11 and msg keeps the raw reply when the post returns null or the
				// reply lacks result or msg.
				int code = 11;
				String msg = "charge failed: " + result;
				try {
					JSONObject json = new JSONObject(result);
					code = json.getInt("result");
					msg = json.getString("msg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final int resultCode = code;
				final String resultMsg = msg;
				// The game hears onResult on the main thread, not on this one.
				SLSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						SLSDK.getInstance().onResult(resultCode, resultMsg);
					}
				});
			}
		}.start();
	}

	/**
	 * Hands text to the game.
	 */
	public void sendResult(String text) {
		SLSDK.getInstance().onCustomData(text);
	}
}
