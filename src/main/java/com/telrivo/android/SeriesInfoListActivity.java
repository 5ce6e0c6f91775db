/*
 * Shows one series: its cover, name, description and author, a grid of its articles, and a
 * follow/unfollow button. On create it reads the Article extra, registers a receiver for the PRE,
 * NEXT and FINISH broadcasts, and starts two network loads whose callbacks fill the grid and set
 * the follow state. Read history is kept in DbService, and the grid item matching the stored
 * record is flagged before the list is handed to SeriesInfoAdapter. nextPopu, prePopu and
 * closePopu pass navigation requests on to the adapter.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.adapter.SeriesInfoAdapter;
import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.SeriesItem;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.BbsPostManager;
import com.sky.manhua.util.DataLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeriesInfoListActivity extends Activity implements View.OnClickListener {
    /**
     * Broadcast actions this screen listens for while it exists; SeriesActionReceiver receives
     * them.
     */
    public static final String FINISH = "SeriesInfoListActivity.finish";
    public static final String NEXT = "SeriesInfoListActivity.next";
    public static final String PRE = "SeriesInfoListActivity.pre";
    private Article article;
    private TextView focusButton;
    private GridView gridView;
    /**
     * Backing list for the grid; the articles callback replaces it, so the adapter is handed the
     * new list each time.
     */
    private ArrayList<SeriesItem> infoList;
    private SeriesInfoAdapter infoAdapter;
    private LinearLayout loadLayout;
    private RelativeLayout noDataLayout;
    /**
     * Set from the follow-status callback and through setSeriesFocus; onClick uses it to choose
     * between watch and unwatch.
     */
    private boolean seriesFocused;
    /**
     * The cover is cached on disk but not in memory, decoded as RGB_565 at 2 bytes per pixel
     * instead of 4 for ARGB_8888, and subsampled by a whole-number factor to keep it small.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.comic_book_img_loading).cacheInMemory(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    private BroadcastReceiver refreshReceiver = new SeriesActionReceiver(this);

    public void setSeriesFocus(boolean seriesFocus) {
        this.seriesFocused = seriesFocus;
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate; the receiver stays registered for the
        // activity's whole life, including while it is in the background.
        unregisterReceiver(this.refreshReceiver);
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The article extra is required: the adapter, views and both URLs read it with no null
        // check.
        this.article = (Article) getIntent().getParcelableExtra("article");
        setContentView(R.layout.series_info_list_activity);
        this.infoList = new ArrayList();
        this.infoAdapter = new SeriesInfoAdapter(this.infoList, this, this.article.getSeriesId());
        // The receiver is registered before views exist, so an early broadcast can reach the
        // adapter before the grid is attached.
        registerActions();
        initViews();
        loadFocusState();
        loadSeriesArticles();
    }

    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PRE);
        filter.addAction(NEXT);
        filter.addAction(FINISH);
        registerReceiver(this.refreshReceiver, filter);
    }

    public void nextPopu() {
        this.infoAdapter.nextPopu();
    }

    public void prePopu() {
        this.infoAdapter.prePopu();
    }

    public void closePopu() {
        this.infoAdapter.resetIndex();
    }

    /**
     * The item is saved first so the lookup in markReadHistory finds the new record.
     */
    public void refreshReaded(SeriesItem seriesItem, int seriesArticleId) {
        saveReadHistory(seriesItem, seriesArticleId);
        markReadHistory(seriesArticleId);
    }

    /**
     * DbService returns -1 when nothing is stored for the id; the list and adapter are then left
     * untouched.
     */
    private void markReadHistory(int seriesId) {
        if (this.article != null) {
            int readedSeriesInfoId = DbService.querySeriesHistoryInfoId(seriesId);
            if (readedSeriesInfoId != -1) {
                Iterator it = this.infoList.iterator();
                while (it.hasNext()) {
                    SeriesItem item = (SeriesItem) it.next();
                    // Exactly the items whose number equals the stored id are flagged, and every
                    // other item is cleared, so a new read moves the flag instead of adding a
                    // second one.
                    if (item.getNo() == readedSeriesInfoId) {
                        item.setHistory(true);
                    } else {
                        item.setHistory(false);
                    }
                }
                this.infoAdapter.setInfoList(this.infoList);
            }
        }
    }

    private void saveReadHistory(SeriesItem seriesItem, int seriesArticleId) {
        DbService.insertSeriesReadHistory(seriesItem, seriesArticleId);
    }

    private void initViews() {
        this.loadLayout = (LinearLayout) findViewById(R.id.load_layout);
        this.noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        this.focusButton = (TextView) findViewById(R.id.series_info_focus_btn);
        this.focusButton.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ImageView img = (ImageView) findViewById(R.id.series_info_img);
        // SeriesIconLoadingListener receives the loading events for this ImageView.
        ImageLoader.getInstance().displayImage(this.article.getSeriesIcon(), img, this.imageOptions, new SeriesIconLoadingListener(this, img));
        ((TextView) findViewById(R.id.title_tv)).setText(this.article.getSeriesName());
        ((TextView) findViewById(R.id.series_info_des)).setText(this.article.getSeriesDes());
        ((TextView) findViewById(R.id.series_info_author)).setText("作者: " + this.article.getSeriesUserName());
        this.gridView = (GridView) findViewById(R.id.series_info_lv);
        this.gridView.setAdapter(this.infoAdapter);
    }

    private void loadSeriesArticles() {
        // Offline, the loading layout stays visible and only a toast is shown; the no-data retry
        // area is not enabled on this path.
        if (AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            new DataLoader().loadSeriesInfo("http://api.app.example/api/v2/series/" + this.article.getSeriesId() + "/articles?per_page=999999" + "&client_id=" + "YOUR_CLIENT_ID", new SeriesArticlesCallback());
        } else {
            AppUtils.showToast("网络连接失败！");
        }
    }

    private void loadFocusState() {
        if (AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            User user = ApplicationContext.user;
            // With no logged-in user the follow state is not fetched, so the button keeps its
            // layout text and seriesFocused stays false.
            if (user != null) {
                new DataLoader().loadSeriesFocusState("https://api.app.example/api/v2/series/" + this.article.getSeriesId() + "/follow_status" + "?client_id=" + "YOUR_CLIENT_ID" + "&access_token=" + user.getToken() + "&user_id=" + user.getUid(), new FocusStateCallback());
                return;
            }
            return;
        }
        AppUtils.showToast("网络连接失败！");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.series_info_focus_btn:
                if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
                    AppUtils.showToast("暂无可用的网络连接");
                    return;
                }
                User user = ApplicationContext.getUser(true, this);
                if (user != null) {
                    // The request depends on the cached flag: if the flag is stale, the opposite
                    // request is sent.
                    if (this.seriesFocused) {
                        // The focus button is passed along with the request, so BbsPostManager can
                        // act on it when the request finishes.
                        BbsPostManager.getInstance().postSeriesUnwatch(this, this.focusButton, this.article.getSeriesId(), user.getUid(), user.getToken());
                        return;
                    } else {
                        BbsPostManager.getInstance().postSeriesWatch(this, this.focusButton, this.article.getSeriesId(), user.getUid(), user.getToken());
                        return;
                    }
                }
                return;
            case R.id.back_btn:
                finish();
                return;
            // Clickable only after an empty result; it shows the loading layout again and repeats
            // the articles request.
            case R.id.no_data:
                this.loadLayout.setVisibility(View.VISIBLE);
                loadSeriesArticles();
                return;
            default:
                return;
        }
    }

    private class FocusStateCallback implements DataLoader.BooleanDataCallback {
        private FocusStateCallback() {
        }

        public void dataBack(boolean isFocused) {
            if (isFocused) {
                SeriesInfoListActivity.this.focusButton.setText("已关注");
                SeriesInfoListActivity.this.seriesFocused = true;
                return;
            }
            SeriesInfoListActivity.this.focusButton.setText("关注");
            SeriesInfoListActivity.this.seriesFocused = false;
        }
    }

    private class SeriesArticlesCallback implements DataLoader.DataCallback {
        private SeriesArticlesCallback() {
        }

        public void dataBack(String currentUrl, List<?> list) {
            SeriesInfoListActivity.this.loadLayout.setVisibility(View.GONE);
            // A null or empty list shows the no-data layout and registers this activity as its
            // click listener, which turns it into a retry control.
            if (list == null || list.size() == 0) {
                SeriesInfoListActivity.this.noDataLayout.setVisibility(View.VISIBLE);
                SeriesInfoListActivity.this.noDataLayout.setOnClickListener(SeriesInfoListActivity.this);
                return;
            }
            SeriesInfoListActivity.this.noDataLayout.setVisibility(View.GONE);
            // The cast assumes DataLoader delivers an ArrayList of SeriesItem.
            SeriesInfoListActivity.this.infoList = (ArrayList) list;
            // History is marked on the fresh list before it is handed over; markReadHistory only
            // updates the adapter when a record exists, so the next line makes sure the adapter
            // always gets the new list.
            SeriesInfoListActivity.this.markReadHistory(SeriesInfoListActivity.this.article.getSeriesId());
            SeriesInfoListActivity.this.infoAdapter.setInfoList(SeriesInfoListActivity.this.infoList);
        }
    }
}
