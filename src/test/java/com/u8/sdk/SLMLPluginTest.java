/*
 * Robolectric tests of the SLML plugin classes as a U8 host drives them. They check the strings
 * the host records in U8SDK's reports list, the charges the local SdkServer records and the role
 * the YSDK object keeps. Before each test, hostStarts resets the Ysdk stub's static flags and the
 * SLMLSDK singleton and starts a fresh activity. The Ysdk stub posts its answers to the main
 * looper, so the tests either idle that looper or wait for a report count before asserting.
 */
package com.u8.sdk;

import static com.lorrato.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.SLSDKTest;
import com.lorrato.sdk.SLUserExtraData;
import com.lorrato.sdk.TestSupport;
import com.lorrato.sdk.YSDK;
import com.tencent.ysdk.Ysdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SLMLPluginTest {
	private Activity game;
	private final List<String> reports = U8SDK.getInstance().reports;

	@Before
	public void hostStarts() throws Exception {
		TestSupport.server();
		// The Ysdk stub keeps its login flag and paid state in static fields, which outlive a
		// single test. Both are reset here to a succeeding login and an unpaid recharge.
		Ysdk.setLoginFlag(0);
		Ysdk.setPaid(false);
		TestSupport.freshSdk();
		// Clears the SLMLSDK singleton's static field so that state from an earlier test is not
		// carried over.
		ReflectionHelpers.setStaticField(SLMLSDK.class, "instance", null);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		U8SDK.getInstance().init(game);
	}

	private SLMLUser loggedIn() {
		SLMLUser user = new SLMLUser(game);
		user.login();
		waitFor(() -> reports.size() == 2);
		return user;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void userInitsTheSdkAndHandsOnTheHostsLifecycle() {
		new SLMLUser(game);
		// The init result is checked without any waiting, so creating an SLMLUser reports it
		// before the constructor returns.
		assertEquals(Arrays.asList("result 1 init suc"), reports);
		waitFor(() -> SLSDK.getInstance().getPublicKey() != null);
		final List<String> calls = new ArrayList<String>();
		SLSDK.getInstance().setActivityCallback(TestSupport.activityCalls(calls));
		// Each call on the host's adapter must reach the callback set on SLSDK in the same order,
		// and the list comparison checks both.
		ActivityCallbackAdapter host = U8SDK.getInstance().getActivityCallback();
		host.onStart();
		host.onResume();
		host.onPause();
		host.onStop();
		host.onRestart();
		host.onNewIntent(new Intent());
		host.onActivityResult(1, 2, null);
		host.onDestroy();
		assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy"), calls);
	}

	@Test
	public void loginInitsFirstAndHandsTheVerifiedTokenToTheHost() {
		SLMLSDK.getInstance().login();
		assertEquals("result 1 init suc", reports.get(0));
		// Right after login only the init report is in, because the login answer comes later, so
		// the plugin does not count as logged in yet.
		assertFalse(SLMLSDK.getInstance().isLogined());
		waitFor(() -> reports.size() == 2);
		assertEquals("login {\"userToken\":\"" + SLSDK.getInstance().getUToken().getToken() + "\"}", reports.get(1));
		assertTrue(SLMLSDK.getInstance().isLogined());
	}

	@Test
	public void noNetworkStartsNoLogin() {
		SLMLUser user = new SLMLUser(game);
		// The network goes away only after the constructor, so init has already succeeded and only
		// the login meets the missing network.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		user.login();
		idle();
		assertEquals(Arrays.asList("result 1 init suc", "result 0 The network now is unavailable"), reports);
		assertEquals(null, SLSDK.getInstance().getUToken());
	}

	@Test
	public void payGoesToTheChannelInFenWithTheOrderIdOnlyAfterLogin() throws Exception {
		SLMLUser user = new SLMLUser(game);
		Ysdk.setPaid(true);
		PayParams params = new PayParams();
		params.orderID = "u8-order";
		params.extension = "game data";
		params.price = 6;
		params.productId = "gems";
		List<Map<String, String>> charged = TestSupport.server().charges;
		// The charge list may still hold charges from earlier tests, so counts are measured from
		// this baseline.
		int charges = charged.size();
		new SLMLPay(game).pay(params);
		// The pause and the idle give a pay made before login time to reach the server and to
		// report. Neither happens, so nothing is charged and only the init report exists.
		Thread.sleep(300);
		idle();
		assertEquals(1, reports.size());
		assertEquals(charges, charged.size());

		UserExtraData role = new UserExtraData();
		role.dataType = 2;
		role.serverID = 9;
		// This role is submitted before login, and its server ID 9 is what later arrives as the
		// charge's zoneId.
		user.submitExtraData(role);
		loggedIn();
		new SLMLPay(game).pay(params);
		waitFor(() -> charged.size() == charges + 1);
		Map<String, String> charge = charged.get(charges);
		// A price of 6 arrives as 600, which is the price times 100, in fen.
		assertEquals("600", charge.get("price"));
		assertEquals("u8-order", charge.get("orderId"));
		assertEquals("9", charge.get("zoneId"));
	}

	@Test
	public void roleDataOfType1IsNotPassedOn() {
		SLMLUser user = new SLMLUser(game);
		UserExtraData role = new UserExtraData();
		role.dataType = 3;
		role.serverID = 4;
		role.serverName = "s4";
		role.roleID = "r1";
		role.roleName = "hero";
		role.roleCTime = "1700000000";
		role.roleLevel = "12";
		role.moneyNum = 88;
		user.submitExtraData(role);
		// The submitted data ends up in YSDK's private role field, with the int server ID 4 turned
		// into the string "4".
		SLUserExtraData kept = ReflectionHelpers.getField(YSDK.getInstance(), "role");
		assertEquals(Arrays.asList(3, "4", "s4", "r1", "hero", "1700000000", "12", 88), Arrays.asList(kept.getDataType(), kept.getServerID(),
				kept.getServerName(), kept.getRoleID(), kept.getRoleName(), kept.getRoleCTime(), kept.getRoleLevel(), kept.getMoneyNum()));
		UserExtraData entering = new UserExtraData();
		entering.dataType = 1;
		user.submitExtraData(entering);
		// This checks identity, not equality: a submission of data type 1 must leave the stored
		// object untouched.
		assertTrue(kept == ReflectionHelpers.getField(YSDK.getInstance(), "role"));
	}

	@Test
	public void exitWithoutAChannelExitAsksAndStays() {
		new SLMLUser(game).exit();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示框", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void logoutAndSwitchReachTheChannelAndTheHost() {
		SLMLUser user = loggedIn();
		user.logout();
		idle();
		// Logout reaches the Ysdk stub, which replaces its login record with one whose openId is
		// empty.
		assertEquals("", Ysdk.getLoginRecord().openId);
		assertEquals("logout", reports.get(2));
		user.switchLogin();
		waitFor(() -> reports.size() == 4);
		assertTrue(reports.get(3).startsWith("login "));
		SLSDK.getInstance().onSwitchAccount();
		SLSDK.getInstance().onResult(8, "");
		idle();
		// The switch call and the result call add exactly these two reports, after the four from
		// init, login, logout and the switched login.
		assertEquals(Arrays.asList("switch", "analytics logout"), reports.subList(4, 6));
	}

	@Test
	public void applicationProxyReachesSLApplication() {
		SLSDKTest.setMetaData("SL_APPLICATION_PROXY_NAME", ".SLSDKTest$ProxyA");
		SLSDKTest.CALLS.clear();
		SLMLApplication app = new SLMLApplication();
		app.onProxyAttachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
		app.onProxyCreate();
		app.onProxyConfigurationChanged(new Configuration());
		assertEquals(Arrays.asList("A attach", "A create", "A config"), SLSDKTest.CALLS);
	}
}
