/*
 * Robolectric tests of login and pay through the Ysdk classes. Static switches on Ysdk pick the
 * outcome of the next login or payment. Each test starts from a fresh SDK, one server-verified
 * login and an emptied heard list. YSDKCallback is built directly to feed wakeup, pay and relation
 * notifications into the SDK, whose reactions reach the Recorder.
 */
package com.lorrato.sdk;

import static com.lorrato.sdk.TestSupport.initedGame;
import static com.lorrato.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.lorrato.SLGamePay;
import com.lorrato.SLGameUser;
import com.lorrato.sdk.TestSupport.Recorder;
import com.tencent.ysdk.Ysdk;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YSDKTest {
	/**
	 * JUnit makes a new test instance per test, so each test gets its own Recorder.
	 */
	private final Recorder game = new Recorder();
	private Activity activity;

	@Before
	public void loggedIn() throws Exception {
		// The flag and the paid switch are static on Ysdk and would otherwise carry over from the
		// previous test.
		Ysdk.setLoginFlag(0);
		Ysdk.setPaid(false);
		activity = initedGame(game);
		SLGameUser.getInstance().login();
		// heard is cleared after the first auth so tests see only their own events. auths keeps
		// that first entry.
		waitFor(() -> game.auths.size() == 1);
		game.heard.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tencentLoginIsVerifiedByTheServer() {
		assertTrue(game.auths.get(0).isSuc());
		// The SDK user id is the Ysdk openId with the QQ_ prefix.
		assertEquals("QQ_" + Ysdk.getLoginRecord().openId, SLSDK.getInstance().getSDKUserID());
	}

	@Test
	public void failedLoginsLogOutOfTencentWithoutAuth() {
		// For each flag, a good login first adds a second auth, which is removed. A login under
		// the flag must then clear the openId and add no auth. Flags 2000 and 1004 also each have
		// their own toast.
		for (int flag : new int[] { 2000, 1004, 1001, 7777 }) {
			SLGameUser.getInstance().login();
			waitFor(() -> game.auths.size() == 2);
			game.auths.remove(1);
			Ysdk.setLoginFlag(flag);
			SLGameUser.getInstance().login();
			idle();
			assertEquals("", Ysdk.getLoginRecord().openId);
			assertEquals(1, game.auths.size());
			Ysdk.setLoginFlag(0);
			if (flag == 2000) {
				assertEquals("手机未安装微信客户端，请安装后重试", ShadowToast.getTextOfLatestToast());
			} else if (flag == 1004) {
				assertEquals("手机未安装QQ客户端，请安装后重试", ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void logoutTellsTheGameAndSwitchLogsInAgain() {
		// Logout must tell the game and clear the openId. switchLogin then logs in again with a
		// successful auth.
		SLGameUser.getInstance().logout();
		idle();
		assertEquals(Arrays.asList("logout"), game.heard);
		assertEquals("", Ysdk.getLoginRecord().openId);
		SLGameUser.getInstance().switchLogin();
		waitFor(() -> game.auths.size() == 2);
		assertTrue(game.auths.get(1).isSuc());
	}

	@Test
	public void wakeupFlagsSwitchOrLogOut() throws Exception {
		// Wakeup 3303 raises an alert. Its positive button gives the game "switch" and then a new
		// verified login.
		new YSDKCallback().OnWakeupNotify(new WakeupRet(3303));
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("switch", game.heard.get(0));
		waitFor(() -> game.auths.size() == 2);
		game.heard.clear();
		// Among these three flags, exactly two are expected to log out.
		for (int flag : new int[] { 3302, 3301, 1 }) {
			new YSDKCallback().OnWakeupNotify(new WakeupRet(flag));
		}
		assertEquals(Arrays.asList("logout", "logout"), game.heard);

		game.heard.clear();
		// After a fresh init with no login, a 3301 wakeup and then a logout are still expected to
		// give two logouts.
		initedGame(game);
		new YSDKCallback().OnWakeupNotify(new WakeupRet(3301));
		SLGameUser.getInstance().logout();
		idle();
		assertEquals(Arrays.asList("logout", "logout"), game.heard);
	}

	@Test
	public void payIsRechargedInTheRolesZoneAndChargedWhenPaid() throws Exception {
		// The role's server id, submitted as extra data, must become the charge's zoneId.
		SLUserExtraData role = new SLUserExtraData();
		role.setServerID("s7");
		SLGameUser.getInstance().submitExtraData(role);
		SLPayParams order = new SLPayParams();
		order.setExtension("order-1");
		order.setProductId("gems");
		order.setPrice(600);
		SLGamePay.getInstance().pay(activity, order);
		idle();
		// With paid false, the game hears only code 11.
		assertEquals(Arrays.asList("result 11 pay failed:not paid"), game.heard);

		Ysdk.setPaid(true);
		SLGamePay.getInstance().pay(activity, order);
		waitFor(() -> game.heard.size() == 3);
		// Index 0 is the earlier failure. Paying then reports 10, followed by the server's 200
		// with the order's extension. The last recorded charge keeps price 600.
		assertEquals(Arrays.asList("result 10 pay sucess", "result 200 charge ok: order-1"), game.heard.subList(1, 3));
		Map<String, String> charge = TestSupport.server().charges.get(TestSupport.server().charges.size() - 1);
		assertEquals("s7", charge.get("zoneId"));
		assertEquals("600", charge.get("price"));
	}

	@Test
	public void payFailureFlagsReportOrLogOut() {
		// The four failure flags together give exactly three entries: a logout first, then code 11
		// for a parameter error and for an exception.
		for (int flag : new int[] { 3100, 4001, 4002, 5000 }) {
			PayRet ret = new PayRet();
			ret.ret = 1;
			ret.flag = flag;
			new YSDKCallback().OnPayNotify(ret);
		}
		assertEquals("logout", game.heard.get(0));
		assertEquals(3, game.heard.size());
		assertTrue(game.heard.get(1).startsWith("result 11 支付失败，参数错误"));
		assertTrue(game.heard.get(2).startsWith("result 11 支付异常"));
	}

	@Test
	public void relationTextReachesTheGame() {
		UserRelationRet ret = new UserRelationRet();
		ret.persons = new Vector<PersonInfo>();
		// An empty persons vector gives the bad-persons text. After one person is added, the text
		// carries that person's nickname instead.
		new YSDKCallback().OnRelationNotify(ret);
		PersonInfo person = new PersonInfo();
		person.nickName = "nick";
		ret.persons.add(person);
		new YSDKCallback().OnRelationNotify(ret);
		assertTrue(game.heard.get(0).endsWith("relationRet.persons is bad"));
		assertTrue(game.heard.get(1).contains("nick_name: nick"));
		assertFalse(game.heard.get(1).contains("persons is bad"));
	}
}
