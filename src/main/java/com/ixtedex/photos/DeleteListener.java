package com.ixtedex.photos;

import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.view.PicCollectionLayout;

/** A picture removed from the preview is reported back to the picker; with none left the preview closes. */
public class DeleteListener implements PicCollectionLayout.OnDeleteListener {
	private final MakerImagePreviewActivity activity;

	public DeleteListener(MakerImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(LormezaPicCollectionBean bean) {
		activity.deletedUrls.add(bean.getUrl());
		if (activity.picLayout.getPics() == null || activity.picLayout.getPics().isEmpty()) {
			activity.finish();
		}
	}
}
