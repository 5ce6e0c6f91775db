package com.telrivo.android.my;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

/** Choosing "男" in the sex picker: marks the button, closes the picker and saves the sex. */
public class MaleRadioClickListener implements View.OnClickListener {
	private final PersonalInfoActivity activity;
	private final RadioButton button;

	public MaleRadioClickListener(PersonalInfoActivity activity, RadioButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.setTextColor(Color.parseColor("#ffda44"));
		activity.sexTv.setText("男");
		activity.onBackPressed();
		activity.updateUserInfo(null, "男", null, null, null, null);
	}
}
