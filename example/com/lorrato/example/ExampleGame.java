/*
 * Drives the SDK end to end under Robolectric, acting as a game would. It starts an SdkServer on
 * port 18080 keyed with SYVADOR_APPKEY from the SDK settings and registers a listener that prints
 * each callback. It then waits for init, signs up and logs in by driving the account screens
 * through open, type and click, and finally logs in and pays through the U8 plug-in. Progress is
 * tracked through authCount, which only the listener's onAuthResult raises, so each stage waits
 * for one more auth result.
 */
package com.lorrato.example;

import static com.lorrato.sdk.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorrato.sdk.SLGameListener;
import com.lorrato.sdk.SLInitResult;
import com.lorrato.sdk.SLPayResult;
import com.lorrato.sdk.SLPluginFactory;
import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.verify.SLGameToken;
import com.lorrato.server.SdkServer;
import com.syvador.account.MLGame;
import com.syvador.account.OnLoginListener;
import com.syvador.utils.ResourceHelper;
import com.u8.sdk.PayParams;
import com.u8.sdk.SLMLPay;
import com.u8.sdk.SLMLUser;
import com.u8.sdk.U8SDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An example game, run under Robolectric (the host for this Android code) with the SDK server
 * stand-in: it joins the SDK as a game does, signs up and logs in through the account screens, then
 * does the U8 framework's part with the U8 plug-in, and prints what it receives at each step.
 * Run: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/**
	 * Count of auth results so far; play waits for it to reach 1, 2 and 3 in turn, after sign-up,
	 * after the second login and after the U8 login.
	 */
	private int authCount;

	private static void print(String line) {
		System.out.println("[game] " + line);
	}

	@Test
	public void play() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The server is keyed with the same app key the SDK reads from its settings asset, and
		// play stops it at the end.
		SdkServer server = new SdkServer(18080, SLPluginFactory.getInstance().getSDKParams(activity).getString("SYVADOR_APPKEY"));
		SLSDK sdk = SLSDK.getInstance();
		sdk.setSDKListener(new SLGameListener() {
			public void onResult(int code, String message) { print("onResult " + code + " " + message); }
			public void onSwitchAccount(Map token) { print("onSwitchAccount " + token); }
			public void onSwitchAccount() { print("onSwitchAccount"); }
			public void onPayResult(SLPayResult result) { print("onPayResult"); }
			public void onLoginResult(Map token) { print("onLoginResult " + token); }
			public void onLogout() { print("onLogout"); }
			public void onInitResult(SLInitResult result) { print("onInitResult"); }
			public void onCustomData(String data) { print("onCustomData " + data); }
			public void onAuthResult(SLGameToken auth) {
				print("onAuthResult " + (auth.isSuc() ? "verified, user " + auth.getSdkUserID() : "refused"));
				authCount++;
			}
		});
		sdk.init(activity);
		// The public key is taken as the sign that init has finished, so none of the later steps
		// run before it is set.
		waitFor(() -> sdk.getPublicKey() != null);
		print("init done: visit " + sdk.getVists() + ", channel " + sdk.getCurrChannel());

		// Turns the account screen's success into SLSDK.onLoginResult with the user name and
		// token; the waits below expect an onAuthResult to follow each login.
		OnLoginListener loginListener = new OnLoginListener() {
			public void onSuccess(JSONObject data) {
				print("login screen: signed in as " + data.optString("userName"));
				Map<String, String> login = new HashMap<String, String>();
				login.put("userName", data.optString("userName"));
				login.put("token", data.optString("token"));
				SLSDK.getInstance().onLoginResult(login);
			}

			public void onFailure(int code) {
				print("login screen: failed, code " + code);
			}
		};
		// Opens the login screen from the game activity; its sign-up link then opens the sign-up
		// screen from the login screen.
		Activity login = open(activity, () -> MLGame.Login(activity, loginListener));
		Activity signUp = open(login, () -> click(login, "btn_toregist"));
		type(signUp, "edt_regist_username", "player1");
		type(signUp, "edt_regist_psw", "secret1");
		// Submitting starts a further screen, which open builds and runs, but its result is not
		// kept.
		open(signUp, () -> click(signUp, "btn_regist_submit"));
		waitFor(() -> authCount == 1);

		// A fresh login screen from the same activity; because open consumed the first started
		// intent, the wait here only matches the new one.
		Activity again = open(activity, () -> MLGame.Login(activity, loginListener));
		type(again, "edt_psw", "secret1");
		click(again, "btn_login");
		waitFor(() -> authCount == 2);

		print("U8 host: creates the U8 plug-in, logs in and pays 6 yuan");
		U8SDK.getInstance().init(activity);
		SLMLUser user = new SLMLUser(activity);
		// The U8 login must also end in an auth result, the third one.
		user.login();
		waitFor(() -> authCount == 3);
		PayParams order = new PayParams();
		order.orderID = "u8-order-1";
		order.price = 6;
		new SLMLPay(activity).pay(order);
		// No listener callback counts pay results, so the pay gets a fixed 300 ms before the U8
		// reports are read.
		Thread.sleep(300);
		waitFor(() -> true);
		print("U8 host heard: " + U8SDK.getInstance().reports);
		// Frees port 18080 so a later run can start its own server.
		server.stop();
	}

	/** Runs what opens a screen, then starts the screen it opened. */
	private static Activity open(Activity from, Runnable action) {
		action.run();
		// Waits until from has a pending started intent; getNextStartedActivity then takes it off
		// the queue, so a later open from the same screen does not see it again.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// Builds the named activity with the intent so its extras reach it, and setup takes it
			// through create, start and resume; a class that cannot be found becomes an
			// IllegalStateException.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Looks the view up by resource name, so id edt_psw becomes R.id.edt_psw, and the view found
	 * must be a TextView or a subclass such as EditText.
	 */
	private static void type(Activity screen, String id, String text) {
		((TextView) screen.findViewById(ResourceHelper.getIdentifier(screen, "R.id." + id))).setText(text);
	}

	/**
	 * performClick runs the view's click listener at once, on the calling thread.
	 */
	private static void click(Activity screen, String id) {
		screen.findViewById(ResourceHelper.getIdentifier(screen, "R.id." + id)).performClick();
	}
}
