/*
 * A RecyclerView decoration that draws section header bars and keeps the current one pinned at the
 * top. getItemOffsets reserves headerHeight above each item whose SectionItem reports isFirst, and
 * onDrawOver paints headers in those gaps. For the topmost visible child it draws the header at
 * the top padding, and when that child is its section's last item, lets the next section push the
 * header up. Section data comes from a SectionProvider looked up by adapter position.
 */
package com.telrivo.android.widget.stickyheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import com.telrivo.android.R;

public class StickySectionDecoration extends RecyclerView.ItemDecoration {

    private int headerHeight;  // 头部高度
    private int plainTop = 0;  // 普通状态高度

    // 文本画笔
    private TextPaint textPaint;
    private float textSize;
    private Paint.FontMetrics fontMetrics;

    // 背景画笔
    private Paint bgPaint;
    private float textPaddingLeft;

    private SectionProvider sectionProvider;

    public StickySectionDecoration(Context context, SectionProvider sectionProvider) {
        this.sectionProvider = sectionProvider;
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_32);
        textSize = context.getResources().getDimensionPixelOffset(R.dimen.sp_11);
        // Keeps the header at least as tall as the text.
        headerHeight = (int) Math.max(headerHeight, textSize);

        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(R.color.grey_7a));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(context.getResources().getColor(R.color.grey_f5));

        // Horizontal offset of the title from the left edge of the header.
        textPaddingLeft = context.getResources().getDimension(R.dimen.dp_12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
            .State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildAdapterPosition(view);
        if (sectionProvider != null) {
            SectionItem section = sectionProvider.getSectionItem(pos);
            // Items without a SectionItem, or not first in their section, get the plain gap of 0.
            if (section != null && section.isFirst()) {
                // 悬浮标签头部
                outRect.top = headerHeight;
            } else {
                // 普通项目的顶部间隔
                outRect.top = plainTop;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int count = parent.getChildCount();

        for (int index = 0; index < count; index++) {
            View view = parent.getChildAt(index);
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (sectionProvider != null) {
                SectionItem section = sectionProvider.getSectionItem(childAdapterPosition);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                // For children below the top one, headers are drawn only in the gap reserved above
                // first items.
                if (index != 0) {
                    if (section.isFirst()) {
                        drawHeader(c, section, left, view.getTop() - headerHeight, right, view
                                .getTop());
                    }
                } else {
                    // The first visible child always gets a header, pinned at the top padding.
                    int top = parent.getPaddingTop();
                    // With padding 0, header height 32 and the last item's bottom at 20, top
                    // becomes -12, so the header slides up with that item.
                    if (section.isLast() && view.getBottom() - headerHeight < top) {
                        top = view.getBottom() - headerHeight;
                    }
                    drawHeader(c, section, left, top, right, top + headerHeight);
                }
            }
        }
    }

    private void drawHeader(Canvas canvas, SectionItem sectionItem, int left, int top, int
            right, int bottom) {
        canvas.drawRect(left, top, right, bottom, bgPaint);
        // The text baseline sits textSize above the bottom: with bottom 32 and textSize 11 it is
        // at 21.
        canvas.drawText(sectionItem.getTitle(), left + textPaddingLeft, bottom - textSize,
                        textPaint);
    }

    public interface SectionProvider {
        SectionItem getSectionItem(int position);
    }

    public SectionProvider getSectionProvider() {
        return sectionProvider;
    }

    public void setSectionProvider(SectionProvider sectionProvider) {
        this.sectionProvider = sectionProvider;
    }
}
