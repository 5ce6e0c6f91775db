package com.ixtedex.naocan;

import com.sky.manhua.entity.NaocanMuban;

/** Tapping a template in the mid column opens the naocan maker with it. */
public class MidMubanClickListener extends LeftMubanClickListener {
	public MidMubanClickListener(NaocanMubanActivity.MubanGridAdapter adapter, NaocanMuban muban) {
		super(adapter, muban);
	}
}
