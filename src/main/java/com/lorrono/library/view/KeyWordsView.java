/*
 * Lays out keyword labels in wrapped rows. Each keyword is inflated from item_keyword and measured
 * with its paint. It joins the current horizontal row until that row would pass the screen width
 * less a 40dp margin, and then a new row starts. Rows are added to this layout in order, and
 * setOnClickListener hands its listener to each label rather than to the container.
 */
package com.lorrono.library.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.library.R;

import java.util.Arrays;

public class KeyWordsView extends LinearLayout {

	private DisplayMetrics displayMetrics;
	private LayoutInflater inflater;

	private String[] keywords;

	/**
	 * Attached to labels as they are built, so it must be set before setKeywords; existing labels
	 * keep the old listener.
	 */
	private OnClickListener itemClickListener;

	public KeyWordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInflater(context);
	}

	private void initInflater(Context context) {
		// In the layout editor the inflater stays null.
		if (!isInEditMode()) {
			inflater = LayoutInflater.from(context);
			displayMetrics = getDisplayMetrics2();
		}
	}

	public void setKeywords(String[] keywords) {
		// Arrays.equals treats equal contents, and two nulls, as the same, so repeating a list
		// skips the rebuild.
		if (!Arrays.equals(this.keywords, keywords)) {
			this.keywords = keywords;
			layoutKeywords();
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.itemClickListener = l;
	}

	private void layoutKeywords() {
		removeAllViews();

		DisplayMetrics displayMetrics = getDisplayMetrics2();
		if (keywords == null || keywords.length == 0) {
			return;
		}

		LinearLayout row = new LinearLayout(getContext());
		// The limit comes from the whole display, not this view's own width.
		int usableWidth = displayMetrics.widthPixels;
		float xUsed = 0f, blankWidth = getMarginPx();
		float buttonWidth = 0f;
		for (int i = 0; i < keywords.length; i++) {
			// With a null parent the item root's layout params are not applied.
			TextView button = (TextView) inflater.inflate(R.layout.item_keyword, null, false);
			button.setText(keywords[i]);
			button.setOnClickListener(itemClickListener);
			buttonWidth = measureKeyword(button, keywords[i]);
			xUsed += buttonWidth;
			// On a 1080 px screen at density 3 the limit is 1080 - 120 = 960. Labels 400, 400 and
			// 300 wide put two in the first row (800); the third makes 1100, so the row is added
			// and the third starts a new one at 300. A first label wider than the limit adds an
			// empty row before it.
			if (xUsed > usableWidth - blankWidth) {
				addView(row);
				row = new LinearLayout(getContext());
				row.addView(button);
				xUsed = buttonWidth;
				if (i == keywords.length - 1) {
					addView(row);
				}
			} else {
				row.addView(button);
				if (i == keywords.length - 1) {
					addView(row);
				}
			}
		}
	}

	private DisplayMetrics getDisplayMetrics2() {
		if (displayMetrics == null) {
			Resources resources = getContext() == null ? Resources.getSystem() : getContext().getResources();
			displayMetrics = resources.getDisplayMetrics();
		}
		return displayMetrics;
	}

	private float getMarginPx() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getDisplayMetrics2());
	}

	private float measureKeyword(TextView v, String text) {
		Paint paint = v.getPaint();
		// Only the right padding is added to the text width.
		return paint.measureText(text) + v.getPaddingRight();
	}
}
