package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.lorrono.library.view.HeaderGridView;

/**
 * A GridView with header views above its items, each header spanning a whole row. Item clicks and
 * long clicks report the item's position in the given adapter; header cells report none.
 */
public class GridViewWithHeaderAndFooter extends HeaderGridView {
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener l) {
        clickListener = l;
        super.setOnItemClickListener(l == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= headerCells())
                    clickListener.onItemClick(parent, view, position - headerCells(), id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        longClickListener = l;
        super.setOnItemLongClickListener(l == null ? null : new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return position >= headerCells() && longClickListener.onItemLongClick(parent, view, position - headerCells(), id);
            }
        });
    }
}
