/*
 * A process-wide singleton that passes host application and activity lifecycle events to
 * registered plugin callbacks and game listeners, and holds SDK settings and session state.
 * onAppAttachBaseContext reads the params and metadata and creates, by reflection, the application
 * listeners named in the metadata; later application events go to them. init(Activity) stores the
 * activity, counts visits in shared preferences, initializes the plugin singletons and starts an
 * InitTask, and postInit parses an init reply. Login and account-switch results go to listeners
 * and then to a VerifyTask. A successful onAuthResult stores the token and may show dialogs on the
 * stored activity.
 */
package com.lorrato.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.syvador.download.MLUpdatePackage;
import com.syvador.utils.CustomDialog;
import com.lorrato.SLGamePay;
import com.lorrato.SLGameUser;
import com.lorrato.sdk.plugin.SLAnalytics;
import com.lorrato.sdk.plugin.USLDownload;
import com.lorrato.sdk.plugin.USLPush;
import com.lorrato.sdk.plugin.USLShare;
import com.lorrato.sdk.verify.SLGameToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class SLSDK {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static SLSDK instance = null;
	private Application application;
	/**
	 * Becomes true the first time getChannleExt is called, even if no extension map was stored;
	 * isExtData reports it.
	 */
	private boolean extDataReceived = false;
	private SharedPreferences prefs;
	/**
	 * Holds the stored "vists" count plus one after init; getVists subtracts one, so the first
	 * launch reports 1.
	 */
	int visits = 0;
	static String logTag = "SLSDK";
	/**
	 * The server's time field minus initTime, written by postInit on a 200 reply; 0 until then.
	 */
	private long curTime = 0;
	private String publicKey = null;
	private String extInfo = null;
	private String accessToken = null;
	private Bundle metaData;
	Activity activity;
	String sdkUserID = null;
	SLGameToken uToken = null;

	/**
	 * The caller's map itself, stored by onChannleExtData; later changes by the caller show
	 * through getChannleExt.
	 */
	private HashMap channelExt = null;
	long initTime = 0;
	private int logicChannel;
	private SLSDKParams sdkParams;
	/**
	 * Bound to the main looper when the object is built, so runOnMainThread works from any thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Filled through setSDKListener, which skips null and duplicates; every listener hears each
	 * event in order of registration.
	 */
	protected List<SLGameListener> listeners = new ArrayList<SLGameListener>();
	/**
	 * Filled through setActivityCallback; each activity lifecycle method below calls every
	 * callback in order of registration.
	 */
	private List<SLActivityCallback> activityCallbacks = new ArrayList<SLActivityCallback>(1);
	/**
	 * Rebuilt on each onAppAttachBaseContext call; the onApp* methods forward to it.
	 */
	private List<SLApplicationListener> applicationListeners = new ArrayList<SLApplicationListener>(2);

	/**
	 * Receives message 32 from sendResultMessage and is also handed to MLUpdatePackage in init.
	 */
	Handler messageHandler = new MessageHandler(this);

	static {
		// Runs when the class is first initialized; if the native library cannot be loaded, the
		// class cannot be used.
		System.loadLibrary("SLFunc");
	}

	protected SLSDK() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks) {
				msl.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Must run before onAppCreate and onAppConfigurationChanged, since those only reach listeners
	 * added here. Proxies from the comma-separated SL_APPLICATION_PROXY_NAME come first, with
	 * empty entries skipped, and the SL_Game_Application listener comes last. As a result, the
	 * game listener hears each event after the proxies.
	 */
	public void onAppAttachBaseContext(Application application, Context context) {
		// Clearing first keeps a repeated attach from adding the same listeners twice.
		this.applicationListeners.clear();
		this.application = application;
		this.sdkParams = SLPluginFactory.getInstance().getSDKParams(context);
		this.metaData = SLPluginFactory.getInstance().getMetaData(context);
		if (this.metaData.containsKey("SL_APPLICATION_PROXY_NAME")) {
			String[] plist = this.metaData.getString("SL_APPLICATION_PROXY_NAME").split(",");
			for (String p : plist) {
				if (!TextUtils.isEmpty(p)) {
					com.lorrato.sdk.log.Log.d(logTag, "add a new application listener:" + p);
					SLApplicationListener applicationListener = createApplicationListener(p);
					if (applicationListener != null) {
						this.applicationListeners.add(applicationListener);
					}
				}
			}
		}
		if (this.metaData.containsKey("SL_Game_Application")) {
			String pgame = this.metaData.getString("SL_Game_Application");
			SLApplicationListener gameListener = createApplicationListener(pgame);
			if (gameListener != null) {
				com.lorrato.sdk.log.Log.e(logTag, "add a game application listener:" + pgame);
				this.applicationListeners.add(gameListener);
			}

		}

		for (SLApplicationListener al : this.applicationListeners) {
			// Listeners get the base context passed in, not the Application object.
			al.onProxyAttachBaseContext(context);
		}
	}

	public void onAppConfigurationChanged(Application application, Configuration config) {
		for (SLApplicationListener al : this.applicationListeners)
			al.onProxyConfigurationChanged(config);


	}

	public void onAppCreate(Application application) {
		for (SLApplicationListener al : this.applicationListeners)
			al.onProxyCreate();
	}

	public void onBackPressed() {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks)
				msl.onBackPressed();


		}
	}

	public void onChannleExtData(HashMap channelExt) {
		this.channelExt = channelExt;
	}

	public void onConfigurationChanged(Configuration config) {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks)
				msl.onConfigurationChanged(config);


		}
	}

	public void onCreate() {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks) {
				msl.onCreate();
			}
		}
	}

	public void onCustomData(String data) {
		for (SLGameListener listener : this.listeners)
			listener.onCustomData(data);
	}

	public void onDestroy() {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks) {
				msl.onDestroy();
			}
		}
	}


	public void onInitResult(SLInitResult result) {
		for (SLGameListener listener : this.listeners)
			listener.onInitResult(result);
	}

	public void onLogout() {
		// Marks the current token unsuccessful before listeners hear of the logout; before a
		// successful auth there is no token to mark.
		if (getInstance().getUToken() != null)
			getInstance().getUToken().setSuc(false);
		for (SLGameListener listener : this.listeners)
			listener.onLogout();
	}

	/**
	 * Listeners hear the login first. Server verification starts only when isAuth is true, that
	 * is, when SYVADOR_URL is set and non-empty.
	 */
	public void onLoginResult(Map token) {
		for (SLGameListener listener : this.listeners) {
			listener.onLoginResult(token);
		}
		if (isAuth())
			new VerifyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Map[] {
				token
			});
	}

	public void onNewIntent(Intent intent) {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks)
				msl.onNewIntent(intent);
		}
	}

	public void onPause() {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks) {
				msl.onPause();
			}
		}
	}

	public void onPayResult(SLPayResult ret) {
		for (SLGameListener listener : this.listeners)
			listener.onPayResult(ret);
	}

	public void onRestart() {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks) {
				msl.onRestart();
			}
		}
	}

	public void onResult(int code, String message) {
		for (SLGameListener listener : this.listeners)
			listener.onResult(code, message);
	}

	public void onResume() {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks) {
				msl.onResume();
			}
		}
	}

	public void onStart() {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks) {
				msl.onStart();
			}
		}
	}

	public void onStop() {
		if (this.activityCallbacks != null) {
			for (SLActivityCallback msl : this.activityCallbacks) {
				msl.onStop();
			}
		}
	}

	public void onSwitchAccount(Map token) {
		for (SLGameListener listener : this.listeners) {
			listener.onSwitchAccount(token);
		}
		// Unlike onLoginResult, this starts verification whether or not isAuth is true.
		new VerifyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Map[] {
			token
		});
	}

	/**
	 * A failed result still reaches listeners but leaves sdkUserID and uToken as they were. Both
	 * dialogs need the activity stored by init.
	 */
	void onAuthResult(SLGameToken authResult) {
		if (authResult.isSuc()) {
			this.sdkUserID = authResult.getSdkUserID();
			this.uToken = authResult;
		}
		for (SLGameListener listener : this.listeners) {
			listener.onAuthResult(authResult);
		}
		if (authResult.isSuc()) {
			// uToken is authResult here, because the success branch above just assigned it.
			if (this.uToken.getRealNameFlag() == 1) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this.activity, "R.layout.ml_realname_warn", "");
				builder.setPositiveButton(new RealNameDialogListener(this), new CancelDialogListener(this));
				builder.createCommon().show();
			}
			// guest accounts on channels whose id ends in 33 get an extra notice
			String channel = Integer.toString(getInstance().getCurrChannel());
			// The last two digits of the channel are compared, e.g. channel 10233 gives "33"; a
			// one-digit channel is compared whole.
			String channelSuffix = channel.substring(Math.max(0, channel.length() - 2), channel.length());
			// Both dialogs can appear one after the other. For example, a guest with the real-name
			// flag on channel 10233 sees both, while channel 10234 shows only the first.
			if (this.uToken.getGuestFlag() == 1 && Integer.parseInt(channelSuffix) == 33) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this.activity, "R.layout.ml_hw_dialog_toast", "");
				builder.setPositiveButton(new SignUpDialogListener(this), new DismissDialogListener(this));
				builder.createCommon().show();
			}
		}
	}

	private void sendResultMessage(String result) {
		Message msg = new Message();
		// The handler tells the message apart by 32; obj holds the failing result code, or "" when
		// there was no reply or it could not be read.
		msg.what = 32;
		msg.obj = result;
		if (this.messageHandler != null) {
			this.messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Must be called before any method that builds a dialog or touches the clipboard, since those
	 * use the activity stored here.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		// The update package shares messageHandler, so its messages and the init failure message
		// reach the same handler.
		this.updatePackage = new MLUpdatePackage(activity, this.messageHandler);
		this.prefs = activity.getSharedPreferences("AccountVists", Context.MODE_PRIVATE);
		// A missing count reads as 1. For example, on the first launch 1 becomes 2 and is saved,
		// and getVists returns 1.
		this.visits = this.prefs.getInt("vists", 1);
		this.visits += 1;
		// commit writes synchronously, so the new count is on disk before the plugins start.
		this.prefs.edit().putInt("vists", this.visits).commit();

		// Plugin info is loaded before any plugin singleton is initialized, and the singletons
		// then start in this fixed order.
		SLPluginFactory.getInstance().loadPluginInfo(activity);
		USLPush.getInstance().init();
		SLGameUser.getInstance().init();
		SLGamePay.getInstance().init();
		USLShare.getInstance().init();
		SLAnalytics.getInstance().init();
		USLDownload.getInstance().init();
		// Only an exception thrown while starting the task is caught and logged; errors inside the
		// task do not reach this catch.
		try {
			new InitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} catch (Exception e) {
			Log.e(logTag, "init fail:" + e.getMessage());
		}
	}

	/**
	 * Unlike the Map overload, this one passes no token and starts no verification.
	 */
	public void onSwitchAccount() {
		for (SLGameListener listener : this.listeners) {
			listener.onSwitchAccount();
		}
	}

	public static SLSDK getInstance() {
		if (instance == null) {
			instance = new SLSDK();
		}
		return instance;
	}

	public String getAccessToken() {
		return this.accessToken;

	}

	public String getAdVertisingID(Activity context) {
		// The looked-up id is returned but not stored in advertisingId, so this check does not
		// skip the lookup on later calls.
		if (this.advertisingId.length() > 0) {
			return this.advertisingId;
		}
		String id = "";
		try {
			// The advertising id lookup blocks and fails on the main thread; every exception
			// results in "".
			id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public int getAppID() {
		// Gives 0 when params are missing; a non-numeric value makes getInt throw
		// NumberFormatException.
		if ((sdkParams != null) && (sdkParams.contains("SYVADOR_APPID"))) {
			return sdkParams.getInt("SYVADOR_APPID");
		}
		return 0;
	}

	public String getAppKey() {
		if ((this.sdkParams != null) && (this.sdkParams.contains("SYVADOR_APPKEY"))) {
			return this.sdkParams.getString("SYVADOR_APPKEY");
		}
		return "";
	}

	public Application getApplication() {
		return this.application;
	}

	public HashMap getChannleExt() {
		// Reading the map is what marks the extension data as received.
		this.extDataReceived = true;
		return this.channelExt;
	}

	public Activity getContext() {
		return this.activity;
	}

	public long getCurTime() {
		return this.curTime;
	}

	public int getCurrChannel() {
		if ((this.sdkParams != null) && (this.sdkParams.contains("SYVADOR_Channel"))) {
			return this.sdkParams.getInt("SYVADOR_Channel");
		}

		return 0;
	}

	/**
	 * Channel, version and BId are joined without a separator before the version. For example,
	 * channel 1001, version "1.2.0" and BId "7" give "10011.2.0_7", and without a BId give
	 * "10011.2.0".
	 */
	public String getCurrChannelBid() {
		if ((this.sdkParams != null) && (this.sdkParams.contains("SYVADOR_BId")))
			return String.valueOf(getCurrChannel()) + SLSDKTools.getAppVersionName(this.activity) + "_" + this.sdkParams.getString("SYVADOR_BId");
		return String.valueOf(getCurrChannel()) + SLSDKTools.getAppVersionName(this.activity);
	}

	public String getExtInfo() {
		return this.extInfo;
	}

	private String imei = null;

	/**
	 * Cached after the first success. If the device id is null or permission is denied, the method
	 * reads an "imei" preference. When that is absent, it creates "ML" plus the current millis and
	 * saves it, so later launches get the same value.
	 */
	public String getImei(Context ctx) {
		if (this.imei != null) {
			return this.imei;
		}
		try {
			TelephonyManager phoneMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			this.imei = phoneMgr.getDeviceId();
			if (this.imei == null) {
				// This replaces the shared prefs field; init reopens its own file before reading
				// visits, so the count is unaffected.
				this.prefs = ctx.getSharedPreferences("AccountImType", Context.MODE_PRIVATE);
				this.imei = this.prefs.getString("imei", "UNKNOW");
				if (this.imei.equals("UNKNOW")) {
					this.imei = ("ML" + System.currentTimeMillis());
					this.prefs.edit().putString("imei", this.imei).commit();
					Log.d("IM_TYPE2", this.imei);
				}
			}
		} catch (SecurityException e) {
			this.prefs = ctx.getSharedPreferences("AccountImType", Context.MODE_PRIVATE);
			this.imei = this.prefs.getString("imei", "UNKNOW");
			if (this.imei.equals("UNKNOW")) {
				this.imei = ("ML" + System.currentTimeMillis());
				this.prefs.edit().putString("imei", this.imei).commit();
				Log.d("IM_TYPE2", this.imei);
			}
		}
		Log.d("IM_TYPE2", this.imei);
		return this.imei;
	}

	public int getLogicChannel() {
		// Only a positive value is cached, so a result of 0 is looked up again on each call; a
		// non-numeric name throws NumberFormatException.
		if (this.logicChannel > 0)
			return this.logicChannel;
		String channelName = SLSDKTools.getLogicChannel(this.application, "SLchannel_");
		if (!TextUtils.isEmpty(channelName))
			this.logicChannel = Integer.parseInt(channelName);
		else {
			this.logicChannel = 0;
		}
		return this.logicChannel;
	}

	public String getMainURL() {
		if ((this.sdkParams != null) && (this.sdkParams.contains("SYVADOR_URL"))) {
			return this.sdkParams.getString("SYVADOR_URL");
		}
		return "";
	}

	public Bundle getMetaData() {
		return this.metaData;
	}

	public String getPublicKey() {
		return this.publicKey;
	}

	public SLSDKParams getSDKParams() {
		return this.sdkParams;
	}

	public String getSDKUserID() {
		return this.sdkUserID;
	}

	public String getSDKVersionCode() {
		return this.sdkParams != null && this.sdkParams.contains("SYVADOR_SDK_VERSION_CODE") ? this.sdkParams.getString("SYVADOR_SDK_VERSION_CODE") : "";
	}

	/**
	 * False when params are missing or the key is absent; any value other than "true", case
	 * ignored, also reads false.
	 */
	public boolean getSyvaDorFlag() {
		return this.sdkParams != null && this.sdkParams.contains("SYVADOR_FLAG") ? this.sdkParams.getBoolean("SYVADOR_FLAG").booleanValue() : false;
	}

	public SLGameToken getUToken() {
		return this.uToken;
	}

	public int getVists() {
		return this.visits - 1;
	}

	public boolean isAuth() {
		// Auth counts as on whenever SYVADOR_URL is set and non-empty; the URL's content is not
		// checked.
		return !TextUtils.isEmpty(getMainURL());
	}

	public boolean isExtData() {
		return this.extDataReceived;
	}

	public void customDialog() {
		// Init warning with the default text; the overload below shows the given content with
		// update and confirm buttons.
		CustomDialog.Builder builder = new CustomDialog.Builder(this.activity, "R.layout.ml_init_toast_warn", "");

		builder.setPositiveButton(new InitClickListener(this), new ExitDialogListener(this));

		CustomDialog customDialog = builder.createCommon();
		customDialog.show();
	}

	public void customDialog(String content) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this.activity, "R.layout.ml_init_toast_warn", content);

		builder.setPositiveButton(new UpdateDialogListener(this), new ConfirmDialogListener(this));

		CustomDialog customDialog = builder.createCommon();
		customDialog.show();
	}

	/**
	 * Empty and "null" replies count as failures. A non-200 result posts its code, and a reply
	 * that can't be parsed, or lacks a field, posts "".
	 */
	public void postInit(String result) {
		if ((result != null) && !"".equals(result) && !"null".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("result");

				if (code != 200) {
					Log.e(logTag, "初始化失败:result =  " + code);
					sendResultMessage(String.valueOf(code));
				}
				else
				{
					// A missing data object or missing field throws and is posted as "". Fields
					// read before the throw keep their new values; for example, curTime may update
					// while publicKey stays as it was.
					jsonObject = jsonObject.getJSONObject("data");
					// For example, a server time of 5000 and an initTime of 4200 give 800, in
					// whatever unit both values share.
					this.curTime = (jsonObject.getLong("time") - this.initTime);

					this.publicKey = jsonObject.getString("publicKey");

					this.extInfo = jsonObject.getString("extInfo");

					Log.d(logTag, "LOAD CONFIG suc");
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendResultMessage("");
			}
		} else {
			Log.e(logTag, "初始化失败:result is null");
			sendResultMessage("");
		}
	}

	public void runOnMainThread(Runnable runnable) {
		if (this.mainHandler != null) {
			// Handler.post always queues the task, so even a caller on the main thread has it run
			// later, not inline.
			this.mainHandler.post(runnable);
		} else if (this.activity != null)
			this.activity.runOnUiThread(runnable);
	}

	/**
	 * The text is set on the UI thread.
	 */
	public void copyToClipboard(String text) {
		// Needs the activity from init; the copy happens after this method returns.
		this.activity.runOnUiThread(new CopyToClipboardRunnable(this.activity, text));
	}

	/**
	 * Reads on the UI thread and waits for it, so any thread may call this. Returns "" when the
	 * clipboard holds no text.
	 */
	public String readClipboard() {
		FutureTask task = new FutureTask(new ReadClipboardCallable(this.activity));
		// runOnUiThread runs the task at once when called on the UI thread, so get below cannot
		// wait on itself there.
		this.activity.runOnUiThread(task);
		try {
			// Blocks the calling thread until the UI thread has read the clipboard; any failure,
			// including interruption, gives "".
			return (String) task.get();
		} catch (Exception e) {
			Log.e(logTag, "read clipboard fail:" + e.getMessage());
			return "";
		}
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setActivityCallback(SLActivityCallback listener) {
		// List equality uses equals, so a listener equal to a registered one is ignored.
		if ((!this.activityCallbacks.contains(listener)) && (listener != null))
			this.activityCallbacks.add(listener);
	}

	public void setSDKListener(SLGameListener listener) {
		if ((!this.listeners.contains(listener)) && (listener != null))
			this.listeners.add(listener);
	}

	MLUpdatePackage updatePackage;
	Dialog loadingDialog;
	private String advertisingId = "";

	/**
	 * A leading "." is resolved against com.lorrato.sdk. The class needs an accessible no-arg
	 * constructor. Lookup or instantiation failures return null.
	 */
	private static SLApplicationListener createApplicationListener(String classStr) {
		SLApplicationListener listener = null;
		if ((classStr == null) || SLSDKTools.isNullOrEmpty(classStr)) {
			return listener;
		}
		if (classStr.startsWith("."))
			classStr = "com.lorrato.sdk" + classStr;
		try {
			// The class must implement SLApplicationListener; otherwise the ClassCastException is
			// not caught here and escapes.
			listener = (SLApplicationListener) Class.forName(classStr).newInstance();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return listener;
	}
}
