/*
 * Shows a paged list of dialogue templates, three per row, which the user can sort by hot or
 * newest or narrow to one child tag picked from a drop-down category panel. onCreate wires the
 * views, marks the hot tab, requests page one and fetches the tag tree. Pull-to-refresh, the retry
 * button and tab or tag choices all lead into loadMubans, which builds the URL from page, pageSize
 * and either sortKey or tagId. The isLoading flag is set for each request and cleared by
 * stopRefreshing or by a cancel in applySortMode and reloadMubans; while it is set, loadMubans
 * starts nothing new. Scrolling to the last row asks for the next page while hasMore holds, and
 * CategoryAdapter turns each tag and its children into a header row followed by rows of up to four
 * children.
 */
package com.ixtedex.naocan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.ixtedex.MakerState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.NaocanMuban;
import com.sky.manhua.entity.NaocanTag;
import com.sky.manhua.entity.NaocanTagChildren;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the back button, the retry button and all three tabs;
 * onClick tells them apart by view id.
 */
public class NaocanMubanActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_naocan_muban);
        groupId = getIntent().getStringExtra("group_id");

        initViews();

        // The hot tab is marked by hand because no switchTab runs at startup; this matches the
        // initial empty sortKey and the selectedTabText of 热门.
        hotTab.setSelected(true);
        loadMubans(true);
        loadKeywords();

        MakerState.makerPreviewData.clear();
    }

    @Override
    public void onBackPressed() {
        // 点了分类之后再 back，不应该退出，而应该先隐藏分类面板
        if (categoryPanel.getVisibility() == View.VISIBLE) {
            hideCategoryPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * get views and do some initial work
     */
    private void initViews() {
        findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.my_back_btn).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.my_title_tv);
        title.setVisibility(View.VISIBLE);
        title.setText("选择一个对话模板");

        findViewById(R.id.my_set_btn).setVisibility(View.GONE);
        findViewById(R.id.my_message_btn).setVisibility(View.GONE);
        findViewById(R.id.my_finish_tv).setVisibility(View.GONE);
        findViewById(R.id.my_manage_tv).setVisibility(View.GONE);
        findViewById(R.id.add_notes_btn).setVisibility(View.GONE);// 设置为不显示

        hotTab = (TextView) findViewById(R.id.tv_category_keywords_hotest);
        hotTab.setOnClickListener(this);
        newestTab = (TextView) findViewById(R.id.tv_category_keywords_newest);
        newestTab.setOnClickListener(this);
        tempTab = (TextView) findViewById(R.id.tv_category_keywords_temp);
        tempTab.setOnClickListener(this);
        // Indexed by the TAB_ constants, so its length must stay one more than the largest of
        // them; the selection loops walk it to keep a single tab highlighted.
        tabViews = new View[2+1];
        tabViews[TAB_HOT] = hotTab;
        tabViews[TAB_NEWEST] = newestTab;
        tabViews[TAB_TEMP] = tempTab;

        categoryAdapter = new CategoryAdapter();
        keywordsList = (ListView) findViewById(R.id.lv_keywords);
        keywordsList.setAdapter(categoryAdapter);

        arrowImage = (ImageView)findViewById(R.id.tv_category_keywords_arrow);

        categoryPanel = findViewById(R.id.fl_category_LV_container);
        // Returning true consumes every touch on the open panel, so touches stop there instead of
        // passing on to views under it.
        categoryPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mubanListView = (ListView) findViewById(R.id.muban_lv);

        noDataButton = (ImageButton) findViewById(R.id.no_data);
        noDataButton.setOnClickListener(this);

        mubanListView.setOnScrollListener(new FooterScrollListener());
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullDownView);
        refreshLayout.setProgressViewOffset(false,
                -(int) (getResources().getDimension(R.dimen.swipe_refresh_view_offset)),
                (int) (getResources().getDimension(R.dimen.swipe_refresh_end_target)));
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        // A pull calls loadMubans(true), which returns at once while a load is marked running; in
        // that case the spinner keeps going until stopRefreshing ends it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMubans(true);
            }
        });

        gridAdapter = new MubanGridAdapter();
        mubanListView.setAdapter(gridAdapter);

        // Runs after the adapter is set, so the footer is added to a list that already has its
        // data source.
        addFoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared MakerState tag text to empty when this screen is torn down.
        MakerState.recentlyTag = "";
    }

    // 根据记录的标签文字恢复选中的标签按钮
    final void selectTabFromText() {
        // The hot and newest clicks store each tab's displayed text, so these matches hold only
        // while those labels read exactly 热门 and 最新; a child tag with either name would map to
        // that tab instead of the temp tab.
        if (selectedTabText.toString().equals("热门")) {
            updateTabSelection(TAB_HOT);
        } else if (selectedTabText.toString().equals("最新")) {
            updateTabSelection(TAB_NEWEST);
        } else {
            // 最后一个标签按钮还是特别了点，记录的是下级标签的字符串，所以只能在这里做 else 了
            updateTabSelection(TAB_TEMP);
        }
    }

    /**
     * 底部设置
     */
    public void addFoot() {
        View footer;
        // The footer is inflated only once and tagged footview so later calls and
        // FooterScrollListener can find it again; either way it starts hidden, with its progress
        // bar already visible for when the footer is shown.
        if (mubanListView.getFooterViewsCount() == 0) {
            footer = LayoutInflater.from(this).inflate(
                    R.layout.layout_listview_foot_juhua, null);
            footer.setTag("footview");
            mubanListView.addFooterView(footer);
        } else {
            footer = mubanListView.findViewWithTag("footview");
        }
        footer.setVisibility(View.GONE);
        footer.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
    }


    String groupId;
    ArrayList<NaocanMuban> mubans = new ArrayList<NaocanMuban>();
    List<NaocanTag> tags = new ArrayList<NaocanTag>();
    ListView mubanListView;
    private TextView hotTab, newestTab, tempTab;
    int selectedTagIndex = 0;
    private View categoryPanel;
    private ImageView arrowImage;
    /**
     * Guard read first in loadMubans; while true, any further load request is dropped.
     */
    private boolean isLoading;
    /**
     * Starts true; when false, reaching the bottom hides the footer and requests no further page.
     */
    boolean hasMore = true;
    ImageButton noDataButton;

    private ListView keywordsList;
    UserApi.LoadTask keywordsTask;
    UserApi.MubanTask mubanTask;

    private static final String EMPTY_STRING = "";
    private static final String SORT_NEW = "new";

    /**
     * TAB_ values index tabViews and MODE_ values use the same numbers, which lets switchTab pass
     * its tab id straight to applySortMode.
     */
    private static final int TAB_HOT = 0, TAB_NEWEST = 1, TAB_TEMP = 2;
    private static final int MODE_HOT = 0, MODE_NEWEST = 1, MODE_TEMP = 2;

    private String sortKey = EMPTY_STRING; // 排序方式
    private int tagId = 0;// 当前选中的二级标签 id，为 0 时按排序方式加载

    /**
     * Images are cached on disk but not in memory, decoded as RGB_565 and downsampled by a
     * whole-number factor; the placeholder shows until MubanImageLoadListener replaces the result
     * with its own crop.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.naocan_muban_default)
            .cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1)).build();

    private View[] tabViews;
    /**
     * Holds 热门, 最新 or the chosen child tag's name; selectTabFromText maps it back to a tab after
     * the panel closes.
     */
    private String selectedTabText = "热门";// 用来记录用户选了哪个
    /** 分页加载标示 */
    int page = 1;
    /** 每页加载数 */
    private int pageSize = 15;
    /**
     * Last visible row position plus one, kept by onScroll and compared with the adapter's row
     * count to detect the bottom.
     */
    private int scrollEnd;
    private SwipeRefreshLayout refreshLayout;
    boolean loadRequested = false;

    /**
     * 加载模板图片
     *
     * @param refresh 是否从第一页重新加载
     */
    private void loadMubans(final boolean refresh) {

        // isLoading is set just before the request and cleared in stopRefreshing, or when a tab
        // switch or child tag cancels that request. Until then, every call returns here without
        // loading, including pull-to-refresh and paging.
        if (isLoading) {
            return;
        }
        loadRequested = true;
        // The request fails fast only when there is neither a network nor a cached response stored
        // under muBanCache; with a stored cache, the request is still made while offline.
        if (!AppUtils.isNetworkAvailable(this)
                && TextUtils.isEmpty(ApplicationContext.sharepre.getString("muBanCache", ""))) {
            AppUtils.showToast("网络连接失败，请检查网络连接");
            refreshLayout.setRefreshing(false);
        } else {
            if (refresh) {
                refreshLayout.setRefreshing(true);
                // Example: the first load uses page 1, and each bottom reach adds one, so the
                // third fetch asks for page 3 with 15 items; any refresh resets to 1. The page
                // number moves before the request is sent.
                page = 1;
            } else {
                page++;
            }
            String url;
            // A nonzero tagId overrides sortKey: child-tag requests use the tag URL and ignore the
            // hot or newest choice.
            if (tagId == 0) {
                url = MUrl.getNaocanMuBan(sortKey, page, pageSize);
            } else {
                url = MUrl.getNaocanTagFaceUrl(tagId, page, pageSize);
            }
            isLoading = true;
            mubanTask = new UserApi().loadNaocanMuban(url, new MubanLoadCallback(this, refresh));
        }
    }

    /**
     * 停止刷新
     */
    final void stopRefreshing() {
        // Clearing isLoading is what lets the next pull, page or tab load get past the guard in
        // loadMubans.
        isLoading = false;
        // 结束刷新动画
        refreshLayout.setRefreshing(false);
    }

    Handler handler = new MubanHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                // The retry button hides itself and reloads from page one.
                noDataButton.setVisibility(View.GONE);
                loadMubans(true);
                break;
            case R.id.tv_category_keywords_hotest:
                switchTab(TAB_HOT);
                // selectedTabText is stored after switchTab returns, so selectTabFromText inside
                // switchTab still sees the previous choice.
                selectedTabText = hotTab.getText().toString();
                break;
            case R.id.tv_category_keywords_newest:
                switchTab(TAB_NEWEST);
                selectedTabText = newestTab.getText().toString();
                break;
            case R.id.tv_category_keywords_temp:
                // If a child tag was chosen earlier and the temp tab is not highlighted, the click
                // replays that stored TagChildClickListener, which reloads that tag and reselects
                // the tab. Otherwise, switchTab opens or closes the panel.
                if ((tempTab.getTag() != null) && (!tempTab.isSelected())) {
                    ((View.OnClickListener)tempTab.getTag()).onClick(null);
                } else {
                    switchTab(TAB_TEMP);
                }
                break;
            case R.id.my_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onResume and onPause calls are paired for the Umeng analytics session of this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 加载分类
     */
    private void loadKeywords() {
        final Message msg = new Message();
        msg.what = 0;
        KeywordsLoadCallback callBack = new KeywordsLoadCallback(this, msg);
        // Any earlier keywords task is cancelled before a new one replaces the reference, so only
        // the latest request is kept.
        if (keywordsTask != null) {
            keywordsTask.cancel(true);
        }
        keywordsTask = new UserApi().getNaocanKeywords(MUrl.getNaocanKeywordsUrl(),
                callBack);
    }

    /**
     * 切换标签
     */
    private void switchTab(int tabId) {
        // The clicked tab is highlighted first; the open-panel branch below may reset the
        // highlight.
        updateTabSelection(tabId);

        // With the panel open, any tab click first closes it. A click on the temp tab restores
        // the highlight from selectedTabText and stops here, so that tab opens and closes the
        // panel; any other tab keeps its own highlight.
        if (categoryPanel.getVisibility() == View.VISIBLE) {
            hideCategoryPanel();
            // 通过方法依次一次性取消选中
            for (View v : tabViews) {
                v.setSelected(false);
            }
            // 重新将选择按钮设置为用户最后一次点的按钮而不是最后一个按钮
            selectTabFromText();
            if (tabId == TAB_TEMP) {
                // 再点一次就是收就行了，所以之后的代码不用再执行
                return;
            }
            updateTabSelection(tabId);
        }
        if (tabId == TAB_TEMP) {
            // 弹出下拉分类启动按钮，并转向上三角
            categoryPanel.setVisibility(View.VISIBLE);
            arrowImage.setSelected(true);
        } else {
            // 用户点了其它按钮，就要收回分类面板，三角回复
            categoryPanel.setVisibility(View.GONE);
            arrowImage.setSelected(false);
        }

        // For TAB_TEMP, applySortMode returns at once, so opening the panel loads nothing; picking
        // a child tag does the loading.
        applySortMode(tabId);
    }

    /**
     *
     * @param position 选中的下标
     */
    private void updateTabSelection(int position) {
        // If the target tab is already selected, the loop stops there, so tabs after it keep their
        // state and only tabs before it have been cleared.
        for (int j = 0; j < tabViews.length; j++) {
            if (j == position) {
                if (tabViews[j].isSelected()) {
                    break;
                } else {
                    tabViews[j].setSelected(true);
                }
            } else {
                tabViews[j].setSelected(false);
            }
        }
    }

    /**
     * 根据排序方式加载数据
     */
    private void applySortMode(int sortMode) {
        Message msg = new Message();
        msg.what = 2;
        switch (sortMode) {
            case MODE_HOT:
                sortKey = EMPTY_STRING;
                break;
            case MODE_NEWEST:
                sortKey = SORT_NEW;
                break;
            case MODE_TEMP:
                return;
        }
        // Cancelling the running task and clearing isLoading lets the new sort pass the guard in
        // loadMubans instead of being dropped.
        if (mubanTask != null) {
            mubanTask.cancel(true);
            isLoading = false;
        }
        tagId = 0;// 非此即彼，要么用二级分类，要么用热门最新排序键，两者只能使用其中之一。
        loadMubans(true);
    }

    /**
     * Same cancel-then-load sequence as applySortMode but keeps the current tagId; the child tag
     * listener sets tagId before calling it.
     */
    private void reloadMubans() {
        if (mubanTask != null) {
            mubanTask.cancel(true);
            isLoading = false;
        }
        loadMubans(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏分类面板
     */
    final void hideCategoryPanel() {
        // 立即将标签按钮设置为没有选中
        tabViews[TAB_TEMP].setSelected(false);
        // Hides the panel and flips the arrow back; callers that need a tab highlighted must
        // reselect it afterwards, as switchTab and TagChildClickListener do.
        categoryPanel.setVisibility(View.GONE);
        arrowImage.setSelected(false);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the transition applies to this closing: no enter
        // animation, and this screen slides out to the bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom_maker);
    }

    /**
     * After each load, crops the bitmap to at most a 9:8 height-to-width ratio, rounds its corners
     * and scales it to the column width through an image matrix.
     */
    private class MubanImageLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String s, View view) {}

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {}

        @Override
        public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                int loadedWidth = loadedImage.getWidth();
                // Example: a 400 px wide image gets a height limit of 450; a 400x600 image is
                // cropped to its top 400x450, while a 400x300 image keeps its full height.
                int loadedHeight = loadedWidth * 9 / 8;
                if (loadedHeight < loadedImage.getHeight()) {
                    loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedWidth, loadedHeight);
                } else {
                    loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedWidth, loadedImage.getHeight());
                }
                // Rounds the corners by 3 dp converted with dip2px, on the cropped copy.
                loadedImage = AppUtils.getRoundedCornerBitmap(loadedImage, AppUtils.dip2px(NaocanMubanActivity.this, 3));
                ImageView image = (ImageView) view;
                Matrix matrix = new Matrix();
                float scale;
                // Example: if dWidth is 1080 and dip2px gives 180 for 60, the column is
                // (1080-180)/3 = 300, so a 400 px image is scaled by 0.75.
                int grideviewWidth = (ApplicationContext.dWidth - AppUtils.dip2px(NaocanMubanActivity.this, 60)) / 3;
                scale = (float) grideviewWidth / loadedWidth;
                matrix.postScale(scale, scale);
                image.setImageMatrix(matrix);    //设置缩放比例
                image.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {}
    }

    /**
     * 点中二级分类时，要隐藏分类框，同时把这个标签按钮替换掉
     */
    private class TagChildClickListener implements View.OnClickListener {
        private NaocanTagChildren child;

        public TagChildClickListener(NaocanTagChildren c) {
            child = c;
        }

        @Override
        public void onClick(View v) {
            // tagId is set before reloadMubans so the new request uses the child tag URL rather
            // than the sort URL.
            tagId = child.id;
            reloadMubans();
            hideCategoryPanel();

            // The temp tab then shows the child's name and stays highlighted.
            tempTab.setText(child.name);
            updateTabSelection(TAB_TEMP);

            // Storing the child name sends selectTabFromText to the temp branch, and the tag lets
            // a later temp-tab click replay this exact choice.
            selectedTabText = tempTab.getText().toString();
            tempTab.setTag(this);
        }
    }

    /** 分类面板适配器 */
    class CategoryAdapter extends BaseAdapter {

        /** 数据项的类别 */
        private static final int VIEW_TYPE_CATEGORY = 0;
        /**
         * Row types: every entry in a row carries the same type, and getItemViewType reads it from
         * the first entry.
         */
        private static final int VIEW_TYPE_KEYWORD = 1;

        private List<NaocanTag> tagList;
        /** 根据原始数据转换成的每行的列表 */
        private List<List<NaocanTagChildren>> rows;

        private CategoryAdapter() {
        }

        /**
         * Rebuilds the row table and refreshes the panel; the rows are needed by getView, so
         * setList must run before the list draws any row.
         */
        public void setList(List<NaocanTag> list) {
            tagList = list;
            buildRows(list);
            notifyDataSetChanged();
        }

        /**
         * Example: a category with 6 children becomes a header row, a row with children 0 to 3,
         * and a row with children 4 and 5; a category with no children becomes only a header.
         */
        private void buildRows(List<NaocanTag> list) {
            rows = new ArrayList<List<NaocanTagChildren>>();
            NaocanTag category = null;
            NaocanTagChildren child = null;
            List<NaocanTagChildren> row = null;

            for (int i = 0; i < list.size(); i++) {
                category = list.get(i);
                row = new ArrayList<NaocanTagChildren>();
                row.add(new NaocanTagChildren(category.id, category.name, VIEW_TYPE_CATEGORY));
                rows.add(row);

                for (int j = 0; j < category.tag_children.size(); j++) {
                    child = category.tag_children.get(j);
                    // Every fourth child starts a new row, so each keyword row holds one to four
                    // entries.
                    if (j % 4 == 0) {
                        row = new ArrayList<NaocanTagChildren>();
                        rows.add(row);
                    }
                    row.add(new NaocanTagChildren(child.id, child.name, VIEW_TYPE_KEYWORD));
                }
            }
        }

        @Override
        public int getCount() {
            // The count comes from the activity's tags field while getView reads rows built by
            // setList, so both must describe the same tags before layout.
            return tags == null ? 0 : countRows(tags);
        }

        private int countRows(List<NaocanTag> list) {
            int n = list.size();
            NaocanTag category = null;
            for (int i = 0; i < list.size(); i++) {
                category = list.get(i);
                int size = category.tag_children.size();
                // Each category adds its header plus the child count divided by four, rounded up.
                // Example: categories with 5 and 8 children give 2 + 2 + 2 = 6 rows, matching
                // buildRows.
                if (size % 4 == 0) {
                    n += size / 4;
                } else {
                    n += size / 4 + 1;
                }
            }
            return n;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused by view type; because getViewTypeCount returns 2, a recycled
            // convertView always carries the holder type matching this row.
            List<NaocanTagChildren> row = rows.get(position);
            int viewType = getItemViewType(position);
            CategoryViewHolder catHolder = null;
            KeywordViewHolder keyHolder = null;
            if (convertView == null) {
                switch (viewType) {
                    case VIEW_TYPE_CATEGORY:
                        convertView = View.inflate(NaocanMubanActivity.this, R.layout.tocao_keywords_categroy_item, null);
                        catHolder = new CategoryViewHolder(convertView);
                        convertView.setTag(catHolder);
                        break;
                    case VIEW_TYPE_KEYWORD:
                        convertView = View.inflate(NaocanMubanActivity.this, R.layout.tocao_keywords_keyword_item, null);
                        keyHolder = new KeywordViewHolder(convertView);
                        convertView.setTag(keyHolder);
                        break;
                }
            } else {
                switch (viewType) {
                    case VIEW_TYPE_CATEGORY:
                        catHolder = (CategoryViewHolder) convertView.getTag();
                        break;
                    case VIEW_TYPE_KEYWORD:
                        keyHolder = (KeywordViewHolder) convertView.getTag();
                        break;
                }
            }
            switch (viewType) {
                case VIEW_TYPE_CATEGORY:
                    if (catHolder != null)
                        catHolder.titleView.setText(row.get(0).name);
                    break;
                case VIEW_TYPE_KEYWORD:
                    if (keyHolder != null) {
                        bindKeywordRow(keyHolder, row);
                    }
                    break;
            }
            return convertView;
        }

        /**
         * The first slot is always filled because buildRows never creates an empty keyword row.
         * Slots past the row's size are cleared of text and listener, so a recycled row does not
         * keep children from an earlier position.
         */
        private void bindKeywordRow(KeywordViewHolder holder, List<NaocanTagChildren> list) {
            if (list.size() > 0) {
                holder.firstView.setText(list.get(0).name);
                holder.firstView.setOnClickListener(new TagChildClickListener(list.get(0)));
            }
            if (list.size() > 1) {
                holder.secondView.setText(list.get(1).name);
                holder.secondView.setOnClickListener(new TagChildClickListener(list.get(1)));
            } else {
                holder.secondView.setText("");
                holder.secondView.setOnClickListener(null);
            }
            if (list.size() > 2) {
                holder.thirdView.setText(list.get(2).name);
                holder.thirdView.setOnClickListener(new TagChildClickListener(list.get(2)));
            } else {
                holder.thirdView.setText("");
                holder.thirdView.setOnClickListener(null);
            }
            if (list.size() > 3) {
                holder.fourthView.setText(list.get(3).name);
                holder.fourthView.setOnClickListener(new TagChildClickListener(list.get(3)));
            } else {
                holder.fourthView.setText("");
                holder.fourthView.setOnClickListener(null);
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Each row's first entry sets its type: the header entry is CATEGORY, and child
            // entries are KEYWORD.
            List<NaocanTagChildren> row = rows.get(position);
            return row.get(0).type;
        }

        class CategoryViewHolder {
            TextView titleView;

            public CategoryViewHolder(View view) {
                titleView = (TextView) view.findViewById(R.id.tv_tocao_category);
            }
        }

        class KeywordViewHolder {
            TextView firstView;
            TextView secondView;
            TextView thirdView;
            TextView fourthView;

            public KeywordViewHolder(View view) {
                firstView = (TextView) view.findViewById(R.id.tv_a);
                secondView = (TextView) view.findViewById(R.id.tv_b);
                thirdView = (TextView) view.findViewById(R.id.tv_c);
                fourthView = (TextView) view.findViewById(R.id.tv_d);
            }
        }
    }

    CategoryAdapter categoryAdapter;// 分类面板适配器
    MubanGridAdapter gridAdapter;// 对话资料上下滑动式更新列表

    /**
     * grideView数据适配器
     */
    public class MubanGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MubanGridAdapter() {
            inflater = (LayoutInflater) ApplicationContext.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Three templates per row, rounded up. Example: 7 templates give 3 rows, with the last row
         * holding only a left item.
         */
        @Override
        public int getCount() {
            if ((mubans != null) && (mubans.size() != 0)) {
                if (mubans.size() % 3 == 0) {
                    return mubans.size() / 3;
                }
                return mubans.size() / 3 + 1;
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            MubanViewHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.item_naocan_muban, parent, false);
                holder = new MubanViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (MubanViewHolder) v.getTag();
            }
            NaocanMuban left, mid, right;
            try {
                // The bounds checks leave null for slots past the end; the left slot is always
                // within range for a valid row.
                if (position * 3 < mubans.size())
                    left = mubans.get(position * 3);
                else { left = null; }
                if (position * 3 + 1 < mubans.size())
                    mid = mubans.get(position * 3 + 1);
                else { mid = null; }
                if (position * 3 + 2 < mubans.size())
                    right = mubans.get(position * 3 + 2);
                else { right = null; }
            } catch (Exception e) {
                return v;
            }

            // 只有第一行显示顶部间隔
            if (position == 0) {
                holder.topSpace.setVisibility(View.VISIBLE);
            } else {
                holder.topSpace.setVisibility(View.GONE);
            }

            // The left slot is rebound only when it has a title; it is never hidden, because every
            // row has at least one template.
            if ((left!=null) && (left.getTitle() != null)) {
                holder.leftTitle.setText("" + left.getTitle().trim());
                ImageLoader.getInstance().displayImage(left.getUrl(),
                        holder.leftImage, imageOptions, new MubanImageLoadListener());
                holder.leftClick.setOnClickListener(new LeftMubanClickListener(this, left));
            }

            if (mid != null) {
                holder.midItem.setVisibility(View.VISIBLE);
                holder.midTitle.setText("" + (mid.getTitle() == null ? "" : mid.getTitle().trim()));
                ImageLoader.getInstance().displayImage(mid.getUrl(),
                        holder.midImage, imageOptions, new MubanImageLoadListener());
                holder.midClick.setOnClickListener(new MidMubanClickListener(this, mid));
            } else {// 此处一定要保证不可见，而且已经成为占位
                // INVISIBLE rather than GONE keeps the empty slot's space, so a short last row
                // stays aligned with the columns above.
                holder.midItem.setVisibility(View.INVISIBLE);
            }
            if (right != null) {
                holder.rightItem.setVisibility(View.VISIBLE);
                holder.rightTitle.setText("" + (right.getTitle() == null ? "" : right.getTitle().trim()));
                ImageLoader.getInstance().displayImage(right.getUrl(),
                        holder.rightImage, imageOptions, new MubanImageLoadListener());
                holder.rightClick.setOnClickListener(new RightMubanClickListener(this, right));
            } else {// 此处一定要保证不可见，而且已经成为占位
                holder.rightItem.setVisibility(View.INVISIBLE);
            }
            return v;
        }

        class MubanViewHolder {
            View leftItem, midItem, rightItem, topSpace;
            View leftClick, midClick, rightClick;
            TextView leftTitle, midTitle, rightTitle;
            ImageView leftImage, midImage, rightImage;
            public MubanViewHolder(View v) {
                leftItem = v.findViewById(R.id.present_left);
                midItem = v.findViewById(R.id.present_mid);
                rightItem = v.findViewById(R.id.present_right);
                topSpace = v.findViewById(R.id.space_top);
                leftClick = v.findViewById(R.id.present_left).findViewById(R.id.item_click);
                midClick = v.findViewById(R.id.present_mid).findViewById(R.id.item_click);
                rightClick = v.findViewById(R.id.present_right).findViewById(R.id.item_click);
                leftTitle = (TextView) v.findViewById(R.id.present_left).findViewById(R.id.present_title);
                midTitle = (TextView) v.findViewById(R.id.present_mid).findViewById(R.id.present_title);
                rightTitle = (TextView) v.findViewById(R.id.present_right).findViewById(R.id.present_title);
                leftImage = (ImageView) v.findViewById(R.id.present_left).findViewById(R.id.present_img);
                midImage = (ImageView) v.findViewById(R.id.present_mid).findViewById(R.id.present_img);
                rightImage = (ImageView) v.findViewById(R.id.present_right).findViewById(R.id.present_img);
                // 每列宽度为屏幕宽度减去边距后的三分之一，高宽比 9:8
                int itemWidth = (ApplicationContext.dWidth - AppUtils.dip2px(NaocanMubanActivity.this, 48)) / 3;
                // Example: with dWidth 1080 and dip2px giving 144 for 48, each image is 312 wide
                // and 351 high. One LayoutParams object is shared by all three images.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 9 / 8);
                leftImage.setLayoutParams(layoutParams);
                midImage.setLayoutParams(layoutParams);
                rightImage.setLayoutParams(layoutParams);
            }
        }
    }

    class FooterScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚动到底部且不是手指拖动状态时加载下一页
            if ((scrollEnd == gridAdapter.getCount()) && (scrollState != SCROLL_STATE_TOUCH_SCROLL)) {
                // Example: 30 templates make 10 rows; if rows 6 to 9 are visible, scrollEnd is 10
                // and page 2 is requested when scrolling settles.
                final View footer = mubanListView.findViewWithTag("footview");
                footer.setVisibility(View.VISIBLE);
                if (hasMore) {
                    footer.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
                    loadMubans(false);
                } else {
                    footer.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Records the position just past the last visible row, which onScrollStateChanged
            // compares with the row count.
            scrollEnd = firstVisibleItem + visibleItemCount;
        }
    }

}
