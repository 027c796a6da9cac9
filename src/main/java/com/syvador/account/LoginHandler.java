/*
 * Applies the messages that Login's worker threads post: 10 shows a toast, 11 shows a loading
 * dialog, 12 hides it and 13 passes the login reply to handleLoginResult.
 */
package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;
import com.syvador.utils.ResourceHelper;

final class LoginHandler extends Handler
{
	final Login login;
	
	LoginHandler(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void handleMessage(final Message message)
	{
		switch (message.what)
		{
		case 10:
		{
			Toast.makeText(this.login, message.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		}

		case 11:
		{
			if (this.login.loadingDialog != null)
			{
				this.login.loadingDialog.dismiss();
			}
			// Message 11 ignores its obj and always shows the ml_tt_login_1 string, so any text a
			// thread sends with it is not shown.
			this.login.loadingDialog = LoadingDialog.createLoadingDialog(this.login, this.login.getString(
					ResourceHelper.getIdentifier(this.login, "R.string.ml_tt_login_1")), null, null);
			this.login.loadingDialog.show();
			break;
		}

		case 12:
		{
			if (this.login.loadingDialog != null)
			{
				if (this.login.loadingDialog.isShowing())
				{
					this.login.loadingDialog.dismiss();
				}
			}
			break;
		}

		case 13:
		{
			this.login.handleLoginResult(message.obj.toString());
			break;
		}
		}
	}
}
