/*
 * Lets a grid layout animation run on a RecyclerView by giving each child a row and a column.
 * These are derived from the child's index, the item count and the GridLayoutManager's span count.
 * attachLayoutAnimationParameters is called per child when a layout animation is prepared. Any
 * other layout manager, or a missing adapter, falls back to RecyclerView's default parameters.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params,
                                                   int index, int count) {
        // 检查Adapter和布局管理器是否实现
        LayoutManager lm = getLayoutManager();
        if (getAdapter() != null && lm instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // 为布局管理器设置动画参数
            if (animParams == null) {
                // A child reuses its parameter object on later passes; only a child without one
                // gets a new instance.
                animParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animParams;
            }
            animParams.count = count;
            animParams.index = index;
            animParams.columnsCount = ((GridLayoutManager) lm).getSpanCount();
            // Rows are rounded up; with 6 items and 3 spans, index 0 gets inverted 5, column 0, row
            // 0, and index 5 gets column 2, row 1.
            animParams.rowsCount =
                    (count + animParams.columnsCount - 1) / animParams.columnsCount;
            // Positions are counted back from the last item, so the last row is full and any short
            // row comes first, ending in the rightmost column: with 7 items and 3 spans, index 0
            // gets column 2 row 0, index 1 column 0 row 1, index 6 column 2 row 2.
            final int invertedIndex = count - 1 - index;
            animParams.column =
                    animParams.columnsCount - 1 - (invertedIndex % animParams.columnsCount);
            animParams.row = animParams.rowsCount - 1 - invertedIndex / animParams.columnsCount;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
