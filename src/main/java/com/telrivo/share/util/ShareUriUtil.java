package com.telrivo.share.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 链接是否属于本站（只给本站网页附带用户的 token）
 */
public class ShareUriUtil {
	public static boolean checkUri(String url) {
		if (TextUtils.isEmpty(url))
			return false;
		String host = Uri.parse(url).getHost();
		return host != null && (host.equals("example") || host.endsWith(".example"));
	}
}
