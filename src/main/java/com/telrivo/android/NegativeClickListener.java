package com.telrivo.android;

import android.content.DialogInterface;

/** WorkDetailActivity's delete dialog, cancelled: nothing is deleted. */
public class NegativeClickListener implements DialogInterface.OnClickListener {
	public NegativeClickListener(WorkDetailActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
