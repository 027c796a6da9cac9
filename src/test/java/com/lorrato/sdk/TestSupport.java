package com.lorrato.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lorrato.server.SdkServer;
import com.lorrato.sdk.utils.RSAUtils;
import com.lorrato.sdk.utils.SLHttpUtils;
import com.lorrato.sdk.verify.SLGameToken;
import com.syvador.utils.HttpProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The server stand-in on the shipped URL's port, a fresh SDK a test, and waits on the main looper. */
public class TestSupport {
	private static SdkServer server;

	public static SdkServer server() throws Exception {
		// One server serves the whole run on port 18080, the shipped URL's port. It is reused so
		// that the port is never bound twice.
		if (server == null) {
			server = new SdkServer(18080, SLPluginFactory.getInstance().getSDKParams(RuntimeEnvironment.getApplication()).getString("SYVADOR_APPKEY"));
		}
		return server;
	}

	/** A new SDK, attached to the application as SLApplication does at start. */
	public static SLSDK freshSdk() {
		// Clearing the singleton makes getInstance build a new SDK, so no state carries over
		// between tests.
		ReflectionHelpers.setStaticField(SLSDK.class, "instance", null);
		Application app = RuntimeEnvironment.getApplication();
		SLSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
		SLSDK.getInstance().onAppCreate(app);
		return SLSDK.getInstance();
	}

	/** A game activity with a fresh SDK inited against the server, as a game starts it. */
	public static Activity initedGame(SLGameListener listener) throws Exception {
		server();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SLSDK sdk = freshSdk();
		sdk.setSDKListener(listener);
		sdk.init(game);
		// Init counts as done once the server's public key has arrived.
		waitFor(() -> sdk.getPublicKey() != null);
		return game;
	}

	/** Registers the account with the server as the sign-up screen does; its login record (userName, token). */
	public static Map<String, String> registered(String userName) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", "1033");
		params.put("userName", userName);
		// The password is encrypted with the server's public key, so the SDK must be inited first.
		params.put("password", RSAUtils.encrypt("secret1", SLSDK.getInstance().getPublicKey(), "utf-8"));
		Map<String, String> headers = SLHttpUtils.getHeaderParams();
		// The signature is computed before X-App-Sign is added, so the header does not sign
		// itself.
		headers.put("X-App-Sign", SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey()));
		JSONObject data = new JSONObject(SLHttpUtils.sendPost(HttpProxy.getLoginUrl() + "/Register", params, headers)).getJSONObject("data");
		Map<String, String> login = new HashMap<String, String>();
		login.put("userName", data.getString("userName"));
		login.put("token", data.getString("token"));
		return login;
	}

	/** An activity callback that writes down the name of each call. */
	public static SLActivityCallback activityCalls(List<String> calls) {
		return (SLActivityCallback) java.lang.reflect.Proxy.newProxyInstance(TestSupport.class.getClassLoader(), new Class[] { SLActivityCallback.class },
				(proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : calls.add(method.getName()));
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Fails with "timed out" once ten seconds pass without the condition holding.
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A last idle runs whatever the final step posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A game listener that writes down what it hears. */
	public static class Recorder implements SLGameListener {
		public final List<String> heard;
		public final List<SLGameToken> auths = new ArrayList<SLGameToken>();
		private final String name;

		public Recorder() {
			this(new ArrayList<String>(), "");
		}

		/**
		 * Several recorders can share one list, with a name prefix each, so the order across
		 * listeners shows.
		 */
		public Recorder(List<String> heard, String name) {
			this.heard = heard;
			this.name = name;
		}

		private void add(String what) {
			heard.add(name + what);
		}

		public void onResult(int code, String message) { add("result " + code + " " + message); }
		public void onSwitchAccount(Map token) { add("switch " + token); }
		public void onSwitchAccount() { add("switch"); }
		public void onPayResult(SLPayResult result) { add("pay"); }
		public void onLoginResult(Map token) { add("login " + token); }
		public void onLogout() { add("logout"); }
		public void onInitResult(SLInitResult result) { add("init"); }
		public void onCustomData(String data) { add("custom " + data); }
		public void onAuthResult(SLGameToken authResult) { auths.add(authResult); add("auth " + authResult.isSuc()); }
	}
}
