/*
 * Full-screen video player that plays a video from a remote link, a direct mp4 link or a local
 * file, with a scrolling comment overlay (danmaku) drawn on top. onCreate reads the source from
 * the intent, binds views and picks the source: a non-empty biliUrl goes through an async load
 * task, otherwise the path is set on the video view directly. The video view and the danmaku view
 * are paused, resumed and seeked together, and the flags isPaused, pausedByUser, videoStarted and
 * playbackFinished decide what a resume does. The playback position is saved per source URL when
 * the activity is destroyed and read back on the next start. A slide-in episode panel loads pages
 * relative to the current video and can switch playback to another episode in place. The screen
 * also handles quality switching, gesture seek, volume and brightness, favoriting with a heart
 * animation, sharing, downloading and sending a danmaku.
 */
package com.telrivo.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.customview.BMVideoView;
import com.telrivo.android.customview.ViewGroupHeart;
import com.telrivo.android.helper.VideoLoadingHelper;
import com.telrivo.share.widget.TouchShadowImageView;
import com.danmaku.DanmakuDataParser;
import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.log.Logger;
import com.sky.manhua.common.MemoryInfo;
import com.sky.manhua.db.BookPositionStore;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.Danmu;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.share.ShareManager;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.BgDeal;
import com.sky.manhua.tool.DownloadManager;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.PicSaveTask;
import com.sky.manhua.tool.SeriesLoader;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The handlers below are inner or helper classes that keep a reference to this activity. Their
 * pending messages are removed in onDestroy.
 */
@SuppressLint("HandlerLeak")
public class VideoViewActivity extends Activity implements View.OnClickListener {

    /**
     * Preference key under which a brightness value from 0 to 100 is stored; bindViews reads it
     * back and falls back to 0 when it is out of range.
     */
    private static final String VIDEO_BRIGHT_KEY = "VIDEO_BRIGHT";
    /**
     * Indexes into formatOrder. Index 0 is always the current format, and the other two are the
     * choices offered by the second and third buttons.
     */
    private static final int CHOICE_FIRST = 0;
    private static final int CHOICE_SECOND = 1;
    private static final int CHOICE_THIRD = 2;

    @Bind(R.id.ll_video_end_layout)
    View llVideoEndLayout;
    @Bind(R.id.ll_icon_video_like)
    View llIconVideoLike;
    @Bind(R.id.ll_icon_video_like_tv)
    TextView ll_icon_video_like_tv;
    @Bind(R.id.ll_icon_video_share)
    View llIconVideoShare;
    @Bind(R.id.ll_icon_video_series)
    View llIconVideoSeries;
    @Bind(R.id.tv_series_top)
    View tvSeriesTop;
    @Bind(R.id.lv_video_series)
    ListView lvVideoSeries;
    @Bind(R.id.fl_video_series)
    View flVideoSeries;
    @Bind(R.id.tv_video_series_title)
    TextView tvVideoSeriesTitle;
    @Bind(R.id.video_series_pull)
    SwipeRefreshLayout pullToRefresh;
    /**
     * Adapter over seriesList; getView highlights the row whose id equals videoId.
     */
    VideoSeriesAdapter seriesAdapter;
    View footerView;
    /**
     * Only one series request is kept: loadSeries cancels this task before it starts another.
     */
    SeriesLoader.LoadTask seriesLoadTask;
    WifiTrafficDialog wifiDialog;
    AsyncTask postTask;
    private String pendingUrl;
    private String pendingPath;
    /**
     * Id of the video now playing; it is -1 when the intent has no "id" extra. It is also the
     * anchor for an offset-0 series load.
     */
    int videoId;
    BMVideoView videoView;
    DanmakuSurfaceView danmakuView;
    master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuContext;
    boolean danmakuHidden;
    RelativeLayout mediaControllerLayout;
    private ImageView playButton;
    ImageView hideDanmuButton;
    SeekBar timeline;
    TextView playTimeText;
    int duration;
    int lastProgress;
    RelativeLayout topLayout;
    RelativeLayout sendDanmuLayout;
    EditText danmuEditText;
    private ImageView danmuSmallBtn;
    private ImageView danmuBigBtn;
    private ImageView danmuTopBtn;
    RelativeLayout loadLayout;
    private String picUrl;
    String downloadLink;
    Button secondBtn;
    Button thirdBtn;
    LinearLayout switchLayout;
    TextView formatChooseText;
    LinearLayout formatPopLayout;
    private FrameLayout switchLoadLayout;
    private TextView switchText;
    /**
     * Timeline progress saved just before a quality switch reloads the stream, so playback can
     * return to the same point.
     */
    int savedSeekPosition;
    ImageView downSwitchIcon;
    private Thread danmakuThread;
    /**
     * The playback flags differ as follows. isPaused is the current state. pausedByUser records
     * that the play button paused playback, so closing the danmaku input does not resume it.
     * videoStarted gates the video view's pause and start calls. playbackFinished makes the next
     * resume rewind to 0.
     */
    boolean seekPending;
    boolean pausedByUser;
    private Toast toast;
    private TextView toastText;
    private View toastView;
    float touchDownX;
    float touchDownY;
    /**
     * Volume and brightness at the start of a vertical swipe; the gesture methods add or subtract
     * the swipe distance from these base values.
     */
    int startVolume;
    private ImageView danmuScrollBtn;
    private ImageView danmuBottomBtn;
    private ImageView colorWhiteBtn;
    private ImageView colorPurpleBtn;
    private ImageView colorTanBtn;
    private ImageView colorBlueBtn;
    private ImageView colorLightGreenBtn;
    private ImageView colorPinkBtn;
    private ImageView colorGreenBtn;
    private ImageView colorYellowBtn;
    private ImageView colorRedBtn;
    private ImageView danmuNowColor;
    ImageView downloadBtn;
    ImageView volumeBtn;
    LinearLayout danmuBtnLayout;
    LinearLayout danmuColorLayout;
    boolean isPaused;
    private PowerManager.WakeLock wakeLock;
    RelativeLayout volumeLayout;
    SeekBar volumeSeekBar;
    RelativeLayout touchBrightnessLayout;
    public AudioManager audioManage;
    private SeekBar touchBrightnessSeekBar;
    private int maxVolume;
    RelativeLayout touchForwardLayout;
    private TextView touchForwardText;
    VideoLoadingHelper loadingHelper;
    TextView loadTip;
    /**
     * Timeline position at the start of a horizontal swipe; rewindByTouch and fastForwardByTouch
     * measure the seek from it.
     */
    int startProgress;
    boolean gestureSeeking;
    boolean gestureStarted;
    boolean isSendingDanmu;
    private String previousFormat;

    /**
     * The value 0 means not yet measured; adjustLayoutMargins recomputes it until the measured
     * difference is positive.
     */
    private int navBarHeight;

    private Button sendButton;

    int unusedCounter;
    GestureDetectorCompat gestureDetector;
    private AsyncTask loadTask;
    TextView titleText;
    SharedPreferences prefs;

    String mp4Url;
    String biliUrl;
    String localPath;
    private String videoTitle;

    final Handler mainHandler = new Handler();
    String pendingDanmu = "";
    boolean playbackFinished = false;
    PlayAnimationListener playAnimationListener = new PlayAnimationListener();
    String logTag = "VideoViewActivity";
    boolean videoStarted = false;
    Handler handler = new Handler();

    /**
     * Danmaku type passed to DanmakuFactory.createDanmaku. The scroll, bottom and top buttons set
     * 1, 4 and 5.
     */
    private int danmuMode = 1;

    /**
     * The same RGB as danmuColorHex in decimal: 16777215 is 0xFFFFFF. The integer is sent to the
     * server, and the hex string colours the on-screen item.
     */
    private int danmuColor = 16777215;

    private String danmuColorHex = "#ffffff";

    /**
     * Base text size, either 20 or 25 from the size buttons. addDanmakuFromInput scales it by the
     * display density.
     */
    private int danmuSize = 24;

