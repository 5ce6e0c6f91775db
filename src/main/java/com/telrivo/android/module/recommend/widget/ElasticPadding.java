/*
 * Gives a HorizontalScrollView's content extra side padding and installs the listener that will
 * later wire up the snapping behaviour once the view has been laid out.
 */
package com.telrivo.android.module.recommend.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * A static Class to apply the elastic padding on the HorizontalScrollView
 *
 */
public class ElasticPadding {

	public static void applyElasticPadding(HorizontalScrollView scrollView, int padding) {
		Log.i("", "elasticPadding>>>>!!");
		// The scroll view must already have a child, or the padding calls fail.
		View child = scrollView.getChildAt(0);
		int childTop = child.getPaddingTop();
		int childBottom = child.getPaddingBottom();
		// The new left padding is padding plus the child's top padding, and the new right padding
		// is padding plus its bottom padding.
		child.setPadding(padding + childTop, child.getPaddingTop(), padding + childBottom, child.getPaddingBottom());
		ViewTreeObserver vto = scrollView.getViewTreeObserver();
		// The listener receives the same offsets, so its scroll targets match this padding.
		vto.addOnGlobalLayoutListener(new ElasticScrollListener(scrollView, padding, childTop, childBottom));
	}
}
