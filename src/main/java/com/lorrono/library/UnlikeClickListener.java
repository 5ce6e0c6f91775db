package com.lorrono.library;

import android.view.View;

import com.lorrono.library.model.Welfare;

/** Takes back the like of the welfare image in the tag (see LikeClickListener). */
public class UnlikeClickListener extends LikeClickListener {
    public UnlikeClickListener(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && v.getTag() instanceof Welfare) vote((Welfare) v.getTag(), false);
    }
}
