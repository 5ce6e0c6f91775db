package com.sky.manhua.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.sky.manhua.download.DownloadCallback;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.GifViewListInfo;
import com.telrivo.android.ApplicationContext;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a GIF row's download: the spinner while it loads, the moving picture once the file is
 * there, the play button again when it fails. A row rebound to another article is left alone.
 */
class GifLoadCallback implements DownloadCallback {
	private final CommonArticleAdapter adapter;
	private final int position;
	private final CommonArticleAdapter.GifHolder holder;
	private final Article article;

	GifLoadCallback(CommonArticleAdapter adapter, int position, CommonArticleAdapter.GifHolder holder, Article article) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.article = article;
	}

	private boolean stillShown() {
		return article.getPicUrl() != null && article.getPicUrl().equals(holder.gifView.getTag());
	}

	@Override
	public void onPreExecute() {
		if (stillShown() && !adapter.isHideGifProcess()) {
			holder.gifProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPostExecute(Bitmap bitmap) {
		GifViewListInfo info = adapter.mGifBean.gifInfos.get(position);
		if (!stillShown() || info == null) {
			return;
		}
		holder.gifProgressBar.setVisibility(View.GONE);
		holder.gifPlayButton.setVisibility(View.GONE);
		holder.gifView.setVisibility(View.VISIBLE);
		try {
			holder.gifView.initMovie(readFile(info.getGifPath()), ApplicationContext.dWidth);
		} catch (IOException e) {
			onCancelled();
		}
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	@Override
	public void onCancelled() {
		if (stillShown()) {
			holder.gifProgressBar.setVisibility(View.GONE);
			holder.gifPlayButton.setVisibility(View.VISIBLE);
			holder.gifPlayButton.setOnClickListener(new GifPlayClickListener(adapter, position, article, this));
		}
	}
}
