/*
 * Runs the login screen. onCreate restores the AccountInfo preferences into the form, may start an
 * automatic login, completes a login handed over from registration, and wires the buttons to
 * listener classes that use this activity's package-private fields. Worker threads report through
 * postMessage to LoginHandler. handleLoginResult tells MLGame.loginCallBack the outcome and, on
 * success, saves or clears the stored credentials and finishes.
 */
package com.syvador.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvador.utils.AESEncode;
import com.syvador.utils.LoadingDialog;
import com.syvador.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {
	static{
		System.loadLibrary("SLFunc");
	}
	
	Handler messageHandler = new LoginHandler(this);
	 
	EditText usernameEdit;
	EditText passwordEdit;
	Button checkButton1;
	Button checkButton2;
	Button loginButton;
	private Button forgetPasswordButton;
	Button modifyPasswordButton;
	TextView registTextView;
	/**
	 * Loaded from preference flag1 (default true); when true, a successful login saves the
	 * credentials.
	 */
	boolean rememberPassword;
	/**
	 * Loaded from flag2 (default false) and acted on only when rememberPassword is also true.
	 */
	boolean autoLogin;
	String username;
	String password;
	Dialog loadingDialog;
	boolean loadingCanceled;
	SharedPreferences preferences;
	
	private View.OnTouchListener touchListener = new LoginTouchListener(this);
	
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
	
	/**
	 * Parses the server JSON. On result 200 it reports success and saves or clears the stored
	 * credentials, then finishes. Any other code reports failure and toasts msg. A reply that
	 * can't be parsed, or lacks a field, reports failure -1 and toasts the network failure.
	 */
	final void handleLoginResult(String result) {
		try {
			JSONObject data = new JSONObject(result);
			int code = data.getInt("result");
			
			if (code == 200) {  // 登录成功
				// A missing data field throws before onSuccess runs, and the catch reports failure
				// -1 instead.
				MLGame.loginCallBack.onSuccess(data.getJSONObject("data"));
				
				if (rememberPassword) {
					// The saved values are re-read from the edit fields, not taken from this
					// class's username and password fields.
					String username = usernameEdit.getText().toString().trim();
					String password = passwordEdit.getText().toString().trim();
					preferences.edit()
						.putString("username", encryptText(username))
						.commit();
					preferences.edit()
					.putString("password", encryptText(password))
					.commit();
				}
				else {	// 清空之前记录的密码
					// Only the password is cleared; the stored username stays, so onCreate still
					// fills it in.
					preferences.edit()
						.putString("password", "")
						.commit();
				}
				
				finish();
			}
			else {
				String msgText;
				MLGame.loginCallBack.onFailure(code);
				// If msg is absent, getString throws after onFailure(code) has already run, so the
				// catch also calls onFailure(-1) for the same reply.
				msgText = data.getString("msg");
				postMessage(10, msgText);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			MLGame.loginCallBack.onFailure(-1);
			postMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_7")));
		}

	}

	
	private static String encryptText(String text) {
		// Starts empty so that any exception from AESEncode yields an empty string; decryptText
		// below works the same way.
		String result = "";
		try {
			AESEncode aes = new AESEncode();
			result = aes.encrypt(text);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private static String decryptText(String text) {
		String result = "";
		try {
			AESEncode aes = new AESEncode();
			result = aes.decrypt(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 15 marks a finished registration; data must be non-null and its extras must
		// hold regSucc, username and password.
		if (resultCode == 15) {	// 注册成功
			Bundle b = data.getExtras();
			String result = b.getString("regSucc");
			usernameEdit.setText(b.getString("username"));
			passwordEdit.setText(b.getString("password"));
			// The registration reply is handled as a login reply, so a 200 result logs in and
			// closes this screen.
			handleLoginResult(result);
			postMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_4")));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_tt_login"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			usernameEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_general_name"));
			passwordEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_psw"));
			
			checkButton1 = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_select1"));
			checkButton2 = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_select2"));
			checkButton1.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.ml_tt_check_2"));
			checkButton2.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.ml_tt_check_2"));
			
			loginButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_login"));
			registTextView = (TextView) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_toregist"));
			forgetPasswordButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_forgetmm"));
			modifyPasswordButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_modify_pw"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		preferences = this.getSharedPreferences("AccountInfo", Activity.MODE_PRIVATE);
		rememberPassword = preferences.getBoolean("flag1", true);
		autoLogin = preferences.getBoolean("flag2", false);
		username = preferences.getString("username", "");
		// Stored values are encrypted, so each is trimmed and decrypted; one that fails to decrypt
		// becomes an empty string.
		username = decryptText(username.trim());
		password = preferences.getString("password", "");
		password = decryptText(password.trim());
		usernameEdit.setText(username);
		if (rememberPassword) {
			checkButton1.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.ml_tt_check_2"));
			passwordEdit.setText(password);
			if (autoLogin) {
				
				// With either value missing, auto-login is switched off and flag2 is cleared, so
				// later launches skip it too.
				if (username == null || "".equals(username) || password==null || "".equals(password)) {
					autoLogin = false;
					preferences.edit()
						.putBoolean("flag2", false)
						.commit();
				}
				else {
					checkButton2.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.ml_tt_check_2"));
					// The dialog carries a LoadingCancelListener so the user can stop the delayed
					// login started on the next line.
					loadingDialog = LoadingDialog.createLoadingDialog(Login.this, Login.this.getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_5")), Login.this.getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_6")), new LoadingCancelListener(this));
					loadingDialog.show();
					(new DelayedLoginThread(this)).start();
				}
			}
			else {
				checkButton2.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.ml_tt_check_1"));
			}
		}
		else {
			checkButton1.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.ml_tt_check_1"));
			checkButton2.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.ml_tt_check_1"));
		}
		
		// 注册成功后的登录
		Intent intent = getIntent();
		// An intent carrying regSucc is handled the same way as result code 15 in
		// onActivityResult.
		if (intent.getStringExtra("regSucc") != null) {
			String result = intent.getStringExtra("regSucc");
			usernameEdit.setText(intent.getStringExtra("username"));
			passwordEdit.setText(intent.getStringExtra("password"));
			handleLoginResult(result);
			postMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_4")));
		}

		checkButton1.setOnClickListener(new RememberAccountClickListener(this));
		checkButton2.setOnClickListener(new AutoLoginClickListener(this));
		loginButton.setOnClickListener(new LoginSubmitListener(this));
		registTextView.setOnClickListener(new GoRegistListener(this));
		forgetPasswordButton.setOnClickListener(new ForgetPasswordListener(this));
		modifyPasswordButton.setOnClickListener(new ModifyPasswordListener(this));
		
		// Only these three views get the pressed-look touch listener; the check boxes and the
		// forget button do not.
		modifyPasswordButton.setOnTouchListener(touchListener);
		registTextView.setOnTouchListener(touchListener);
		loginButton.setOnTouchListener(touchListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
