package com.telrivo.android.my;

import android.view.View;

/** Takes the taps on the open picker, so that they do not reach the page below; back closes it. */
public class AddressOverlayClickListener implements View.OnClickListener {
	public AddressOverlayClickListener(PersonalInfoActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
