package com.ixtedex;

import android.graphics.Bitmap;

import com.sky.manhua.entity.MakerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the makers hand to the preview and publish screens: the composed picture, the faces and
 * texts on it, the title and tags typed in the preview, and the tag/group the maker was opened from.
 */
public class MakerState {

	public static Bitmap mPublishBitmap;
	public static MakerInfo makerInfo = new MakerInfo();
	public static PreviewData makerPreviewData = new PreviewData();
	public static String recentlyTag = "";
	public static int recentlyGroupId;
	public static boolean homeTabActivityFlag;

	public static class PreviewData {
		public String title = "";
		public List<String> tags = new ArrayList<String>();
		public boolean[] flags = new boolean[2];

		public void clear() {
			title = "";
			tags.clear();
			flags[0] = false;
			flags[1] = false;
		}
	}

	/** Nothing in this build shows maker tips over the home tabs. */
	public static void hideMakerTips() {
	}

	public static void cleanRecently() {
		recentlyTag = "";
		recentlyGroupId = 0;
	}
}
