/*
 * Registers a phone number in two steps: asking for a code starts a 60-second countdown thread and
 * a send thread together, and submitting the phone, password and code starts a register thread.
 * Replies come back through handleMobileRegistResult and handleRegistResult, and texts for the
 * user are queued with postMessage as what 10. A refused code request sets codeRequestFlag to 1,
 * and from then on updateCodeButton restores the button whatever seconds it is given. The phone
 * and password are kept at submit, so the result and saveRegistInfo both use the values that were
 * sent.
 */
package com.syvador.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvador.utils.HttpProxy;
import com.syvador.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册界面: registers a phone number with a code sent to it.
 */
public class AccountRegist extends Activity {

	Handler messageHandler = new AccountRegistHandler(this);

	Button generalRegistButton;
	Button codeButton;
	Button registButton;
	Button backButton;
	EditText phoneEdit;
	EditText passwordEdit;
	EditText codeEdit;
	/** The account's view, of which a picture can be saved. */
	TextView accountInfoView;
	Dialog loadingDialog;
	/** Seconds left before another code may be asked for. */
	int codeLeftSeconds;
	/** 1 once a code request has failed, which ends the countdown. */
	int codeRequestFlag;
	String username;
	String password;

	private View.OnClickListener clickListener = new AccountRegistClickListener(this);
	private View.OnTouchListener touchListener = new AccountRegistTouchListener(this);

	/*
	 * 统一的消息发送方法
	 * @param what	消息类型
	 * @param obj	消息正文
	 */
	final void postMessage(int what, String obj) {
		// A new Message is made on each call; while messageHandler is null the message is simply
		// dropped.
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
		// Each resource is found by its name at run time, so a renamed layout or id fails here
		// when the screen opens, not at build time.
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_tt_account_regist"));
		phoneEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_regist_phone"));
		passwordEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_regist_psw"));
		codeEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_regist_code"));
		accountInfoView = (TextView) findViewById(ResourceHelper.getIdentifier(this, "R.id.tv_regist_account"));
		generalRegistButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_to_general_regist"));
		codeButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_get_code"));
		registButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_regist_submit"));
		backButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_backto_login"));

		generalRegistButton.setOnClickListener(clickListener);
		codeButton.setOnClickListener(clickListener);
		registButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		// The register button is the one button that gets no touch listener.
		generalRegistButton.setOnTouchListener(touchListener);
		codeButton.setOnTouchListener(touchListener);
		backButton.setOnTouchListener(touchListener);
	}

	void validCodeRequest() {
		String phone = phoneEdit.getText().toString().trim();
		// An empty phone number returns before either thread starts, so the countdown never
		// begins.
		if ("".equals(phone)) {
			postMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_phone_empty")));
			return;
		}
		// The flag is cleared first, so a refusal from an earlier request does not end this
		// countdown straight away.
		codeRequestFlag = 0;
		// Both threads start together, so the countdown runs whether or not the send succeeds, and
		// only a reply whose result is not 200 cuts it short.
		new CountdownThread(this, 60).start();
		new SendRegisterCodeThread(this, phone).start();
	}

	/**
	 * Called from CountdownThread's worker thread: the code button is disabled on the UI thread.
	 */
	void changeButtonState() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				codeButton.setEnabled(false);
			}
		});
	}

	/**
	 * Shows the seconds left; at 0, or once the request failed, the button comes back.
	 */
	void updateCodeButton(int seconds) {
		// For example, 42 seconds with no failure shows the wait text with 42; with the flag at 1,
		// even 42 falls through and the button is enabled again.
		if (seconds > 0 && codeRequestFlag != 1) {
			codeButton.setText(getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_code_wait"), seconds));
			return;
		}
		codeLeftSeconds = 0;
		codeButton.setEnabled(true);
		codeButton.setText(ResourceHelper.getIdentifier(this, "R.string.ml_tt_get_code"));
	}

	void handleMobileRegistResult(String result) {
		try {
			JSONObject data = new JSONObject(result);
			// Only 200 counts as sent. A reply that is not JSON is only logged, and the countdown
			// keeps running.
			if (data.getInt("result") == 200) {
				postMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_code_sent")));
			} else {
				postMessage(10, data.getString("msg"));
				// The flag also makes every later countdown tick restore the button instead of
				// showing seconds.
				codeRequestFlag = 1;
				updateCodeButton(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void validCodeCheck() {
		String phone = phoneEdit.getText().toString().trim();
		String psw = passwordEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		// Fields are checked in the order phone, password, code, and only the first empty one is
		// reported.
		if ("".equals(phone)) {
			postMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_phone_empty")));
			return;
		}
		if ("".equals(psw)) {
			postMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_3")));
			return;
		}
		if ("".equals(code)) {
			postMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_code_empty")));
			return;
		}
		// These are stored only once all three fields pass, because handleRegistResult and
		// saveRegistInfo read them after the thread has finished.
		username = phone;
		password = psw;
		new RegisterRequestThread(this, phone, psw, code).start();
	}

	void handleRegistResult(String result) {
		// The result handling is shared with GeneralRegist; this screen passes its own account
		// view and its own dialog listeners.
		GeneralRegist.showRegistResult(this, accountInfoView, result, username, password,
				new SaveImageDialogListener(this), new ExitDialogListener(this));
	}

	static void saveRegistInfo(AccountRegist regist) {
		// This reads HttpProxy's stored reply, which each HttpProxy.sendPost overwrites, so it
		// must run before any other request goes through HttpProxy.
		if (GeneralRegist.isAccepted(HttpProxy.getResult()))
			GeneralRegist.saveAccount(regist, regist.username, regist.password);
	}
}
