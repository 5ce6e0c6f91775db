package com.ixtedex;

import com.sky.manhua.entity.LormezaPicCollectionBean;

import java.util.ArrayList;
import java.util.List;

/** One publish of several pictures: which picture is next and the addresses of those uploaded. */
public class UploadRequest {
	public final List<LormezaPicCollectionBean> pics;
	public final List<String> uploadedUrls = new ArrayList<String>();

	public UploadRequest(List<LormezaPicCollectionBean> pics) {
		this.pics = new ArrayList<LormezaPicCollectionBean>(pics);
	}

	public boolean isDone() {
		return uploadedUrls.size() >= pics.size();
	}

	/** The next picture's local path (without "file://"). */
	public String nextPath() {
		return pics.get(uploadedUrls.size()).getUrl().replace("file://", "");
	}

	/** The uploaded addresses joined by commas, in picture order. */
	public String picsParam() {
		StringBuilder sb = new StringBuilder();
		for (String url : uploadedUrls) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(url);
		}
		return sb.toString();
	}
}
