package com.torbevia.constants;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * A stored mask template: the composed picture (fullPath), its mask (maskPath), the photo it was
 * made from (imagePath) and its background pattern; ID is its row in the template store.
 */
public class MaskTemplate implements Serializable {
	public int ID;
	public String title;
	public String fullPath;
	public String maskPath;
	public String imagePath;
	public PatternInfo backgroundPatternInfo = new PatternInfo();

	public Bitmap getMaskBitmap() {
		return maskPath == null ? null : BitmapFactory.decodeFile(maskPath);
	}
}
