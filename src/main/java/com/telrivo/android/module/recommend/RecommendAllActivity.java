/*
 * Shows every series of one recommendation module on a screen of its own. onCreate reads the
 * FlexibleModule from the launching intent, sets the layout and binds the view fields, then builds
 * the header, list and adapter from that module. The module's kind picks the layout manager and
 * adapter. Tapping a row opens that series' detail, and the back button closes the screen.
 */
package com.telrivo.android.module.recommend;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.bean.FlexibleModule;
import com.telrivo.android.module.common.GridItemDecoration;
import com.telrivo.android.module.common.VerticalItemDecoration;
import com.telrivo.android.module.recommend.adapter.RecommendedHorizontalAdapter;
import com.telrivo.android.module.recommend.adapter.RecommendedVerticalAdapter;
import com.telrivo.android.module.series.adapter.ManngaAdapter;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.NoScrollRecyclerView;
import com.telrivo.android.widget.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommendAllActivity extends BaseActivity {
    @BindView(R.id.rcv_all)
    NoScrollRecyclerView mRcvAll;
    @BindView(R.id.refresh_container)
    SmartRefreshLayout mRefreshContainer;
    @BindView(R.id.toolbar)
    LinearLayout mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mTvTitle;
    @BindView(R.id.riv_top)
    RatioImageView mIVTop;

    BaseQuickAdapter adapter;
    FlexibleModule module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // Without extras the method returns before setContentView, so no view is bound and
            // none of the setup below runs.
            module = extras.getParcelable("extra_recommended_data");
        } else return;
        setContentView(R.layout.activity_recommended_all);
        // Binding must come before setTransparentStatusBar, because that method reads every bound
        // view field.
        ButterKnife.bind(this);
        setTransparentStatusBar();
        showStatusBar(mToolbar);
    }

    /**
     * Fills the screen from module: title, refresh options, cover image, list layout, adapter,
     * item clicks and footer.
     */
    private void setTransparentStatusBar() {
        mTvTitle.setText(module.title);
        // Only manual load-more stays on; pull-to-refresh and automatic load-more are turned off.
        mRefreshContainer.setEnableAutoLoadMore(false);
        mRefreshContainer.setEnableRefresh(false);
        mRefreshContainer.setEnableLoadMore(true);
        mIVTop.setRatio(1.7777778f);
        // A null or empty cover sets the header image to GONE, which removes it from the layout.
        if ((module.cover != null) && !TextUtils.isEmpty(module.cover)) {
            ImageLoadUtils.loadImage(this, module.cover, mIVTop);
        }else mIVTop.setVisibility(View.GONE);

        // carousel_map and recommended_list both use a vertical list, the latter with a
        // VerticalItemDecoration sized by R.dimen.dp_4; palace_list uses a three-column grid. Each
        // of the three kinds hands module.series to its adapter.
        switch (module.kind) {
            case "carousel_map":
                mRcvAll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                adapter = new RecommendedHorizontalAdapter(this, module.series, false);
                break;
            case "recommended_list":
                mRcvAll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                mRcvAll.addItemDecoration(new VerticalItemDecoration(this, R.dimen.dp_4));
                adapter = new RecommendedVerticalAdapter(this, module.series);
                break;
            case "palace_list":
                mRcvAll.setLayoutManager(new GridLayoutManager(this, 3));
                mRcvAll.addItemDecoration(new GridItemDecoration(this, false));
                adapter = new ManngaAdapter(this, module.series);
                break;
        }
        mRcvAll.setAdapter(adapter);
        // The lambda's adapter parameter reports the item id at the tapped position, and that id
        // is opened as the series id.
        adapter.setOnItemClickListener((adapter, view, position) ->
                Navigator.openSeriesDetail(RecommendAllActivity.this, adapter.getItemId(position)));
        // A plain 15dp view filled with white_ff is added as a footer, leaving space below the
        // last item.
        View footer = new View(this);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(15.0F)));
        footer.setBackgroundColor(getResources().getColor(R.color.white_ff));
        adapter.setFooterView(footer);
    }


    /**
     * The view binding calls this through BackClickListener, so clicks arrive debounced; only
     * btn_back is handled.
     */
    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
