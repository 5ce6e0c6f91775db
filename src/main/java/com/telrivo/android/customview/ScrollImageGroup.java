package com.telrivo.android.customview;

import android.net.Uri;

import java.util.List;

/** A group that slides between pictures in turn (LormezaScrollImageGroupImpl). */
public interface ScrollImageGroup {
	ScrollImageGroup setUri(List<String> uris);

	ScrollImageGroup startScroll();

	Uri getCurrentUri();

	ScrollImageGroup setPeriod(int milliseconds);

	void setWH(int width, int height);

	ScrollImageGroup startScrollDelay(int milliseconds);
}
