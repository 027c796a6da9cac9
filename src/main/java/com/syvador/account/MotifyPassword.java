/*
 * Hosts the password-change form. onCreate inflates the layout, finds its three fields and three
 * buttons by resource name, and attaches one shared click listener and one touch listener to the
 * buttons. Results of work done on other threads come back through postMessage, which queues a
 * message for MotifyPasswordHandler. On destroy it writes a verification-code deadline to the
 * AccountInfo preferences.
 */
package com.syvador.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvador.utils.ResourceHelper;

/**
 * 修改密码界面
 */
public class MotifyPassword extends Activity {

	Button findPasswordButton;
	
	Button backButton;
	Button submitButton;
	EditText usernameEdit;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	private SharedPreferences preferences;
	
	Handler messageHandler = new MotifyPasswordHandler(this);
	private boolean codeTimerRunning;
	private int codeLeftSeconds;
	Dialog loadingDialog;
	
	/**
	 * A single listener instance serves all three buttons and tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new MotifyPasswordClickListener(this);
	private View.OnTouchListener touchListener = new MotifyPasswordTouchListener(this);
	
	/*
	 * 统一的消息发送方法
	 * @param what	消息类型
	 * @param obj	消息正文
	 */
	final void postMessage(int what, String obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		// Without a handler the message is dropped silently.
		if (messageHandler != null) {
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_tt_pw_setting"));
		findPasswordButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_to_findpw"));
		backButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_backto_login"));
		submitButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_setting_submit"));
		usernameEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_setting_username"));
		oldPasswordEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_setting_oldpw"));
		newPasswordEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_setting_newpw"));
		
		backButton.setOnClickListener(clickListener);
		findPasswordButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		
		submitButton.setOnTouchListener(touchListener);
		findPasswordButton.setOnTouchListener(touchListener);
		backButton.setOnTouchListener(touchListener);
		
		// The same AccountInfo preferences file that Login reads, opened private to the app.
		preferences = this.getSharedPreferences("AccountInfo", Activity.MODE_PRIVATE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// While a timer runs, the stored value is the wall-clock time it would end: 30 seconds
		// left at time T stores T + 30000; otherwise 0 is stored.
		if (codeTimerRunning) {
			preferences.edit()
				.putLong("vCodeLeftTimePw", System.currentTimeMillis()+codeLeftSeconds*1000)
				.commit();
		}
		else {
			preferences.edit()
				.putLong("vCodeLeftTimePw", 0)
				.commit();
		}
	}
}
