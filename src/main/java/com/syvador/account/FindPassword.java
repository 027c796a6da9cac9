/*
 * Resets a password in two steps: asking for a code for the entered account starts a 60-second
 * countdown thread and a send thread, and submitting the account, code and new password starts a
 * reset thread. Replies are handled by handleCodeSent and handleResetResult, which queue texts for
 * the user with postMessage as what 10. Most of the logic sits in static methods that take the
 * activity and read its fields directly. A successful reset closes the screen, while a refusal
 * leaves it open with the server's message.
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

import com.syvador.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面: resets a password with a code sent to the account.
 */
public class FindPassword extends Activity {

	Handler messageHandler = new FindPasswordHandler(this);

	Button backButton;
	Button modifyPasswordButton;
	Button sendCodeButton;
	Button submitButton;
	EditText accountEdit;
	EditText codeEdit;
	EditText newPasswordEdit;
	/** Seconds left before another code may be asked for. */
	int codeLeftSeconds;
	Dialog loadingDialog;

	private View.OnClickListener clickListener = new FindPasswordClickListener(this);
	private View.OnTouchListener touchListener = new FindPasswordTouchListener(this);

	/*
	 * 统一的消息发送方法
	 * @param what	消息类型
	 * @param obj	消息正文
	 */
	final void postMessage(int what, String obj) {
		// Nothing is sent while messageHandler is null; the field is set when the activity is
		// constructed.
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
		// Resources are looked up by name, so a missing layout or id fails at run time when the
		// screen opens.
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_tt_find_pw"));
		accountEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_find_account"));
		codeEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_find_code"));
		newPasswordEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_find_newpw"));
		backButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_backto_login"));
		modifyPasswordButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_modify_pw"));
		sendCodeButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_get_code"));
		submitButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_find_submit"));

		backButton.setOnClickListener(clickListener);
		modifyPasswordButton.setOnClickListener(clickListener);
		sendCodeButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		// The submit button is the one button that gets no touch listener.
		backButton.setOnTouchListener(touchListener);
		modifyPasswordButton.setOnTouchListener(touchListener);
		sendCodeButton.setOnTouchListener(touchListener);
	}

	static void sendResetCode(FindPassword find) {
		String account = find.accountEdit.getText().toString().trim();
		// An empty account returns before the countdown starts.
		if ("".equals(account)) {
			find.postMessage(10, find.getString(ResourceHelper.getIdentifier(find, "R.string.ml_tt_login_14")));
			return;
		}
		// The countdown and the send start together, so the button stays locked even if the send
		// fails; when the server refuses, handleCodeSent shortens the wait.
		new CountdownThread2(find, 60).start();
		new SendResetCodeThread(find, account).start();
	}

	/**
	 * Called from CountdownThread2's worker thread: the send button is disabled on the UI thread.
	 */
	static void startCountdown(final FindPassword find) {
		find.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				find.sendCodeButton.setEnabled(false);
			}
		});
	}

	static void updateCountdown(FindPassword find, int seconds) {
		// For example, 30 shows the wait text with 30, and 0 or less enables the button and
		// restores its label. There is no failure flag here, so only the seconds decide.
		if (seconds > 0) {
			find.sendCodeButton.setText(find.getString(ResourceHelper.getIdentifier(find, "R.string.ml_tt_code_wait"), seconds));
		} else {
			find.sendCodeButton.setEnabled(true);
			find.sendCodeButton.setText(ResourceHelper.getIdentifier(find, "R.string.ml_tt_get_code"));
		}
	}

	static void handleCodeSent(FindPassword find, String result) {
		try {
			JSONObject data = new JSONObject(result);
			// Only 200 counts as sent. A reply that is not JSON is only logged, and the countdown
			// keeps running.
			if (data.getInt("result") == 200) {
				find.postMessage(10, find.getString(ResourceHelper.getIdentifier(find, "R.string.ml_tt_code_sent")));
			} else {
				find.postMessage(10, data.getString("msg"));
				// as after a failed send: the countdown ends on its next tick
				find.codeLeftSeconds = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static void submitReset(FindPassword find) {
		String account = find.accountEdit.getText().toString().trim();
		String code = find.codeEdit.getText().toString().trim();
		String newPassword = find.newPasswordEdit.getText().toString().trim();
		// Fields are checked in the order account, code, new password; only the first empty one is
		// reported, and no thread starts.
		if ("".equals(account)) {
			find.postMessage(10, find.getString(ResourceHelper.getIdentifier(find, "R.string.ml_tt_login_14")));
			return;
		}
		if ("".equals(code)) {
			find.postMessage(10, find.getString(ResourceHelper.getIdentifier(find, "R.string.ml_tt_code_empty")));
			return;
		}
		if ("".equals(newPassword)) {
			find.postMessage(10, find.getString(ResourceHelper.getIdentifier(find, "R.string.ml_tt_login_16")));
			return;
		}
		new ResetPasswordThread(find, account, code, newPassword).start();
	}

	static void handleResetResult(FindPassword find, String result) {
		try {
			JSONObject data = new JSONObject(result);
			// On 200 the message is queued before finish() closes the screen. Any other result
			// keeps the screen open with the server's msg, so the user can try again.
			if (data.getInt("result") == 200) {
				find.postMessage(10, find.getString(ResourceHelper.getIdentifier(find, "R.string.ml_tt_reset_ok")));
				find.finish();
			} else {
				find.postMessage(10, data.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
