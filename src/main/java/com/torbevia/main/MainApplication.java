package com.torbevia.main;

import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.torbevia.constants.MaskTemplate;

/** The template maker's application: it holds the mask template picked last and its mask. */
public class MainApplication extends MultiDexApplication {
	private Bitmap bmap;
	private MaskTemplate masktemplate;

	public void setBmap(Bitmap bmap) {
		this.bmap = bmap;
	}

	public void setMasktemplate(MaskTemplate masktemplate) {
		this.masktemplate = masktemplate;
	}
}
