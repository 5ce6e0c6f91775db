package com.telrivo.android.base;

import android.view.View;

import com.telrivo.android.R;

/**
 * Custom OnClickListener: a tapped title shows the page whose index its tag holds.
 */
class TabClickListener implements View.OnClickListener {
    final BaseMulTittleFragmentActivity activity;

    TabClickListener(BaseMulTittleFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rankingViewpager.setCurrentItem((Integer) v.getTag(R.string.image_index));
    }
}
