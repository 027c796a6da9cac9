/*
 * Bridges the U8 plugin layer to the SLSDK channel SDK through one shared instance that holds the
 * login state. initSDK forwards activity lifecycle events to SLSDK and registers a listener that
 * turns SLSDK callbacks into U8SDK calls on the main thread. It then starts SLSDK and reports the
 * outcome. login, logout, switchLogin and exitSDK post the matching SLGameUser call to the main
 * thread. pay and submitData copy U8 parameter objects into SLSDK ones. The state moves Initing,
 * Inited, Login, Logined, and pay only proceeds after a successful auth callback.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.lorrato.SLGamePay;
import com.lorrato.SLGameUser;
import com.lorrato.sdk.SLGameListener;
import com.lorrato.sdk.SLInitResult;
import com.lorrato.sdk.SLPayParams;
import com.lorrato.sdk.SLPayResult;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.SLSDKTools;
import com.lorrato.sdk.SLUserExtraData;
import com.lorrato.sdk.verify.SLGameToken;
import com.u8.sdk.plugin.U8Analytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SLMLSDK {
	
	private static final String TAG = "SLSLGameSDK";
	private SLSDK sdk;
	/**
	 * Progression is read by ordinal, so the enum's declaration order decides which states count
	 * as inited or logged in.
	 */
	private SDKState state = SDKState.StateDefault;
    private Activity activity;
	private static SLMLSDK instance;
	
	 
	enum SDKState {
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined
	}

	private SLMLSDK(){}
	
	public static SLMLSDK getInstance(){
		if(instance == null){
			instance = new SLMLSDK();
		}
		return instance;
	}
	
	public void initSDK(SDKParams sdkParams){
		parseSDKParams(sdkParams);
		initSDK();
	}
	
	private void parseSDKParams(SDKParams sdkParams){
			
	}
	
	public boolean isInited(){
		// True for StateInited, StateLogin and StateLogined, since all three sit at or after
		// StateInited in the enum.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}
	
	public boolean isLogined(){
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}
	
	private void initSDK(){
		// If anything below throws, the state stays StateIniting, so a later login() sees it as
		// not inited and runs initialization again.
		state = SDKState.StateIniting;
        activity = U8SDK.getInstance().getContext();
		try {
			// Each lifecycle event is passed to SLSDK first and then to the adapter's default
			// behaviour.
			U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					SLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
					super.onActivityResult(requestCode, resultCode, data);
				}

				@Override
				public void onDestroy() {
					SLSDK.getInstance().onDestroy();
					super.onDestroy();
				}

				@Override
				public void onNewIntent(Intent intent) {
					SLSDK.getInstance().onNewIntent(intent);
					super.onNewIntent(intent);
				}

				@Override
				public void onPause() {
					SLSDK.getInstance().onPause();
					super.onPause();
				}

				@Override
				public void onRestart() {
					SLSDK.getInstance().onRestart();
					super.onRestart();
				}

				@Override
				public void onResume() {
					SLSDK.getInstance().onResume();
					super.onResume();
				}

				@Override
				public void onStart() {
					SLSDK.getInstance().onStart();
					super.onStart();
				}

				@Override
				public void onStop() {
					SLSDK.getInstance().onStop();
					super.onStop();
				}
				
			});
			
			// Each handler that does anything posts its work to the main thread through
			// runOnMainThread before calling U8SDK or analytics.
			SLSDK.getInstance().setSDKListener(new SLGameListener() {
				
				@Override
				public void onResult(final int code, final String message) {
					SLSDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							Log.d("SLGameSDK", "onResult:" + message);
							// Codes 1, 2 and 5 are only logged, code 8 also logs out of analytics,
							// and any other code logs its message.
							switch (code) {
							case 1:
								Log.d(TAG, "初始化成功");
								break;
							case 2:
								Log.d(TAG, "初始化失败");
								break;
							case 5:
								Log.d(TAG, "登录失败");
								break;
							case 8:
								U8Analytics.getInstance().logout();
								break;
							default:
								Log.d(TAG, "message:" + message);
								break; 
							}
						}
					});
				}
				
				@Override
				public void onSwitchAccount(Map map) {
					SLSDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							U8SDK.getInstance().onSwitchAccount();
						}
					});
				}
				
				@Override
				public void onSwitchAccount() {
					SLSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							U8SDK.getInstance().onSwitchAccount();
						}
					});
				}
				
				@Override
				public void onPayResult(SLPayResult result) {}
				
				@Override
				public void onLoginResult(Map map) {}
				
				@Override
				public void onLogout() {
					SLSDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							U8SDK.getInstance().onLogout();
						}
					});
				}
				
				@Override
				public void onInitResult(SLInitResult result) {}
				
				@Override
				public void onCustomData(String data) {}
				
				@Override
				public void onAuthResult(final SLGameToken authResult) {
					SLSDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							// Only a successful token moves the state to StateLogined; a failed
							// one leaves it at StateLogin, so pay() keeps refusing.
							if (authResult.isSuc()) {
	                            final String token = authResult.getToken();
								// The login result handed to U8SDK is a JSON object with a single
								// userToken field.
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("userToken", token);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								state = SDKState.StateLogined;
								U8SDK.getInstance().onLoginResult(jsonObject.toString());
							}
						}
					});
					
				}
			});		
			// SLSDK is initialized and given onCreate only after both callbacks are registered,
			// and init success is reported to U8SDK with code 1 last.
			SLSDK.getInstance().init(activity);
			SLSDK.getInstance().onCreate();
	        state = SDKState.StateInited;
	        U8SDK.getInstance().onResult(1, "init suc");
		} catch (Exception e) {
			Log.e(TAG, "fail message:" + e.getMessage());
			// A failure is reported to U8SDK with code 2 and the exception message.
			U8SDK.getInstance().onResult(2, e.getMessage());
			e.printStackTrace();
		}		
	}
	
	public void pay(PayParams params){
		// Without a completed login the request is dropped after a log line, and no result is
		// reported to U8SDK.
		if(!this.isLogined()){
			Log.e(TAG, "The sdk is not logined.");
			return;
		}
		if(!SLSDKTools.isNetworkAvailable(activity)) {
            // A missing network is reported to U8SDK as code 0, and nothing is sent.
            U8SDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
		SLPayParams payParams = new SLPayParams();

		payParams.setBuyNum(params.getBuyNum());
		payParams.setCoinNum(params.getCoinNum());
		Log.e(TAG, "getExtension : " + params.getExtension());
		// The extension field carries the U8 order ID; the U8 extension value is only logged.
		payParams.setExtension(params.getOrderID());

		payParams.setPayNotifyUrl(params.getPayNotifyUrl());
		// Price is multiplied by 100 before it is handed on, e.g. 6 becomes 600.
		payParams.setPrice(params.getPrice() * 100);
		payParams.setProductId(params.getProductId());
		payParams.setProductName(params.getProductName());
		payParams.setProductDesc(params.getProductDesc());

		payParams.setRatio(params.getRatio());
		payParams.setRoleId(params.getRoleId());
		payParams.setRoleName(params.getRoleName());
		payParams.setRoleLevel(params.getRoleLevel());
		payParams.setServerId(params.getServerId());
		payParams.setServerName(params.getServerName());
		payParams.setVip(params.getVip());

		SLGamePay.getInstance().pay(activity, payParams);
	}
	

	public void submitData(UserExtraData data) {
		SLUserExtraData sdata = new SLUserExtraData();
		sdata.setDataType(data.getDataType());
		// The server ID is turned into a string by concatenation.
		sdata.setServerID("" + data.getServerID());
		sdata.setServerName(data.getServerName());
		sdata.setRoleID(data.getRoleID());
		sdata.setRoleName(data.getRoleName());
		Log.e(TAG, data.getRoleCTime());
		sdata.setRoleCTime(data.getRoleCTime());
		sdata.setRoleLevel(data.getRoleLevel());
		sdata.setMoneyNum(data.getMoneyNum());
		SLGameUser.getInstance().submitExtraData(sdata);
		
	}
	
	public void exitSDK(){
		SLSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// The channel's own exit is used when it reports support for it; otherwise a local
				// confirm dialog is shown.
				if (SLGameUser.getInstance().isSupport("exit")) {
					Log.e(TAG, "exit");
					SLGameUser.getInstance().exit();
				}else {
					Log.e(TAG, "exit");
					AlertDialog.Builder builder = new AlertDialog.Builder(SLSDK.getInstance().getContext());
					builder.setTitle("提示框");
					builder.setMessage("现在还早，要不要再玩会？");
					builder.setCancelable(true);
					// The positive button has no action, so pressing it only closes the dialog and
					// the game continues.
					builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// The neutral button finishes the SLSDK context activity and then ends the
					// process.
					builder.setNeutralButton("一会在玩", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SLSDK.getInstance().getContext().finish();
							System.exit(0);
						}
					});
					builder.show();
				}
			}
		});
			}
	
	public void login(){
		// Any state before StateInited triggers initialization first, including after an earlier
		// failed attempt.
		if(state.ordinal() < SDKState.StateInited.ordinal()){
			this.initSDK();
		}
		
		if(!SLSDKTools.isNetworkAvailable(activity)) {
            U8SDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
		Log.e(TAG, "login   count");
        // The state is set before the login request is posted, so StateLogin means a login has
        // started and the auth callback has not yet succeeded.
        state = SDKState.StateLogin;
		SLSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				SLGameUser.getInstance().login();
			}
		});
		
		
	}
	
	public void logout(){
		Log.e(TAG, "2222");
		SLSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				SLGameUser.getInstance().logout();
			}
		});
	}
	
	public void switchLogin(){
		Log.e(TAG, "1111");
		SLSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				SLGameUser.getInstance().switchLogin();
			}
		});
	}
	
	
	
}
