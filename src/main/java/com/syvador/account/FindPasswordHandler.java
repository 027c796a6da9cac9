/*
 * Applies the messages that FindPassword's worker threads post: 10 shows a toast, 11 swaps in a
 * loading dialog, 12 hides it, 14 updates the countdown, 16 handles a sent code and 17 or 18 a
 * reset result. Every case except 12 reads message.obj as text, so those messages must carry a
 * non-null obj.
 */
package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;

final class FindPasswordHandler extends Handler
{
	final FindPassword findPassword;

	FindPasswordHandler(FindPassword findPassword)
	{
		this.findPassword = findPassword;
	}

	@Override
	public final void handleMessage(final Message message)
	{
		switch (message.what)
		{
		case 10:
		{
			Toast.makeText(this.findPassword, message.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		}

		case 11:
		{
			if (this.findPassword.loadingDialog != null)
			{
				this.findPassword.loadingDialog.dismiss();
			}
			// Any earlier dialog is dismissed first so only one loading dialog is held in
			// loadingDialog.
			this.findPassword.loadingDialog = LoadingDialog
					.createLoadingDialog(this.findPassword,
							message.obj.toString(), null, null);
			this.findPassword.loadingDialog.show();
			break;
		}

		case 12:
		{
			if (this.findPassword.loadingDialog != null)
			{
				if (this.findPassword.loadingDialog.isShowing())
				{
					this.findPassword.loadingDialog.dismiss();
				}
			}
			break;
		}

		case 14:
		{
			// The countdown text posted by CountdownThread2 is parsed back to an int; for example
			// "42" becomes 42.
			FindPassword.updateCountdown(this.findPassword,
					Integer.parseInt(message.obj.toString()));
			break;
		}

		case 16:
		{
			FindPassword.handleCodeSent(this.findPassword,
					message.obj.toString());
			break;
		}

		case 17:
		case 18:
		{
			FindPassword.handleResetResult(this.findPassword,
					message.obj.toString());
			break;
		}
		}
	}
}
