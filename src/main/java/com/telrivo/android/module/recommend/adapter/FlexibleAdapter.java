/*
 * Binds each recommendation module row: a title, an optional "more" arrow that opens the full
 * listing, and a nested RecyclerView. The module's kind string picks that RecyclerView's layout
 * manager, decoration and child adapter. The three kinds give a vertical list of at most rows
 * series, a horizontal snapping carousel of every series, or a three-column grid of up to rows
 * times three series. In each kind, tapping a child opens that series' detail page.
 */
package com.telrivo.android.module.recommend.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.FlexibleModule;
import com.telrivo.android.module.common.AdapterItemDecoration;
import com.telrivo.android.module.common.GridItemDecoration;
import com.telrivo.android.module.series.adapter.ManngaAdapter;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.IconFontTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.reflect.Field;
import java.util.List;

public class FlexibleAdapter extends BaseQuickAdapter<FlexibleModule, BaseViewHolder> {
    private Context context;
    private GridItemDecoration gridDecoration;
    private AdapterItemDecoration itemDecoration;

    public FlexibleAdapter(Context context, @Nullable List<FlexibleModule> data) {
        super(R.layout.item_adapter_flexible, data);
        this.context = context;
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

        titleView.setText(item.title);
        moreView.setVisibility(item.is_more ? View.VISIBLE : View.GONE);
        // kind must be non-null, since a switch on a null String throws NullPointerException. A
        // kind that matches no case leaves the nested list with whatever it was last given.
        String type = item.kind;
        if (item.is_more) {
            holder.getView(R.id.rl_title).setOnClickListener(view -> Navigator.openRecommendAll(context, item));
        } else {
            // The listener is cleared because the holder may be reused from a module that did show
            // "more".
            holder.getView(R.id.rl_title).setOnClickListener(null);
        }
        switch (type) {
            case "recommended_list":
                // Every row shares the same two decoration instances, so each branch removes both
                // before adding its own. Without that, a recycled row bound to a different kind
                // would keep the old spacing or gain a duplicate.
                recyclerView.removeItemDecoration(gridDecoration);
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // Shows at most the first item.rows series, capped at series.size().
                RecommendedVerticalAdapter verticalAdapter = new RecommendedVerticalAdapter(context, item.series.subList(0, Math.min(item.rows, item.series.size())));
                verticalAdapter.setOnItemClickListener((quickAdapter, view, position)
                        -> Navigator.openSeriesDetail(context, item.series.get(position).id));
                recyclerView.setAdapter(verticalAdapter);
                break;

            case "carousel_map":
                recyclerView.removeItemDecoration(gridDecoration);
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RecommendedHorizontalAdapter horizontalAdapter = new RecommendedHorizontalAdapter(context, item.series);
                horizontalAdapter.setOnItemClickListener((quickAdapter, view, position)
                        -> Navigator.openSeriesDetail(context, item.series.get(position).id));
                recyclerView.setAdapter(horizontalAdapter);
                // attachToRecyclerView throws if the RecyclerView already has a fling listener,
                // which a rebound row keeps from its earlier snap helper, so the helper is
                // attached only once per view.
                if (recyclerView.getOnFlingListener() == null) {
                    LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                    linearSnapHelper.attachToRecyclerView(recyclerView);
                }
                // Reflection raises RecyclerView's private touch slop to 150 dp in pixels, so
                // small drags do not start a scroll. Any failure, such as the field being absent,
                // is swallowed and the default slop stays.
                try {
                    Field field = RecyclerView.class.getDeclaredField("mTouchSlop");
                    field.setAccessible(true);
                    // 随心所欲地修改触发滑动的最小距离吧...
                    field.set(recyclerView, ScreenUtils.dpToPx(150.0F));
                } catch (Exception e) {
                }
                break;

            case "palace_list":
                // Three columns times rows, capped at the list size: rows 2 with 10 series shows
                // 6, and rows 2 with 4 series shows 4.
                int showCount = item.series.size() < item.rows * 3 ? item.series.size() : item.rows * 3;
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.removeItemDecoration(gridDecoration);
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(gridDecoration);
                ManngaAdapter adapter = new ManngaAdapter(context, item.series.subList(0, showCount));
                // Positions in the sublist match those in item.series because the sublist starts
                // at index 0.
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
}
