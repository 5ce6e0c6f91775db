package com.ixtedex;

import android.view.View;
import android.widget.AdapterView;

/** Picking a type (any row but the header) returns it and shrinks the overlay away. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private final MakerArticleTypeActivity activity;

	public ItemClickListener(MakerArticleTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position > 0 && activity.shareHelper.preventKuangdian(parent)) {
			activity.setResultGroup();
			activity.animateOut(activity.contentLayout, activity.bgContentLayout);
		}
	}
}
