package com.ixtedex.tocao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.TocaoFaceEntity;
import com.telrivo.android.R;

/** The tapped gallery picture goes back to the tocao maker. */
public class ImageClickListener implements View.OnClickListener {
	private final MyScrollView view;

	public ImageClickListener(MyScrollView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		TocaoFaceEntity face = (TocaoFaceEntity) v.getTag(R.string.maker);
		if (view.activity != null && face != null) {
			view.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("maker", face));
			view.activity.finish();
		}
	}
}
