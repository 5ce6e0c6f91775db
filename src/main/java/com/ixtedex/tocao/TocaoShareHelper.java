package com.ixtedex.tocao;

import android.app.Activity;
import android.view.View;

import com.sky.manhua.entity.Article;

/** The share row under a just published work; sharing itself goes through the share SDK, not served here. */
public class TocaoShareHelper {
	private final View shareView;

	private TocaoShareHelper(View shareView) {
		this.shareView = shareView;
	}

	public static TocaoShareHelper getInstance(Activity activity, View shareView) {
		return new TocaoShareHelper(shareView);
	}

	/** Shows the share row for the article. */
	public void showShareDialog(Activity activity, Article article) {
		if (shareView != null) {
			shareView.setVisibility(View.VISIBLE);
		}
	}
}