    boolean hasNavigationBar = false;
    /**
     * Quality key, one of normal, high or super. It is replaced from the "lastFormat" preference
     * in onCreate and playEpisode.
     */
    String format = "high";
    boolean isAdShowed = false;
    boolean isUserShown = false;
    private MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);
    Runnable progressUpdater = new ProgressRunnable(this);
    Handler uiHandler = new UiHandler(this);
    private BroadcastReceiver networkReceiver = new VideoBroadcastReceiver(this);
    private View.OnTouchListener touchListener = new DanmakuTouchListener(this);
    Handler hideHandler = new HideHandler(this);
    Runnable hideRunnable = new HideRunnable(this);
    private DisplayImageOptions displayOptions = AppUtils.getDisplayOptions(R.drawable.new_discovery_loading_bg, 5);
    /**
     * Set while a series request is in flight, so that non-refresh loads arriving meanwhile are
     * dropped.
     */
    boolean seriesLoading = false;
    List<VideoSeriesResponse.Episode> seriesList = new ArrayList<VideoSeriesResponse.Episode>();
    /**
     * These values match the offsets handled in getSeriesIdByOffset: 1 anchors on the first listed
     * episode, -1 on the last and 0 on the current video.
     */
    private final int offsetBefore = 1;
    private final int offsetAfter = -1;
    private final int offsetCurrent = 0;
    GestureDetector.SimpleOnGestureListener gestureListener = new VideoGestureListener(this);
    /**
     * Maps quality keys to the labels shown on the chooser and its two buttons.
     */
    private HashMap<String, String> formatNames = new HashMap<String, String>();
    /**
     * Rebuilt by updateFormatLabels with the current format first, so index 0 always names what is
     * playing.
     */
    ArrayList<String> formatOrder = null;
    int startBrightness = 0;
    /**
     * Moves the series panel from its own position to one full width to the right. hideSeries uses
     * it, and its listener runs when the panel leaves.
     */
    TranslateAnimation slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    /**
     * The reverse movement, from one width to the right back into place. showSeries uses it after
     * making the panel visible.
     */
    TranslateAnimation slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    /**
     * Guards the heart animations so that only one runs at a time; the like click resets it before
     * starting a new one.
     */
    boolean heartAnimating = false;

    /**
     * When the fade of the controller ends, this hides the controller and also collapses the
     * quality popup. It resets the chooser visuals the same way hideFormatPopup does, so the popup
     * never stays open without its controller.
     */
    class PlayAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation arg0) {
            if (VideoViewActivity.this.mediaControllerLayout != null) {
                mediaControllerLayout.setVisibility(View.GONE);
                formatPopLayout.setVisibility(View.GONE);
                formatChooseText.setSelected(false);
                downSwitchIcon.setBackgroundResource(R.drawable.down_normal);
                switchLayout.setBackgroundResource(R.drawable.bt_normal);
            }
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationStart(Animation arg0) {
            System.out.println("paly_animation");
        }

    }

    /**
     * Stores a position in milliseconds under the source URL in the "VIDEO_PROGRESS" preferences.
     * apply writes in the background, so the call returns at once. Each URL keeps only its latest
     * value.
     */
    public static void saveProgress(Context context,String qulityUrl,int duration){
        SharedPreferences sharedPreferences = context.getSharedPreferences("VIDEO_PROGRESS",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(qulityUrl,duration);
        editor.apply();
    }
    /**
     * Returns the position stored under that URL, or 0 when none was saved. A 0 makes
     * startPlayback skip the danmaku seek.
     */
    public static int getSavedProgress(Context context,String qulityUrl){
        SharedPreferences sharedPreferences = context.getSharedPreferences("VIDEO_PROGRESS",MODE_PRIVATE);
        int time = sharedPreferences.getInt(qulityUrl,0);
        return time;
    }

    private void showTitle(String videoTitle) {
    }

    /**
     * Steps run in dependency order. Intent extras and the format are read before bindViews,
     * because bindViews chooses the playback source and fills the quality labels. ButterKnife.bind
     * runs before both bindViews and setupSeriesList, which use the bound fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full screen before setContentView so that the layout is measured
        // without a status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A full wake lock keeps the screen on during playback. onPause releases it, onResume
        // acquires it again and onDestroy releases it for good.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "VideoViewActivity");
        wakeLock.acquire();
        mp4Url = getIntent().getStringExtra("url");
        biliUrl = getIntent().getStringExtra("biliUrl");
        localPath = getIntent().getStringExtra("path");
        videoTitle = getIntent().getStringExtra("title");
        videoId = getIntent().getIntExtra("id", -1);
        picUrl = getIntent().getStringExtra("picurl");
        // The last chosen quality is remembered app-wide, so a new video starts in the same
        // quality.
        format = ApplicationContext.sharepre.getString("lastFormat", "high");
        setContentView(R.layout.video_view_layout);
        ButterKnife.bind(this);
        initFormatNames();
        bindViews();

        // initDanmaku runs after bindViews because it looks up the danmaku surface and attaches
        // this activity as its click listener.
        initDanmaku();

        loadingHelper = new VideoLoadingHelper(this, 3, 0);
        hasNavigationBar = checkDeviceHasNavigationBar(this);
        gestureDetector = new GestureDetectorCompat(this, gestureListener);

        // The receiver listens for both finished offline downloads and connectivity changes. It is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telrivo.offline_download_finish");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        scheduleSeriesTopShow();
        setupAnimations();
        setupSeriesList();
        // The "watched" extra sets the like icon's selected state, and the label under it is
        // chosen to match.
        llIconVideoLike.setSelected(getIntent().getBooleanExtra("watched", false));
        if (llIconVideoLike.isSelected()) {
            ll_icon_video_like_tv.setText("已收藏");
        } else {
            ll_icon_video_like_tv.setText("收藏");
        }
        // This runs last, after the views exist, because it may show a dialog and call
        // pausePlayback, which touches playButton.
        checkMobileDataPlay();
    }

    /**
     * A blank 40dp header is added before the adapter, so list positions are shifted by one
     * relative to seriesList. The footer returned by the helper is kept for showing or hiding
     * paging progress.
     */
    private void setupSeriesList() {
        seriesAdapter = new VideoSeriesAdapter();
        footerView = AppUtils.addListviewFooterJuhua(this, lvVideoSeries);
        View headerView = new View(this);
        AbsListView.LayoutParams paramsHeader = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dip2px(this, 40.0f));
        headerView.setLayoutParams(paramsHeader);
        headerView.setTag("header");
        lvVideoSeries.addHeaderView(headerView);
        lvVideoSeries.setAdapter(seriesAdapter);
        lvVideoSeries.setItemsCanFocus(true);
        lvVideoSeries.setOnScrollListener(new SeriesScrollListener(this));
        pullToRefresh.setOnRefreshListener(new SeriesRefreshListener(this));
        pullToRefresh.setColorSchemeResources(R.color.day_task_item_btn_color_normal);
        pullToRefresh.setProgressViewOffset(false, 0, AppUtils.dip2px(this, 45.0f));
        lvVideoSeries.setOnItemClickListener(new SeriesItemClickListener(this));
    }

    /**
     * With refresh set, the list is emptied, the spinner is shown and seriesLoading is forced
     * false, so a new request always starts and cancels the old one. A paging request on an empty
     * list first recurses as a refresh at offset 0. That inner call sets seriesLoading, so the
     * outer call then skips its own request.
     */
    final void loadSeries(final boolean refresh, final int offset) {
        Logger.i(logTag, "loading series .................... offset = " + offset);
        if (refresh) {
            seriesLoading = false;
            seriesList.clear();
            seriesAdapter.notifyDataSetChanged();
            pullToRefresh.setRefreshing(true);
        } else if (seriesList.size() == 0 && offset != 0) {
            loadSeries(true, 0);
        }
        // A non-refresh call made while a request is running does nothing. This stops scroll
        // events from stacking duplicate page loads.
        if (!seriesLoading) {
            seriesLoading = true;
            if (seriesLoadTask != null) {
                seriesLoadTask.cancel(true);
            }
            // The request is built from an anchor id and the offset, and SeriesLoadCallback
            // receives both the offset and the refresh flag. The callback can therefore tell
            // whether to replace the list, add to its front or add to its end.
            seriesLoadTask = SeriesLoader.loadVideoSeries(MUrl.getVideoSeries("" + getSeriesIdByOffset(offset), offset),
                    new SeriesLoadCallback(this, offset, refresh));
        }
    }

    /**
     * Chooses the anchor id. Take seriesList ids [12, 13, 14]: offset -1 gives 14, offset 1 gives
     * 12 and offset 0 gives videoId. On an empty list, or for any other offset, the result is 0.
     */
    private int getSeriesIdByOffset(int offset) {
        int itemId = 0;
        switch (offset) {
            case -1:
                if (seriesList.size() > 0) {
                    itemId = seriesList.get(seriesList.size() - 1).id;
                }
                break;
            case 0:
                itemId = videoId;
                break;
            case 1:
                if (seriesList.size() > 0) {
                    itemId = seriesList.get(0).id;
                }
                break;
            default:
                break;
        }
        return itemId;
    }

    class VideoSeriesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return seriesList.size();
        }

        @Override
        public Object getItem(int position) {
            return seriesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return seriesList.get(position).id;
        }

        /**
         * Rows are recycled through the holder stored as the view tag. The row's position is
         * stored under a separate key, so other code can read which index a view shows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoSeriesItemViewHolder tag = null;
            if (convertView != null) {
                tag = (VideoSeriesItemViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(VideoViewActivity.this, R.layout.layout_video_series_item, null);
                tag = new VideoSeriesItemViewHolder(convertView);
                convertView.setTag(tag);
            }
            convertView.setTag(R.string.display_index, position);
            if (seriesList.size() > position) {
                VideoSeriesResponse.Episode episode = seriesList.get(position);
                // The image URL is cached as the icon's tag, and the image is only requested again
                // when a recycled row shows a different URL. When the icon URL is null the tag
                // stays null, so the image is requested on every bind.
                Object oldTag = tag.ivVideoItemIcon.getTag();
                if (oldTag == null || !oldTag.equals(episode.icon)) {
                    ImageLoader.getInstance().displayImage(episode.icon, tag.ivVideoItemIcon, displayOptions);
                    tag.ivVideoItemIcon.setTag(episode.icon);
                }
                // Setting both maxLines and lines to 2 gives every title the same height, so rows
                // line up whether the title is short or long.
                tag.tvVideoItemTitle.setEllipsize(TextUtils.TruncateAt.END);
                tag.tvVideoItemTitle.setMaxLines(2);
                tag.tvVideoItemTitle.setLines(2);
                tag.tvVideoItemTitle.setText("" + episode.title);
                tag.tvVideoItemComment.setText("" + episode.comment);
                tag.tvVideoItemPost.setText("" + episode.pos);
                tag.tvVideoSeriesListRated.setSelected(episode.watched);
                // The row whose id equals the playing videoId is drawn as selected. This is worked
                // out again on every bind because rows are recycled.
                if (videoId == episode.id) {
                    tag.itemBg.setSelected(true);
                    Logger.i(logTag, "   id = " + videoId + " is selected ? " + tag.itemBg.isSelected());
                } else {
                    tag.itemBg.setSelected(false);
                }
                Logger.i(logTag, "   id = " + videoId + " is selected ? " + tag.itemBg.isSelected());
            }
            return convertView;
        }

        /**
         * Holds one row's child views. Its constructor binds them against the row view, and
         * getView stores the holder in that view's tag.
         */
        class VideoSeriesItemViewHolder {
            @Bind(R.id.item_bg)
            View itemBg;
            @Bind(R.id.iv_video_item_icon)
            TouchShadowImageView ivVideoItemIcon;
            @Bind(R.id.tv_video_item_title)
            TextView tvVideoItemTitle;
            @Bind(R.id.tv_video_item_post)
            TextView tvVideoItemPost;
            @Bind(R.id.tv_video_item_comment)
            TextView tvVideoItemComment;
            @Bind(R.id.tv_video_series_list_rated)
            View tvVideoSeriesListRated;


            VideoSeriesItemViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Switches playback to another episode without leaving the screen. Without a network
     * connection it only shows a toast and changes nothing. Otherwise it resets the finish and
     * start flags, replaces every source field and the title, reloads the format and restarts the
     * danmaku before loading the new source.
     */
    final void playEpisode(VideoSeriesResponse.Episode episode) {
        if (!AppUtils.isNetworkAvailable(VideoViewActivity.this)) {
            AppUtils.showNoNetToast();
            return;
        }
        videoStarted = false;
        playbackFinished = false;
        mp4Url = episode.mp4FileLink;
        biliUrl = episode.biliUrl;
        // The local path is cleared, so a new episode always plays from the network.
        localPath = "";
        videoTitle = episode.title;
        videoId = episode.id;
        picUrl = episode.icon;
        format = ApplicationContext.sharepre.getString("lastFormat", "high");
        titleText.setText("" + videoTitle);
        updateFormatLabels();
        findViewById(R.id.init_load_layout).setVisibility(View.VISIBLE);
        initDanmaku();
        uiHandler.sendEmptyMessage(1003);
        // A non-empty biliUrl goes through the async load task. Otherwise a non-empty mp4 link is
        // set on the video view directly.
        if (biliUrl != null && !biliUrl.equals("")) {
            startLoadTask(true);
        } else if ((mp4Url == null || mp4Url.equals("")) && (localPath != null && !localPath.equals(""))) {
            videoView.setVideoPath(localPath);
        } else if (mp4Url != null && !mp4Url.equals("") && (localPath == null || localPath.equals(""))) {
            videoView.setVideoPath(mp4Url);
        }
        // The episode id is stored on the like icon as its tag, so the like state and any later
        // request can refer to the episode now playing.
        llIconVideoLike.setTag(episode.id);
        llIconVideoLike.setSelected(episode.watched);
    }

    /**
     * The panel is shown 100 ms later, by which time the view has been laid out.
     */
    private void scheduleSeriesTopShow() {
        tvSeriesTop.postDelayed(new SeriesTopRunnable(this), 100L);
    }

    /**
     * Warning dialog about mobile data. It cannot be dismissed by tapping outside, so the user
     * must choose cancel or confirm; both are handled by listeners defined elsewhere.
     */
    class WifiTrafficDialog extends Dialog {

        public WifiTrafficDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.wifi_change_traffic_remind);
            setCanceledOnTouchOutside(false);
            findViewById(R.id.cancel_tv).setOnClickListener(new DialogCancelClickListener(this));
            findViewById(R.id.sure_tv).setOnClickListener(new DialogSureClickListener(this));
        }

    }

    /**
     * The warning only appears when the preference "not_allow_type_mobile_play" is true (the
     * default) and the mobile network is connected. In that case the dialog is shown and playback
     * is paused. One dialog instance is created lazily and reused for later calls.
     */
    final void checkMobileDataPlay() {
        if (ApplicationContext.sharepre.getBoolean("not_allow_type_mobile_play", true)) {
            ConnectivityManager connMgr = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                if (wifiDialog == null) {
                    wifiDialog = new WifiTrafficDialog(this, R.style.dialog);
                }
                wifiDialog.show();
                pausePlayback();
            }
        }
    }

    /**
     * Fills the labels used by updateFormatLabels for the keys normal, high and super.
     */
    private void initFormatNames() {
        formatNames.put("normal", "标清");
        formatNames.put("high", "高清");
        formatNames.put("super", "超清");
        formatNames.put("super2", "720P");
        formatNames.put("原画/1080P", "real");
    }

    /**
     * Also called from playEpisode. It empties pendingDanmu, clears and restarts an existing
     * surface, and starts a new background thread that prepares the danmaku data. Every step is
     * skipped when the layout has no danmaku surface, except the global style setting.
     */
    private void initDanmaku() {
        pendingDanmu = "";
        danmakuView = (DanmakuSurfaceView) findViewById(R.id.sv_danmaku);
        danmakuHidden = false;
        if (danmakuView != null) {
            danmakuView.clear();
            danmakuView.restart();
        }
        // The global style is set before the prepare thread starts, so that the parser built on
        // that thread uses it.
        DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0f);
        if (danmakuView != null) {
            danmakuThread = new Thread(new DanmakuPrepareRunnable(this));
            danmakuThread.start();
            danmakuView.setOnClickListener(this);
            danmakuView.setOnTouchListener(touchListener);
        }
    }

    /**
     * A null stream gives an EmptyDanmakuParser, so playback can go on with no comments. For other
     * input, errors from loading or parsing, including OutOfMemoryError, are only printed. A
     * parser is still returned holding whatever the loader produced.
     */
    final master.flame.danmaku.danmaku.parser.BaseDanmakuParser parseDanmaku(InputStream danmuStream) {
        master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser;
        if (danmuStream == null) {
            parser = new EmptyDanmakuParser(this);
        } else {
            ILoader loader = master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_ACFUN);
            try {
                loader.load(danmuStream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            parser = new DanmakuDataParser();
            try {
                parser.load(loader.getDataSource());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parser;
    }

    /**
     * The position is saved before the video view is released and nulled, because it is read from
     * that view. The saved key uses the same URL preference order as getSavedProgressForResume:
     * biliUrl, then mp4Url, then localPath. That way the next launch finds the saved value.
     */
    @Override
    protected void onDestroy() {
        Logger.i(logTag, "onDestroy");
        UMShareAPI.get(this).release();
        saveProgress(this, !TextUtils.isEmpty(biliUrl) ? biliUrl :
                ((mp4Url != null && !mp4Url.equals("")) ? mp4Url : ((localPath != null && !localPath.equals(""))
                        ? localPath : mp4Url)), videoView.getCurrentPosition());
        // Pending progress ticks and the three hide messages are removed, so no callback reaches
        // views that are being torn down.
        handler.removeCallbacks(progressUpdater);
        hideHandler.removeMessages(0);
        hideHandler.removeMessages(2);
        hideHandler.removeMessages(1);
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        master.flame.danmaku.danmaku.loader.android.AcFunDanmakuLoader.release();
        // Release happens only while a lock is held, and the field is nulled so that a later call
        // does not release it twice.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (videoView != null) {
            videoView.release(true);
            videoView = null;
        }

        loadingHelper.show();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Only one load task runs at a time. saveTime is true for the first load of a source and false
     * for a quality switch, which returns to savedSeekPosition.
     */
    final void startLoadTask(boolean saveTime) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadVideoTask(this, saveTime).execute(new Void[0]);
    }

    /**
     * Visibility is changed only when it differs from the requested state.
     */
    private void setLoadLayoutVisible(boolean visible) {
        if (visible && loadLayout.getVisibility() == View.GONE) {
            loadLayout.setVisibility(View.VISIBLE);
        } else if (!visible && loadLayout.getVisibility() == View.VISIBLE) {
            loadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once playback can begin. It hides the initial loading layer, may hide the danmaku
     * overlay, starts playback and begins the progress ticks. Any exception is printed rather than
     * thrown, so a failure here leaves the screen as it was.
     */
    final void onPlayStart() {
        try {
            Logger.i(logTag, "开始播放视频和弹幕");
            findViewById(R.id.init_load_layout).setVisibility(View.GONE);
            // Besides the version or memory test, the overlay is only hidden when it is prepared
            // and danmakuHidden is already true.
            int sdkVersion = Build.VERSION.SDK_INT;
            try {
                int totalMem = (int) MemoryInfo.getmem_TOLAL();
                // 低版本系统或内存不足时隐藏弹幕
                if ((sdkVersion <= Build.VERSION_CODES.GINGERBREAD_MR1 || totalMem < 262144) && danmakuView != null
                        && danmakuView.isPrepared() && danmakuHidden) {
                    danmakuView.hide();
                    hideDanmuButton
                            .setImageResource(R.drawable.video_view_danmu_hide);
                    Logger.i(logTag, "内存不足，弹幕被隐藏。。。");
                }
                Logger.i(logTag, "sdkversion : " + sdkVersion + "    totalMem  : " + totalMem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startPlayback();
            handler.post(progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier subscription is unsubscribed first, so only one info request is active.
     * onDestroy also unsubscribes the one that remains.
     */
    private void loadVideoInfo() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers
                .io()).map(new VideoInfoFunc(this)).subscribe(new VideoInfoAction(this));
    }

    Subscription subscription;

    /**
     * Finds and wires the views that the annotations do not cover. formatChooseText, secondBtn and
     * thirdBtn are looked up before updateFormatLabels, which writes to them, and downloadBtn is
     * found before loadVideoInfo.
     */
    private void bindViews() {
        downSwitchIcon = (ImageView) findViewById(R.id.down_switch);
        switchText = (TextView) findViewById(R.id.tv_switch);
        switchLayout = (LinearLayout) findViewById(R.id.ll_switch);
        secondBtn = (Button) findViewById(R.id.second_btn);
        thirdBtn = (Button) findViewById(R.id.third_btn);
        formatChooseText = (TextView) findViewById(R.id.format_choose_tv);

        updateFormatLabels();
        formatPopLayout = (LinearLayout) findViewById(R.id.format_pop_layout);
        switchLayout.setOnClickListener(this);
        switchLoadLayout = (FrameLayout) findViewById(R.id.fl_zz);
        findViewById(R.id.load_layout_back_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.send_danmu_btn).setOnClickListener(this);
        findViewById(R.id.volume_btn).setOnClickListener(this);
        findViewById(R.id.danmu_send).setOnClickListener(this);
        findViewById(R.id.danmu_clear_btn).setOnClickListener(this);
        findViewById(R.id.danmu_white_btn).setOnClickListener(this);
        findViewById(R.id.danmu_purple_btn).setOnClickListener(this);
        findViewById(R.id.danmu_dan_btn).setOnClickListener(this);
        findViewById(R.id.danmu_blue_btn).setOnClickListener(this);
        findViewById(R.id.danmu_light_green_btn).setOnClickListener(this);
        findViewById(R.id.danmu_pink_btn).setOnClickListener(this);
        findViewById(R.id.danmu_green_btn).setOnClickListener(this);
        findViewById(R.id.danmu_yellow_btn).setOnClickListener(this);
        findViewById(R.id.danmu_red_btn).setOnClickListener(this);
        findViewById(R.id.video_top_layout).setOnClickListener(this);
        findViewById(R.id.send_danmu_layout).setOnClickListener(this);
        findViewById(R.id.video_bottom_layout).setOnClickListener(this);
        loadLayout = (RelativeLayout) findViewById(R.id.load_layout);
        sendButton = (Button) findViewById(R.id.danmu_send);
        volumeBtn = (ImageView) findViewById(R.id.volume_btn);
        downloadBtn = (ImageView) findViewById(R.id.down_load_btn);
        loadVideoInfo();
        downloadBtn.setOnClickListener(this);
        colorWhiteBtn = (ImageView) findViewById(R.id.danmu_white_btn);
        colorPurpleBtn = (ImageView) findViewById(R.id.danmu_purple_btn);
        colorTanBtn = (ImageView) findViewById(R.id.danmu_dan_btn);
        colorBlueBtn = (ImageView) findViewById(R.id.danmu_blue_btn);
        colorLightGreenBtn = (ImageView) findViewById(R.id.danmu_light_green_btn);
        colorPinkBtn = (ImageView) findViewById(R.id.danmu_pink_btn);
        colorGreenBtn = (ImageView) findViewById(R.id.danmu_green_btn);
        colorYellowBtn = (ImageView) findViewById(R.id.danmu_yellow_btn);
        colorRedBtn = (ImageView) findViewById(R.id.danmu_red_btn);
        danmuNowColor = (ImageView) findViewById(R.id.danmu_now_color);
        colorWhiteBtn.setOnClickListener(this);
        colorPurpleBtn.setOnClickListener(this);
        colorTanBtn.setOnClickListener(this);
        colorBlueBtn.setOnClickListener(this);
        colorLightGreenBtn.setOnClickListener(this);
        colorPinkBtn.setOnClickListener(this);
        colorGreenBtn.setOnClickListener(this);
        colorYellowBtn.setOnClickListener(this);
        colorRedBtn.setOnClickListener(this);
        touchForwardLayout = (RelativeLayout) findViewById(R.id.touch_forward_layout);
        touchForwardText = (TextView) findViewById(R.id.touch_forward_text);
        danmuSmallBtn = (ImageView) findViewById(R.id.danmu_small_btn);
        danmuBigBtn = (ImageView) findViewById(R.id.danmu_big_btn);
        danmuTopBtn = (ImageView) findViewById(R.id.danmu_top_btn);
        danmuScrollBtn = (ImageView) findViewById(R.id.danmu_scroll_btn);
        danmuBottomBtn = (ImageView) findViewById(R.id.danmu_bottom_btn);
        danmuBtnLayout = (LinearLayout) findViewById(R.id.danmu_btn_layout);
        danmuColorLayout = (LinearLayout) findViewById(R.id.danmu_color_layout);
        volumeLayout = (RelativeLayout) findViewById(R.id.volume_layout);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
        touchBrightnessLayout = (RelativeLayout) findViewById(R.id.touch_volume_layout);
        touchBrightnessSeekBar = (SeekBar) findViewById(R.id.touch_volume_seekbar);
        // The volume bar uses the music stream's own scale from 0 to its maximum, so progress maps
        // straight to volume steps.
        audioManage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentValue = audioManage
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManage
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        touchBrightnessSeekBar.setMax(100);
        volumeSeekBar.setProgress(currentValue);
        // The stored brightness is clamped to 0 when it falls outside 0 to 100. Its listener is
        // set before setProgress, so restoring a non-zero value reaches the listener. The volume
        // listener is set only after the volume progress is restored.
        int brightness = ApplicationContext.sharepre.getInt(VIDEO_BRIGHT_KEY, 0);
        touchBrightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        touchBrightnessSeekBar.setProgress((brightness >= 0 && brightness <= 100) ? brightness : 0);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        danmuSmallBtn.setOnClickListener(this);
        danmuBigBtn.setOnClickListener(this);
        danmuTopBtn.setOnClickListener(this);
        danmuScrollBtn.setOnClickListener(this);
        danmuBottomBtn.setOnClickListener(this);
        findViewById(R.id.danmu_select_color_btn).setOnClickListener(this);
        danmuEditText = (EditText) findViewById(R.id.danmu_text);
        danmuEditText.setOnFocusChangeListener(new DanmuFocusListener(this));
        danmuEditText.addTextChangedListener(new DanmuTextWatcher());
        danmuEditText.setOnKeyListener(new DanmuKeyListener(this));
        topLayout = (RelativeLayout) findViewById(R.id.video_top_layout);
        sendDanmuLayout = (RelativeLayout) findViewById(R.id.send_danmu_layout);
        playTimeText = (TextView) findViewById(R.id.play_time);
        playButton = (ImageView) findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);
        hideDanmuButton = (ImageView) findViewById(R.id.hide_danmu_btn);
        hideDanmuButton.setOnClickListener(this);
        timeline = (SeekBar) findViewById(R.id.timeline);
        timeline.setOnTouchListener(new TimelineTouchListener(this));
        timeline.setOnSeekBarChangeListener(new TimelineSeekListener(this));
        mediaControllerLayout = (RelativeLayout) findViewById(R.id.media_controller_layout);
        loadTip = (TextView) findViewById(R.id.load_tip);
        loadTip.setText("");
        titleText = (TextView) findViewById(R.id.video_title);
        titleText.setText("" + videoTitle);
        videoView = (BMVideoView) findViewById(R.id.surface_view);

        // Playback is only wired when at least one of the three sources is non-empty. Otherwise a
        // toast is shown, and the prepared, completion and error listeners are never set.
        if ((biliUrl != null && !biliUrl.equals("")) || (mp4Url != null && !mp4Url.equals("")) || (localPath != null && !localPath.equals(""))) {
            Logger.i(logTag, "播放视频地址 biliUrl = " + biliUrl);
            Logger.i(logTag, "播放视频地址 url = " + mp4Url);
            Logger.i(logTag, "播放视频地址 path = " + localPath);
            videoView.setOnClickListener(this);
            videoView.setDrawingCacheEnabled(true);
            uiHandler.sendEmptyMessage(1003);
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setMinimumHeight(ApplicationContext.dHeight);
            videoView.setMinimumWidth(ApplicationContext.dWidth);
            // A remote link is resolved by the async task. For other sources the path goes
            // straight to the view, and the saved position is applied with a seek.
            if (biliUrl != null && !biliUrl.equals("")) {
                startLoadTask(true);
            } else {
                if ((mp4Url == null || mp4Url.equals("")) && (localPath != null && !localPath.equals(""))) {
                    videoView.setVideoPath(localPath);
                } else if (mp4Url != null || !mp4Url.equals("") && (localPath == null && localPath.equals(""))) {
                    videoView.setVideoPath(mp4Url);
                }
                getSavedProgressForResume(true);
            }
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setOnErrorListener(errorListener);
        } else {
            Logger.i(logTag, "播放视频地址   为空  ");
            Toast.makeText(VideoViewActivity.this, "视频地址为空", Toast.LENGTH_LONG).show();
        }
        // These three listeners are attached even when no source was found.
        videoView.setOnVideoGroundChangerListener(new VideoGroundChangeListener(this));
        videoView.setZQNOnSeekCompleteListener(new VideoSeekCompleteListener(this));
        videoView.setInfoListener(new VideoInfoListener(this));
    }

    /**
     * Only onTextChanged does work. It makes the send button look enabled while the input has
     * text, and sets it to half-transparent white text (alpha 0x7F) when the input is empty.
     */
    class DanmuTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            if (danmuEditText.getText().toString().length() > 0) {
                sendButton.setBackgroundColor(getResources().getColor(R.color.send_btn_color_not_empty));
                sendButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                sendButton.setBackgroundColor(getResources().getColor(R.color.send_btn_color_empty));
                sendButton.setTextColor(0x7FFFFFFF);
            }
        }
    }

    /**
     * Handles clicks from the five views bound by annotation and from every view that bindViews
     * points at this activity. Each click first removes the three hide messages. At the end,
     * message 2 is scheduled again after 5 s if the controller is showing and the danmaku input is
     * not. Branches that return early skip that step.
     */
    @Override
    @OnClick({R.id.ll_video_end_layout, R.id.ll_icon_video_like, R.id.ll_icon_video_share,
            R.id.ll_icon_video_series, R.id.tv_series_top})
    public void onClick(View view) {
        hideHandler.removeMessages(0);
        hideHandler.removeMessages(1);
        hideHandler.removeMessages(2);
        switch (view.getId()) {
            case R.id.back_btn:
            case R.id.load_layout_back_btn:
                VideoViewActivity.this.finish();
                break;
            case R.id.down_load_btn:
                downloadVideo();
                break;
            case R.id.danmu_clear_btn:
                // Cancelling input mirrors sendDanmu without adding anything: the text is cleared,
                // the top bar comes back and playback resumes unless the user paused it.
                isSendingDanmu = false;
                hideKeyboard();
                danmuEditText.setText("");
                topLayout.setVisibility(View.VISIBLE);
                sendDanmuLayout.setVisibility(View.GONE);
                danmuBtnLayout.setVisibility(View.VISIBLE);
                danmuColorLayout.setVisibility(View.GONE);
                hideHandler.removeMessages(2);
                hideHandler.sendEmptyMessageDelayed(2, 5 * 1000);
                if (!pausedByUser) {
                    resumePlayback();
                }
                break;
            case R.id.danmu_send:
                sendDanmu();
                break;
            // The chosen size is scaled later by display density: with density 2.0 the large size
            // gives 25 × 1.4 = 35.
            case R.id.danmu_small_btn:
                danmuSize = 20;
                danmuSmallBtn.setImageResource(R.drawable.danmu_small_selected);
                danmuBigBtn.setImageResource(R.drawable.danmu_big_normal);
                break;
            case R.id.danmu_big_btn:
                danmuSize = 25;
                danmuSmallBtn.setImageResource(R.drawable.danmu_small_normal);
                danmuBigBtn.setImageResource(R.drawable.danmu_big_selected);
                break;
            case R.id.danmu_top_btn:
                danmuMode = 5;
                danmuTopBtn.setImageResource(R.drawable.danmu_top_selected);
                danmuScrollBtn.setImageResource(R.drawable.danmu_scroll_normal);
                danmuBottomBtn.setImageResource(R.drawable.danmu_bottom_normal);
                break;
            case R.id.danmu_scroll_btn:
                danmuMode = 1;
                danmuTopBtn.setImageResource(R.drawable.danmu_top_normal);
                danmuScrollBtn.setImageResource(R.drawable.danmu_scroll_selected);
                danmuBottomBtn.setImageResource(R.drawable.danmu_bottom_normal);
                break;
            case R.id.danmu_bottom_btn:
                danmuMode = 4;
                danmuTopBtn.setImageResource(R.drawable.danmu_top_normal);
                danmuScrollBtn.setImageResource(R.drawable.danmu_scroll_normal);
                danmuBottomBtn.setImageResource(R.drawable.danmu_bottom_selected);
                break;
            case R.id.danmu_select_color_btn:
                if (danmuBtnLayout.getVisibility() == View.VISIBLE) {
                    danmuBtnLayout.setVisibility(View.GONE);
                    danmuColorLayout.setVisibility(View.VISIBLE);
                } else {
                    danmuBtnLayout.setVisibility(View.VISIBLE);
                    danmuColorLayout.setVisibility(View.GONE);
                }
                break;
            // Each colour button sets both forms of the same colour. Take purple: 0x683a7b is
            // 6830715, the value stored in danmuColor.
            case R.id.danmu_white_btn:
                resetColorButtons();
                colorWhiteBtn.setImageResource(R.drawable.danmu_white_selected);
                danmuNowColor.setImageResource(R.drawable.danmu_white_selected);
                danmuColor = 16777215;
                danmuColorHex = "#ffffff";
                danmuEditText.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.danmu_purple_btn:
                resetColorButtons();
                colorPurpleBtn.setImageResource(R.drawable.danmu_purple_selected);
                danmuNowColor.setImageResource(R.drawable.danmu_purple_selected);
                danmuColor = 6830715;
                danmuColorHex = "#683a7b";
                danmuEditText.setTextColor(Color.parseColor("#683a7b"));
                break;
            case R.id.danmu_dan_btn:
                resetColorButtons();
                colorTanBtn.setImageResource(R.drawable.danmu_tan_selected);
                danmuNowColor.setImageResource(R.drawable.danmu_tan_selected);
                danmuColor = 15772458;
                danmuColorHex = "#f0ab2a";
                danmuEditText.setTextColor(Color.parseColor("#f0ab2a"));
                break;
            case R.id.danmu_blue_btn:
                resetColorButtons();
                colorBlueBtn.setImageResource(R.drawable.danmu_blue_selected);
                danmuNowColor.setImageResource(R.drawable.danmu_blue_selected);
                danmuColor = 11890;
                danmuColorHex = "#002e72";
                danmuEditText.setTextColor(Color.parseColor("#002e72"));
                break;
            case R.id.danmu_light_green_btn:
                resetColorButtons();
                colorLightGreenBtn.setImageResource(R.drawable.danmu_light_green_selected);
                danmuNowColor.setImageResource(R.drawable.danmu_light_green_selected);
                danmuColor = 9487136;
                danmuColorHex = "#90c320";
                danmuEditText.setTextColor(Color.parseColor("#90c320"));
                break;
            case R.id.danmu_pink_btn:
                resetColorButtons();
                colorPinkBtn.setImageResource(R.drawable.danmu_pink_selected);
                danmuNowColor.setImageResource(R.drawable.danmu_pink_selected);
                danmuColor = 14811775;
                danmuColorHex = "#e2027f";
                danmuEditText.setTextColor(Color.parseColor("#e2027f"));
                break;
            case R.id.danmu_green_btn:
                resetColorButtons();
                colorGreenBtn.setImageResource(R.drawable.danmu_green_selected);
                danmuNowColor.setImageResource(R.drawable.danmu_green_selected);
                danmuColor = 38979;
                danmuColorHex = "#009843";
                danmuEditText.setTextColor(Color.parseColor("#009843"));
                break;
            case R.id.danmu_yellow_btn:
                resetColorButtons();
                colorYellowBtn.setImageResource(R.drawable.danmu_yellow_selected);
                danmuNowColor.setImageResource(R.drawable.danmu_yellow_selected);
                danmuColor = 16707842;
                danmuColorHex = "#fef102";
                danmuEditText.setTextColor(Color.parseColor("#fef102"));
                break;
            case R.id.danmu_red_btn:
                resetColorButtons();
                colorRedBtn.setImageResource(R.drawable.danmu_red_selected);
                danmuNowColor.setImageResource(R.drawable.danmu_red_selected);
                danmuColor = 15138834;
                danmuColorHex = "#e70012";
                danmuEditText.setTextColor(Color.parseColor("#e70012"));
                break;
            case R.id.tv_series_top:
                showSeries();
                break;
            // The chooser's selected state records whether the popup is open, and the arrow and
            // background follow it.
            case R.id.ll_switch:
                if (!formatChooseText.isSelected()) {
                    formatChooseText.setSelected(true);
                    downSwitchIcon.setBackgroundResource(R.drawable.down_press);
                    switchLayout.setBackgroundResource(R.drawable.bt_selected);
                    formatPopLayout.setVisibility(View.VISIBLE);

                } else {
                    if (formatChooseText.isSelected()) {
                        formatChooseText.setSelected(false);
                        downSwitchIcon.setBackgroundResource(R.drawable.down_normal);
                        switchLayout.setBackgroundResource(R.drawable.bt_normal);
                        formatPopLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.second_btn:
                switchFormat(CHOICE_SECOND);
                break;
            case R.id.third_btn:
                switchFormat(CHOICE_THIRD);
                break;
            // isPaused picks the direction. pausedByUser records a pause made by the user, so
            // other paths that resume playback leave it paused.
            case R.id.play_btn:
                if (!isPaused) {
                    pausedByUser = true;
                    pausePlayback();
                } else {
                    pausedByUser = false;
                    resumePlayback();
                    llVideoEndLayout.setVisibility(View.GONE);
                }
                break;
            // The bar is read again from the real stream volume before it is shown, because
            // hardware keys may have changed the volume.
            case R.id.volume_btn:
                int currentValue = audioManage
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeSeekBar.setProgress(currentValue);
                if (volumeLayout.getVisibility() == View.VISIBLE) {
                    volumeLayout.setVisibility(View.GONE);

                } else {
                    volumeLayout.setVisibility(View.VISIBLE);
                }
                break;
            // The toggle does nothing until the overlay is prepared. Each change is stored as
            // "isHideDanmu" in the "data" preferences.
            case R.id.hide_danmu_btn:
                if (danmakuView == null || !danmakuView.isPrepared()) {
                    return;
                }
                if (danmakuView.isShown()) {
                    danmakuView.hide();
                    hideDanmuButton
                            .setImageResource(R.drawable.video_view_danmu_hide);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isHideDanmu", true);
                    editor.commit();
                    showDanmuToast("弹幕已关闭");
                } else {
                    danmakuView.show();
                    // When the overlay is shown while the user has paused, a runnable is posted 10
                    // ms later on a new Handler.
                    if (pausedByUser) {
                        new Handler().postDelayed(new DanmakuFrameRunnable(this), 10L);
                    }
                    hideDanmuButton.setImageResource(R.drawable.video_view_danmu);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isHideDanmu", false);
                    editor.commit();
                    showDanmuToast("弹幕已显示");
                }
                break;
            // The input opens with empty text and the keyboard forced up. The top bar is hidden
            // while typing.
            case R.id.send_danmu_btn:
                isSendingDanmu = true;
                danmuEditText.setText("");
                topLayout.setVisibility(View.GONE);
                sendDanmuLayout.setVisibility(View.VISIBLE);
                danmuEditText.requestFocus();
                showKeyboard();
                // Playback pauses while typing; sendDanmu, the clear button or back resumes it.
                pausePlayback();
                break;
            case R.id.ll_video_end_layout:
                hideSeries();
                break;
            // Requires a network connection and a logged-in user. When there is no user, getUser
            // is called and the state is left unchanged. heartAnimating is reset so that the
            // matching heart animation can start even if an earlier one did not finish.
            case R.id.ll_icon_video_like:
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showNoNetToast();
                    return;
                }
                if (ApplicationContext.user == null) {
                    ApplicationContext.getUser(true, this);
                    return;
                }
                heartAnimating = false;
                if (llIconVideoLike.isSelected()) {
                    showGrayHeart();
                    llIconVideoLike.setSelected(false);
                } else {
                    showRedHeart();
                    llIconVideoLike.setSelected(true);
                }
                break;
            case R.id.ll_icon_video_share:
                ShareManager.getInstance(this).showShareDialog(buildArticle(), true);
                break;
            case R.id.ll_icon_video_series:
                showSeries();
                break;
            case R.id.sv_danmaku:
                hideSeries();
                break;
            default:
                break;
        }
        // The auto-hide timer is only restarted when the controller is visible and the danmaku
        // input is closed.
        if (sendDanmuLayout.getVisibility() == View.GONE && mediaControllerLayout.getVisibility() == View.VISIBLE) {
            hideHandler.removeMessages(2);
            hideHandler.sendEmptyMessageDelayed(2, 5000L);
        }

    }

    /**
     * Builds the item passed to the share dialog from the current video's fields. Picture type 3
     * is fixed here.
     */
    private Article buildArticle() {
        Article article = new Article();
        article.setPicType(3);
        article.setContent(videoTitle);
        article.setId(videoId);
        article.setBiliUrl(biliUrl);
        article.setVideoUrl(mp4Url);
        article.setPicUrl(picUrl);
        return article;
    }

    /**
     * Both slides last 200 ms with a decelerating curve and play once.
     */
    private void setupAnimations() {
        slideInAnim.setDuration(200L);
        slideInAnim.setInterpolator(new DecelerateInterpolator());
        slideInAnim.setRepeatCount(0);
        slideInAnim.setFillBefore(true);
        slideOutAnim.setDuration(200L);
        slideOutAnim.setInterpolator(new DecelerateInterpolator());
        slideOutAnim.setRepeatCount(0);
        slideOutAnim.setFillBefore(true);
        // Each animation's listener acts on the panel when that animation starts or ends.
        slideOutAnim.setAnimationListener(new SeriesShowAnimationListener(this));
        slideInAnim.setAnimationListener(new SeriesHideAnimationListener(this));
    }

    /**
     * Both animations are cancelled first, so a slide still running cannot overlap the new one.
     * The hide slide only starts when the panel is visible.
     */
    final void hideSeries() {
        slideInAnim.cancel();
        slideOutAnim.cancel();
        if (flVideoSeries.getVisibility() == View.VISIBLE) {
            flVideoSeries.startAnimation(slideInAnim);
        }
    }

    /**
     * Opening the panel makes it visible before the slide and always triggers a fresh load
     * anchored on the current video. A call while it is already visible does nothing.
     */
    private void showSeries() {
        slideInAnim.cancel();
        slideOutAnim.cancel();
        if (flVideoSeries.getVisibility() != View.VISIBLE) {
            flVideoSeries.setVisibility(View.VISIBLE);
            flVideoSeries.startAnimation(slideOutAnim);
            loadSeries(true, 0);
        }
    }

    /**
     * Returns whether the popup was open, so the caller knows the call closed something.
     */
    final boolean hideFormatPopup() {
        if (formatPopLayout.getVisibility() != View.GONE) {
            formatChooseText.setSelected(false);
            downSwitchIcon.setBackgroundResource(R.drawable.down_normal);
            switchLayout.setBackgroundResource(R.drawable.bt_normal);
            formatPopLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Closes the input, resumes playback unless the user paused it, and then adds the danmaku.
     * Message 0 is sent right away instead of after a delay.
     */
    final void sendDanmu() {
        isSendingDanmu = false;
        hideKeyboard();
        topLayout.setVisibility(View.VISIBLE);
        sendDanmuLayout.setVisibility(View.GONE);
        danmuBtnLayout.setVisibility(View.VISIBLE);
        danmuColorLayout.setVisibility(View.GONE);
        if (!pausedByUser) {
            resumePlayback();
        }
        addDanmakuFromInput();
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessage(0);
    }

    /**
     * When there is no stored download record, a non-empty downloadLink is resolved by
     * DownloadLinkTask; otherwise the mp4 link is queued directly. When a record exists, equal
     * loaded and total lengths mean the file is complete. Any other record is reported as already
     * queued.
     */
    private void downloadVideo() {
        if (BookPositionStore.queryMovieLoad(videoId) == null) {
            if (downloadLink != null && !downloadLink.equals("")) {
                new DownloadLinkTask(this).execute(new Void[0]);
                return;
            }
            addDownloadTask(mp4Url);
        } else {
            if (BookPositionStore.queryMovieLoad(videoId).getLoadLength()
                    == BookPositionStore.queryMovieLoad(videoId).getFileLength()) {
                AppUtils.showToastFromThreeBottom("该视频已下载，可前往［我－下载的视频］查看");
                return;
            }
            AppUtils.showToastFromThreeBottom("已添加到下载队列");
        }
    }

    /**
     * The record is inserted before the service intent is queued, so a second tap finds it and
     * does not queue the video again. The stop-all flag is cleared so that the queue actually
     * runs.
     */
    final void addDownloadTask(String mUrl) {
        MovieInfoLoad mInfoLoad = new MovieInfoLoad();
        mInfoLoad.setContent(videoTitle);
        mInfoLoad.setId(videoId);
        mInfoLoad.setLoadUrl(mUrl);
        BookPositionStore.insertMovieLoad(mInfoLoad);
        new PicSaveTask(picUrl, videoId).execute();
        DownloadManager.setStopAll(false);
        Intent downloadIntent = new Intent(this, MovieDownLoadService.class);
        downloadIntent.putExtra("downloadUrl", mUrl);
        downloadIntent.putExtra("fileSaveDir", DownloadPathUtils.getMovieDownLoadFileDire());
        downloadIntent.putExtra("infoId", videoId);
        downloadIntent.putExtra("saveName", videoTitle);
        DownloadManager.addIntentToQueue(downloadIntent);
        downloadBtn.setImageResource(R.drawable.video_view_has_downloading);
        AppUtils.showToastFromThreeBottom("已添加到下载队列");
    }

    /**
     * Expects format to be normal, high or super, because only those fill formatOrder. The current
     * format comes first, followed by the other two in a fixed order. Take "super": the order is
     * [super, normal, high]; the chooser shows the super label, and the buttons show normal and
     * high.
     */
    final void updateFormatLabels() {
        formatOrder = new ArrayList<String>();
        if (format.equals("normal")) {
            formatOrder.add("normal");
            formatOrder.add("high");
            formatOrder.add("super");
        } else if (format.equals("high")) {
            formatOrder.add("high");
            formatOrder.add("normal");
            formatOrder.add("super");
        } else if (format.equals("super")) {
            formatOrder.add("super");
            formatOrder.add("normal");
            formatOrder.add("high");
        }
        formatChooseText.setText("" + formatNames.get(formatOrder.get(0)));
        secondBtn.setText("" + formatNames.get(formatOrder.get(1)));
        thirdBtn.setText("" + formatNames.get(formatOrder.get(2)));
    }

    /**
     * Closes the popup and saves the chosen key as "lastFormat" before checking pos, so choosing
     * index 0 only stores the current format and returns.
     */
    private void switchFormat(int pos) {
        formatPopLayout.setVisibility(View.GONE);
        formatChooseText.setSelected(false);
        downSwitchIcon.setBackgroundResource(R.drawable.down_normal);
        switchLayout.setBackgroundResource(R.drawable.bt_normal);
        previousFormat = formatChooseText.getText().toString();
        // Take format "high" with order [high, normal, super]. Choosing the third button sets
        // format to "super"; updateFormatLabels then rebuilds the order as [super, normal, high].
        format = formatOrder.get(pos);
        SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
        editor.putString("lastFormat", format);
        editor.commit();
        if (pos == CHOICE_SECOND) {
            formatChooseText.setText(secondBtn.getText().toString());
        } else if (pos == CHOICE_THIRD) {
            formatChooseText.setText(thirdBtn.getText().toString());
        } else {
            return;
        }
        switchText.setText("正在切换至" + formatChooseText.getText().toString()
                + "...");
        switchLoadLayout.setVisibility(View.VISIBLE);
        // Labels are rebuilt, progress ticks stop and playback pauses. The timeline position is
        // saved before the stream is reloaded with saveTime false.
        updateFormatLabels();
        handler.removeCallbacks(progressUpdater);
        pausePlayback();

        savedSeekPosition = timeline.getProgress();
        startLoadTask(false);
    }

    /**
     * The previous toast is cancelled first, so quick toggles replace the message instead of
     * queuing several.
     */
    public void showDanmuToast(String string) {
        if (toast != null) {
            toast.cancel();
        }
        toastView = LayoutInflater.from(this).inflate(
                R.layout.layout_videoview_toast, null);
        toastText = (TextView) toastView.findViewById(R.id.toast_tv);
        toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toastText.setText("" + string);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Without a network connection only a toast is shown. Input that is blank after trimming is
     * ignored, but accepted text is sent as typed, untrimmed.
     */
    private void addDanmakuFromInput() {
        if (!AppUtils.isNetworkAvailable(
                ApplicationContext.mContext)) {
            AppUtils.showToastFromThreeBottom("网络连接失败");
        } else if (!"".equals(danmuEditText.getText().toString().trim())) {
            BaseDanmaku danmakuItem = master.flame.danmaku.danmaku.parser.DanmakuFactory.
                    createDanmaku(
                            danmuMode, danmakuView
                                    .getWidth());
            danmakuItem.text = danmuEditText.getText()
                    .toString();
            danmakuItem.padding = 5;
            danmakuItem.priority = 1;
            // The item is timed 100 ms past the overlay's clock, and the server copy uses the
            // video position plus 100 ms, so the two stay roughly aligned.
            danmakuItem.time = danmakuContext
                    .getTimer().currMillisecond + 100L;
            // Size is danmuSize × (density − 0.6). With size 20 at density 3.0, that gives 48.
            danmakuItem.textSize = danmuSize
                    * (danmakuContext.getDisplayer().getDensity() - 0.6f);
            danmakuItem.textColor = Color.parseColor(danmuColorHex);
            danmakuItem.borderColor = Color.parseColor(danmuColorHex);
            danmakuView.addDanmaku(danmakuItem);
            Danmu dm = new Danmu();
            dm.setText(danmuEditText.getText()
                    .toString());
            dm.setArticleId(videoId);
            dm.setColor(danmuColor);
            dm.setMode(danmuMode);
            dm.setSize(danmuSize);
            dm.setStime(videoView.getCurrentPosition() + 100);
            BgDeal.getInstance().postDanmuData(this, dm);
        }
    }

    /**
     * The wake lock and progress ticks are resumed here and dropped again in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (hasNavigationBar) {
            loadingHelper.hide();
        }
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        handler.post(progressUpdater);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (wakeLock != null) {
            wakeLock.release();
        }
        handler.removeCallbacks(progressUpdater);
        pausePlayback();
    }

    /**
     * isPaused is set even before the video has started. In that case only the flag, the overlay
     * and the button change, so an early call, such as the mobile-data check in onCreate, is
     * remembered without touching an unprepared player.
     */
    final void pausePlayback() {
        isPaused = true;
        if (videoView != null && videoStarted) {
            videoView.pause();
            Logger.i(logTag, "pause video success ");
        }
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        playButton.setImageResource(R.drawable.video_view_play);
    }

    /**
     * Used for the first start after preparation. It reads the saved position only to seek the
     * danmaku overlay; the video itself was seeked when its source was set.
     */
    private void startPlayback() {
        if (llVideoEndLayout.getVisibility() == View.VISIBLE) {
            llVideoEndLayout.setVisibility(View.GONE);
        }
        isPaused = false;
        int savedPosition = getSavedProgressForResume(false);
        videoView.start();
        switchLoadLayout.setVisibility(View.GONE);
        Logger.i(logTag, "startVideo-----1");
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.resume();
            if (savedPosition != 0) {
                danmakuView.seekTo((long) savedPosition);
            }
        }
        playButton.setImageResource(R.drawable.video_view_pause);
    }

    /**
     * After the video has finished, both views are rewound to 0 before starting, so pressing play
     * replays from the beginning.
     */
    final void resumePlayback() {
        isPaused = false;
        if (playbackFinished) {
            videoView.seekTo(0);
            danmakuView.seekTo(0L);
            playbackFinished = false;
        }
        if (videoView != null && videoStarted) {
            videoView.start();
            switchLoadLayout.setVisibility(View.GONE);
            Logger.i(logTag, "unPauseVideo-----2");
        }
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.resume();
        }
        playButton.setImageResource(R.drawable.video_view_pause);
    }

    /**
     * Uses the same URL preference order as onDestroy, so that it finds the saved key. With
     * biliUrl empty, mp4Url "" and localPath "/v.mp4", the key is "/v.mp4". When load is true the
     * video view is also seeked to the stored position.
     */
    final Integer getSavedProgressForResume(boolean load) {
        int lastPosition = getSavedProgress(this, !TextUtils.isEmpty(biliUrl) ? biliUrl : ((mp4Url != null && !mp4Url.equals("")) ? mp4Url : ((localPath != null && !localPath.equals(""))
                ? localPath : mp4Url)));
        if (load) {
            videoView.seekTo(lastPosition);
        }
        return lastPosition;
    }

    /**
     * Reads the "time" intent extra, which defaults to 0, and seeks to it when load is true.
     */
    private Integer getSeekProgress(boolean load) {
        Integer time = getIntent().getIntExtra("time", 0);
        String url = (mp4Url != null && !mp4Url.equals("")) ? mp4Url : ((localPath != null && !localPath.equals(""))
                ? localPath : mp4Url);
        if (time != null) {
            if (load) {
                videoView.seekTo(time);
            }
        } else {
            time = 0;
        }
        return time;
    }

    /**
     * Back first closes an open danmaku input, the same way the clear button does except that the
     * text is kept, and only finishes the activity when no input is open.
     */
    @Override
    public void onBackPressed() {
        if (sendDanmuLayout.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            topLayout.setVisibility(View.VISIBLE);
            sendDanmuLayout.setVisibility(View.GONE);
            danmuBtnLayout.setVisibility(View.VISIBLE);
            danmuColorLayout.setVisibility(View.GONE);
            hideHandler.removeMessages(2);
            hideHandler.sendEmptyMessageDelayed(2, 5 * 1000);
            if (!pausedByUser) {
                resumePlayback();
            }
        } else {
            finish();
        }
    }

    /**
     * The volume bar is updated from the volume read at the start of the call, and the key is then
     * passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        int currentValue = audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (keyCode) {
            // 当 KeyCode被触发时，做出相应的动作
            case KeyEvent.KEYCODE_VOLUME_UP: // 按下音量增加键
                volumeSeekBar.setProgress(currentValue);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN: // 按下音量减小键
                volumeSeekBar.setProgress(currentValue);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(danmuEditText, InputMethodManager.SHOW_FORCED);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(danmuEditText.getWindowToken(), 0);
    }

    private void resetColorButtons() {
        colorWhiteBtn.setImageResource(R.drawable.danmu_white);
        colorPurpleBtn.setImageResource(R.drawable.danmu_purple);
        colorTanBtn.setImageResource(R.drawable.danmu_tan);
        colorBlueBtn.setImageResource(R.drawable.danmu_blue);
        colorLightGreenBtn.setImageResource(R.drawable.danmu_light_green);
        colorPinkBtn.setImageResource(R.drawable.danmu_pink);
        colorGreenBtn.setImageResource(R.drawable.danmu_green);
        colorYellowBtn.setImageResource(R.drawable.danmu_yellow);
        colorRedBtn.setImageResource(R.drawable.danmu_red);
    }

    /**
     * The seek distance is swipe distance / screen width × duration. On a 1080 px screen with a
     * 600000 ms video, a 270 px swipe gives 150000 ms. A result below 0 is clamped to 0, and the
     * shown offset then reads 0.
     */
    final void rewindByTouch(float distanceXCopy) {
        int forwardTime = (int) (distanceXCopy / AppUtils.getScreenWidth(this) * duration);
        int currentTime = startProgress - forwardTime;
        if (currentTime < 0) {
            forwardTime = 0;
            currentTime = 0;
        }
        timeline.setProgress(currentTime);
        touchForwardLayout.setVisibility(View.VISIBLE);
        // Formatting the milliseconds in GMT makes HH:mm:ss show elapsed time regardless of the
        // device zone: 150000 becomes 00:02:30.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String hmsTotal = formatter.format(duration);
        String hmsCurrent = formatter.format(currentTime);
        touchForwardText.setText(hmsCurrent + "/" + hmsTotal + "\n-" + forwardTime / 1000 + "秒");
    }

    /**
     * Mirrors rewindByTouch but adds to startProgress. A target past duration is clamped to
     * duration, and the shown offset becomes 0.
     */
    final void fastForwardByTouch(float distanceXCopy) {
        int forwardTime = (int) (distanceXCopy / AppUtils.getScreenWidth(this) * duration);
        Logger.i("forward", "forwardTime = " + forwardTime);
        int currentTime = startProgress + forwardTime;
        Logger.i("forward", "currentTime = " + currentTime);
        if (currentTime > duration) {
            forwardTime = 0;
            currentTime = duration;
        }
        timeline.setProgress(currentTime);
        touchForwardLayout.setVisibility(View.VISIBLE);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String hmsTotal = formatter.format(duration);
        String hmsCurrent = formatter.format(currentTime);
        touchForwardText.setText(hmsCurrent + "/" + hmsTotal + "\n+" + forwardTime / 1000 + "秒");

    }

    /**
     * The right side changes brightness on a 0 to 100 scale, and the left side changes volume on
     * the stream's scale; both scale by the screen height. On a 1080 px screen with maxVolume 15,
     * a 540 px swipe gives brightness −50 or volume −7. A start volume of 5 then clamps to 0.
     */
    final void adjustBrightnessOrVolumeDown(float distanceXCopy,
                                              boolean isRight) {
        if (isRight) {
            int brightness = (int) (100 * distanceXCopy / AppUtils
                            .getScreenHeight(this));
            Logger.i(logTag, "bright down = " + brightness);
            int volume = startBrightness - brightness < 0 ? 0 : startBrightness
                    - brightness;
            Logger.i(logTag, "bright down volume = " + brightness);
            touchBrightnessSeekBar.setProgress(volume);
            touchBrightnessLayout.setVisibility(View.VISIBLE);
        } else {
            int delta = (int) (maxVolume * distanceXCopy / AppUtils
                    .getScreenHeight(this));
            Logger.i(logTag, "voice down = " + delta);
            int volume = startVolume - delta < 0 ? 0 : startVolume - delta;
            Logger.i(logTag, "voice down volume = " + delta);
            volumeSeekBar.setProgress(volume);
            volumeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same scaling as adjustBrightnessOrVolumeDown, clamped at 100 for brightness and at maxVolume
     * for volume. The brightness bar also receives the value as its secondary progress.
     */
    final void adjustBrightnessOrVolumeUp(float distanceXCopy, boolean isRight) {
        if (isRight) {
            int brightness = (int) (100 * distanceXCopy / AppUtils
                    .getScreenHeight(this));
            Logger.i(logTag, "bright up = " + brightness);
            int volume = startBrightness + brightness > 100 ? 100 : startBrightness
                    + brightness;
            Logger.i(logTag, "bright up volume = " + brightness);
            touchBrightnessLayout.setVisibility(View.VISIBLE);
            touchBrightnessSeekBar.setProgress(volume);
            touchBrightnessSeekBar.setSecondaryProgress(volume);
        } else {
            int delta = (int) (maxVolume * distanceXCopy / AppUtils.getScreenHeight(this));
            Logger.i(logTag, "voice up = " + delta);
            int volume = startVolume + delta > maxVolume ? maxVolume : startVolume
                    + delta;
            Logger.i(logTag, "voice up volume = " + delta);
            volumeLayout.setVisibility(View.VISIBLE);
            volumeSeekBar.setProgress(volume);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Measures once: when the visible frame's right edge exceeds the display width, the difference
     * is used as a right margin for the controller and volume layouts. The volume layout also gets
     * a 75dp bottom margin.
     */
    private void adjustLayoutMargins() {
        if (navBarHeight == 0) {
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int stateHeight = getStateHeight(this);
            if (width < stateHeight) {
                navBarHeight = stateHeight - width;
            }
            ViewGroup.LayoutParams params = mediaControllerLayout.getLayoutParams();
            if (params != null && params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).setMargins(0, 0, navBarHeight, 0);
            }

            ViewGroup.LayoutParams volumeParams = volumeLayout.getLayoutParams();
            if (volumeParams != null && volumeParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) volumeParams).setMargins(0, 0, navBarHeight, AppUtils.dip2px(this, 75.0f));
                volumeLayout.setLayoutParams(volumeParams);
            }
        }
    }

    /**
     * Returns the right edge of the window's visible frame, in pixels, and not a height.
     */
    public int getStateHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.right;
    }

    @SuppressLint("NewApi")
    public boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
            //判断是否存在menu键
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            //判断是否存在back键
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // 如果虚拟按键（Back键和Menu键）都没有  则判断存在虚拟键盘
            hasNavigationBar = !hasMenuKey && !hasBackKey;

        }
        return hasNavigationBar;
    }

    /**
     * Share results are always forwarded to the share library. Request codes 10104 and 11101 are
     * also passed to Tencent.onActivityResultData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }


    /**
     * Searches only while the series panel is visible, and returns null when it is hidden or the
     * id is not listed.
     */
    private VideoSeriesResponse.Episode findEpisodeById(int currentId) {
        if (flVideoSeries.getVisibility() == View.VISIBLE) {
            for (VideoSeriesResponse.Episode episode : seriesList) {
                if (episode.id == currentId) {
                    return episode;
                }
            }
        }
        return null;
    }

    /**
     * Any earlier post is cancelled, so only the latest request can call back. The type sent is 2
     * when secondType is true and 1 otherwise.
     */
    private void postVideoData(int id, boolean secondType) {
        if (postTask != null) {
            postTask.cancel(true);
        }
        postTask = BgDeal.getInstance().postData(secondType ? 2 : 1, id, new PostDataCallback(this, id));
    }

    /**
     * Adds the heart as the top child of the content view, so it draws over the player.
     * heartAnimating blocks a second heart until it is reset.
     */
    private void showRedHeart() {
        if (!heartAnimating) {
            heartAnimating = true;
            ImageView redHeartView = ViewGroupHeart.HeartViewFactory.getRedHeartView(this);
            com.nineoldandroids.animation.AnimatorSet redHeartAnimation = ViewGroupHeart.HeartViewFactory.getRedHeartAnimation(redHeartView);
            ViewGroup group = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = buildHeartParams(redHeartView, redHeartAnimation, group);
            group.addView(redHeartView, group.getChildCount(), params);
        }
    }

    /**
     * Centres a 50dp square on the like icon. With size 150 px and a 90 px icon at x = 900,
     * leftMargin = 900 − (150 − 90) / 2 = 870. The animation starts here, and its listener is
     * given the heart view and its parent group.
     */
    @NonNull
    private FrameLayout.LayoutParams buildHeartParams(ImageView view, com.nineoldandroids.animation.AnimatorSet animation, ViewGroup group) {
        int size = AppUtils.dip2px(this, 50.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        int[] location = new int[2];
        llIconVideoLike.getLocationInWindow(location);
        params.leftMargin = location[0] - (size - llIconVideoLike.getWidth()) / 2;
        params.topMargin = location[1] - (size - llIconVideoLike.getHeight()) / 2;
        animation.addListener(new HeartAnimatorListener(this, view, group));
        animation.start();
        return params;
    }

    /**
     * Both favorite calls are plain GET requests to URLs built from the episode id, with the
     * result handled by their callbacks.
     */
    final void addFavorite(int id) {
        HttpUtils.doGet(MUrl.getAddFavoriteUrl(id), new AddFavoriteCallback(this));
    }

    final void cancelFavorite(int id) {
        HttpUtils.doGet(MUrl.getCancelFavoriteUrl(id), new CancelFavoriteCallback(this));
    }

    private void showGrayHeart() {
        if (!heartAnimating) {
            heartAnimating = true;
            ImageView grayHeartView = ViewGroupHeart.HeartViewFactory.getGrayHeartView(this);
            com.nineoldandroids.animation.AnimatorSet greyHeartAnimation = ViewGroupHeart.HeartViewFactory.getGreyHeartAnimation(grayHeartView);
            ViewGroup group = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = buildHeartParams(grayHeartView, greyHeartAnimation, group);
            group.addView(grayHeartView, group.getChildCount(), params);
        }
    }

    public static class VideoSeriesResponse {

        @SerializedName("per_page")
        public int perPage;
        @SerializedName("total_count")
        public int totalCount;
        @SerializedName("total_pages")
        public int totalPages;
        @SerializedName("page")
        public int page;
        @SerializedName("data")
        public List<Episode> data;
        @SerializedName("title")
        public String title;

        public static class Episode {
            /**
             * Constants kept with the episode model, separate from the watched flag.
             */
            public static final int BAD = 0;
            public static final int GOOD = 1;
            @SerializedName("id")
            public int id;
            @SerializedName("icon")
            public String icon;
            @SerializedName("title")
            public String title;
            @SerializedName("bili_url")
            public String biliUrl;
            //评论
            @SerializedName("comment")
            public int comment;
            //是否已看
            @SerializedName("watched")
            public boolean watched;
            @SerializedName("pos")
            public int pos;
            @SerializedName("mp4_file_link")
            public String mp4FileLink;
        }
    }

    static enum DownloadState {
        FINISH, DOWNLOADING, NONE
    }
}
