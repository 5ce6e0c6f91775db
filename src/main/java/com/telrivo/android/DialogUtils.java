package com.telrivo.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** The old screens' dialogs. */
public class DialogUtils {
	/** A spinning "please wait" dialog with message; the caller shows and dismisses it. */
	public static Dialog creatRequestDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
