package com.telrivo.android.my;

import com.telrivo.android.BgTouchListener;

/** A touch on the page's background puts the soft keyboard away (as BgTouchListener). */
public class HideKeyboardTouchListener2 extends BgTouchListener {
	public HideKeyboardTouchListener2(ChangeInfoActivity activity) {
		super(activity);
	}
}
