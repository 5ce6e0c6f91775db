package com.sky.manhua.tool;

import android.view.View;
import android.widget.EditText;

import com.sky.manhua.entity.Biaoqing;

/** A face of the grid: its code goes into the comment box at the cursor. */
class BiaoqingClickListener implements View.OnClickListener {
	final NewRecordHelper.BiaoqingGridAdapter adapter;
	final int index;

	BiaoqingClickListener(NewRecordHelper.BiaoqingGridAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		EditText field = adapter.inputField;
		Biaoqing face = NewRecordHelper.getBiaoqingList().get(index);
		if (field != null && face.getCode() != null) {
			int start = Math.max(field.getSelectionStart(), 0);
			field.getText().insert(start, face.getCode());
		}
	}
}
