/*
 * Adds horizontal spacing around items in a RecyclerView laid out in a row: the first and last
 * items get the smaller edge gap on their outer side, every other side gets the item gap, and
 * every item gets the same bottom gap.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrivo.android.R;

public class AdapterItemDecoration extends RecyclerView.ItemDecoration {

    private int edgeSpacing;
    private int itemSpacing;
    private int bottomSpacing;

    public AdapterItemDecoration(Context context) {
        edgeSpacing = (int) context.getResources().getDimension(R.dimen.dp_5);
        itemSpacing = (int) context.getResources().getDimension(R.dimen.dp_6);
        bottomSpacing = (int) context.getResources().getDimension(R.dimen.dp_6);
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter().getItemCount();
        int pos = parent.getChildLayoutPosition(view);
        // Position 0 is checked first, so in a one-item list that item takes the first-item
        // offsets. With count 5, position 4 takes the last-item offsets and positions 1 to 3 take
        // the middle ones.
        if (pos == 0) {
            outRect.set(edgeSpacing, 0, itemSpacing, bottomSpacing);
        } else if (pos == (count - 1)) {
            outRect.set(itemSpacing, 0, edgeSpacing, bottomSpacing);
        } else {
            outRect.set(itemSpacing, 0, itemSpacing, bottomSpacing);
        }
    }
}
