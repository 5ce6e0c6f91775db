package com.ixtedex.lormeza.view;

import android.view.ViewTreeObserver;

/** After an unlocked text is laid out, shows its pop window once. */
public class TextViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final LormezaMakerTextView textView;

	public TextViewLayoutListener(LormezaMakerTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onGlobalLayout() {
		textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		textView.showPopWindow();
	}
}
