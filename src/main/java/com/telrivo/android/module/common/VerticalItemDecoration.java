/*
 * Adds vertical spacing to RecyclerView items: the first item gets the edge gap above, the last
 * gets it below, and every other item gets the item gap below.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * VerticalItemDecoration
 */

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private int unusedSpacing;
    private int edgeSpacing;
    private int itemSpacing;

    public VerticalItemDecoration(Context context, @DimenRes int edgeSpacingRes, @DimenRes int itemSpacingRes) {
        edgeSpacing = (int) context.getResources().getDimension(edgeSpacingRes);
        itemSpacing = (int) context.getResources().getDimension(itemSpacingRes);
    }

    public VerticalItemDecoration(Context context, @DimenRes int itemSpacingRes) {
        // With this constructor the edge gap is zero, so only the gaps between items remain.
        edgeSpacing = 0;
        itemSpacing = (int) context.getResources().getDimension(itemSpacingRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter().getItemCount();
        int pos = parent.getChildLayoutPosition(view);
        // Example with count 3: item 0 gets the edge gap above and the item gap below, item 1 gets
        // the item gap below, and item 2 gets the edge gap below. A single item gets the edge gap
        // on both sides, because position 0 is checked before the last-position case.
        if (pos == 0) {
            outRect.set(0, edgeSpacing, 0, count == 1 ? edgeSpacing : itemSpacing);
        } else if (pos == (count - 1)) {
            outRect.set(0, 0, 0, edgeSpacing);
        } else {
            outRect.set(0, 0, 0, itemSpacing);
        }
    }
}
