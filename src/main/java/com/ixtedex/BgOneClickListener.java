package com.ixtedex;

import android.view.View;

/** A tap outside the list keeps the checked type as the result and shrinks the overlay away. */
public class BgOneClickListener implements View.OnClickListener {
	private final MakerArticleTypeActivity activity;

	public BgOneClickListener(MakerArticleTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.shareHelper.preventKuangdian(v)) {
			activity.setResultGroup();
			activity.animateOut(activity.contentLayout, activity.bgContentLayout);
		}
	}
}
