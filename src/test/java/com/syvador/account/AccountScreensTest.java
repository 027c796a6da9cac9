/*
 * Robolectric tests of the account screens against the SdkServer. Each test inits a fresh SDK,
 * opens Login through MLGame.Login, and records what Login reports in heard. Screens are driven
 * through views found by resource name. Remembered credentials are checked AES-encoded in the
 * AccountInfo preferences, and verification codes are read back from the server with codeSentTo.
 * When a screen starts another, the next one is built from the captured intent.
 */
package com.syvador.account;

import static com.lorrato.sdk.TestSupport.initedGame;
import static com.lorrato.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.TestSupport;
import com.lorrato.server.SdkServer;
import com.syvador.utils.AESEncode;
import com.syvador.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	private Activity game;
	private SdkServer server;
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Logs success with the userName from the result JSON, or failure with its code, in the order
	 * Login reports them.
	 */
	private final OnLoginListener listener = new OnLoginListener() {
		public void onSuccess(JSONObject resultInfo) {
			heard.add("success " + resultInfo.optString("userName"));
		}

		public void onFailure(int code) {
			heard.add("failure " + code);
		}
	};

	@Before
	public void initSdk() throws Exception {
		game = initedGame(new TestSupport.Recorder());
		server = TestSupport.server();
	}

	private Login openLogin() {
		// MLGame.Login only starts the Login activity. The screen is built from that intent so the
		// test can work on it.
		MLGame.Login(game, listener);
		return Robolectric.buildActivity(Login.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity consumes the intent, so each call sees the next started screen.
		// The class check fails fast on a wrong screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static View view(Activity screen, String id) {
		return screen.findViewById(ResourceHelper.getIdentifier(screen, "R.id." + id));
	}

	private static void type(Activity screen, String id, String text) {
		((TextView) view(screen, id)).setText(text);
	}

	private static void click(Activity screen, String id) {
		view(screen, id).performClick();
		// Idles the main looper so toasts and handlers posted by the click have run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String background(View view) {
		// Names the drawable resource the background came from, so pressed and released states can
		// be compared by name.
		return view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	private String loginWith(String user, String password) {
		Login login = openLogin();
		type(login, "edt_general_name", user);
		type(login, "edt_psw", password);
		// Captured before the click so that only the entry this login adds is returned.
		int before = heard.size();
		click(login, "btn_login");
		waitFor(() -> heard.size() > before);
		return heard.get(before);
	}

	private SharedPreferences accountInfo() {
		return game.getSharedPreferences("AccountInfo", Activity.MODE_PRIVATE);
	}

	@Test
	public void loginKeepsTheAccountWhenRememberedAndFillsItIn() throws Exception {
		TestSupport.registered("alice");
		Login login = openLogin();
		// Surrounding spaces in the name must not stop the login. The kept password must be stored
		// encrypted and decrypt to the original.
		type(login, "edt_general_name", "  alice ");
		type(login, "edt_psw", "secret1");
		click(login, "btn_login");
		waitFor(login::isFinishing);
		assertEquals("success alice", heard.get(0));
		String kept = accountInfo().getString("password", "");
		assertNotEquals("secret1", kept);
		assertEquals("secret1", new AESEncode().decrypt(kept));

		login = openLogin();
		assertEquals("alice", ((TextView) view(login, "edt_general_name")).getText().toString());
		assertEquals("secret1", ((TextView) view(login, "edt_psw")).getText().toString());
		// Unchecking btn_select1 stops remembering the password. After the next login the stored
		// password is empty, and reopening fills only the name.
		click(login, "btn_select1");
		click(login, "btn_login");
		waitFor(() -> heard.size() == 2);
		assertEquals("", accountInfo().getString("password", null));
		login = openLogin();
		assertEquals("alice", ((TextView) view(login, "edt_general_name")).getText().toString());
		assertEquals("", ((TextView) view(login, "edt_psw")).getText().toString());
	}

	@Test
	public void loginRefusesBlanksWrongPasswordsAndNoServer() throws Exception {
		TestSupport.registered("bob");
		Login login = openLogin();
		// Blank name and whitespace-only password are refused with toasts and never reach the
		// listener.
		click(login, "btn_login");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, "edt_general_name", "bob");
		type(login, "edt_psw", "   ");
		click(login, "btn_login");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertTrue(heard.isEmpty());

		// A wrong password reports 1002. An unreachable server on port 1 then reports -1, each
		// with its own toast.
		assertEquals("failure 1002", loginWith("bob", "wrong"));
		waitForToast("密码错误");

		SLSDK.getInstance().getSDKParams().put("SYVADOR_URL", "http://127.0.0.1:1");
		assertEquals("failure -1", loginWith("bob", "secret1"));
		waitForToast("网络连接失败，请检查网络");
	}

	@Test
	public void checkboxesFollowTheirRulesAndAutoLoginCanBeCancelled() throws Exception {
		TestSupport.registered("carol");
		Login login = openLogin();
		// Checking btn_select2 also checks btn_select1 and stores both flags. Unchecking
		// btn_select1 clears both.
		click(login, "btn_select2");
		assertEquals("ml_tt_check_2", background(view(login, "btn_select1")));
		assertEquals("ml_tt_check_2", background(view(login, "btn_select2")));
		assertTrue(accountInfo().getBoolean("flag1", false) && accountInfo().getBoolean("flag2", false));
		click(login, "btn_select1");
		assertEquals("ml_tt_check_1", background(view(login, "btn_select1")));
		assertEquals("ml_tt_check_1", background(view(login, "btn_select2")));
		assertFalse(accountInfo().getBoolean("flag1", true) || accountInfo().getBoolean("flag2", true));
		click(login, "btn_select2");
		type(login, "edt_general_name", "carol");
		type(login, "edt_psw", "secret1");
		click(login, "btn_login");
		waitFor(() -> heard.size() == 1);

		// With both boxes checked, reopening Login auto-logs in behind a loading dialog, and at
		// least 2000 ms of SystemClock time pass first.
		long start = SystemClock.uptimeMillis();
		openLogin();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("正在自动登录…", ((TextView) loading.findViewById(ResourceHelper.getIdentifier(game, "R.id.tv_loading_msg"))).getText().toString());
		waitFor(() -> heard.size() == 2);
		assertEquals("success carol", heard.get(1));
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);

		// Robolectric's SystemClock.sleep passes at once, under this lock: holding it keeps the
		// login thread in its 2 s wait until the cancel button is pressed.
		synchronized (ShadowPausedSystemClock.class) {
			Login cancelled = openLogin();
			Button cancel = ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getIdentifier(game, "R.id.btn_loading_cancel"));
			assertEquals("取消", cancel.getText().toString());
			waitFor(() -> cancelled.loadingCanceled);
			cancel.performClick();
		}
		// Gives the login thread time to leave its wait. heard staying at 2 shows that the
		// cancelled auto-login never reported.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, heard.size());
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneDoesNot() throws Exception {
		TestSupport.registered("dave");
		Login login = openLogin();
		click(login, "btn_modify_pw");
		MotifyPassword modify = next(login, MotifyPassword.class);
		// Submit checks account, old password and new password in that order. Only then does the
		// server reject the wrong old password.
		click(modify, "btn_setting_submit");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(modify, "edt_setting_username", "dave");
		click(modify, "btn_setting_submit");
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		type(modify, "edt_setting_oldpw", "bad");
		click(modify, "btn_setting_submit");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type(modify, "edt_setting_newpw", "secret2");
		click(modify, "btn_setting_submit");
		waitForToast("原密码错误");
		type(modify, "edt_setting_oldpw", "secret1");
		click(modify, "btn_setting_submit");
		waitForToast("密码修改成功");
		assertTrue(modify.isFinishing());

		// After the change, the new password logs in and the old one gets 1002.
		assertEquals("success dave", loginWith("dave", "secret2"));
		assertEquals("failure 1002", loginWith("dave", "secret1"));
	}

	@Test
	public void signUpKeepsTheAccountLogsItInAndSavesItsPicture() throws Exception {
		Login login = openLogin();
		// btn_toregist finishes Login and opens GeneralRegist.
		click(login, "btn_toregist");
		assertTrue(login.isFinishing());
		GeneralRegist regist = next(login, GeneralRegist.class);
		click(regist, "btn_regist_submit");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(regist, "edt_regist_username", "erin");
		type(regist, "edt_regist_psw", "secret1");
		click(regist, "btn_regist_submit");
		// A successful sign-up stores the encrypted name, starts Login, reports success and shows
		// the account. It also offers an alert whose positive button inserts an image into
		// MediaStore and finishes the screen.
		waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
		assertEquals("erin", new AESEncode().decrypt(accountInfo().getString("username", "")));
		next(regist, Login.class);
		assertEquals("success erin", heard.get(0));
		assertTrue(((TextView) view(regist, "tv_regist_account")).getText().toString().contains("erin"));

		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(game.getContentResolver()).getInsertStatements().get(0).getUri());
		assertTrue(regist.isFinishing());

		GeneralRegist again = Robolectric.buildActivity(GeneralRegist.class).setup().get();
		type(again, "edt_regist_username", "erin");
		type(again, "edt_regist_psw", "other");
		click(again, "btn_regist_submit");
		// A taken name is refused and leaves the first sign-up's stored password unchanged.
		waitForToast("账号已存在");
		assertEquals("secret1", new AESEncode().decrypt(accountInfo().getString("password", "")));

		// Guest sign-up fills in a name starting with guest. Declining the save alert still
		// finishes the screen.
		click(again, "btn_guest_regist");
		String guest = ((TextView) view(again, "edt_regist_username")).getText().toString();
		assertTrue(guest.startsWith("guest"));
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		next(again, Login.class);
		assertEquals("success " + guest, heard.get(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());

		GeneralRegist third = Robolectric.buildActivity(GeneralRegist.class).setup().get();
		click(third, "btn_backto_login");
		next(third, Login.class);
	}

	@Test
	public void phoneSignUpSendsACodeCountsDownAndChecksIt() throws Exception {
		Login login = openLogin();
		click(login, "btn_toregist");
		GeneralRegist general = next(login, GeneralRegist.class);
		click(general, "btn_to_phone_regist");
		AccountRegist regist = next(general, AccountRegist.class);
		Button code = (Button) view(regist, "btn_get_code");
		// With no phone number the code request is refused. With a number, the server records a
		// code and the button counts down, disabled from 59 s, and ends enabled with its first
		// text.
		click(regist, "btn_get_code");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(regist, "edt_regist_phone", "13800000000");
		code.performClick();
		List<String> states = countdown(code, () -> server.codeSentTo("Register", "13800000000") != null);
		assertTrue(states.contains("59秒后重发 off"));
		assertEquals("获取验证码", states.get(states.size() - 1));
		String sent = server.codeSentTo("Register", "13800000000");
		type(regist, "edt_regist_psw", "secret1");
		click(regist, "btn_regist_submit");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Picks a code that cannot equal the one sent, so the refusal is certain.
		type(regist, "edt_regist_code", "000000".equals(sent) ? "111111" : "000000");
		click(regist, "btn_regist_submit");
		waitForToast("验证码错误");

		click(regist, "btn_get_code");
		waitFor(() -> server.codeSentTo("Register", "13800000000") != null);
		// The code from the second request registers the phone number as the user name.
		type(regist, "edt_regist_code", server.codeSentTo("Register", "13800000000"));
		click(regist, "btn_regist_submit");
		waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
		next(regist, Login.class);
		assertEquals("success 13800000000", heard.get(0));

		// With the server unreachable, the button must come back enabled with its original text.
		SLSDK.getInstance().getSDKParams().put("SYVADOR_URL", "http://127.0.0.1:1");
		AccountRegist offline = Robolectric.buildActivity(AccountRegist.class).setup().get();
		Button offlineCode = (Button) view(offline, "btn_get_code");
		type(offline, "edt_regist_phone", "13900000000");
		click(offline, "btn_get_code");
		waitFor(() -> offlineCode.isEnabled() && offlineCode.getText().toString().equals("获取验证码"));
	}

	@Test
	public void findPasswordResetsItWithTheSentCode() throws Exception {
		TestSupport.registered("frank");
		Login login = openLogin();
		click(login, "btn_forgetmm");
		FindPassword find = next(login, FindPassword.class);
		click(find, "btn_get_code");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(find, "edt_find_account", "frank");
		view(find, "btn_get_code").performClick();
		// The countdown is expected to reach 1 s before the button resets.
		List<String> states = countdown((Button) view(find, "btn_get_code"), () -> server.codeSentTo("Reset", "frank") != null);
		assertTrue(states.contains("1秒后重发 off"));
		assertEquals("获取验证码", states.get(states.size() - 1));
		// Submit checks the code, then the new password, and only then asks the server to check
		// the code.
		click(find, "btn_find_submit");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(find, "edt_find_code", "x");
		click(find, "btn_find_submit");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type(find, "edt_find_newpw", "secret3");
		click(find, "btn_find_submit");
		waitForToast("验证码错误");
		type(find, "edt_find_code", server.codeSentTo("Reset", "frank"));
		click(find, "btn_find_submit");
		waitForToast("密码重置成功");
		assertTrue(find.isFinishing());
		assertEquals("success frank", loginWith("frank", "secret3"));
	}

	@Test
	public void buttonsSwapPressedAndReleasedBackgrounds() {
		Login login = openLogin();
		View loginButton = view(login, "btn_login");
		View modify = view(login, "btn_modify_pw");
		// For each button, touch down shows the _2 drawable, and cancel or up restores _1.
		touch(loginButton, MotionEvent.ACTION_DOWN);
		assertEquals("ml_tt_reg_2", background(loginButton));
		touch(loginButton, MotionEvent.ACTION_CANCEL);
		assertEquals("ml_tt_reg_1", background(loginButton));
		touch(loginButton, MotionEvent.ACTION_DOWN);
		touch(loginButton, MotionEvent.ACTION_UP);
		assertEquals("ml_tt_reg_1", background(loginButton));
		touch(modify, MotionEvent.ACTION_DOWN);
		assertEquals("ml_tt_reg_change_2", background(modify));
		touch(modify, MotionEvent.ACTION_CANCEL);
		assertEquals("ml_tt_reg_change_1", background(modify));

		FindPassword find = Robolectric.buildActivity(FindPassword.class).setup().get();
		View back = view(find, "btn_backto_login");
		touch(back, MotionEvent.ACTION_DOWN);
		assertEquals("ml_tt_back_2", background(back));
		touch(back, MotionEvent.ACTION_UP);
		assertEquals("ml_tt_back_1", background(back));
	}

	/**
	 * Robolectric's SystemClock.sleep passes at once, so the countdown thread queues all its ticks
	 * at once; runs them one by one, from a click not yet idled, and gives the button's text after
	 * each, " off" while disabled.
	 */
	private static List<String> countdown(Button button, BooleanSupplier sent) throws InterruptedException {
		// Polls the server for up to ten seconds, then waits 300 ms more so the countdown thread
		// has queued its ticks before they are run.
		for (long end = System.currentTimeMillis() + 10000; !sent.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		Thread.sleep(300);
		List<String> states = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs one queued task at a time and samples the button after each, until the queue is
		// empty.
		while (!looper.isIdle()) {
			looper.runOneTask();
			states.add(button.getText() + (button.isEnabled() ? "" : " off"));
		}
		return states;
	}

	private static void touch(View view, int action) {
		// The arguments are downTime, eventTime, action, x, y and metaState, so this is a touch at
		// (1,1) with zero times and no meta keys.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}
}
