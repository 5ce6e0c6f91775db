/*
 * Adds horizontal gaps between RecyclerView items, chosen by layout position. Every item first
 * gets itemSpacing on both sides. Position 0 then loses its left gap, and position 2 gets
 * edgeSpacing on its right.
 */
package com.telrivo.android.module.user.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrivo.android.R;
import com.telrivo.android.util.ScreenUtils;

public class SpacesDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing;
    private int itemSpacing;

    public SpacesDecoration(Context context) {
        // edgeSpacing is 12 dp converted to pixels; itemSpacing is the dp_10 dimension truncated
        // to an int.
        edgeSpacing= ScreenUtils.dp2px(context,12f);
        itemSpacing= (int) context.getResources().getDimension(R.dimen.dp_10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This default applies to positions past 2 and to a view with no layout position (-1). Top
        // and bottom offsets are always 0.
        outRect.set(itemSpacing, 0, itemSpacing, 0);

        int totalCount = parent.getChildCount();
        int pos = parent.getChildLayoutPosition(view);
        switch (pos) {
            case 0:
                outRect.set(0, 0, itemSpacing, 0);
                break;
            case 1:
                outRect.set(itemSpacing, 0, itemSpacing, 0);
                break;
            case 2:
                outRect.set(itemSpacing, 0, edgeSpacing, 0);
                break;
        }

    }
}
