/*
 * Sizes a RecyclerView from all of its adapter items rather than only those on screen. measureItem
 * fetches each item's view from the recycler, measures it including margins, writes width and
 * height into the shared measuredDimensions array, and recycles the view. onMeasure adds up sizes
 * along the orientation and takes the cross-axis size from the first item. It then lets an EXACTLY
 * spec replace either total.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * FullyLinearLayoutManager
 */

public class FullyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();
    /**
     * A reused pair: index 0 is width and index 1 is height, both including margins. Each
     * measureItem call overwrites it.
     */
    private int[] measuredDimensions = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Vertical example: items of height 100, 120 and 80, with item 0 being 300 wide, give a
        // height of 300 and a width of 300. With no items the size stays 0 by 0 unless a spec is
        // EXACTLY.
        for (int i = 0; i < getItemCount(); i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredDimensions);
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredDimensions[0];
                if (i == 0) {
                    height = measuredDimensions[1];
                }
            } else {
                height = height + measuredDimensions[1];
                if (i == 0) {
                    width = measuredDimensions[0];
                }
            }
        }
        // Only EXACTLY replaces the computed size. AT_MOST and UNSPECIFIED keep the summed value
        // as it is.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }
        setMeasuredDimension(width, height);
    }

    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimensions) {
        // If fetching or measuring a view throws, the trace is printed and the array keeps the
        // previous item's values, which onMeasure then adds again.
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The child specs take into account the layout manager's padding and the item's
                // layout width and height, in the same way ViewGroup treats its own children.
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The measured view is returned to the recycler so the real layout pass can reuse
                // it.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
