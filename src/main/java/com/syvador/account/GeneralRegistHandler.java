/*
 * Applies the messages that GeneralRegist's worker threads post: 10 shows a toast, 11 replaces the
 * loading dialog with one showing the text, 12 hides it if shown, and 15 passes the registration
 * reply on.
 */
package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;

final class GeneralRegistHandler extends Handler
{
	final GeneralRegist generalRegist;

	GeneralRegistHandler(GeneralRegist generalRegist)
	{
		this.generalRegist = generalRegist;
	}

	@Override
	public final void handleMessage(final Message message)
	{
		switch (message.what)
		{
		case 10:
		{
			Toast.makeText(this.generalRegist, message.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		}

		case 11:
		{
			if (this.generalRegist.loadingDialog != null)
			{
				this.generalRegist.loadingDialog.dismiss();
			}
			// The dialog text comes from message.obj, so message 11 must carry non-null text.
			this.generalRegist.loadingDialog = LoadingDialog
					.createLoadingDialog(this.generalRegist,
							message.obj.toString(), null, null);
			this.generalRegist.loadingDialog.show();
			break;
		}

		case 12:
		{
			if (this.generalRegist.loadingDialog != null)
			{
				if (this.generalRegist.loadingDialog.isShowing())
				{
					this.generalRegist.loadingDialog.dismiss();
				}
			}
			break;
		}

		case 15:
		{
			// GeneralRegisterThread posts 15 only after saving the account info, so the reply
			// handled here belongs to an account already stored.
			Log.d("Regist", message.obj.toString());
			GeneralRegist.handleRegistResult(this.generalRegist,
					message.obj.toString());
			break;
		}
		}
	}
}
