package com.ixtedex.naocan;

import com.sky.manhua.entity.NaocanMuban;

/** Tapping a template in the right column opens the naocan maker with it. */
public class RightMubanClickListener extends LeftMubanClickListener {
	public RightMubanClickListener(NaocanMubanActivity.MubanGridAdapter adapter, NaocanMuban muban) {
		super(adapter, muban);
	}
}
