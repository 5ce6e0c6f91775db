package com.telrivo.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选中一个模板：用它打开脑残制作器
 */
public class MubanItemClickListener implements AdapterView.OnItemClickListener {
	private MubanActivity activity;

	public MubanItemClickListener(MubanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, NaocanMakerActivity.class);
		intent.putExtra("muban", activity.mubanList.get(position));
		activity.startActivity(intent);
	}
}
