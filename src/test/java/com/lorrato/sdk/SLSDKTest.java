/*
 * Robolectric tests that drive the SLSDK singleton against the local SdkServer on port 18080. They
 * cover init and its retry dialog, settings read from params and from the APK, application-proxy
 * order, relaying of lifecycle and listener calls, login verification, the real-name and guest
 * dialogs, update download and install, the clipboard and the splash screen. Most tests begin with
 * initedGame or freshSdk. Both clear the static instance, so SDK state does not carry from one
 * test to the next. Dialogs are found through ShadowDialog, and a dialog's layout is identified by
 * its default message text.
 */
package com.lorrato.sdk;

import static com.lorrato.sdk.TestSupport.initedGame;
import static com.lorrato.sdk.TestSupport.registered;
import static com.lorrato.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrato.RealNameActivity;
import com.lorrato.sdk.TestSupport.Recorder;
import com.lorrato.sdk.verify.SLGameToken;
import com.syvador.account.GeneralRegist;
import com.syvador.download.MLUpdatePackage;
import com.syvador.utils.ResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SLSDKTest {
	/**
	 * Static and shared because ProxyA and GameApp are named only by class in metadata, so there
	 * is no instance to hand a list to. The proxy test clears it before use.
	 */
	public static final List<String> CALLS = new ArrayList<String>();

	/**
	 * Named in SL_APPLICATION_PROXY_NAME. At each lifecycle stage its "A" entry is expected before
	 * GameApp's "G" entry.
	 */
	public static class ProxyA implements SLApplicationListener {
		public void onProxyAttachBaseContext(Context context) { CALLS.add("A attach"); }
		public void onProxyConfigurationChanged(Configuration config) { CALLS.add("A config"); }
		public void onProxyCreate() { CALLS.add("A create"); }
	}

	/**
	 * Named by SL_Game_Application. The expected order puts it after the proxies at attach, create
	 * and config.
	 */
	public static class GameApp implements SLApplicationListener {
		public void onProxyAttachBaseContext(Context context) { CALLS.add("G attach"); }
		public void onProxyConfigurationChanged(Configuration config) { CALLS.add("G config"); }
		public void onProxyCreate() { CALLS.add("G create"); }
	}

	/**
	 * Writes into the shadow package manager's own ApplicationInfo, so later reads of
	 * applicationInfo.metaData see the value. A Bundle is created first when the manifest declared
	 * none, which keeps putString off a null.
	 */
	public static void setMetaData(String key, String value) {
		Application app = RuntimeEnvironment.getApplication();
		android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		info.metaData.putString(key, value);
	}

	/**
	 * Waits for a newest dialog that differs from after and is showing, so a retry dialog is not
	 * confused with the one just dismissed. Pass null for the first dialog of a test.
	 */
	private static Dialog shownDialog(Dialog after) {
		waitFor(() -> ShadowDialog.getLatestDialog() != after && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for a showing dialog of the layout. */
	private static Dialog showing(String layout) {
		// Searches every dialog shown so far rather than only the latest, since another dialog may
		// have been shown on top. The first match in show order is returned.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && isLayout(d, layout)));
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && isLayout(d, layout)).findFirst().get();
	}

	private static void press(Dialog dialog, String button) {
		// Resolves the id by resource name, clicks it, then idles the main looper so that
		// dismissals and follow-up dialogs posted by the click have run before the caller asserts.
		dialog.findViewById(ResourceHelper.getIdentifier(dialog.getContext(), "R.id." + button)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(Dialog dialog, String id) {
		return ((TextView) dialog.findViewById(ResourceHelper.getIdentifier(dialog.getContext(), "R.id." + id))).getText().toString();
	}

	private static boolean isLayout(Dialog dialog, String layout) {
		// Inflates the layout into a throwaway dialog and compares its default tv_dialog_msg text
		// with the shown one. A match therefore needs the shown dialog to still carry its layout's
		// own text, and a dialog without that view never matches.
		Dialog probe = new Dialog(dialog.getContext());
		probe.setContentView(ResourceHelper.getIdentifier(dialog.getContext(), "R.layout." + layout));
		return dialog.findViewById(ResourceHelper.getIdentifier(dialog.getContext(), "R.id.tv_dialog_msg")) != null
				&& message(probe, "tv_dialog_msg").equals(message(dialog, "tv_dialog_msg"));
	}

	@Test
	public void initCountsVisitsAndKeepsTheServersReply() throws Exception {
		// Each initedGame builds a fresh SDK, yet the visit count goes from 1 to 2, so the count
		// has to survive the instance reset.
		initedGame(new Recorder());
		SLSDK sdk = SLSDK.getInstance();
		assertEquals(1, sdk.getVists());
		assertEquals("{}", sdk.getExtInfo());
		assertTrue(sdk.getCurTime() >= 0 && sdk.getCurTime() < 10000);
		initedGame(new Recorder());
		assertEquals(2, SLSDK.getInstance().getVists());
	}

	@Test
	public void initWithoutServerOrWithRefusalOffersRetry() throws Exception {
		// Port 1 on localhost has no listener, so the first init fails to connect and shows
		// ml_init_toast_warn.
		TestSupport.server();
		SLSDK sdk = TestSupport.freshSdk();
		SLSDKParams params = sdk.getSDKParams();
		params.put("SYVADOR_URL", "http://127.0.0.1:1");
		sdk.init(Robolectric.buildActivity(Activity.class).setup().get());
		Dialog noServer = shownDialog(null);
		assertTrue(isLayout(noServer, "ml_init_toast_warn"));

		// Params are changed in place before each retry. Later outcomes therefore show that the
		// positive button re-runs init with the current params. A wrong key must bring a second
		// warn dialog, a new instance, and leave the public key unset.
		params.put("SYVADOR_URL", "http://127.0.0.1:18080");
		params.put("SYVADOR_APPKEY", "wrong key");
		press(noServer, "btn_dialog_positive");
		assertFalse(noServer.isShowing());
		Dialog refused = shownDialog(noServer);
		assertTrue(isLayout(refused, "ml_init_toast_warn"));
		assertEquals(null, sdk.getPublicKey());

		// Restores the shipped key from the plugin factory. A non-null public key shows that the
		// third attempt succeeded.
		params.put("SYVADOR_APPKEY", SLPluginFactory.getInstance().getSDKParams(RuntimeEnvironment.getApplication()).getString("SYVADOR_APPKEY"));
		press(refused, "btn_dialog_positive");
		waitFor(() -> sdk.getPublicKey() != null);
	}

	@Test
	public void settingsComeFromTheShippedAssetsAndThePackage() throws Exception {
		Activity game = initedGame(new Recorder());
		SLSDK sdk = SLSDK.getInstance();
		// Values come from the params shipped with the test assets. A missing key gives null for
		// getLong and getBoolean but 0 for getInt.
		assertEquals(10001, sdk.getAppID());
		assertEquals("5f21a14911cd57c2bedaeb55553fb842", sdk.getAppKey());
		assertEquals(1033, sdk.getCurrChannel());
		assertEquals("10331.0_1", sdk.getCurrChannelBid());
		assertEquals("http://127.0.0.1:18080", sdk.getMainURL());
		assertEquals("100", sdk.getSDKVersionCode());
		assertTrue(sdk.getSyvaDorFlag());
		assertEquals(null, sdk.getSDKParams().getLong("SYVADOR_NONE"));
		assertEquals(null, sdk.getSDKParams().getBoolean("SYVADOR_NONE"));
		assertEquals(0, sdk.getSDKParams().getInt("SYVADOR_NONE"));
		// The id starts with ML and a fresh SDK returns the same one, so it is kept across
		// instances rather than made per instance.
		String imei = sdk.getImei(game);
		assertTrue(imei.startsWith("ML"));
		assertEquals(imei, TestSupport.freshSdk().getImei(game));

		// Builds a zip with an empty META-INF/SLchannel_2077 entry and points sourceDir at it.
		// getLogicChannel is expected to take 2077 from that entry's name.
		File apk = File.createTempFile("game", ".apk");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			out.putNextEntry(new ZipEntry("classes.dex"));
			out.putNextEntry(new ZipEntry("META-INF/SLchannel_2077"));
		}
		RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
		assertEquals(2077, SLSDK.getInstance().getLogicChannel());
	}

	@Test
	public void applicationHandsItsLifecycleToTheProxiesInOrder() throws Exception {
		// The list mixes a relative name starting with a dot, a class that does not exist and an
		// empty trailing entry. Only ProxyA's entries appear, so the relative name still resolves
		// and the other two are passed over without failing.
		setMetaData("SL_APPLICATION_PROXY_NAME", ".SLSDKTest$ProxyA,com.nowhere.Missing,");
		setMetaData("SL_Game_Application", "com.lorrato.sdk.SLSDKTest$GameApp");
		CALLS.clear();
		SLApplication app = new SLApplication();
		// attachBaseContext is protected, so reflection calls it the way the framework would.
		ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		app.onCreate();
		app.onConfigurationChanged(new Configuration());
		assertEquals(Arrays.asList("A attach", "G attach", "A create", "G create", "A config", "G config"), CALLS);
	}

	@Test
	public void relaysLifecycleAndResultsInOrderOnce() {
		SLSDK sdk = TestSupport.freshSdk();
		final List<String> calls = new ArrayList<String>();
		SLActivityCallback callback = TestSupport.activityCalls(calls);
		sdk.setActivityCallback(callback);
		// The callback is registered twice but each event is expected once. The proxy answers
		// equals by identity, which lets the SDK see the duplicate.
		sdk.setActivityCallback(callback);
		sdk.onCreate();
		sdk.onStart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onRestart();
		sdk.onDestroy();
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(1, 2, null);
		sdk.onBackPressed();
		sdk.onConfigurationChanged(new Configuration());
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy", "onNewIntent",
				"onActivityResult", "onBackPressed", "onConfigurationChanged"), calls);

		List<String> heard = new ArrayList<String>();
		Recorder a = new Recorder(heard, "a ");
		sdk.setSDKListener(a);
		sdk.setSDKListener(new Recorder(heard, "b "));
		// Registering a, then b, then a again gives each event to a and then b exactly once.
		// Listeners therefore keep first-registration order, and duplicates add nothing.
		sdk.setSDKListener(a);
		sdk.onResult(1, "ok");
		sdk.onPayResult(new SLPayResult());
		sdk.onSwitchAccount();
		sdk.onCustomData("d");
		assertEquals(Arrays.asList("a result 1 ok", "b result 1 ok", "a pay", "b pay", "a switch", "b switch", "a custom d", "b custom d"), heard);
	}

	@Test
	public void verifiedLoginSetsTheUserAndRefusedKeepsIt() throws Exception {
		final List<Boolean> tokenAtLogout = new ArrayList<Boolean>();
		Recorder game = new Recorder() {
			@Override
			public void onLogout() {
				tokenAtLogout.add(SLSDK.getInstance().getUToken().isSuc());
			}
		};
		initedGame(game);
		SLSDK sdk = SLSDK.getInstance();
		Map<String, String> login = registered("core_user");
		// The game hears the login map at once. The loading dialog then stays up while
		// verification runs off the main thread, and it must be hidden when onAuthResult arrives.
		sdk.onLoginResult(login);
		assertEquals("login " + login, game.heard.get(0));
		waitFor(() -> sdk.loadingDialog != null);
		assertEquals("登录验证中", message(sdk.loadingDialog, "tv_loading_msg"));
		waitFor(() -> game.auths.size() == 1);
		assertFalse(sdk.loadingDialog.isShowing());
		SLGameToken token = game.auths.get(0);
		assertTrue(token.isSuc());
		assertEquals("core_user", sdk.getSDKUserID());
		assertSame(token, sdk.getUToken());

		Map<String, String> forged = new HashMap<String, String>(login);
		forged.put("token", "forged");
		// A forged token must produce a failed auth and leave both the user id and the earlier
		// successful token in place.
		sdk.onLoginResult(forged);
		waitFor(() -> game.auths.size() == 2);
		assertFalse(game.auths.get(1).isSuc());
		assertEquals("core_user", sdk.getSDKUserID());
		assertSame(token, sdk.getUToken());

		// The overriding onLogout records isSuc at the moment of the call. The expected false
		// means the token is no longer the successful one by the time the game is told.
		sdk.onLogout();
		assertEquals(Arrays.asList(false), tokenAtLogout);
	}

	@Test
	public void aOneDigitChannelInitsAndVerifies() throws Exception {
		TestSupport.server();
		SLSDK sdk = TestSupport.freshSdk();
		// A one-digit channel replaces the shipped one. The account itself is registered under
		// channel 1033 by registered().
		sdk.getSDKParams().put("SYVADOR_Channel", "7");
		Recorder game = new Recorder();
		sdk.setSDKListener(game);
		sdk.init(Robolectric.buildActivity(Activity.class).setup().get());
		waitFor(() -> sdk.getPublicKey() != null);
		sdk.onLoginResult(registered("channel7_user"));
		waitFor(() -> game.auths.size() == 1);
		assertTrue(game.auths.get(0).isSuc());
	}

	@Test
	public void realNameDialogOpensTheFormWhichTheServerChecks() throws Exception {
		Recorder game = new Recorder();
		Activity activity = initedGame(game);
		SLSDK sdk = SLSDK.getInstance();
		// Logging in a newly registered account brings up ml_realname_warn. The negative button
		// only dismisses it and starts no activity.
		sdk.onLoginResult(registered("real_user"));
		Dialog warn = showing("ml_realname_warn");
		press(warn, "btn_dialog_negative");
		assertFalse(warn.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// A second account makes the warn dialog appear again. Its positive button starts
		// RealNameActivity, which is then built from the captured intent.
		sdk.onLoginResult(registered("real_user2"));
		press(showing("ml_realname_warn"), "btn_dialog_positive");
		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(RealNameActivity.class.getName(), form.getComponent().getClassName());
		RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, form).setup().get();
		EditText name = realName.findViewById(ResourceHelper.getIdentifier(realName, "R.id.edt_realname_name"));
		EditText idNumber = realName.findViewById(ResourceHelper.getIdentifier(realName, "R.id.edt_realname_idnumber"));
		Runnable submit = () -> realName.findViewById(ResourceHelper.getIdentifier(realName, "R.id.btn_realname_submit")).performClick();
		// Submit checks in this order: empty name, empty id number, then a format check whose
		// toast comes asynchronously, hence waitFor. The form finishes only after an accepted id.
		submit.run();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		name.setText("张三");
		submit.run();
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		idNumber.setText("12345");
		submit.run();
		waitFor(() -> "身份证号格式错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(realName.isFinishing());
		idNumber.setText("11010519491231002X");
		submit.run();
		waitFor(realName::isFinishing);
	}

	@Test
	public void guestOnAChannelEndingIn33IsAskedToSignUp() throws Exception {
		// The account logs in on channel 1033, which ends in 33. The positive button of
		// ml_hw_dialog_toast is expected to open GeneralRegist.
		Activity activity = initedGame(new Recorder());
		SLSDK.getInstance().onLoginResult(registered("guest_core"));
		Dialog notice = showing("ml_hw_dialog_toast");
		press(notice, "btn_dialog_positive");
		assertFalse(notice.isShowing());
		assertEquals(GeneralRegist.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateMessageOffersThePackageWhichIsDownloadedAndInstalled() throws Exception {
		Activity activity = initedGame(new Recorder());
		SLSDK sdk = SLSDK.getInstance();
		final List<String> urls = new ArrayList<String>();
		// Replaces updatePackage with a subclass that records URLs instead of downloading. The
		// positive button of the dialog raised by message 30 can then be checked for the URL it
		// passes.
		sdk.updatePackage = new MLUpdatePackage(activity, sdk.messageHandler) {
			@Override
			public void GoUpdatePackage(String url) {
				urls.add(url);
			}
		};
		sdk.messageHandler.obtainMessage(30, "发现新版本 1.1").sendToTarget();
		Dialog update = shownDialog(null);
		assertEquals("发现新版本 1.1", message(update, "tv_dialog_msg"));
		press(update, "btn_dialog_positive");
		assertFalse(update.isShowing());
		assertEquals(Arrays.asList("https://downloads.example/sx/u_test.apk"), urls);

		// A real MLUpdatePackage fetches a four-byte file through a file: URI. The install intent
		// must be ACTION_VIEW with the APK MIME type and a content: URI with read permission
		// granted. The same bytes must also be readable through the content resolver.
		File served = File.createTempFile("u_test", ".apk");
		Files.write(served.toPath(), new byte[] { 'P', 'K', 3, 4 });
		new MLUpdatePackage(activity, sdk.messageHandler).GoUpdatePackage(served.toURI().toString());
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertTrue(Arrays.equals(Files.readAllBytes(served.toPath()), activity.getContentResolver().openInputStream(install.getData()).readAllBytes()));
	}

	@Test
	public void clipboardTextIsCopiedAndReadBackFromAnyThread() throws Exception {
		initedGame(new Recorder());
		SLSDK sdk = SLSDK.getInstance();
		// An empty clipboard reads as the empty string, not null.
		assertEquals("", sdk.readClipboard());
		for (String text : new String[] { "order-1", "邀请码 7Q2" }) {
			sdk.copyToClipboard(text);
			assertEquals(text, sdk.readClipboard());
			// Reads from a new thread. waitFor idles the main looper while it waits, so a read
			// that posts work to the main thread can still finish.
			FutureTask<String> fromGame = new FutureTask<String>(sdk::readClipboard);
			new Thread(fromGame).start();
			waitFor(fromGame::isDone);
			assertEquals(text, fromGame.get());
		}
	}

	@Test
	public void splashOpensTheGamesActivityWhenItsAnimationEnds() {
		setMetaData("SL_Game_Activity", "com.example.game.MainActivity");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the paused main looper three seconds lets the animation end. The activity
		// named in SL_Game_Activity must then start, and the splash must finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("com.example.game.MainActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
