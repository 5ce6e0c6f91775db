package com.sky.manhua.tool;

/** A face of the first grid page, where cell 0 is the pick button: cell p is face p - 1. */
class FirstPageBiaoqingClickListener extends BiaoqingClickListener {
	FirstPageBiaoqingClickListener(NewRecordHelper.BiaoqingGridAdapter adapter, int position) {
		super(adapter, position - 1);
	}
}
