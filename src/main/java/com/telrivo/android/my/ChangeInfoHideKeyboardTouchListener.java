package com.telrivo.android.my;

import com.telrivo.android.BgTouchListener;

/** A touch on the page's background puts the soft keyboard away (as BgTouchListener). */
public class ChangeInfoHideKeyboardTouchListener extends BgTouchListener {
	public ChangeInfoHideKeyboardTouchListener(ChangeInfoActivity activity) {
		super(activity);
	}
}
