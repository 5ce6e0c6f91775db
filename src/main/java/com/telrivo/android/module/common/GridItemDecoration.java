/*
 * Spaces grid items, treating each run of three positions as a row. Every item gets the column gap
 * on both sides. The first row can get a top gap, the last three positions get a smaller bottom
 * gap, and the rest get the row gap.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrivo.android.R;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int rowSpacing;
    private int columnSpacing;
    private boolean includeEdge;
    private int topSpacing;
    private int lastRowSpacing;

    public GridItemDecoration(Context context, boolean includeTopEdge) {
        rowSpacing = (int) context.getResources().getDimension(R.dimen.dp_10);
        lastRowSpacing = (int) context.getResources().getDimension(R.dimen.dp_6);
        topSpacing = (int) context.getResources().getDimension(R.dimen.dp_10);
        columnSpacing = (int) context.getResources().getDimension(R.dimen.dp_5);
        this.includeEdge = includeTopEdge;
    }

    public GridItemDecoration(Context context) {
        this(context, true);
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter().getItemCount();
        int pos = parent.getChildLayoutPosition(view);
        // Example with count 7: positions 0 to 2 get the top and row gaps, 3 gets only the row
        // gap, and 4 to 6 (7 - pos <= 3) get the last-row gap. With three or fewer items, all of
        // them get both the top gap and the last-row gap. With count 4, position 1 matches pos < 3
        // first.
        if (count <= 3) {
            outRect.set(columnSpacing, includeEdge ? topSpacing : 0, columnSpacing, lastRowSpacing);
        } else if (pos < 3) {
            outRect.set(columnSpacing, includeEdge ? topSpacing : 0, columnSpacing, rowSpacing);
        } else if (count - pos <= 3) {
            outRect.set(columnSpacing, 0, columnSpacing, lastRowSpacing);
        } else {
            outRect.set(columnSpacing, 0, columnSpacing, rowSpacing);
        }
    }
}
