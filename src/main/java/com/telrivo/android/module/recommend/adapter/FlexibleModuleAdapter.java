/*
 * Binds the same recommendation module rows as the RecyclerView-only variant, but shows the
 * carousel kind in a horizontal scroll view holding an HSVLayout instead of the nested
 * RecyclerView. Each branch shows one container and hides and empties the other, so a recycled row
 * never displays both. For the carousel, initCarouselScroll sets the section width and installs a
 * ScrollListener. On every scroll that listener reads the width, snapOffset and the two clamp
 * helpers to fade, scale and snap the cards.
 */
package com.telrivo.android.module.recommend.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.FlexibleModule;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.module.common.AdapterItemDecoration;
import com.telrivo.android.module.common.GridItemDecoration;
import com.telrivo.android.module.recommend.widget.HSVLayout;
import com.telrivo.android.module.series.adapter.ManngaAdapter;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.BZHorizontalScrollView;
import com.telrivo.android.widget.IconFontTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FlexibleModuleAdapter extends BaseQuickAdapter<FlexibleModule, BaseViewHolder> {
    Context context;
    private GridItemDecoration gridDecoration;
    private AdapterItemDecoration itemDecoration;
    LayoutInflater inflater;
    /**
     * Width of one carousel step in pixels. It is shared by every carousel row and read by
     * ScrollListener, stays zero until initCarouselScroll runs, and snapOffset divides by half of
     * it.
     */
    int sectionWidth;
    private int itemWidth;

    public FlexibleModuleAdapter(Context context, @Nullable List<FlexibleModule> data) {
        super(R.layout.item_adapter_flexible, data);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        //展示列表的item的装饰器
        gridDecoration = new GridItemDecoration(context, false);
        //展示map的item的装饰器
        itemDecoration = new AdapterItemDecoration(context);

    }

    @Override
    protected void convert(BaseViewHolder helper, FlexibleModule item) {
        bindModule(helper, item);
    }

    protected void bindModule(BaseViewHolder holder, FlexibleModule item) {
        TextView titleView = holder.getView(R.id.tv_title);
        IconFontTextView moreView = holder.getView(R.id.icf_more);
        RecyclerView recyclerView = holder.getView(R.id.rcv_module);
        BZHorizontalScrollView hsv_map = holder.getView(R.id.hsv_map);
        HSVLayout hsvLayout = holder.getView(R.id.hsv_map_layout);

        titleView.setText(item.title);
        moreView.setVisibility(item.is_more ? View.VISIBLE : View.GONE);
        String type = item.kind;
        if (item.is_more) {
            holder.getView(R.id.rl_title).setOnClickListener(view -> Navigator.openRecommendAll(context, item));
        } else {
            holder.getView(R.id.rl_title).setOnClickListener(null);
        }
        switch (type) {
            case "recommended_list":
                hsv_map.setVisibility(View.GONE);
                // Emptying the scroll layout drops any carousel cards a reused holder still holds.
                hsvLayout.removeAllViews();
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.removeItemDecoration(gridDecoration);
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                RecommendedVerticalAdapter verticalAdapter = new RecommendedVerticalAdapter(context, item.series.subList(0, Math.min(item.rows, item.series.size())));
                verticalAdapter.setOnItemClickListener((quickAdapter, view, position)
                        -> Navigator.openSeriesDetail(context, item.series.get(position).id));
                recyclerView.setAdapter(verticalAdapter);
                break;

            case "carousel_map":
                hsv_map.setVisibility(View.VISIBLE);
                recyclerView.removeItemDecoration(gridDecoration);
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.removeAllViews();
                recyclerView.setVisibility(View.GONE);
                hsvLayout.removeAllViews();
                // Resetting to the start matches the scroll position of 0 that initCarouselScroll
                // records for the new listener.
                hsv_map.scrollTo(0, 0);

                HSVCarouselAdapter carouselAdapter = new HSVCarouselAdapter(context, item.series);
                hsvLayout.setAdapter(carouselAdapter);
                // initCarouselScroll reads the layout's child count, so the adapter is set before
                // it runs.
                initCarouselScroll(hsv_map, hsvLayout, item.series);
                break;

            case "palace_list":
                hsv_map.setVisibility(View.GONE);
                hsvLayout.removeAllViews();
                recyclerView.setVisibility(View.VISIBLE);
                // Up to three columns times rows series: rows 1 with 5 series shows 3.
                int showCount = item.series.size() < item.rows * 3 ? item.series.size() : item.rows * 3;
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.removeItemDecoration(gridDecoration);
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(gridDecoration);
                ManngaAdapter adapter = new ManngaAdapter(context, item.series.subList(0, showCount));
                adapter.setOnItemClickListener((quickAdapter, view, position)
                        -> Navigator.openSeriesDetail(context, item.series.get(position).id));
                recyclerView.setAdapter(adapter);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return super.getItemView(layoutResId, parent);
    }

    private void initCarouselScroll(BZHorizontalScrollView hsv_map, HSVLayout hsvLayout, ArrayList<SeriesBean> series) {
        // Both widths are 64% of the screen width, for example 691 on a 1080 px screen.
        itemWidth = (int) (ScreenUtils.getScreenWidth() * 0.64F);
        sectionWidth = itemWidth;
        Logger.logInfoObject((Object) ("itemWidth = " + itemWidth + ", sectionWidth = " + sectionWidth));
        // A one-element array lets ScrollListener record the latest scroll x where its idle
        // callback can read it back for snapping.
        int[] scrollXRef = new int[1];
        scrollXRef[0] = 0;
        Logger.logInfoObject((Object) ("childCount = " + hsvLayout.getChildCount()));
        // Tapping the second card scrolls to x = sectionWidth rather than opening it.
        // ScrollListener replaces this click action once scrolling starts.
        if (hsvLayout.getChildCount() > 1) {
            hsvLayout.getChildAt(1).setOnClickListener(view -> {
                hsv_map.smoothScrollTo(sectionWidth, 0);
            });
        }
        hsv_map.setOnScrollListener(new ScrollListener(this, scrollXRef, hsv_map, hsvLayout, series));
    }

    /**
     * Rounds a scroll offset to the nearest multiple of sectionWidth by counting half-sections.
     * With sectionWidth 640, offset 500 is half-section 1, which is odd, so it goes up to 640;
     * offset 900 is half-section 2, which is even, so it goes down to 640.
     */
    int snapOffset(int scrollOffset) {
        int halfSectionWidth = sectionWidth / 2;
        int willGo;
        int section = scrollOffset / halfSectionWidth;
        if (section % 2 == 0) {
            willGo = section * halfSectionWidth;
        } else {
            willGo = (section + 1) * halfSectionWidth;
        }

        return willGo;
    }

    /**
     * 确保不小于0
     */
    final int clampNonNegative(int size) {
        return size < 0 ? 0 : size;
    }
    /**
     * 将接近0或1的进度取整为0或1
     *
     * @param progress in [0f, 1f].
     */
    float clampProgress(float progress) {
        // The 0.05 margins make a nearly finished fade land exactly on hidden or shown: 0.97
        // becomes 1 and 0.03 becomes 0.
        if (progress< 0.05f) {
            progress = 0f;
        } else if (progress> 0.95f) {
            progress = 1f;
        }
        return progress;
    }
}
