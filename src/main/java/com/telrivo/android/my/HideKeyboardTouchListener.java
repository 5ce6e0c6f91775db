package com.telrivo.android.my;

import com.telrivo.android.BgTouchListener;

/** A touch on the page's background puts the soft keyboard away (as BgTouchListener). */
public class HideKeyboardTouchListener extends BgTouchListener {
	public HideKeyboardTouchListener(ChangePasswordActivity activity) {
		super(activity);
	}
}
