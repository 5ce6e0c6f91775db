package com.sky.manhua.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sky.manhua.entity.Biaoqing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows comment text with its face codes ("[face12]") drawn as the faces' pictures. Pictures not
 * loaded yet are fetched, and the text is drawn again when they arrive, as long as the view still
 * shows the same text.
 */
public class BiaoqingGraphicHelper {
	private final Activity activity;
	private final ArrayList<Biaoqing> biaoqings;
	private final Map<String, String> codeToUrl;
	private final Map<String, Bitmap> loaded = new HashMap<String, Bitmap>();

	public BiaoqingGraphicHelper(Activity activity, ArrayList<Biaoqing> biaoqings, HashMap<String, String> codeToUrl) {
		this.activity = activity;
		this.biaoqings = biaoqings;
		this.codeToUrl = codeToUrl != null ? codeToUrl : new HashMap<String, String>();
	}

	/** Where known face codes stand in the text: {start, end} pairs, in order, not overlapping. */
	static List<int[]> findCodes(String content, Map<String, String> codes) {
		List<int[]> found = new ArrayList<int[]>();
		int i = 0;
		while (content != null && i < content.length()) {
			int start = content.indexOf('[', i);
			if (start < 0) {
				break;
			}
			int end = content.indexOf(']', start);
			if (end < 0) {
				break;
			}
			if (codes.containsKey(content.substring(start, end + 1))) {
				found.add(new int[] {start, end + 1});
				i = end + 1;
			} else {
				i = start + 1;
			}
		}
		return found;
	}

	public void getGraphicMixed(final TextView textView, final String content, final int sizeDp) {
		if (content == null) {
			textView.setTag(null);
			textView.setText("");
			return;
		}
		textView.setTag(content);
		final int size = (int) (sizeDp * activity.getResources().getDisplayMetrics().density * 1.5f);
		List<int[]> codes = ImageLoader.getInstance().isInited() ? findCodes(content, codeToUrl) : new ArrayList<int[]>();
		SpannableString text = new SpannableString(content);
		for (int[] range : codes) {
			final String code = content.substring(range[0], range[1]);
			String url = codeToUrl.get(code);
			Bitmap bitmap = loaded.get(code);
			if (bitmap == null) {
				bitmap = ImageLoader.getInstance().getMemoryCache().get(url);
			}
			if (bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
				drawable.setBounds(0, 0, size, size);
				text.setSpan(new ImageSpan(drawable), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (url != null) {
				ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							loaded.put(code, loadedImage);
							if (content.equals(textView.getTag())) {
								getGraphicMixed(textView, content, sizeDp);
							}
						}
					}
				});
			}
		}
		textView.setText(text);
	}
}
