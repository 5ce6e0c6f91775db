/*
 * Shows one series: its cover, header details, article list and read and subscribe buttons.
 * onCreate reads the series id, binds views and builds the list with a header and footer. It then
 * calls autoRefresh, which reaches loadDetail through SeriesDetailRefreshListener.
 * SeriesDetailObserver then calls showDetail and fills the shared articles list that the adapter
 * holds. Subscribing sends the inverse of the subscribed flag, and SeriesWatchObserver flips that
 * flag only on success. SeriesDetailScrollListener accumulates scrolledDistance here to choose
 * which title is visible.
 */
package com.telrivo.android.module.series.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.ArticleDetailBean;
import com.telrivo.android.data.bean.ArticleItemBean;
import com.telrivo.android.data.bean.SeriesDetailResp;
import com.telrivo.android.data.greendao.db.ArticleDetailBeanDaoManager;
import com.telrivo.android.module.series.adapter.SerialAdapter;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.IconFontTextView;
import com.telrivo.android.widget.TipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SeriesDetailActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Series id from the launching intent, used by loadDetail, the local read history and the
     * footer and subscribe actions.
     */
    private long seriesId;
    TextView headerTitle;
    TextView writerText;
    private View footerView;
    TextView descriptionText;
    TextView completeStatusText;
    TextView latestText;
    TextView subscribeButton;
    TextView readButton;
    TipView likeTip;
    LinearLayout gradientLayout;
    /**
     * Current subscription state; set from the detail response and flipped by SeriesWatchObserver
     * after a successful watch call.
     */
    boolean subscribed;

    /**
     * Same list instance is handed to the adapter, so observers mutate it in place and only need
     * notifyDataSetChanged.
     */
    List<ArticleItemBean> articles = new ArrayList<>();
    SeriesDetailResp seriesDetail;
    SerialAdapter adapter;
    private View headerView;
    private long lastReadId;
    private long authorId;

    @BindView(R.id.rcv_update)
    @Nullable
    RecyclerView mRcvUpdate;

    @BindView(R.id.refresh_container)
    @Nullable
    SmartRefreshLayout mRefreshContainer;

    @BindView(R.id.iv_cover)
    ImageView mIvCover;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.btn_back)
    IconFontTextView mToolbarBack;

    @BindView(R.id.toolbar)
    LinearLayout mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        seriesId = getIntent().getExtras().getLong("extra_mannga_detail_id");
        setContentView(R.layout.activity_mannga_detail);
        // Binding must come before subscribeEvents, which uses the bound list, refresh container
        // and toolbar views.
        ButterKnife.bind(this);
        subscribeEvents();
        showStatusBar(mToolbar);
        setTransparentStatusBar();
    }

    private void setTransparentStatusBar()
    {
        // Only attaches the scroll listener that swaps the header title and toolbar title.
        mRcvUpdate.addOnScrollListener(new SeriesDetailScrollListener(this)) ;
    }

    /**
     * Running sum of vertical scroll deltas, written by SeriesDetailScrollListener; starts at 0 at
     * the list top.
     */
    int scrolledDistance;

    private void subscribeEvents()
    {
        mRefreshContainer.setOnRefreshLoadMoreListener(new SeriesDetailRefreshListener(this));

        mRcvUpdate.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SerialAdapter(this, articles);
        // Looks up the clicked article by position in the shared list and opens it with its id,
        // words and title.
        adapter.setOnItemClickListener((adapter, view, position) -> Navigator.openArticleDetail(this, articles.get(position).id, articles.get(position).words, articles.get(position).title));

        mRcvUpdate.setAdapter(adapter);

        headerView = LayoutInflater.from(this).inflate(R.layout.item_header_mannga_detail, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.item_footer_mannga_detail, null);

        adapter.setHeaderView(headerView);
        adapter.setFooterView(footerView);

        headerTitle = headerView.findViewById(R.id.tv_title);
        writerText = headerView.findViewById(R.id.tv_writer);
        likeTip = headerView.findViewById(R.id.tip_like);
        descriptionText = headerView.findViewById(R.id.tv_description);
        completeStatusText = headerView.findViewById(R.id.tv_complete_status);
        subscribeButton = headerView.findViewById(R.id.btn_subscribe);
        readButton = headerView.findViewById(R.id.btn_read);
        latestText = headerView.findViewById(R.id.tv_latest);
        gradientLayout = headerView.findViewById(R.id.ll_gradient);

        // Triggers the first and only load: onRefresh calls loadDetail. Pull-to-refresh is
        // disabled right after, and nothing else in this code calls loadDetail.
        mRefreshContainer.autoRefresh(0);

        mToolbarBack.setOnClickListener(this);
        footerView.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        writerText.setOnClickListener(this);

        mRefreshContainer.setEnableRefresh(false);
        mRefreshContainer.setEnableOverScrollDrag(false);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();

        // Top padding for the header, about three quarters of the screen minus the status bar and
        // two dimensions. For example, 1920 px height, 72 px status bar, 222 px and 120 px
        // dimensions give 1440-72-222-120 = 1026 px.
        int headerHeight = (int)(ScreenUtils.getScreenHeight() * 3/4f - ScreenUtils.getStatusBarHeight(this) - getResources().getDimension(R.dimen.dp_74) - getResources().getDimension(R.dimen.dp_40));

        headerView.setPadding(0, headerHeight, 0, 0);
    }

    final void onRefreshRequested()
    {
    }

    /**
     * The response is delivered to SeriesDetailObserver, which fills this screen and ends the
     * refresh indicator.
     */
    final void loadDetail()
    {
        //拉取漫画详情
        ApiClient.getInstance().getSeriesDetail(className, seriesId, new SeriesDetailObserver(this));
    }

    void showDetail(SeriesDetailResp resp)
    {
        // Stored before updateReadButton runs, because that method falls back to this response's
        // first episode.
        seriesDetail = resp;

        mToolbarTitle.setText(resp.name);

        headerTitle.setText(resp.name);

        ImageLoadUtils.loadImageNoPlaceholder(this, resp.series_picture, mIvCover);
        writerText.setText(String.format(getString(R.string.detail_writer), resp.author));
        likeTip.setCount(resp.pos_count);
        descriptionText.setText(resp.description);
        completeStatusText.setText(resp.complete_status);
        latestText.setText(String.format(getString(R.string.detail_update), DateUtils.truncateToDate(resp.latest_date_at)));
        subscribed = resp.subscribed;
        updateSubscribeButton(subscribed);
        updateReadButton();
        authorId = resp.author_id;
    }

    /**
     * Chooses what the read button opens. It prefers the last read article stored locally for this
     * series. Otherwise it uses the series' first episode, and if there is none it shows 0 and
     * disables the button. It runs from showDetail and onResume, so returning from reading
     * refreshes it. With no history and no response yet it changes nothing.
     */
    private void updateReadButton()
    {
        ArticleDetailBean articleDetail = ArticleDetailBeanDaoManager.lastRead(seriesId);
        if (articleDetail != null)
        {
            lastReadId = articleDetail.id;
            readButton.setText(String.format(getString(R.string.detail_read), articleDetail.words));
        } else
        {
            //没有历史阅读数据，则从第一话开始阅读
            if (seriesDetail != null)
            {
                if (seriesDetail.first_cartoon != null && seriesDetail.first_cartoon.id != 0)
                {
                    lastReadId = seriesDetail.first_cartoon.id;
                    readButton.setText(String.format(getString(R.string.detail_read), seriesDetail.first_cartoon.words));
                } else
                {
                    //还没有第一话
                    readButton.setText(String.format(getString(R.string.detail_read), "0"));
                    readButton.setEnabled(false);
                    readButton.setAlpha(0.8f);
                    readButton.setTextColor(getResources().getColor(R.color.grey_99));
                }
            }
        }
    }

    /**
     * Dispatches clicks by view id for the back button, read button, subscribe button, footer and
     * writer text.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_read:
                Navigator.openArticle(this, lastReadId);
                break;
            case R.id.btn_subscribe:
                // Requests the opposite of the current state; the local flag and button change
                // only when SeriesWatchObserver gets a result.
                ApiClient.getInstance().watch(className, seriesId, !subscribed, new SeriesWatchObserver(this));
                break;
            case R.id.ll_footer:
                Navigator.openAllSeries(this, seriesId);
                break;
            case R.id.tv_writer:
                Navigator.openUserProfile(this, authorId);
                break;
            default:
                break;
        }
    }

    public int toOpaqueColor(int color)
    {
        // Replace the alpha bits with full opacity
        return Color.argb(255,(color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }

    void updateSubscribeButton(boolean subscribed)
    {
        // A subscribed series shows the subscribed label at half opacity; otherwise it shows the
        // subscribe label fully opaque.
        if (subscribed)
        {
            subscribeButton.setText(getString(R.string.detail_subscribed));
            subscribeButton.setAlpha(0.5f);
        } else
        {
            subscribeButton.setText(getString(R.string.detail_subscribe));
            subscribeButton.setAlpha(1f);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebinds list rows and re-reads local history so that reading done in another screen
        // shows on return.
        adapter.notifyDataSetChanged();
        updateReadButton();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /** Opens the series a discovery item refers to (its ref_id). */
    public static void goToSeries(com.sky.manhua.entity.DiscoveryClassifyDetailsEntity entity, String name, android.content.Context context) {
        // A non-numeric ref_id throws NumberFormatException, which is caught and printed, so
        // nothing is opened; the name parameter is not used.
        try {
            com.telrivo.android.util.Navigator.openSeriesDetail(context, Long.parseLong(entity.getRef_id()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
