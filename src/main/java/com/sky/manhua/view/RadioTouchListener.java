package com.sky.manhua.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

/**
 * A touch on one of the group's radio buttons checks it, unchecks every other button of the
 * group (nested ones too) and tells the group's OnCheckedChangeListener.
 */
class RadioTouchListener implements View.OnTouchListener {
	private final RadioGroup group;
	private final View button;

	RadioTouchListener(RadioGroup group, View button) {
		this.group = group;
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
		((RadioButton) button).setChecked(true);
		group.uncheckOthers((RadioButton) button);
		// A direct button's check already told the listener through the group's CheckedListener.
		if (button.getParent() != group && group.checkedChangeListener != null) {
			group.checkedChangeListener.onCheckedChanged(group, button.getId());
		}
		return true;
	}
}
