package com.sky.manhua.view;

import android.text.method.LinkMovementMethod;

/**
 * The one movement method the lists' titles share, so their clickable spans get taps.
 */
public class LinkMovementHelper extends LinkMovementMethod {
	private static LinkMovementHelper instance;

	public static LinkMovementHelper getInstance() {
		if (instance == null) {
			instance = new LinkMovementHelper();
		}
		return instance;
	}
}
