package com.sky.manhua.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above its items, each header spanning a whole row. Item clicks and
 * long clicks report the item's position in the given adapter; header cells report none.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final ArrayList<View> headers = new ArrayList<View>();
    private ListAdapter original;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        headers.add(v);
        if (original != null)
            setAdapter(original);
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    int headerCells() {
        return headers.size() * Math.max(1, getNumColumns());
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        if (original != null)
            setAdapter(original);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        original = adapter;
        super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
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

    /** Lays a header out across the grid's whole width. */
    class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Header rows (the header in the first cell, empty cells of its height after it), then the items. */
    class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : items.getItemViewType(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && items.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells())
                return items.getView(position - headerCells(), convertView, parent);
            int columns = Math.max(1, getNumColumns());
            final View header = headers.get(position / columns);
            if (position % columns == 0) {
                if (header.getParent() instanceof FullWidthLayout)
                    return (View) header.getParent();
                if (header.getParent() != null)
                    ((ViewGroup) header.getParent()).removeView(header);
                FullWidthLayout holder = new FullWidthLayout(getContext());
                holder.addView(header);
                return holder;
            }
            View empty = new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            empty.setVisibility(INVISIBLE);
            return empty;
        }
    }
}
