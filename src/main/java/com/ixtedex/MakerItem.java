package com.ixtedex;

import android.graphics.Bitmap;

import java.util.List;

/** An item (image or text bubble) placed on the comic maker's board. */
public interface MakerItem<T> {
	void setMaxWidth(int maxWidth);

	void setMaxHeight(int maxHeight);

	int getItemType();

	T getBean();

	void setLockImage(boolean lock);

	void setOriginalY(int y);

	void setOriginalX(int x);

	int getOriginalY();

	int getOriginalX();

	int getOriginalHeight();

	void setOriginalHeight(int height);

	int getOriginalWidth();

	void setOriginalWidth(int width);

	void updateWidth(int width);

	void updateHeight(int height);

	Bitmap getBitmap();

	void saveWidgetInfo(List<Object> beans, int position);

	int getPosition();
}
