/*
 * Registers an account from a typed or generated name and password, on a GeneralRegisterThread.
 * showRegistResult, which AccountRegist also uses, shows the new account, opens Login with it and
 * offers to save a picture of it. saveAccount stores the name and password encrypted with
 * AESEncode in the AccountInfo preferences. saveRegistInfo checks HttpProxy's last reply before
 * anything is stored. The name and password stay on the activity from submit until the result is
 * handled.
 */
package com.syvador.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrato.sdk.SLSDK;
import com.syvador.utils.AESEncode;
import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * 账号注册界面
 */
public class GeneralRegist extends Activity {

	Handler messageHandler = new GeneralRegistHandler(this);

	Button submitButton;
	Button loginButton;
	Button guestRegistButton;
	Button accountRegistButton;
	EditText usernameEdit;
	EditText passwordEdit;
	/** The account's view, of which a picture can be saved. */
	TextView screenView;
	Dialog loadingDialog;
	/** The SDK's channel, sent with the registration. */
	String channelId;
	String username;
	String password;

	private View.OnClickListener clickListener = new GeneralRegistClickListener(this);
	private View.OnTouchListener touchListener = new GeneralRegistTouchListener(this);

	/*
	 * 统一的消息发送方法
	 * @param what	消息类型
	 * @param obj	消息正文
	 */
	final void postMessage(int what, String obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		if (messageHandler != null) {
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are found by name, so a missing layout or id fails at run time when the screen
		// opens.
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_tt_general_regist"));
		usernameEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_regist_username"));
		passwordEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_regist_psw"));
		screenView = (TextView) findViewById(ResourceHelper.getIdentifier(this, "R.id.tv_regist_account"));
		submitButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_regist_submit"));
		loginButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_backto_login"));
		guestRegistButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_guest_regist"));
		accountRegistButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_to_phone_regist"));
		// The channel is read once, when the screen is created, and kept as decimal text.
		channelId = Integer.toString(SLSDK.getInstance().getCurrChannel());

		submitButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		guestRegistButton.setOnClickListener(clickListener);
		accountRegistButton.setOnClickListener(clickListener);

		// The guest button gets a click listener only, with no touch listener.
		submitButton.setOnTouchListener(touchListener);
		loginButton.setOnTouchListener(touchListener);
		accountRegistButton.setOnTouchListener(touchListener);
	}

	static void submitRegist(GeneralRegist regist) {
		// Both values are stored before they are checked, so whatever is sent is also what
		// handleRegistResult later shows.
		regist.username = regist.usernameEdit.getText().toString().trim();
		regist.password = regist.passwordEdit.getText().toString().trim();
		// The name is checked before the password, and only the first empty one is reported.
		if ("".equals(regist.username)) {
			regist.postMessage(10, regist.getString(ResourceHelper.getIdentifier(regist, "R.string.ml_tt_login_2")));
			return;
		}
		if ("".equals(regist.password)) {
			regist.postMessage(10, regist.getString(ResourceHelper.getIdentifier(regist, "R.string.ml_tt_login_3")));
			return;
		}
		new GeneralRegisterThread(regist, regist.username, regist.password).start();
	}

	/**
	 * Makes up a guest account, shows it in the fields and registers it.
	 */
	void guestRegist() {
		Random random = new Random();
		// nextInt(900000) gives 0 to 899999, so adding 100000 always yields six digits from 100000
		// to 999999; for example, a draw of 23456 gives guest123456.
		username = "guest" + (100000 + random.nextInt(900000));
		// The password is a six-digit number drawn the same way, independently of the name.
		password = Integer.toString(100000 + random.nextInt(900000));
		usernameEdit.setText(username);
		passwordEdit.setText(password);
		// No empty check is needed here, because both generated values are always non-empty.
		new GeneralRegisterThread(this, username, password).start();
	}

	/**
	 * Keeps the account only when the server accepted it, so a refused name leaves the kept one.
	 */
	static void saveRegistInfo(GeneralRegist regist) {
		if (isAccepted(HttpProxy.getResult()))
			saveAccount(regist, regist.username, regist.password);
	}

	/**
	 * True when the reply's result is 200.
	 */
	static boolean isAccepted(String result) {
		try {
			// A body that is not JSON, or that has no integer result, counts as not accepted.
			return new JSONObject(result).getInt("result") == 200;
		} catch (JSONException e) {
			return false;
		}
	}

	static void handleRegistResult(GeneralRegist regist, String result) {
		showRegistResult(regist, regist.screenView, result, regist.username, regist.password,
				new SaveImageDialogListener2(regist), new ExitDialogListener2(regist));
	}

	/**
	 * Keeps the new account in the AccountInfo preferences, encrypted as Login keeps it.
	 */
	static void saveAccount(Context context, String username, String password) {
		try {
			AESEncode aes = new AESEncode();
			// Both keys are fixed, so each save overwrites the account stored before; commit
			// writes before it returns, and its boolean result is ignored.
			context.getSharedPreferences("AccountInfo", Activity.MODE_PRIVATE).edit()
				.putString("username", aes.encrypt(username))
				.putString("password", aes.encrypt(password))
				.commit();
		} catch (Exception e) {
			// An encryption failure throws before anything is committed, so the account stored
			// earlier stays in place.
			e.printStackTrace();
		}
	}

	/**
	 * On 200 shows the account, logs it in through Login and asks whether to save a picture of
	 * it; any other result toasts msg.
	 */
	static void showRegistResult(Activity activity, TextView accountView, String result, String username, String password,
			DialogInterface.OnClickListener save, DialogInterface.OnClickListener exit) {
		try {
			JSONObject data = new JSONObject(result);
			// Any result other than 200 stops after the toast, so Login is not started and no
			// dialog appears.
			if (data.getInt("result") != 200) {
				Toast.makeText(activity, data.getString("msg"), Toast.LENGTH_SHORT).show();
				return;
			}
			// The account text is formatted with the username first and the password second.
			accountView.setText(activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_regist_account"), username, password));
			Intent intent = new Intent(activity, Login.class);
			// The whole reply goes to Login in its extras, along with the name and password.
			intent.putExtra("regSucc", result);
			intent.putExtra("username", username);
			intent.putExtra("password", password);
			activity.startActivity(intent);
			// The dialog is shown after Login has been started, and because it is not cancelable
			// the user has to choose one of its two buttons.
			new AlertDialog.Builder(activity)
				.setMessage(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_save_image"))
				.setPositiveButton(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_yes"), save)
				.setNegativeButton(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_no"), exit)
				.setCancelable(false)
				.show();
		} catch (JSONException e) {
			// A reply that is not JSON is only logged, and nothing is shown to the user.
			e.printStackTrace();
		}
	}
}
