/*
 * Drives the carousel effect for FlexibleModuleAdapter's horizontal scroll view. Each scroll event
 * stores the new x in the shared one-element array. It then recomputes every card's cover alpha,
 * scale and content alpha from where x falls against that card's section. When scrolling goes
 * idle, the stored x is snapped to the nearest section. Cards from index 1 on also get a click
 * action chosen by how faded they are.
 */
package com.telrivo.android.module.recommend.adapter;

import android.widget.AbsListView;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.module.recommend.widget.HSVLayout;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.widget.BZHorizontalScrollView;

import java.util.ArrayList;

class ScrollListener implements BZHorizontalScrollView.HorizontalScrollListener{

    final FlexibleModuleAdapter adapter;
    final int[] scrollXRef;
    final BZHorizontalScrollView scrollView;
    final HSVLayout layout;
    /**
     * A raw list of SeriesBean whose elements the click handlers cast and index by child position,
     * so it must line up with the layout's children.
     */
    final ArrayList list;

    ScrollListener(FlexibleModuleAdapter adapter, int[] scrollXRef, BZHorizontalScrollView scrollView, HSVLayout layout, ArrayList list) {
        this.adapter = adapter;
        this.scrollXRef = scrollXRef;
        this.scrollView = scrollView;
        this.layout = layout;
        this.list = list;
    }

    @Override
    public void onStateChanged(BZHorizontalScrollView scrollView, int newState) {
        if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The idle callback carries no position, so it snaps from the x that onScrolled last
            // stored.
            int willGo = adapter.snapOffset(this.scrollXRef[0]);
            this.scrollView.smoothScrollTo(willGo, 0);
        }
    }

    @Override
    public void onScrolled(int newX, int newY, int oldX, int oldY) {
        Logger.logInfoObject((Object) ("scrollX = " + newX));
        scrollXRef[0] = newX;
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The first card is full size and opaque at x = 0 and eases toward alpha 0.5 and scale
            // 0.8 as x reaches one section. With sectionWidth 640 and x 320, the cover alpha is
            // 0.75, the scale 0.9 and the content alpha 0.5.
            if (i == 0) {
                //左边
                layout.getChildAt(i).findViewById(R.id.iv_cover).setAlpha(
                        adapter.clampProgress(adapter.clampNonNegative(adapter.sectionWidth - newX) / (adapter.sectionWidth * 2f) + 0.5f));
                layout.getChildAt(i).setScaleX(adapter.clampNonNegative(adapter.sectionWidth - newX) / (adapter.sectionWidth * 5f) + 0.8f);
                layout.getChildAt(i).setScaleY(adapter.clampNonNegative(adapter.sectionWidth - newX) / (adapter.sectionWidth * 5f) + 0.8f);
                layout.getChildAt(i).findViewById(R.id.ll_content).setAlpha(
                        adapter.clampProgress(adapter.clampNonNegative(adapter.sectionWidth - newX) / (adapter.sectionWidth * 1f)));
            } else {
                // Cards whose section has not begun stay in the resting state: half-transparent
                // cover, 80% scale, hidden content.
                if (newX <= (i - 1) * adapter.sectionWidth) {
                    layout.getChildAt(i).findViewById(R.id.iv_cover).setAlpha(0.5f);
                    layout.getChildAt(i).setScaleX(0.8f);
                    layout.getChildAt(i).setScaleY(0.8f);
                    layout.getChildAt(i).findViewById(R.id.ll_content).setAlpha(0f);
                } else if (newX > (i - 1) * adapter.sectionWidth) {
                    // Across the section before card i, the progress t = x − (i−1)·sectionWidth
                    // brings it toward full. For i = 1, sectionWidth 640 and x 480, the cover
                    // alpha is 0.875 and the scale 0.95.
                    if (newX <= adapter.sectionWidth * i) {
                        //渐显
                        layout.getChildAt(i).findViewById(R.id.iv_cover).setAlpha(
                                adapter.clampProgress(
                                        (newX - (i - 1) * adapter.sectionWidth) / (adapter.sectionWidth * 2f) + 0.5f));
                        layout.getChildAt(i).setScaleX(
                                (newX - (i - 1) * adapter.sectionWidth) / (adapter.sectionWidth * 5f) + 0.8f);
                        layout.getChildAt(i).setScaleY(
                                (newX - (i - 1) * adapter.sectionWidth) / (adapter.sectionWidth * 5f) + 0.8f);
                        layout.getChildAt(i).findViewById(R.id.ll_content).setAlpha(
                                adapter.clampProgress((newX - (i - 1) * adapter.sectionWidth) / (adapter.sectionWidth * 1f)));
                    }

                    // Across the following section the card shrinks and fades back at the same
                    // rates. Past x = (i+1)·sectionWidth none of its values are set, so it keeps
                    // those from the last event.
                    if (newX > adapter.sectionWidth * i && newX <= adapter.sectionWidth * (i + 1)) {
                        layout.getChildAt(i).findViewById(R.id.iv_cover).setAlpha(
                                adapter.clampProgress(1 - (newX - adapter.sectionWidth * i) / (adapter.sectionWidth * 2f)));
                        layout.getChildAt(i).setScaleX(
                                1 - (newX - adapter.sectionWidth * i) / (adapter.sectionWidth * 5f));
                        layout.getChildAt(i).setScaleY(
                                1 - (newX - adapter.sectionWidth * i) / (adapter.sectionWidth * 5f));
                        layout.getChildAt(i).findViewById(R.id.ll_content).setAlpha(
                                adapter.clampProgress(1 - (newX - adapter.sectionWidth * i) / (adapter.sectionWidth * 1f)));
                    }
                }
                // A cover alpha within 0.1 of 0.5 marks an off-centre card, so a tap scrolls it
                // into place; otherwise a tap opens that series' detail page. These listeners are
                // replaced on every scroll event.
                if (Math.abs(layout.getChildAt(i).findViewById(R.id.iv_cover).getAlpha() - 0.5f) < 0.1f) {
                    final int index = i;
                    layout.getChildAt(i).setOnClickListener(view -> {
                        scrollView.smoothScrollTo(adapter.sectionWidth * index, 0);
                    });
                } else {
                    final int index = i;
                    layout.getChildAt(i).setOnClickListener(view -> {
                        Navigator.openSeriesDetail(adapter.context, ((SeriesBean) list.get(index)).id);
                    });
                }
            }
        }
    }
}
