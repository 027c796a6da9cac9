/*
 * Collects a real name and ID number and posts them to the SDK server's /v2/realname for the
 * current SDK user. onCreate wires the submit button to submit, which checks both fields, signs
 * the request and posts it on a background thread. handleResult then runs on the UI thread and
 * either closes the form or shows a toast.
 */
package com.lorrato;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.utils.SLHttpUtils;
import com.syvador.utils.ResourceHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The real-name form: name and ID number, posted for the verified user.
 */
public class RealNameActivity extends Activity {
	/**
	 * Both fields are set in onCreate and read by submit.
	 */
	EditText nameEdit;
	EditText idNumberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_realname"));
		nameEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_realname_name"));
		idNumberEdit = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_realname_idnumber"));
		findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_realname_submit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	void submit() {
		String name = nameEdit.getText().toString().trim();
		String idNumber = idNumberEdit.getText().toString().trim();
		// Input is trimmed, so blanks count as empty; the name is checked first, so with both
		// fields empty only the name message shows.
		if ("".equals(name)) {
			toast(getString(ResourceHelper.getIdentifier(this, "R.string.ml_realname_name_empty")));
			return;
		}
		if ("".equals(idNumber)) {
			toast(getString(ResourceHelper.getIdentifier(this, "R.string.ml_realname_id_empty")));
			return;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()));
		params.put("sdkUserID", SLSDK.getInstance().getSDKUserID());
		params.put("token", SLSDK.getInstance().getUToken().getToken());
		params.put("name", name);
		params.put("idNumber", idNumber);
		final Map<String, String> headers = SLHttpUtils.getHeaderParams();
		// The signature covers params and the headers as they stand, so neither map may change
		// after this line; X-App-Sign is added after signing and is not part of it.
		headers.put("X-App-Sign", SLHttpUtils.Sign(params, headers, SLSDK.getInstance().getAppKey()));
		// The post blocks, so it runs off the UI thread, and its reply is handed back through
		// runOnUiThread because handleResult shows toasts and may finish the activity.
		new Thread() {
			@Override
			public void run() {
				final String result = SLHttpUtils.sendPost(SLSDK.getInstance().getMainURL() + "/v2/realname", params, headers);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleResult(result);
					}
				});
			}
		}.start();
	}

	/**
	 * A reply with result 200 closes the form; a null reply from a failed post, text that is not
	 * JSON, or a reply without result or msg all land in the catch and show the generic string.
	 */
	void handleResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("result") == 200) {
				finish();
			} else {
				toast(json.getString("msg"));
			}
		} catch (Exception e) {
			toast(getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_17")));
		}
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
