package com.sky.manhua.view;

import android.widget.RadioButton;

/**
 * The RadioTouchListener of a radio button nested in one of the group's LinearLayouts.
 */
class RadioButtonTouchListener extends RadioTouchListener {
	RadioButtonTouchListener(RadioGroup group, RadioButton button) {
		super(group, button);
	}
}
