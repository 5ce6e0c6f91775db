/*
 * Binds a list of SuperArticle items to a RecyclerView: getItemViewType turns each item's convert
 * type and, for articles, its picType into a view type, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder hands the row to a per-type option method before filling the shared
 * author, title, counts, comment, vote, series and ad sections of article rows. Taps on pictures,
 * GIFs and long videos go through one shared ArticleGestureListener that each touch listener
 * re-points at its own row before feeding it the event. GIF downloads are tracked in mGifBean by
 * adapter position. Audio clip playback shares playUrl, mPlayStatus, timer and lastPlayView
 * between a worker thread, a Timer thread and BackgroundSetHandler. The constructors register
 * three broadcast receivers on the activity that keep article counts and GIF state in step with
 * other screens, so the host must call onDestroy to unregister them and onPause and onResume to
 * pause and resume on-screen GIFs.
 */
package com.sky.manhua.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ADWebActivity;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.ArticleDetailActivity;
import com.telrivo.android.GifView;
import com.telrivo.android.GifViewActivity;
import com.telrivo.android.OtherCenterActivity;
import com.telrivo.android.R;
import com.telrivo.android.VideoViewActivity;
import com.telrivo.android.ZoomGalleryActivity;
import com.telrivo.android.customview.CircleImageView;
import com.telrivo.android.handler.ActivityHandler;
import com.telrivo.android.shortvideo.JCVideoPlayerStandard;
import com.telrivo.callback.ActivityContextProvider;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.AdsEntities;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.entity.Biaoqing;
import com.sky.manhua.entity.Comments;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.DisplayCountEntity;
import com.sky.manhua.entity.DownloadCompletedListener;
import com.sky.manhua.entity.GifViewListInfo;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.ChannelDetailsEntity;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AdStatistics;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.ArticleActions;
import com.sky.manhua.tool.BNPlayError;
import com.sky.manhua.tool.BNPlayerStatusChangeListener;
import com.sky.manhua.tool.BiaoqingGraphicHelper;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.NewRecordHelper;
import com.sky.manhua.tool.SystemAudioPlayer;
import com.sky.manhua.tool.VoteHelper;
import com.sky.manhua.view.LinkMovementHelper;
import com.sky.manhua.view.PicCollectionLayout;
import com.sky.manhua.view.mulview.ColorLinerLayout;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Item positions run over mArticles, with one extra footer row at the end when useFooterView is
 * set; the list reference is replaced, not copied, by setInfos or the constructors.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Public set of views; the only operation on it inside this class is the clear in onDestroy.
     */
    public Set<View> viewConent = new HashSet<View>();

    /**
     * Convert-type values read from SuperArticle.getConvertType; ARTICLE rows get their view type
     * from the article's picType, while any other convert type is returned unchanged as the view
     * type.
     */
    public static final int ARTICLE = 1;

    public static final int SCROOLER = 2;

    /**
     * A convert type of ADS becomes view type ADS, which onCreateViewHolder inflates as an
     * AdsHolder and optionAds binds.
     */
    public static final int ADS = 3;

    public static final int RANK_CATEGORY = 5;

    /**
     * View type for the trailing footer row; its value differs from every convert type and article
     * view type declared here, so getItemViewType cannot confuse it with an item.
     */
    private static final int FOOTVIEW = 1001;

    int markVideoViewY = Integer.MAX_VALUE;

    int mVideoLocation[] = new int[2];

    int listViewPosition[] = new int[2];

    int centerY = 0;

    /**
     * Computed once in init as mTopHeight plus the intrinsic height of like_big; init runs inside
     * the constructor while mTopHeight is still 0, so a later setTopHeight does not change it.
     */
    int heartTouchTop;

    private RecyclerView mListView;

    /**
     * Row view of the clip that is loading or playing; BackgroundSetHandler swaps its background
     * to show progress and resets it when playback ends or is stopped.
     */
    View lastPlayView;

    /**
     * When true, getItemCount adds one row and getItemViewType reports the last position as
     * FOOTVIEW.
     */
    boolean useFooterView = false;

    /**
     * Whether the footer row's content is visible; changed by showFooterView, hideFooterView and
     * showPending, each of which then rebinds the last position.
     */
    private boolean isShowFooterView = false;

    float mTopHeight = 0;

    private ViewPager mTopViewPager;

    private LayoutInflater inflater;

    /**
     * GIF download records keyed by adapter position, created on demand in optionGifView and
     * WifiLoadClickListener and read back by GifTouchListener; cleanAllRecord stops and drops them
     * all.
     */
    GifBean mGifBean = new GifBean();

    /**
     * Null until a list is supplied; getItemCount then reports 0 rows, so no bind happens before
     * setInfos or a list-taking constructor.
     */
    List<SuperArticle> mArticles;

    private ActivityContextProvider callback;

    /**
     * Rank badge backgrounds set through setIsDiscovery; when non-null, rows show position + 1
     * instead of the time, using the entry at the row's position for the first three rows and
     * entry 3 for all later ones, so the list needs at least four entries.
     */
    private List<Integer> mHotBgDatas;

    private GestureDetector mTapGestureDetector;

    Activity mActivity;

    /**
     * One listener serves every picture, GIF and long-video row: PicTouchListener,
     * VideoTouchListener and GifTouchListener set its type, view and article on each touch event
     * before passing the event to mImageDetector, so the single-tap callback acts on the row
     * touched last.
     */
    ArticleGestureListener mGestureListener;

    GestureDetector mImageDetector;

    public static final int ARTICLE_ERROR = 1;

    public static final int ARTICLE_PIC = 5;

    public static final int ARTICLE_VIDEO = 6;

    public static final int ARTICLE_SHORTVIDEO = 7;

    public static final int ARTICLE_GIF = 8;

    public static final int ARTICLE_PICGROUP = 9;

    /**
     * Article ids collected by ImageTapListener after it resizes an image to full-width
     * proportions.
     */
    private ArrayList<Integer> toNormalImage;

    private int[] endLocation = new int[2];

    /**
     * Lazily built map from expression code to image url; once filled by initMap it is returned as
     * is on every later call.
     */
    private HashMap<String, String> biaoqingMap;

    /**
     * Intent actions handled by receiver; senders put the article id under the extra "id" and the
     * new values under the keys read in its onReceive.
     */
    public static final String CHANGE_COMMENT_COUNT_STRING = "CommonArticleAdapter.change.comment_count";

    public static final String DELET_COMMENT_ACTION = "com.telrivo.android.delet_comment_action";
    
    public static final String CHANGE_ARTICLE_RATED_ACTION = "com.telrivo.change_article_rated_action";
    
    public static final String CHANGE_ARTICLE_DING_ACTION = "com.telrivo.change_article_ding_action";
    
    public static final String CHANGE_ARTICLE_USER_WATCH_ACTION = "com.telrivo.change_article_user_watch_action";

    /**
     * A broadcast with this action pauses every on-screen GIF through pauseGifReveiver.
     */
    public static final String OPTION_GIF = "CommonArticleAdapter.pause.gif";

    /**
     * A broadcast with this action frees the decoded GIF movies of attached rows through
     * clearCache.
     */
    public static final String OPTION_CLEAR_MEMORY = "CommonArticleAdapter.Clear.Memory";

    public enum PlayStatus
    {
        PLAYING, LOADING, IDEL;
    };

    /**
     * play sets LOADING, PlayCompletionListener.playProcess sets PLAYING, and a stop in play or
     * handler message 0 sets IDEL; PlayProgressTask reports progress only while PLAYING, and
     * playReady starts playback only while still LOADING.
     */
    PlayStatus mPlayStatus = PlayStatus.IDEL;

    private String TAG = "CommonArticleAdapter";

    /**
     * Horizontal space, 20dp converted to pixels, subtracted from the screen width for picture
     * rows; at a density of 3 it is 60px, so a 1080px screen gives 1020px wide pictures.
     */
    private int imageMargin = AppUtils.dip2px(20.0f);

    private String homeSuggestStr = "";

    private String scanArticleStr = "";

    /**
     * Default loading options: disk cache only, RGB_565 bitmaps at two bytes per pixel, and no
     * downscaling, so the listener's matrix does all scaling.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).build();

    /**
     * Used for pictures whose stored width or height is 4096 or more; IN_SAMPLE_INT lets the
     * loader decode them with an integer sample size instead of at full size.
     */
    private DisplayImageOptions optionsLong = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    /**
     * Class type passed to detail screens as "classesType" and written into each bound article in
     * optionBottomCommentInfoArticleHolder.
     */
    String mClass_Type = "";

    private String mClass_From = "";

    private String mClass_From_Detail = "";

    private boolean showFrindeBtn = true;

    /**
     * Url of the clip that is loading or playing, "" when none; play compares against it to decide
     * between stopping and starting.
     */
    String playUrl = "";

    private int currentVisibleNum = 0;

    /**
     * Id of the article bound most recently by optionBottomCommentInfoArticleHolder, not
     * necessarily one on screen.
     */
    int currentReadId;

    int scrollState;

    /**
     * Receives messages 0 and 1 from the player callbacks and PlayProgressTask, which run on other
     * threads, and applies the matching background to lastPlayView.
     */
    ActivityHandler<ArticleAdapter> setBgHandler;
    
    /**
     * Starts with no list; rows appear only after setInfos. Each constructor wires fields first,
     * then reads resources in init, then registers receivers, so mActivity must be set before the
     * last two steps.
     */
    public ArticleAdapter(RecyclerView mListView, final ActivityContextProvider callback)
    {
        super();
        initAdapter(mListView, null, callback);
        init();
        registerBroadcast();
    }

    public ArticleAdapter(RecyclerView mListView, final List<SuperArticle> infos,
            final ActivityContextProvider callback)
    {
        super();
        initAdapter(mListView, infos, callback);
        init();
        registerBroadcast();
    }

    /**
     * Takes the comment input helper that ArticleActionClickListener uses for comment taps inside
     * ArticleDetailActivity; with the other constructors recordHelper stays null.
     */
    public ArticleAdapter(RecyclerView mListView, final List<SuperArticle> infos,
            final ActivityContextProvider callback, NewRecordHelper helper)
    {
        super();
        this.recordHelper = helper;
        initAdapter(mListView, infos, callback);
        init();
        registerBroadcast();
    }

    /**
     * 通过id查询mArticles中的Article
     */
    public Article findArticleById(int id)
    {
        // Linear scan that returns the first Article with the id, skipping non-Article entries;
        // returns null for a null list or no match, e.g. when the id extra was missing and -1 is
        // passed.
        if (this.mArticles != null)
            for (SuperArticle superArticle : mArticles)
            {
                if (superArticle instanceof Article)
                {
                    Article article = (Article) superArticle;
                    if (article.getId() == id)
                        return article;
                }
            }
        return null;
    }

    private void initAdapter(RecyclerView mListView, final List<SuperArticle> infos,
            final ActivityContextProvider callback)
    {
        this.mListView = mListView;
        // All later inflation, resource lookups, receiver registration and activity starts go
        // through this activity, so the callback must return a live one here.
        this.mActivity = callback.getActivityContext();
        this.callback = callback;
        // A null list leaves mArticles as it was, which is null in a freshly built adapter.
        if (infos != null)
        {
            this.mArticles = infos;
        }
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toNormalImage = new ArrayList<Integer>();
        // Bound to this adapter and activity; used only for audio progress and end messages.
        setBgHandler = new BackgroundSetHandler(this, mActivity);
    }

    public void useFooterView(boolean useFooterView)
    {
        this.useFooterView = useFooterView;
    }

    public void setTopHeight(float mTopHeight)
    {
        this.mTopHeight = mTopHeight;
    }

    public void setClass_Type(String classType)
    {
        this.mClass_Type = classType;
    }

    public void setClass_From(String classType)
    {
        this.mClass_From = classType;
    }

    public void setClass_From_Detail(String classType)
    {
        this.mClass_From_Detail = classType;
    }

    @Override
    public int getItemCount()
    {
        // With the footer on, 10 articles give 11 rows and position 10 is the footer; with a null
        // list the count is 0 whatever the footer flag.
        if (mArticles != null && useFooterView)
        {
            return mArticles.size() + 1;
        }
        else if (mArticles != null && !useFooterView)
        {
            return mArticles.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    private void registerBroadcast()
    {
        // The article-update actions share one receiver; the GIF pause and memory actions get
        // their own. All three are registered on the activity and are unregistered together in
        // onDestroy.
        IntentFilter mFilter = new IntentFilter(CHANGE_COMMENT_COUNT_STRING);
        mFilter.addAction(DELET_COMMENT_ACTION);
        mFilter.addAction(CHANGE_ARTICLE_RATED_ACTION);
        mFilter.addAction(CHANGE_ARTICLE_DING_ACTION);
        mFilter.addAction(CHANGE_ARTICLE_USER_WATCH_ACTION);
        mActivity.registerReceiver(receiver, mFilter);

        IntentFilter filter = new IntentFilter(OPTION_GIF);
        mActivity.registerReceiver(pauseGifReveiver, filter);

        IntentFilter clearCacheFilter = new IntentFilter(OPTION_CLEAR_MEMORY);
        mActivity.registerReceiver(clearCache, clearCacheFilter);
    }

    private void deletComment(List<SuperArticle> lists, int commentId)
    {
        // -1 is the default when the comment id extra is missing, so such broadcasts change
        // nothing; an empty or null list also skips the refresh.
        if (lists != null && lists.size() > 0 && commentId != -1)
        {
            for (SuperArticle articleInfo : lists)
            {
                if (articleInfo instanceof Article)
                {
                    Article info = (Article) articleInfo;
                    // Each Article whose highlighted comment has this id loses it, so
                    // handCommentInThis hides the comment block on the next bind.
                    if (info.getGodComments() != null && info.getGodComments().getId() == commentId)
                    {
                        info.setGodComments(null);
                    }
                }
            }
            // Refreshes all rows once after the whole scan rather than per match.
            notifyDataSetChanged();
        }
    }

    private void init()
    {
        mGestureListener = new ArticleGestureListener();
        // The one-argument GestureDetector constructor takes the calling thread's Looper for its
        // tap timing.
        mImageDetector = new GestureDetector(mGestureListener);
        heartTouchTop = (int) mTopHeight + mActivity.getResources().getDrawable(R.drawable.like_big).getIntrinsicHeight();
        homeSuggestStr = mActivity.getResources().getString(R.string.home_suggest);
        scanArticleStr = mActivity.getResources().getString(R.string.scan_article);
    }

    /**
     * Holds the state of the last touched media row; the touch listeners fill it in, and
     * GestureDetector calls onSingleTapConfirmed after the double-tap timeout, so the action uses
     * the data set by the most recent touch.
     */
    public class ArticleGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * Weak so a recycled or detached row view is not kept alive by the shared listener.
         */
        private WeakReference<View> viewRef;

        private WeakReference<TextView> likeTextRef;

        private WeakReference<TextView> likeCountRef;

        private Article article;

        private int[] location;

        /**
         * One of ARTICLE_PIC, ARTICLE_VIDEO or ARTICLE_GIF once any row has been touched; -1
         * before that, which falls to the default case.
         */
        private int type = -1;

        GifViewListInfo gifInfo;

        private boolean checked;

        public void setType(int type)
        {
            this.type = type;
        }

        public void setView(View view)
        {
            viewRef = new WeakReference<View>(view);
        }

        public void setLikeCb(TextView likeCb)
        {
            likeCountRef = new WeakReference<TextView>(likeCb);
        }

        public void setChecked(boolean checked)
        {
            this.checked = checked;
        }

        public void setLikeTv(TextView tv)
        {
            likeTextRef = new WeakReference<TextView>(tv);
        }

        public void setLocation(int[] location)
        {
            this.location = location;
        }

        public Article getInfo()
        {
            return article;
        }

        public void setInfo(Article article)
        {
            this.article = article;
        }

        public void setGifInfo(GifViewListInfo gifInfo)
        {
            this.gifInfo = gifInfo;
        }

        /**
         * Consuming double taps makes a double tap do nothing; only a confirmed single tap opens
         * anything.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            switch (type)
            {
                case ARTICLE_PIC:
                    if (viewRef != null)
                    {
                        View view = viewRef.get();
                        // image_load_state is set to true only by
                        // DisplayCountImageListener.onLoadingComplete and reset to false at bind,
                        // so taps on a picture that has not finished loading are ignored.
                        if (view != null && view.getTag(R.string.image_load_state) != null
                                && (Boolean) view.getTag(R.string.image_load_state))
                        {
                            // For picType 10 the tap opens the jump url with the download value,
                            // fires a GET for each click-tracking url in getClk and posts the AD
                            // statistic; getClk must not be null here.
                            if (article.getPicType() == 10)
                            {
                                AppUtils.startLorronoActivity(mActivity, article.getCommonAdJumpUrl(),
                                        article.getDownload());

                                String clk[] = article.getClk();
                                for (int i = 0; i < clk.length; i++)
                                {
                                    Logger.v("广告曝光article clk url=", clk[i]);
                                    HttpUtils.doGet(clk[i], new ClickTrackCallback());
                                }
                                AdStatistics.doPostAD(mActivity, false, true);

                            }
                            else if (article.getPicType() == 11)
                            {
                                AppUtils.startLorronoActivity(mActivity, article.getCommonAdJumpUrl(), null);
                                AdStatistics.doPostTouTiaoClickStatistics(Constant.toutiao_ad_appid_01,
                                        Constant.toutiao_ad_slot_id_01);
                                String clk[] = article.getClk();
                                for (int i = 0; i < clk.length; i++)
                                {
                                    HttpUtils.doGet(clk[i], new TouTiaoClickCallback());
                                }
                            }
                            else
                            {
                                Analytics.homePageEvent("首页-点击查看大图总数");
                                Intent intent = new Intent(mActivity, ZoomGalleryActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                List<LormezaPicCollectionBean> beans = new ArrayList<LormezaPicCollectionBean>();
                                LormezaPicCollectionBean bean = new LormezaPicCollectionBean();
                                bean.setUrl(article.getPicUrl());
                                bean.setRow(1);
                                bean.setIndex(1);
                                beans.add(bean);
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                List<PicCollectionLayout.ElementPosition> poss = new ArrayList<PicCollectionLayout.ElementPosition>();
                                PicCollectionLayout.ElementPosition temp = new PicCollectionLayout.ElementPosition();
                                temp.setWidth(view.getWidth());
                                temp.setHeight(view.getHeight());
                                temp.setX(location[0]);
                                temp.setY(location[1]);
                                poss.add(temp);
                                intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) beans);
                                intent.putParcelableArrayListExtra("position", (ArrayList<? extends Parcelable>) poss);
                                intent.putExtra("x", location[0]);
                                intent.putExtra("y", location[1]);
                                intent.putExtra("width", (float) view.getWidth());
                                intent.putExtra("height", (float) view.getHeight());
                                intent.putExtra("article", article);
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                    break;
                case ARTICLE_VIDEO:
                    // Only a connected mobile-data network triggers the traffic dialog; Wi-Fi, or
                    // no connection at all, goes straight to the player.
                    ConnectivityManager cm = (ConnectivityManager) mActivity
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (netInfo != null && netInfo.isConnected())
                    {
                        showTrafficTipDialog(article);
                    }
                    else
                    {
                        startVideoViewActivity(article);
                    }

                    break;
                case ARTICLE_GIF:
                    if (viewRef != null)
                    {
                        View view = viewRef.get();
                        // Same load-state gate as pictures; for GIFs the tag checked is the one on
                        // gifLayout, which DisplayCountImageListener marks through its gifLayout
                        // reference.
                        if (view != null && view.getTag(R.string.image_load_state) != null
                                && (Boolean) view.getTag(R.string.image_load_state))
                        {
                            Analytics.homePageEvent("首页-点击查看大图总数");
                            Intent intent = new Intent(mActivity, GifViewActivity.class);
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            intent.putExtra("x", location[0]);
                            intent.putExtra("y", location[1]);
                            intent.putExtra("width", (float) view.getWidth());
                            intent.putExtra("height", (float) view.getHeight());
                            intent.putExtra("imageLink", article.getGifImageLink());
                            intent.putExtra("url", article.getPicUrl());
                            intent.putExtra("id", article.getId());
                            intent.putExtra("article", article);
                            // The cached GIF path is passed only when a download record has been
                            // handed over by GifTouchListener.
                            if (gifInfo != null)
                            {
                                intent.putExtra("path", gifInfo.getGifPath());
                            }
                            Logger.i(TAG, "imageLink:" + article.getGifImageLink() + ";url:" + article.getPicUrl()
                                    + ";id:" + article.getId());
                            mActivity.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Wrapper around the position-keyed record map; its private constructor means only code inside
     * ArticleAdapter can create one.
     */
    static class GifBean
    {
        HashMap<Integer, GifViewListInfo> gifInfos = new HashMap<Integer, GifViewListInfo>();

        private GifBean()
        {
        }
    }

    /**
     * Remembered on every footer bind so callers can reach it through getFooterView.
     */
    private View lastFooterView;

    /** The footer row's view once it has been bound, else null. */
    public View getFooterView()
    {
        return lastFooterView;
    }

    private void optionFooterView(FooterHolder footerHolder, int position)
    {
        lastFooterView = footerHolder.footerView;
        // isPending selects the end-of-list text with the progress bar hidden; otherwise the
        // loading text shows with the bar visible.
        footerHolder.footerTip.setText(isPending ? "没有更多了" : "正在加载");
        footerHolder.itemView.findViewById(R.id.footer_bar).setVisibility(isPending ? View.GONE : View.VISIBLE);
        // Visibility of the whole footer content follows isShowFooterView, independent of the text
        // chosen above.
        if (this.isShowFooterView)
        {
            footerHolder.footerView.setVisibility(View.VISIBLE);
        }
        else
        {
            footerHolder.footerView.setVisibility(View.GONE);
        }
    }

    private void optionPic(PicHolder picHolder, final Article article, final int position)
    {
        // A recycled holder whose tag is another url is cleared to transparent first, so the
        // previous row's picture does not show while the new one loads; a null tag means a fresh
        // holder and is left alone.
        String tag = (String) picHolder.image.getTag();
        if (tag != null && !tag.equals(article.getPicUrl()))
        {
            picHolder.image.setImageResource(android.R.color.transparent);
        }

        try
        {
            // 广告帖
            if (article.getType() == 9)
            {
                // Ad rows with picType 11 report an impression and GET every url in getImp each
                // time the row is bound, including rebinds after scrolling back.
                if (article.getPicType() == 11)
                {
                    AdStatistics.doPostTouTiaoShowStatistics(Constant.toutiao_ad_appid_01,
                            Constant.toutiao_ad_slot_id_01);

                    for (int i = 0; i < article.getImp().length; i++)
                    {
                        HttpUtils.doGet(article.getImp()[i], new ImpressionCallback());
                    }
                }

                // Taps on the content area of ad rows go to AdActionListener; the image itself
                // still gets the touch listener attached further down.
                picHolder.contentLayout.setOnClickListener(new AdActionListener(article));

            }

            if (article.getPicType() != 10)
            {
                picHolder.image.setScaleType(ImageView.ScaleType.MATRIX);
                // Height keeps the source aspect ratio at the available width: a 600x900 picture
                // on a 1080px screen with a 60px margin gets 1020 x (900/600 x 1020) = 1020x1530.
                // A stored width of 0 gives an infinite or NaN ratio, which the int cast turns
                // into Integer.MAX_VALUE or 0.
                float height = ((float) article.getImageHeight() / article.getImageWidth())
                        * (ApplicationContext.dWidth - imageMargin);
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ApplicationContext.dWidth
                        - imageMargin, (int) height);
                picHolder.image.setLayoutParams(para);
            }
            else
            {
                picHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // picType 10 pictures get a fixed full-width box 0.56 times the screen width high,
                // e.g. 1080x604, and are centre-cropped into it.
                float height = (float) (ApplicationContext.dWidth * 0.56);
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ApplicationContext.dWidth,
                        (int) height);
                picHolder.image.setLayoutParams(para);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The url tag is what the next bind compares against; the load-state tag returns to false
        // until this load completes.
        picHolder.image.setTag(article.getPicUrl());
        picHolder.image.setTag(R.string.image_load_state, false);
        picHolder.image.setOnTouchListener(new PicTouchListener(article, picHolder, position));

        picHolder.imageLayout.setVisibility(View.VISIBLE);
        Logger.d("qiuqiuqiu", article.getImageWidth() + "," + article.getImageHeight());
        // Both stored dimensions below 4096 load with options; otherwise optionsLong decodes with
        // sampling. DisplayCountImageListener type 1 then scales the bitmap to the row width.
        if (article.getImageWidth() < 4096 && article.getImageHeight() < 4096)
        {
            ImageLoader.getInstance().displayImage(article.getPicUrl(), picHolder.image, options,
                    new DisplayCountImageListener(article, 1));
        }
        else
        {
            ImageLoader.getInstance().displayImage(article.getPicUrl(), picHolder.image, optionsLong,
                    new DisplayCountImageListener(article, 1));
        }

    }

    /**
     * Touch listener for picture rows; returning true consumes every event, so the image never
     * handles clicks itself.
     */
    class PicTouchListener implements View.OnTouchListener
    {
        Article info;

        PicHolder holder;

        int position;

        public PicTouchListener(Article info, PicHolder holder, int position)
        {
            super();
            this.info = info;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            mGestureListener.setType(ARTICLE_PIC);
            mGestureListener.setView(v);
            mGestureListener.setInfo(info);
            mImageDetector.onTouchEvent(event);
            return true;
        }
    }

    private void optionVideo(VideoHolder videoHolder, final Article article, final int position)
    {

        // The cover box is full width and dPlayBtnHeight tall until DisplayCountImageListener type
        // 3 resizes the image to 7/11 of the screen width.
        ViewGroup.LayoutParams para = videoHolder.movieLayout.getLayoutParams();
        para.width = ViewGroup.LayoutParams.MATCH_PARENT;
        para.height = ApplicationContext.dPlayBtnHeight;
        videoHolder.movieLayout.setLayoutParams(para);
        // A null tag or a different cover url shows the default background until the new cover
        // arrives.
        if (videoHolder.image.getTag() == null || !videoHolder.image.getTag().equals(article.getPicUrl()))
        {
            videoHolder.image.setImageResource(R.drawable.long_video_default_bg);
        }
        videoHolder.image.setTag(article.getPicUrl());
        // The tag was just set to the cover url, so the load is skipped only when that url is
        // null.
        if (videoHolder.image.getTag() != null && videoHolder.image.getTag().equals(article.getPicUrl()))
        {
            ImageLoader.getInstance().displayImage(article.getPicUrl(), videoHolder.image, options,
                    new DisplayCountImageListener(article, 3));
        }
        // Taps on the play button go through the shared gesture listener as ARTICLE_VIDEO, which
        // checks the network before opening the player.
        videoHolder.playBtn.setOnTouchListener(new VideoTouchListener(article, position));
        videoHolder.playCount.setText("播放 " + article.getPlayCount());
    }

    class VideoTouchListener implements View.OnTouchListener
    {
        Article article;

        int position;

        public VideoTouchListener(Article article, int position)
        {
            super();
            this.article = article;
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            mGestureListener.setType(ARTICLE_VIDEO);
            mGestureListener.setView(v);
            mGestureListener.setInfo(article);
            mImageDetector.onTouchEvent(event);
            return true;
        }

    }

    /**
     * Click listener that toggles audio playback of url through play: a second click on the same
     * url stops it.
     */
    class PlayClickListener implements View.OnClickListener
    {
        private String url;

        private int position;

        public PlayClickListener(String url, int position)
        {
            super();
            this.url = url;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            play(url, v, position);
        }
    }

    private void optionPicGroup(PicGroupHolder picGroupHolder, Article article, int position)
    {
        // The collection is rebuilt only when its tag differs from the article's pic group;
        // setPics errors are printed, and setArticle runs in every case so the view refers to the
        // bound article.
        if (picGroupHolder.picCollection.getTag() == null
                || !picGroupHolder.picCollection.getTag().equals(article.getPicGroup()))
        {
            try
            {
                picGroupHolder.picCollection.setPics(article.getPicGroupBean(), 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        picGroupHolder.picCollection.setArticle(article);
    }

    /**
     * Footer row; the constructor shows it with the loading text until optionFooterView applies
     * the current flags.
     */
    private class FooterHolder extends RecyclerView.ViewHolder
    {
        private ColorLinerLayout footerView;

        private TextView footerTip;

        public FooterHolder(View footerHolderView)
        {
            super(footerHolderView);
            footerView = (ColorLinerLayout) footerHolderView.findViewById(R.id.footer_view);
            footerView.setVisibility(View.VISIBLE);
            footerTip = (TextView) footerHolderView.findViewById(R.id.footer_tip_tv);
            footerTip.setText("正在加载");
        }
    }

    /**
     * Holder for unknown view types and hidden anonymous articles; it extends
     * RecyclerView.ViewHolder rather than ArticleBaseHolder, so onBindViewHolder binds nothing
     * into it.
     */
    private class ErrorHolder extends RecyclerView.ViewHolder
    {

        public ErrorHolder(View errorHolderView)
        {
            super(errorHolderView);
        }
    }

    private class PicGroupHolder extends ArticleBaseHolder
    {
        PicCollectionLayout picCollection;

        public PicGroupHolder(View PicGourpHolder)
        {
            super(PicGourpHolder);
            picCollection = (PicCollectionLayout) PicGourpHolder.findViewById(R.id.pics_view);
        }
    }

    private class VideoHolder extends ArticleBaseHolder
    {
        View playBtn;

        ImageView image;

        RelativeLayout movieLayout;

        TextView playCount;

        public VideoHolder(View videoHolder)
        {
            super(videoHolder);
            playBtn = videoHolder.findViewById(R.id.play_video_btn);
            this.image = (ImageView) videoHolder.findViewById(R.id.video_image);
            this.movieLayout = (RelativeLayout) videoHolder.findViewById(R.id.movie_layout);
            this.playCount = (TextView) videoHolder.findViewById(R.id.play_count);
        }
    }

    /**
     * contentLayout receives the ad click listener, image the touch listener, and imageLayout is
     * made visible on every bind.
     */
    class PicHolder extends ArticleBaseHolder
    {
        ColorLinerLayout contentLayout;

        RelativeLayout imageLayout;

        ImageView image;

        public PicHolder(View picHolder)
        {
            super(picHolder);
            contentLayout = (ColorLinerLayout) picHolder.findViewById(R.id.content_layout);
            imageLayout = (RelativeLayout) picHolder.findViewById(R.id.image_layout);
            image = (ImageView) picHolder.findViewById(R.id.image);
        }
    }

    /**
     * gifView shows the decoded animation, bgImage the still frame loaded first, progressBar the
     * download progress and playButton the manual start.
     */
    class GifHolder extends ArticleBaseHolder
    {

        RelativeLayout gifLayout;

        GifView gifView;

        ProgressBar progressBar;

        View playButton;

        ImageView bgImage;

        public GifHolder(View gifHolder)
        {
            super(gifHolder);
            gifLayout = (RelativeLayout) gifHolder.findViewById(R.id.gif_layout);
            gifView = (GifView) gifHolder.findViewById(R.id.gif_view);
            progressBar = (ProgressBar) gifHolder.findViewById(R.id.gif_view_progressBar);
            playButton = gifHolder.findViewById(R.id.gif_view_play_button);
            bgImage = (ImageView) gifHolder.findViewById(R.id.gif_view_bg);

        }
    }

    private void optionGifView(GifHolder gifHolder, final Article article, final int position)
    {

        // All three overlays start hidden and are shown again below according to the download
        // state.
        gifHolder.gifView.setVisibility(View.GONE);
        gifHolder.playButton.setVisibility(View.GONE);
        gifHolder.progressBar.setVisibility(View.GONE);
        // Fast path for a row rebound to the same GIF: when the record for this position exists
        // and gifView already holds as many bytes as the file on disk, the animation is shown and
        // nothing else is rebound.
        if (gifHolder.gifView.getTag() != null && gifHolder.gifView.getTag().equals(article.getPicUrl())
                && mGifBean.gifInfos.get(position) != null)
        {
            File file = new File(mGifBean.gifInfos.get(Integer.valueOf(position)).getFileDire());
            if (file.exists() && gifHolder.gifView.getDataLength() == file.length())
            {
                gifHolder.gifView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // From here the row is treated as new: the url tag identifies it to GifDownloadListener,
        // and both load-state tags are cleared so taps wait for the still frame.
        gifHolder.gifView.setTag(article.getPicUrl());
        gifHolder.bgImage.setTag(R.string.image_load_state, null);
        gifHolder.gifLayout.setTag(R.string.image_load_state, null);
        gifHolder.gifLayout.setOnTouchListener(new GifTouchListener(article, position, gifHolder));

        // Rows without a still-frame link keep only the touch listener and the hidden overlays.
        if (article.getGifImageLink() != null)
        {
            // The old still frame is recycled and replaced by the day or night loading background
            // before the new frame loads.
            AppUtils.recyclyImageView(gifHolder.bgImage);
            if (AppUtils.isNightMode())
            {
                gifHolder.bgImage.setBackgroundDrawable(mActivity.getResources()
                        .getDrawable(R.drawable.loading_bg_night));
            }
            else
            {
                gifHolder.bgImage.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.loading_bg));
            }
            // Provisional height at full screen width, e.g. 400x300 on 1080px gives 810px;
            // DisplayCountImageListener type 2 later sets the final size from the decoded bitmap.
            float height = ((float) article.getImageHeight() / article.getImageWidth()) * ApplicationContext.dWidth;
            try
            {
                ViewGroup.LayoutParams params = gifHolder.gifLayout.getLayoutParams();
                params.width = ApplicationContext.dWidth;
                params.height = (int) height;
                gifHolder.gifLayout.setLayoutParams(params);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            DisplayCountImageListener listener = new DisplayCountImageListener(article, 2);
            listener.setGifLayout(gifHolder.gifLayout);
            try
            {
                // Recycles the bitmap of any drawable still in bgImage; a drawable that is not a
                // BitmapDrawable throws ClassCastException, which is caught and printed.
                BitmapDrawable drawable = (BitmapDrawable) gifHolder.bgImage.getDrawable();
                if (drawable != null)
                {
                    AppUtils.recyclyBm(drawable.getBitmap());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            ImageLoader.getInstance().displayImage(article.getGifImageLink(), gifHolder.bgImage, options,
                    listener);

            // Reuses or creates the download record for this position so later taps and the retry
            // button share it.
            GifViewListInfo gifInfo = mGifBean.gifInfos.get(position);
            if (gifInfo == null)
            {
                gifInfo = new GifViewListInfo();
                mGifBean.gifInfos.put(position, gifInfo);
            }

            GifDownloadListener downLoader = new GifDownloadListener(position, gifHolder, article);
            // 非wifi且未开启预加载时需要点击播放
            if (!AppUtils.isWifi() && !ApplicationContext.sharepre.getBoolean("preLoad", false))
            {
                // The preLoad preference defaults to false, so by default off Wi-Fi the download
                // waits for the play button, whose WifiLoadClickListener starts it with the same
                // listener.
                gifHolder.playButton.setVisibility(View.VISIBLE);
                gifHolder.playButton.setOnClickListener(new WifiLoadClickListener(position, article, downLoader));
            }
            else
            {
                // On Wi-Fi or with preLoad on, the download starts at bind.
                gifInfo.start(article.getPicUrl(), downLoader);
            }
            // Adjusts overlays from the record's state after the branch above: a LOADING record
            // shows the progress bar, and a COMPLETE one hides the play button and calls start
            // again with the new listener, even when the play-button branch ran.
            switch (gifInfo.getDownloaderState())
            {
                case LOADING:
                    if (!isHideGifProcess())
                    {
                        gifHolder.progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case COMPLETE:
                    gifHolder.playButton.setVisibility(View.GONE);
                    gifInfo.start(article.getPicUrl(), downLoader);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Returns false, so each progress-bar guard that calls it shows the bar.
     */
    final boolean isHideGifProcess()
    {
        return false;
    }

    public void cleanAllRecord()
    {
        // Stops every record, then empties the map, so the next bind at any position starts with a
        // fresh record.
        for (Map.Entry<Integer, GifViewListInfo> info : mGifBean.gifInfos.entrySet())
        {
            Logger.i("qiuqiuqiu", "clear");
            info.getValue().stop();
        }
        mGifBean.gifInfos.clear();
        isCleanAllRecord = true;
    }

    public void releaseGifView()
    {
        try
        {
            // Only rows currently attached to mListView are reached; views the RecyclerView holds
            // elsewhere keep their movies. Any exception ends the loop and is printed.
            for (int i = 0; i < mListView.getChildCount(); i++)
            {
                View view = mListView.getChildAt(i);
                if (view != null && view.findViewById(R.id.gif_view) != null)
                {
                    GifView gifView = (GifView) view.findViewById(R.id.gif_view);
                    gifView.cleanMovie();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void optionAllGifView(boolean needRun)
    {
        // Walks the attached rows and pauses or resumes each GIF whose gif_layout is visible; rows
        // without a gif_layout are skipped.
        int count = mListView.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View view = mListView.getChildAt(i);
            View gifLayout = view.findViewById(R.id.gif_layout);
            if (gifLayout != null && gifLayout.getVisibility() == View.VISIBLE)
            {
                GifView gifView = (GifView) gifLayout.findViewById(R.id.gif_view);
                if (!needRun)
                {
                    gifView.pause();
                }
                else
                {
                    gifView.resume();
                }
            }
        }
    }

    /**
     * Host screens call these from their own resume and pause so GIF animation stops while the
     * screen is hidden.
     */
    public void onResume()
    {
        optionAllGifView(true);
    }

    public void onPause()
    {
        optionAllGifView(false);
    }

    /**
     * All steps share one try. If a receiver is already unregistered, unregisterReceiver throws
     * IllegalArgumentException and the remaining steps are skipped silently; the voice clip
     * player is freed first, so it is not among them.
     */
    public void onDestroy()
    {
        try
        {
            if (mSystemPlayer != null)
            {
                mSystemPlayer.release();
            }
            cleanAllRecord();
            mActivity.unregisterReceiver(receiver);
            mActivity.unregisterReceiver(pauseGifReveiver);
            mActivity.unregisterReceiver(clearCache);
            releaseMemory();
            viewConent.clear();
            recordHelper = null;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Frees only the GIF movies of attached rows.
     */
    public void releaseMemory()
    {
        releaseGifView();
    }

    /**
     * Callbacks for one row's GIF download. The holder may have been rebound to another article by
     * the time a callback arrives, so each callback compares gifView's url tag before changing the
     * views.
     */
    class GifDownloadListener implements DownloadCompletedListener
    {

        int pos;

        GifHolder holder;

        Article article;

        public GifDownloadListener(int pos, GifHolder holder, Article article)
        {
            super();
            this.pos = pos;
            this.holder = holder;
            this.article = article;
        }

        @Override
        public void preDownload()
        {
            if (!isHideGifProcess())
            {
                int id = holder.progressBar.getId();
                // A progress bar without a positive id is left untouched.
                if (id <= 0)
                {
                    return;
                }
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void completed(GifViewListInfo info)
        {
            final String path = info.getGifPath();
            // A file on disk and a tag still equal to the record's http url mean the download
            // belongs to this row: overlays go away, and the movie is set only when the record
            // reports real GIF data.
            if (new File(path).exists())
            {
                Logger.d(TAG, holder.gifView.getTag() + "," + info.getHttpUrl());
                if (holder.gifView.getTag() != null && holder.gifView.getTag().equals(info.getHttpUrl()))
                {
                    Logger.d(TAG, "start to show gif view");
                    if (!isHideGifProcess())
                    {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    holder.playButton.setVisibility(View.GONE);
                    holder.gifView.setVisibility(View.VISIBLE);
                    if (info.isIfGif())
                    {
                        holder.gifView.setMovie(info.getMovie());
                        holder.gifView.setMovieFileName(path);
                    }
                }
            }
            else
            {
                // A completed download with no file on disk is handled like a failure: progress
                // hidden and the play button offered as a retry that reuses this listener.
                if (holder.gifView != null)
                {
                    if (holder.gifView.getTag() != null
                            && holder.gifView.getTag().equals(article.getPicUrl().toString()))
                    {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.playButton
                                .setOnClickListener(new WifiLoadClickListener(pos, article, GifDownloadListener.this));
                    }
                }
            }
        }

        @Override
        public void failed(String httpUrl)
        {
            // Failure shows the play button as a retry when the row still shows this article; a
            // rebound row is left alone.
            if (holder.gifView != null)
            {
                if (holder.gifView.getTag() != null && holder.gifView.getTag().equals(article.getPicUrl().toString()))
                {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.playButton.setOnClickListener(new WifiLoadClickListener(pos, article,
                            GifDownloadListener.this));

                }
            }
        }

    }

    /**
     * Image listener for the three media row kinds; after a load it scales the bitmap to the row
     * width by matrix and marks the view, and for GIFs the gif layout, as loaded so taps are
     * accepted.
     */
    private class DisplayCountImageListener implements ImageLoadingListener
    {

        private int articleId;

        // 1: 图片, 2: gif, 3: 视频
        int articleType;

        /**
         * Set only for GIF rows; weak so a detached layout can be collected.
         */
        private Reference<View> gifLayoutRef;

        public DisplayCountImageListener(Article article, int articleType)
        {
            super();
            this.articleId = article.getId();
            this.articleType = articleType;
        }

        public void setGifLayout(View gifLayout)
        {
            this.gifLayoutRef = new WeakReference<View>(gifLayout);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                // Casts the loader's target to ImageView, which holds at every call site that
                // passes this listener.
                ImageView iv = (ImageView) view;
                try
                {
                    // Recycles any drawing cache of the view before the new image is scaled;
                    // failures are printed and ignored.
                    AppUtils.recyclyBm(iv.getDrawingCache());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                DisplayCountEntity displayCountEntity = new DisplayCountEntity();
                displayCountEntity.setAppInfo(1);
                displayCountEntity.setId(articleId);
                displayCountEntity.setPageType(0);
                displayCountEntity.setTimeStamp(AppUtils.getCurrentTime3());
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                // Video covers are stretched to a full-width box 7/11 of the screen width tall: on
                // 1080px the box is 1080x687.27 (687 after the cast), so a 640x360 cover scales by
                // 1.6875 across and about 1.909 down.
                if (articleType == 3)
                {
                    try
                    {
                        Matrix matrix = new Matrix();
                        float scleHeight = 7.0f * ApplicationContext.dWidth / 11f;
                        float scaleWidth = ApplicationContext.dWidth / (float) width;
                        float scaleHeight = scleHeight / height;
                        matrix.postScale(scaleWidth, scaleHeight);
                        iv.setImageMatrix(matrix);
                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                        params.width = ApplicationContext.dWidth;
                        params.height = (int) scleHeight;
                        iv.setLayoutParams(params);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (articleType == 2)
                {
                    // GIF still frames scale uniformly to full width and the gif layout takes the
                    // scaled size: a 300x200 frame on 1080px scales by 3.6 to 1080x720.
                    try
                    {
                        Matrix matrix = new Matrix();
                        float scaleWidth = ApplicationContext.dWidth / (float) width;
                        float scaleHeight = scaleWidth;
                        matrix.postScale(scaleWidth, scaleHeight);
                        iv.setScaleType(ImageView.ScaleType.MATRIX);
                        iv.setImageMatrix(matrix);
                        View gifLayout = this.gifLayoutRef.get();
                        if (gifLayout != null)
                        {
                            ViewGroup.LayoutParams params = gifLayout.getLayoutParams();
                            params.width = (int) (loadedImage.getWidth() * scaleWidth);
                            params.height = (int) (loadedImage.getHeight() * scaleHeight);
                            gifLayout.setLayoutParams(params);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Pictures scale uniformly to the row width: a 510px bitmap in a 1020px row
                    // scales by 2; optionPic already set the MATRIX scale type for rows other than
                    // picType 10.
                    Matrix matrix = new Matrix();
                    float scleWidth = (ApplicationContext.dWidth - imageMargin) / (float) width;
                    matrix.postScale(scleWidth, scleWidth);
                    iv.setImageMatrix(matrix);

                }

            }
            // Runs even when the bitmap is null, so a completed load without a bitmap still
            // unlocks taps.
            view.setTag(R.string.image_load_state, true);
            if (gifLayoutRef != null && gifLayoutRef.get() != null)
            {
                gifLayoutRef.get().setTag(R.string.image_load_state, true);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }
    }

    /**
     * Passing a list switches rows to rank numbers (see mHotBgDatas); null brings back the time
     * text. Rows change on their next bind.
     */
    public void setIsDiscovery(List<Integer> mHotBgDatas)
    {
        this.mHotBgDatas = mHotBgDatas;
    }

    /**
     * Stops the channel-name prefix on rows bound from now on.
     */
    public void hideChannelTip()
    {
        isShowChannelTip = false;
    }

    /** Channel tips again, except on the articles of channel (the one whose list this is). */
    public void showChannelTip(ChannelDetailsEntity.ChannelDetailsHeaderEntity channel)
    {
        isShowChannelTip = true;
        ownChannelName = channel == null ? null : channel.name;
    }

    /** After a page: with none to follow the footer says so (showPending), else it waits hidden. */
    public void setHasMore(boolean hasMore)
    {
        if (hasMore)
        {
            hideFooterView();
        }
        else
        {
            showPending();
        }
    }

    /** Paging stops (the last page came, or a page failed): the footer stays, without spinner, reading "没有更多了". */
    public void showPending()
    {
        this.isPending = true;
        this.isShowFooterView = true;
        // getItemCount() - 1 is the footer only when useFooterView is set; otherwise the last
        // article row is rebound instead.
        notifyItemChanged(getItemCount() - 1);
    }

    public void hideUserContent()
    {
        // No method here clears this flag again; from the next bind, non-ad rows hide the author
        // block and show the plain title, as ad rows do.
        hideUserContent = true;
    }

    public void setShouldShowGroup(boolean shouldShowGroup)
    {
        this.shouldShowGroup = shouldShowGroup;
    }

    /**
     * A new Timer per playback; initPlayer cancels the previous one, which also drops its
     * scheduled progress tasks.
     */
    Timer timer;

    /**
     * Built on the thread that calls play, where initPlayer resets any current playback; run then
     * executes on a new worker thread and starts loading the url.
     */
    class PlayRunnable implements Runnable
    {
        String url;

        View view;

        public PlayRunnable(String playUrl, View view)
        {
            this.url = playUrl;
            this.view = view;
            Logger.i("PlayRunnable", "url=" + url);
            initPlayer();
        }

        private void initPlayer()
        {
            // Cancelling before replacing stops the old progress task from posting frames for the
            // previous clip.
            if (timer != null)
            {
                timer.cancel();
            }
            timer = new Timer();
            // The player is created once and reused; a clip still playing is stopped and its row
            // reset to the plain background before the new one starts.
            if (mSystemPlayer == null)
            {
                mSystemPlayer = new SystemAudioPlayer();
            }

            else
            {
                if (mSystemPlayer.isPlaying())
                {
                    mSystemPlayer.stop();
                    lastPlayView.setBackgroundResource(R.drawable.record_item_bg_selector);
                }

            }

            // A fresh listener bound to this runnable replaces the previous one, so callbacks
            // refer to the newest request.
            mSystemPlayer.setOnCompletionListener(new PlayCompletionListener(this));
        }

        @Override
        public void run()
        {
            try
            {

                // From here on, progress and end messages change this row's background.
                lastPlayView = view;
                // Progress ticks every 500ms from now; PlayProgressTask ignores ticks until
                // playProcess marks the status PLAYING.
                timer.schedule(new PlayProgressTask(this), 0, 500);

                mSystemPlayer.play(url);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Timer task that turns the player position into a whole percentage and posts it as message 1:
     * 3000ms of a 12000ms clip gives arg1 25.
     */
    class PlayProgressTask extends TimerTask
    {

        PlayRunnable playRunnable;

        public PlayProgressTask(PlayRunnable playRunnable)
        {
            super();
            this.playRunnable = playRunnable;
        }

        @Override
        public void run()
        {
            if (timer != null && mPlayStatus == PlayStatus.PLAYING)
            {

                int currentTime = mSystemPlayer.getCurrentPosition();
                int duraiton = mSystemPlayer.getDuraition();
                // A duration of 0 or less sends nothing, which also keeps the division away from
                // zero.
                if (duraiton > 0)
                {
                    int progress = (currentTime * 100 / duraiton);
                    Message message = setBgHandler.obtainMessage();
                    message.what = 1;
                    message.arg1 = progress;
                    setBgHandler.sendMessage(message);
                }
            }

        }
    }

    class BackgroundSetHandler extends ActivityHandler<ArticleAdapter>
    {

        public BackgroundSetHandler(ArticleAdapter ct, Activity activity)
        {
            super(ct, activity);
        }

        @Override
        protected void doHandleMessage(Message msg, ArticleAdapter context, Activity activity)
        {
            // Message 0 ends the playback display: status IDEL and the plain background. Message 1
            // draws progress: the day or night base background first, then the frame drawable
            // named for the percentage.
            switch (msg.what)
            {
                case 0:
                    mPlayStatus = PlayStatus.IDEL;
                    Logger.i(TAG, "播放结束啦");
                    if (lastPlayView != null)
                    {
                        lastPlayView.setBackgroundResource(R.drawable.record_item_bg_selector);
                    }

                    break;
                case 1:
                    if (lastPlayView != null)
                    {
                        if (AppUtils.isNightMode())
                        {
                            lastPlayView.setBackgroundResource(R.drawable.record_item_bg_night_selector);
                        }
                        else
                        {
                            lastPlayView.setBackgroundResource(R.drawable.record_item_bg_selector);
                        }
                        int progress = msg.arg1;
                        // Progress 25 gives the name "listimg_25%"; getIdentifier returns 0 when
                        // no drawable has that name, and setBackgroundResource(0) then leaves the
                        // row without a background.
                        String resourceStr = "listimg_" + (progress + "%");
                        int pic = mActivity.getResources().getIdentifier(resourceStr, "drawable",
                                ArticleAdapter.this.mActivity.getPackageName());
                        lastPlayView.setBackgroundResource(pic);
                    }

                    break;
            }
        }
    }

    private void play(String url, View v, int position)
    {
        // Synchronized on the adapter so the stop-or-start decision and the playUrl, playingIndex
        // and mPlayStatus updates happen as one step.
        synchronized (this)
        {
            // A second tap on the clip already loading or playing stops it; any other url starts a
            // new playback, and PlayRunnable's constructor stops the old one first.
            if (mSystemPlayer != null && playUrl.equals(url))
            {
                mSystemPlayer.stop();
                if (timer != null)
                {
                    timer.cancel();
                    setBgHandler.sendEmptyMessage(0);
                }
                mPlayStatus = PlayStatus.IDEL;
                playUrl = "";
                v.setBackgroundResource(R.drawable.record_item_bg_selector);
            }
            else
            {
                // The view shows the loading animation while the clip buffers; posting the start
                // defers it to a later turn of the UI message loop.
                v.setBackgroundResource(R.anim.volume_loading_anim);
                // The cast requires volume_loading_anim to inflate as an AnimationDrawable.
                AnimationDrawable animDrawable = (AnimationDrawable) v.getBackground();

                v.post(new AnimationStartRunnable(animDrawable));
                playUrl = url;
                playingIndex = position;
                mPlayStatus = PlayStatus.LOADING;
                new Thread(new PlayRunnable(playUrl, v)).start();
            }
        }
    }

    /**
     * Runnable posted to the row view so the loading animation starts on the UI thread.
     */
    class AnimationStartRunnable implements Runnable
    {
        private AnimationDrawable animDrawable;

        public AnimationStartRunnable(AnimationDrawable animDrawable)
        {
            super();
            this.animDrawable = animDrawable;
        }

        @Override
        public void run()
        {
            animDrawable.start();
        }

    }

    /**
     * Created lazily by the first PlayRunnable and released in onDestroy.
     */
    SystemAudioPlayer mSystemPlayer;

    private void optionShortVideo(ShortVideoHolder shortVideoHolder, Article article, Integer positon)
    {
        ViewGroup.LayoutParams shortParams = shortVideoHolder.layout.getLayoutParams();
        // With both video dimensions known, the height follows the ratio at full screen width
        // while the width is the screen width minus 20dp: a 720x1280 clip on a 1080px, density-3
        // screen gives a 1020x1920 box.
        if (article.getMp4PicWidth() != 0 && article.getMp4PicHeight() != 0)
        {
            float scacle = (float) article.getMp4PicHeight() / (float) article.getMp4PicWidth();
            float videoHeight = scacle * ApplicationContext.dWidth;
            shortParams.width = ApplicationContext.dWidth - AppUtils.dip2px(20.0f);
            shortParams.height = (int) videoHeight;
            shortVideoHolder.layout.setLayoutParams(shortParams);
        }
        else
        {
            // Missing dimensions fall back to the full screen height.
            shortParams.width = ApplicationContext.dWidth - AppUtils.dip2px(20.0f);
            shortParams.height = ApplicationContext.dHeight;
            shortVideoHolder.layout.setLayoutParams(shortParams);
        }

        String thumbTag = (String) shortVideoHolder.video.thumbImageView.getTag();
        // As in optionPic, a thumbnail left from another video is cleared before the new one
        // loads.
        if (thumbTag != null && !thumbTag.equals(article.getMp4PicLink()))
        {
            shortVideoHolder.video.thumbImageView.setImageResource(android.R.color.transparent);
        }
        shortVideoHolder.video.thumbImageView.setTag(article.getMp4PicLink());

        // The player view carries its adapter position as its tag.
        shortVideoHolder.video.setTag(positon);
        shortVideoHolder.playCount.setText("播放 " + article.getPlayCount());
        // setUp receives the mp4 url, mode 1, the article text as title and the article itself;
        // the thumbnail then loads into the player's own image view.
        shortVideoHolder.video.setUp(article.getMp4Link(), 1, article.getContent(), article);
        ImageLoader.getInstance().displayImage(article.getMp4PicLink(), shortVideoHolder.video.thumbImageView, options);
    }

    /**
     * Position of the row whose clip play last started; set in play and not reset on stop.
     */
    int playingIndex;

    /**
     * Created on the first mobile-data video tap and reused; showTrafficTipDialog swaps in the
     * current article each time.
     */
    TrafficTipDialog trafficTipDialog;

    /**
     * Needed only for comment taps inside ArticleDetailActivity; null with the two shorter
     * constructors and after onDestroy.
     */
    private NewRecordHelper recordHelper;

    private boolean isCleanAllRecord = false;

    private boolean shouldDeletSame = true;

    private boolean shouldShowGroup = true;

    private boolean hideUserContent = false;

    private boolean isShowChannelTip = true;

    /**
     * Channel of the list being shown; rows whose channel name equals it get no prefix.
     * TextUtils.equals treats two nulls as equal, so with a null own channel, articles without a
     * channel name also get none.
     */
    private String ownChannelName;

    /**
     * True once paging has stopped; showFooterView clears it.
     */
    private boolean isPending = false;

    /**
     * When true, anonymous articles by other users bind as error rows; the logged-in author still
     * sees their own.
     */
    private boolean otherCenterAnonymous = false;

    /**
     * Registered for OPTION_GIF; pauses every visible GIF on any such broadcast.
     */
    BroadcastReceiver pauseGifReveiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            optionAllGifView(false);
        }

    };

    
    /**
     * Registered for OPTION_CLEAR_MEMORY; drops the decoded movies of attached GIF rows.
     */
    BroadcastReceiver clearCache = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            releaseMemory();
        }

    };

    /**
     * Reports a short-video play; the callback only logs success.
     */
    private void sendPlayCount(int id)
    {
        HttpUtils.doGet(MUrl.sendShortVideoPlayCountUrl(id), new PlayCountCallback());
    }

    BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // -1 is the missing-id default; findArticleById then finds nothing, and each branch
            // ignores the broadcast.
            int articleId = intent.getIntExtra("id", -1);
            if (intent.getAction() != null)
            {
                if (intent.getAction().equalsIgnoreCase(CHANGE_COMMENT_COUNT_STRING))
                {
                    Article article = findArticleById(articleId);
                    if (article != null)
                    {
                        // Each value is applied only when present: counts use -1 as the missing
                        // marker, while rated uses -1000 so that a rating of -1 still gets
                        // through.
                        int count = intent.getIntExtra("commentCount", -1);
                        if (count != -1)
                            article.setCommentCount(count);
                        int rated = intent.getIntExtra("rated", -1000);
                        if (rated != -1000)
                        {
                            article.setRated(rated);
                        }
                        int caiCount = intent.getIntExtra(Constant.CAI_COUNT_KEY, -1);
                        if (caiCount != -1)
                        {
                            article.setCaiCount(caiCount);
                        }
                        int likeCount = intent.getIntExtra(Constant.LIKE_COUNT_KEY, -1);
                        if (likeCount != -1)
                        {
                            article.setLikeCount(likeCount);
                        }
                        // Only this action refreshes the rows; the rated, ding and watch actions
                        // change the model objects, and rows show the new values when next bound.
                        notifyDataSetChanged();
                    }
                }
                else if (intent.getAction().equalsIgnoreCase(DELET_COMMENT_ACTION))
                {
                    int commentId = intent.getIntExtra(Constant.COMMENT_ID_KEY, -1);
                    deletComment(mArticles, commentId);
                }
                else if (intent.getAction().equalsIgnoreCase(CHANGE_ARTICLE_RATED_ACTION)){
                    Article article = findArticleById(articleId);
                    if (article != null)
                    {
                        int rated = intent.getIntExtra("rated", -1000);
                        if (rated != -1000)
                        {
                            article.setRated(rated);
                        }
                        int caiCount = intent.getIntExtra(Constant.CAI_COUNT_KEY, -1);
                        if (caiCount != -1)
                        {
                            article.setCaiCount(caiCount);
                        }
                    }
                }
                else if (intent.getAction().equalsIgnoreCase(CHANGE_ARTICLE_DING_ACTION)){
                    Article article = findArticleById(articleId);
                    if (article != null)
                    {
                        int rated = intent.getIntExtra("rated", -1000);
                        if (rated != -1000)
                        {
                            article.setRated(rated);
                        }
                        int likeCount = intent.getIntExtra(Constant.LIKE_COUNT_KEY, -1);
                        if (likeCount != -1)
                        {
                            article.setLikeCount(likeCount);
                        }
                    }
                }
                else if (intent.getAction().equalsIgnoreCase(CHANGE_ARTICLE_USER_WATCH_ACTION)){
                    Article article = findArticleById(articleId);
                    if (article != null)
                    {
                        article.setFollowed(true);
                    }
                }
            }

        }
    };

    /**
     * Binds the author and title area of article rows. Non-ad rows with user content shown get
     * author name, avatar, time or rank, a follow button in the detail screen, and the title text
     * with an optional channel prefix or top icon; ad rows and rows under hideUserContent get only
     * the plain title.
     */
    private void optionCommonTopArticleHolder(ArticleBaseHolder holder, final Article article, int position)
    {
        if(article.getType()!=9&&hideUserContent==false){
        	holder.commonUserInfoViewHolder.rlUserContent.setVisibility(View.VISIBLE);
        	article.getComment();
        	// Author names are cut by AppUtils.subName with a limit of 10.
        	holder.commonUserInfoViewHolder.name.setText(AppUtils.subName(10, article.getAuthor()));
            if (mHotBgDatas == null)
            {
                holder.commonUserInfoViewHolder.hotNumber.setVisibility(View.GONE);
                holder.commonUserInfoViewHolder.ctvTime.setVisibility(View.VISIBLE);
                holder.commonUserInfoViewHolder.ctvTime.setText("" + AppUtils.formatTime(article.getTime()));
            }
            else
            {
                holder.commonUserInfoViewHolder.ctvTime.setVisibility(View.GONE);
                holder.commonUserInfoViewHolder.hotNumber.setVisibility(View.VISIBLE);
                // The rank shown is position + 1; rows 0 to 2 use their own background and every
                // later row uses entry 3.
                holder.commonUserInfoViewHolder.hotNumber.setText(position + 1 + "");
                if (position < 3)
                {
                    holder.commonUserInfoViewHolder.hotNumber.setBackground(mActivity.getResources().getDrawable(
                            mHotBgDatas.get(position)));
                }
                else
                {
                    holder.commonUserInfoViewHolder.hotNumber.setBackground(mActivity.getResources().getDrawable(
                            mHotBgDatas.get(3)));
                }

            }
            
            
            // In the detail screen time and rank are hidden and a follow button appears, except on
            // the logged-in user's own article.
            if(mActivity!=null&&mActivity instanceof ArticleDetailActivity){
                holder.commonUserInfoViewHolder.ctvTime.setVisibility(View.GONE);
                holder.commonUserInfoViewHolder.hotNumber.setVisibility(View.GONE);
                
                if(ApplicationContext.user!=null&&ApplicationContext.user.getUid()==article.getUid()){
                    holder.commonUserInfoViewHolder.followUser.setVisibility(View.GONE);
                }else{
                    holder.commonUserInfoViewHolder.followUser.setVisibility(View.VISIBLE);
                }
                // The follow state is captured at bind; after a watch broadcast the new state
                // shows on the next bind.
                final boolean followed = article.isFollowed();
                if(followed){
                    holder.commonUserInfoViewHolder.followUser.setBackgroundResource(R.drawable.article_detail_unfollow);
                }else{
                    holder.commonUserInfoViewHolder.followUser.setBackgroundResource(R.drawable.article_detail_follow);
                }
                holder.commonUserInfoViewHolder.followUser.setOnClickListener(new FollowClickListener(article, followed, holder));
            }
            ViewGroup.LayoutParams params = holder.commonArticleTitleViewHolder.content.getLayoutParams();
            // Empty content collapses the title view to 0 height so the row has no blank line;
            // otherwise it wraps its text.
            if (TextUtils.isEmpty(article.getContent()))
            {
                params.height = AppUtils.dip2px(mActivity, 0.0f);
            }
            else
            {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.commonArticleTitleViewHolder.content.setLayoutParams(params);
            holder.commonArticleTitleViewHolder.rlTitleContent.setOnClickListener(new TitleClickListener(article));
            
            String channel = "";
            // The prefix is used only while channel tips are on and the article belongs to another
            // channel; a null channel name from the article is caught by the next check.
            if(isShowChannelTip && !TextUtils.equals(ownChannelName, article.getChannelName())){
            	channel = article.getChannelName();
            }
            if (channel != null && !"".equals(channel))
            {
                // For channel "abc" the text is "abc | content": characters 0 to 3 get the click
                // span, 14dp size and the channel colour, and 3 to 6, the " | " separator, get the
                // light grey colour.
                SpannableString spanString = new SpannableString(channel + " | " + article.getContent());
                spanString.setSpan(new ChannelClickListener(article), 0, channel.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, channel.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (AppUtils.isNightMode())
                {
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, channel.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#5d4037")), 0, channel.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#d0d0d0")), channel.length(), channel.length()+3,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.commonArticleTitleViewHolder.content.setText(spanString);
                // The link movement method is what lets the click span receive taps.
                holder.commonArticleTitleViewHolder.content.setMovementMethod(LinkMovementHelper.getInstance());
            }
            else
            {
                if (article.isTopArticle())
                {
                    // 字符 2..5 被置顶图标替换
                    String s = "  345  ";
                    // The icon span covers the placeholder characters, and the article text starts
                    // after the two trailing spaces, at index 7.
                    SpannableString spanString = new SpannableString(s + article.getContent());
                    Drawable topIconDrawable = mActivity.getResources().getDrawable(R.drawable.channel_top_article_icon);

                    // ImageSpan draws the drawable at its bounds, so they are set to the intrinsic
                    // size first.
                    topIconDrawable.setBounds(0, 0, topIconDrawable.getIntrinsicWidth(),
                            topIconDrawable.getIntrinsicHeight());
                    ImageSpan icon = new ImageSpan(topIconDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    spanString.setSpan(icon, 2, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.commonArticleTitleViewHolder.content.setText(spanString);

                }
                else
                {

                    holder.commonArticleTitleViewHolder.content.setText(article.getContent());

                }
            }
           
        	// The avatar click listener is cleared first and set again only for non-anonymous
        	// authors, so a recycled holder does not keep the previous author's listener.
        	ImageLoader.getInstance().displayImage(article.getFaceImg(), holder.commonUserInfoViewHolder.photo, options, new HolderImageListener(holder, true));
            holder.commonUserInfoViewHolder.photo.setOnClickListener(null);
            
            // The painter tag is shown or hidden on every bind so a recycled row does not keep the
            // other state.
            if (article.isPainter()){
            	holder.commonUserInfoViewHolder.painterTagImg.setVisibility(View.VISIBLE);
            }else{
            	holder.commonUserInfoViewHolder.painterTagImg.setVisibility(View.GONE);
            }
            
            if(!article.isAnonymous()){
            	holder.commonUserInfoViewHolder.photo.setOnClickListener(new UserClickListener(article.getUid()));
            }
              
        }else{
        	//广告
        	holder.commonUserInfoViewHolder.rlUserContent.setVisibility(View.GONE);
            // Ad rows and rows with user content hidden show the raw content; only ad rows (type
            // 9) get the title click that opens the ad.
            holder.commonArticleTitleViewHolder.content.setText(article.getContent());
            if(article.getType() == 9){
            	holder.commonArticleTitleViewHolder.rlTitleContent.setOnClickListener(new ArticleTitleClickListener(article));
            }
        }
    }
    
    
    
    
    /**
     * Title tap on an ad row: records analytics, plus the background-install event when the
     * download package is not installed, opens the jump url in ADWebActivity, then fires every
     * click-tracking url and the AD statistic.
     */
    private class ArticleTitleClickListener implements View.OnClickListener

    {
        Article article;

        public ArticleTitleClickListener(Article article)
        {
        	this.article=article;
        }

        @Override
        public void onClick(View v)
        {
            
            Analytics.trackEvent("广告-标题点击总数");
            if (!AppUtils.findPackge(mActivity, article.getDownload()))
            {
                Analytics.trackEvent("广告-后台安装-标题点击总数");
            	
            }
        	
            Intent intent = new Intent(mActivity, ADWebActivity.class);
            intent.putExtra("ad_uri", article.getJumpUrl());
            mActivity.startActivity(intent);
            
            String clk[] = article.getClk();
            for (int i = 0; i < clk.length; i++)
            {
                Logger.v("广告曝光article clk url=", clk[i]);
                HttpUtils.doGet(clk[i], new ClickTrackCallback());
            }
            AdStatistics.doPostAD(mActivity, false, true);
            
            
        }
    }

    /**
     * Opens the user page for id; the own-avatar and other-user branches start the same screen
     * with the same extra.
     */
    private class UserClickListener implements android.view.View.OnClickListener
    {
        int id;

        public UserClickListener(int id)
        {
            super();
            this.id = id;
        }

        @Override
        public void onClick(View v)
        {
            if (ApplicationContext.user != null && id == ApplicationContext.user.getUid())
            {
                // 点击自己的头像

                Intent intent = new Intent(mActivity, OtherCenterActivity.class);
                intent.putExtra("id", id);
                mActivity.startActivity(intent);
            }
            else
            {
                // 跳转到其他用户页面
                Intent intent = new Intent(mActivity, OtherCenterActivity.class);
                intent.putExtra("id", id);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Span on the channel prefix; its onClick is empty, so tapping the channel name does nothing
     * beyond consuming the tap.
     */
    private class ChannelClickListener extends ClickableSpan
    {
        Article article;

        public ChannelClickListener(Article article)
        {
            super();
            this.article = article;
        }

        @Override
        public void onClick(View widget)
        {
        }
    }

    public void setShouldDeletSame(boolean shouldDeletSame)
    {
        this.shouldDeletSame = shouldDeletSame;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType)
    {
        // Each view type maps to one layout and holder; any other value, such as ARTICLE_ERROR or
        // an unmatched convert type, gets the error layout.
        if (itemType == FOOTVIEW)
        {
            return new FooterHolder(
                    inflater.inflate(R.layout.layout_listview_foot_juhua, parent, false));
        }
        else if (itemType == ARTICLE_PIC)
        {
            return new PicHolder(

            inflater.inflate(R.layout.common_adapter_item_pic_layout, parent, false));
        }
        else if (itemType == ARTICLE_GIF)
        {
            return new GifHolder(

            inflater.inflate(R.layout.common_adapter_item_gif_layout, parent, false));
        }
        else if (itemType == ARTICLE_VIDEO)
        {
            return new VideoHolder(

            inflater.inflate(R.layout.common_adapter_item_video_layout, parent, false));
        }
        else if (itemType == ARTICLE_SHORTVIDEO)
        {
            return new ShortVideoHolder(

            inflater.inflate(R.layout.common_adapter_item_video_short_layout, parent, false));
        }
        else if (itemType == ARTICLE_PICGROUP)
        {

            return new PicGroupHolder(

            inflater.inflate(R.layout.common_adapter_item_picgourp_layout, parent, false));
        }
        else if (itemType == ADS)
        {
            return new AdsHolder(inflater.inflate(R.layout.item_everyday_article, parent, false));
        }
        return new ErrorHolder(
                inflater.inflate(R.layout.common_adapter_item_error_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        
        // The footer is checked first because its position has no item in mArticles.
        if (holder instanceof FooterHolder)
        {
            optionFooterView((FooterHolder) holder, position);
        }
        else
        {
            final SuperArticle superArticle = mArticles.get(position);
            // The holder classes match the view type chosen from the same item in getItemViewType,
            // which is what makes the Article and AdsEntities casts hold.
            if (holder instanceof PicHolder)
            {

                optionPic((PicHolder) holder, (Article) superArticle, position);

            }
            else if (holder instanceof GifHolder)
            {
                optionGifView((GifHolder) holder, (Article) superArticle, position);
            }
            else if (holder instanceof VideoHolder)
            {

                optionVideo((VideoHolder) holder, (Article) superArticle, position);

            }
            else if (holder instanceof ShortVideoHolder)
            {
                optionShortVideo((ShortVideoHolder) holder, (Article) superArticle, position);

            }
            else if (holder instanceof PicGroupHolder)
            {

                optionPicGroup((PicGroupHolder) holder, (Article) superArticle, position);
            }
            else if (holder instanceof AdsHolder)
            {
                optionAds((AdsHolder) holder, (AdsEntities) superArticle, position);
            }
            
            // Only items whose convert type is ARTICLE and whose holder extends ArticleBaseHolder
            // get the common header and bottom sections; ads rows and error rows skip them.
            if (superArticle.getConvertType() == ARTICLE)
            {
            	if(holder instanceof ArticleBaseHolder){
            		optionCommonTopArticleHolder((ArticleBaseHolder) holder, (Article) superArticle, position);
            		optionCommonBottomArticleHolder((ArticleBaseHolder) holder, (Article) superArticle, position);
            	}
                
            }

            // Fires the ad-post event on every bind, so scrolling an ad back into view counts it
            // again.
            if (superArticle instanceof Article && ((Article) superArticle).isAd())
            {
                Analytics.articleTrackEvent("帖子-广告帖");
            }
        }
    }

    public void hideFooterView()
    {
        // Hides the footer content but keeps its row; isPending is left as it was.
        this.isShowFooterView = false;
        notifyItemChanged(getItemCount() - 1);
    }

    public void showFooterView()
    {
        // Resets isPending so the footer shows the loading text and progress bar again.
        this.isPending = false;
        this.isShowFooterView = true;
        notifyItemChanged(getItemCount() - 1);
    }
    
    @Override
    public int getItemViewType(int position)
    {
        try
        {
            // With the footer on, the last position is the footer whatever mArticles holds.
            if (useFooterView && position == getItemCount() - 1)
            {
                return FOOTVIEW;
            }

            SuperArticle article = mArticles.get(position);

            if (article.getConvertType() == ARTICLE)
            {
                Article info = (Article) article;
                // Anonymous articles are hidden from others when otherCenterAnonymous is set: a
                // logged-out viewer, or a user whose uid differs from getRealUid, gets an error
                // row.
                if (otherCenterAnonymous && info.isAnonymous() && (ApplicationContext.user == null || ApplicationContext.user.getUid() != info.getRealUid())){
                	return ARTICLE_ERROR;
                }
                // 按图片类型选择布局
                switch (info.getPicType())
                {
                    // picType 2 gives GIF; 1, 4, 10 and 11 give picture; 3 gives long video; 7
                    // gives picture group; 5 gives short video; any other picType gives an error
                    // row.
                    case 2:
                        return ARTICLE_GIF;

                    case 1:
                    case 4:
                    case 10:
                    case 11:
                        return ARTICLE_PIC;

                    case 3:
                        return ARTICLE_VIDEO;

                    case 7:
                        return ARTICLE_PICGROUP;
                    case 5:
                        return ARTICLE_SHORTVIDEO;
                    default:
                        return ARTICLE_ERROR;
                }
            }
            // Non-article items use their convert type as the view type, e.g. ADS stays 3.
            return article.getConvertType();
        }
        catch (Exception e)
        {

        }
        // Any exception, such as a position past the list or a failed cast, gives an error row
        // instead of a crash.
        return ARTICLE_ERROR;
    }

    /**
     * Touch listener for GIF layouts; it also hands the position's download record to the gesture
     * listener so a tap can pass on the cached GIF path.
     */
    class GifTouchListener implements View.OnTouchListener
    {
        private int position;

        private Article info;

        GifHolder holder;

        public GifTouchListener(Article info, int position, GifHolder holder)
        {
            super();
            this.position = position;
            this.info = info;
            this.holder = holder;

        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            mGestureListener.setType(ARTICLE_GIF);
            mGestureListener.setView(v);
            mGestureListener.setInfo(info);
            if (mGifBean.gifInfos.containsKey(position))
            {
                mGestureListener.setGifInfo(mGifBean.gifInfos.get(position));
            }

            mImageDetector.onTouchEvent(event);

            return true;
        }

    }

    /**
     * Click listener that resizes imageView with setParams, hides the tapped view and records the
     * article id.
     */
    class ImageTapListener implements View.OnClickListener
    {

        ImageView imageView;

        Article article;

        public ImageTapListener(ImageView imageView, Article article)
        {
            this.imageView = imageView;
            this.article = article;
        }

        @Override
        public void onClick(View v)
        {
            setParams(article, imageView);
            v.setVisibility(View.GONE);
            toNormalImage.add(article.getId());
        }

    }

    /**
     * action: 0 评论, 2 顶, 3 分享
     */
    class ArticleActionClickListener implements View.OnClickListener
    {

        /**
         * 0 opens comments, 2 likes, 3 shares; any other value does nothing.
         */
        int action;

        Article article;

        int index;

        /**
         * Weak reference to the tapped view; only the four-argument constructor sets it, and
         * action 0 outside the detail screen and action 3 call get on it, so those actions need
         * that constructor.
         */
        WeakReference<View> viewRef;

        public ArticleActionClickListener(Article article, int action, int index)
        {
            this.article = article;
            this.action = action;
            this.index = index;
        }

        public ArticleActionClickListener(Article article, int action, int index, View view)
        {
            this.article = article;
            this.action = action;
            this.index = index;
            this.viewRef = new WeakReference<View>(view);
        }

        @Override
        public void onClick(View v)
        {
            switch (action)
            {
                case 0:
                    // Inside the detail screen a comment tap focuses the comment box and opens the
                    // keyboard through recordHelper, which must have been passed to the
                    // constructor.
                    if (mActivity != null && mActivity instanceof ArticleDetailActivity)
                    {
                        recordHelper.input.setFocusable(true);
                        recordHelper.input.setFocusableInTouchMode(true);
                        recordHelper.input.requestFocus();
                        recordHelper.showSoftInputFromWindow(mActivity, recordHelper.input);
                        Analytics.articleTrackEvent("帖子-评论数");
                    }
                    else
                    {
                        Analytics.homePageEvent("首页-点击进入详情页总数");
                        Analytics.homePageEvent("首页-点击评论进入详情页");
                        Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
                        intent.putExtra("classesType", mClass_Type);
                        intent.putExtra("article", article);
                        intent.putExtra("scrollToComment", true);

                        // articleIdRemember is shared with the detail screen: opening a different
                        // article clears the saved draft in sendContent, while reopening the same
                        // article passes "sendContent" so the draft is kept.
                        if (ArticleDetailActivity.articleIdRemember != article.getId())
                        {
                            ArticleDetailActivity.articleIdRemember = article.getId();
                            ArticleDetailActivity.sendContent = "";
                        }
                        else
                        {
                            intent.putExtra("sendContent", true);
                        }

                        View view = viewRef.get();
                        if (view != null)
                        {
                            // x and y are the tapped view's centre on screen: a 100x40 view at
                            // (300, 800) sends (350, 820).
                            int middle = view.getHeight() / 2;
                            int middleV = view.getWidth() / 2;
                            int[] xy = new int[2];
                            view.getLocationOnScreen(xy);
                            intent.putExtra("x", middleV + xy[0]);
                            intent.putExtra("y", middle + xy[1]);
                        }
                        mActivity.startActivity(intent);
                    }

                    break;

                case 2:
                    // Action 2 likes the article without the floating animation that
                    // DingClickListener adds.
                    ArticleActions.dingArticle(mActivity, article, mListView);
                    break;

                case 3:
                    Analytics.articleTrackEvent("帖子-分享数");
                    ArticleActions.shareArticle(mActivity, article, mArticles, ArticleAdapter.this, viewRef.get());
                    break;

                default:
                    break;
            }
        }
    }
    
    
    /**
     * Like tap: sends the like and floats a "+N" label over the like area, with N from the like
     * count captured at bind.
     */
    private class DingClickListener implements View.OnClickListener
    {

        Article article;

        ArticleBaseHolder holder;

        int likeCount;

        public DingClickListener(Article article, ArticleBaseHolder holder, int likeCount)
        {
            super();
            this.article = article;
            this.holder = holder;
            this.likeCount = likeCount;

        }

        @Override
        public void onClick(View v)
        {
            ArticleActions.dingArticle(mActivity, article, mListView);
            playDingMaiAnimation((RelativeLayout) holder.commonCommentViewHolder.commonCommentItemViewHolderDingRL,
                    v.getLeft(), caculateCanyuValue(likeCount));
        }
    }

    /**
     * Adds the label at the bottom of layout at leftMargin, then fades it out while moving it up
     * 100px over 600ms; DingAnimationEndListener removes it at the end so repeated taps do not
     * pile up views.
     */
    final void playDingMaiAnimation(RelativeLayout layout, int leftMargin, int canyuValue)
    {
        View view = inflater.inflate(R.layout.ding_cai_anim, null, false);
        ((TextView) view.findViewById(R.id.canyu_value_tv)).setText("+" + canyuValue);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = leftMargin;
        layout.addView(view, params);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(view, "translationY", 0.0f, -100.0f));
        set.setDuration(600);
        set.addListener(new DingAnimationEndListener(layout, view));
        set.start();
    }

    class DingAnimationEndListener extends AnimatorListenerAdapter
    {
        RelativeLayout layout;

        View view;

        public DingAnimationEndListener(RelativeLayout layout, View view)
        {
            super();
            this.layout = layout;
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            layout.removeView(view);
        }
    }

    /**
     * 顶的数量逢十、百、千时参与值加大
     */
    final int caculateCanyuValue(int likeCount)
    {
        // Checks run from 1000 down so the largest step wins: 2000 gives 10, 300 gives 5, 40 gives
        // 2, 41 gives 1; 0 is divisible by 1000 and gives 10.
        if (likeCount % 1000 == 0)
        {
            return 10;
        }
        if (likeCount % 100 == 0)
        {
            return 5;
        }
        if (likeCount % 10 == 0)
        {
            return 2;
        }
        return 1;
    }
    
    /**
     * Follow tap; hands uid, article id, the article, the follow state captured at bind and the
     * holder to ArticleActions.followArticle.
     */
    private class FollowClickListener implements View.OnClickListener
    {

        Article article;

        ArticleBaseHolder holder;
        
        boolean followed;

        public FollowClickListener(Article article,boolean followed, ArticleBaseHolder holder)
        {
            super();
            this.article = article;
            this.followed = followed;
            this.holder = holder;

        }

        @Override
        public void onClick(View v)
        {
            ArticleActions.followArticle(mActivity, article.getUid(), article.getId(), article,followed,holder);
        }
    }

    /**
     * 设置图片的大小
     */
    private void setParams(Article article, ImageView imageView)
    {
        // Same formula as optionPic: width is the screen width minus imageMargin and the height
        // keeps the stored aspect ratio.
        float height = (float) article.getImageHeight() / article.getImageWidth()
                * (ApplicationContext.dWidth- imageMargin);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ApplicationContext.dWidth - imageMargin,
                (int) height);
        imageView.setLayoutParams(para);
    }

    /**
     * Play-button click for a GIF: creates the position's record if cleanAllRecord removed it,
     * then starts the download with the row's listener.
     */
    class WifiLoadClickListener implements View.OnClickListener
    {
        int pos;

        Article article;

        GifDownloadListener listener;

        public WifiLoadClickListener(int pos, Article article, GifDownloadListener listener)
        {
            super();
            this.pos = pos;
            this.article = article;
            this.listener = listener;
        }

        @Override
        public void onClick(View v)
        {
            GifViewListInfo info = mGifBean.gifInfos.get(pos);
            if (info == null)
            {
                info = new GifViewListInfo();
                mGifBean.gifInfos.put(pos, info);
            }
            info.start(article.getPicUrl(), listener);
        }

    }

    @SuppressWarnings("unchecked")
    public void setInfos(List<?> infos)
    {
        // Replaces the list reference and refreshes everything. GIF records stay keyed by
        // position. The items are SuperArticles, whatever the list's declared type.
        this.mArticles = (List<SuperArticle>) infos;
        notifyDataSetChanged();
    }

    @SuppressLint("UseSparseArrays")
    private HashMap<String, String> initMap(ArrayList<Biaoqing> biaoqings)
    {
        // Once filled, the cached map is returned and later changes to the expression list are not
        // picked up; with a null or empty list and no filled cache, the current field is returned,
        // null if nothing was ever built.
        if (this.biaoqingMap != null && this.biaoqingMap.size() > 0)
        {
            return this.biaoqingMap;
        }

        if (biaoqings != null && biaoqings.size() != 0)
        {
            this.biaoqingMap = new HashMap<String, String>();
            for (Biaoqing biaoqing : biaoqings)
            {
                Logger.i(TAG, "biaoqing.getCode(): " + biaoqing.getCode() + "biaoqing.getUrl()" + biaoqing.getUrl());
                // A repeated code keeps the url of its last entry.
                this.biaoqingMap.put(biaoqing.getCode(), biaoqing.getUrl());
            }
        }

        return this.biaoqingMap;
    }


    private void showTrafficTipDialog(Article info)
    {
        // The preference "not_allow_type_mobile_play" defaults to true, so unless turned off the
        // dialog asks before playing on mobile data.
        if (ApplicationContext.sharepre.getBoolean("not_allow_type_mobile_play", true))
        {
            if (trafficTipDialog == null)
            {
                try
                {
                    // An activity embedded in a parent builds the dialog on the parent.
                    if (mActivity.getParent() != null)
                    {
                        trafficTipDialog = new TrafficTipDialog(mActivity.getParent(), R.style.dialog, info);
                    }
                    else
                    {
                        trafficTipDialog = new TrafficTipDialog(mActivity, R.style.dialog, info);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            // The reused dialog takes the latest article so its confirm button plays the right
            // video.
            trafficTipDialog.article = info;
            trafficTipDialog.show();
        }
        else
        {
            startVideoViewActivity(info);
        }
    }

    final void startVideoViewActivity(Article article)
    {
        // Counts the play before choosing the screen.
        AdStatistics.sendPlayCount(article.getId());
        // A non-empty 2017 url opens ADWebActivity with the series title; otherwise
        // VideoViewActivity gets the video, bili and picture urls, the id, the title and a watched
        // flag that is true only for getWatched() == 1.
        if(article.getVideo_url_2017()!=null&&!"".equals(article.getVideo_url_2017())){
        	
        	Intent intent = new Intent(mActivity, ADWebActivity.class);
            intent.putExtra("ad_uri", article.getVideo_url_2017());
            intent.putExtra("series_title", article.getSeriesName());
            intent.putExtra("from", "HomeActivity");
            mActivity.startActivity(intent);
            
        
        }else{
        	Intent intent = new Intent(mActivity, VideoViewActivity.class);
            intent.putExtra("url", article.getVideoUrl());
            intent.putExtra("biliUrl", article.getBiliUrl());
            intent.putExtra("id", article.getId());
            intent.putExtra("title", article.getContent());
            intent.putExtra("picurl", article.getPicUrl());
            intent.putExtra("watched", (article.getWatched() == 1 ? true : false));
            mActivity.startActivity(intent);
        }
    }

    /**
     * Impression GETs need no answer; every callback does nothing.
     */
    private class ImpressionCallback extends HttpUtils.HttpCallback<String>
    {

        @Override
        public void onSuccess(String result)
        {
        }

        @Override
        public String parseObect(String str)
        {
            return null;
        }

        @Override
        public void onFail()
        {
        }
    }

    /**
     * Player callbacks for one PlayRunnable; they change views only by sending messages to
     * setBgHandler.
     */
    private class PlayCompletionListener implements BNPlayerStatusChangeListener
    {
        private PlayRunnable runnable;

        public PlayCompletionListener(PlayRunnable runnable)
        {
            super();
            this.runnable = runnable;
        }

        @Override
        public void playProcess()
        {
            mPlayStatus = PlayStatus.PLAYING;
        }

        @Override
        public void playStarted()
        {
            // Sends message 1 with arg1 0, which draws the "listimg_0%" frame.
            setBgHandler.sendEmptyMessage(1);

        }

        @Override
        public void playReady()
        {
            // If the user stopped the clip while it loaded, the status is no longer LOADING: the
            // timer is cancelled and playback does not start.
            if (runnable == null || mPlayStatus != PlayStatus.LOADING)
            {
                timer.cancel();
                return;
            }
            // Schedules a second progress task on the same timer, then starts playback.
            timer.schedule(new PlayProgressTask(runnable), 0, 500);
            mSystemPlayer.start();
        }

        @Override
        public void playPause()
        {
            
        }

        @Override
        public void playInitedSuccess()
        {
        }

        @Override
        public void playInitedFailed(BNPlayError error)
        {
            // An init failure stops the progress ticks.
            timer.cancel();
        }

        @Override
        public void playEnd()
        {
            setBgHandler.sendEmptyMessage(0);

        }
    }

    /**
     * Title tap: opens the detail screen scrolled to the comments, with the same draft rule as
     * comment taps but without tap coordinates.
     */
    class TitleClickListener implements View.OnClickListener
    {

        Article article;

        public TitleClickListener(Article article)
        {
            super();
            this.article = article;
        }

        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
            intent.putExtra("classesType", mClass_Type);
            intent.putExtra("article", article);
            intent.putExtra("scrollToComment", true);

            if (ArticleDetailActivity.articleIdRemember != article.getId())
            {
                ArticleDetailActivity.articleIdRemember = article.getId();
                ArticleDetailActivity.sendContent = "";
            }
            else
            {
                intent.putExtra("sendContent", true);
            }

            mActivity.startActivity(intent);
        }
    }
    
    /**
     * Bottom sections bind in a fixed order: divider, counts or ad bar, highlighted comment, vote,
     * series, ad button and article text.
     */
    private void optionCommonBottomArticleHolder(ArticleBaseHolder holder,Article article, int position)
	{
    	
    	// The divider is hidden on the last position; with the footer on that position is the
    	// footer, so with 10 articles plus footer the last article (position 9, count 11) keeps
    	// its divider.
    	if(position==this.getItemCount()-1){
    		holder.CommonCommentItemViewHolderItemLine.setVisibility(View.INVISIBLE);
    	}else{
    		holder.CommonCommentItemViewHolderItemLine.setVisibility(View.VISIBLE);
    	}
    	
    	
    	optionBottomCommentInfoArticleHolder(holder,article,position);
    	
		handCommentInThis(position, holder.commonCommentViewHolder, article);
		
		optionCommonVoteArticleHolder(holder, article, position);
		
		optionCommonSeriesArticleHolder(holder, article, position);
		
		optionCommonAdArticleHolder(holder, article, position);
		
		optionBottomContentArticle(holder, article, position);
	}

    
    private void optionBottomContentArticle(ArticleBaseHolder holder,Article article, int position)
	{
		// The extra article text is shown only when non-empty.
		if(TextUtils.isEmpty(article.getContentArticle())){
			holder.commonContentArticleTextViewHolder.contentArticleTextView.setVisibility(View.GONE);
		}else{
			holder.commonContentArticleTextViewHolder.contentArticleTextView.setVisibility(View.VISIBLE);
			holder.commonContentArticleTextViewHolder.contentArticleTextView.setText(article.getContentArticle());
		}
		
	}
    
    private void optionBottomCommentInfoArticleHolder(ArticleBaseHolder holder, Article article, int position){
    	
    	if(article.getType() == 9){
    		// 广告帖：显示广告栏，隐藏顶/评论/分享栏
    		holder.commonCommentViewHolder.commonCommentItemViewHolderAdRL.setVisibility(View.VISIBLE);
    		holder.commonCommentViewHolder.commonCommentItemViewHolderDingRL.setVisibility(View.GONE);
    		// The tag and button texts are replaced only when non-empty, so an empty value keeps
    		// what the recycled holder showed; both getters must return non-null for isEmpty.
    		if(!article.getCommonAdTag().isEmpty()){
    			holder.commonCommentViewHolder.commonCommentItemViewHolderAdTagTv.setText(article.getCommonAdTag());
    		}
    		
    		if(!article.getCommonAdBTnText().isEmpty()){
    			holder.commonCommentViewHolder.commonCommentItemViewHolderAdDownloadTv.setText(article.getCommonAdBTnText());
    		}
    		holder.commonCommentViewHolder.commonCommentItemViewHolderAdDownloadTv.setOnClickListener(new AdDownloadClickListener(article));
    		
    		
    	}else{
    		holder.commonCommentViewHolder.commonCommentItemViewHolderAdRL.setVisibility(View.GONE);
    		holder.commonCommentViewHolder.commonCommentItemViewHolderDingRL.setVisibility(View.VISIBLE);
    		// The class type and list position are written into the article model on every bind.
    		article.setClassType(mClass_Type);
            article.getPicType();
            final int likeCount = article.getLikeCount();

            article.getCaiCount();
            article.setListIndex(position);
            currentReadId = article.getId();
            // Counts pass through AppUtils.formatInt before display.
            holder.commonCommentViewHolder.commonCommentItemViewHolderCommentCountTv.setText("" + AppUtils.formatInt(article.getCommentCount()));
            holder.commonCommentViewHolder.commonCommentItemViewHolderDingCountTv.setText("" + AppUtils.formatInt(likeCount));
            holder.commonCommentViewHolder.commonCommentItemViewHolderShareCountTv.setText("" + AppUtils.formatInt(article.getSharedCount()));
            
			// A positive rated value shows the liked icon in the share colour; zero or negative
			// shows the plain icon.
			if (article.getRated() > 0) {
				holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setText(R.string.icons_has_ding_tv);
				holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv
						.setTextColor(mActivity.getResources().getColor(R.color.share_icon_color));
			} else {
				holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setText(R.string.icons_ding_tv);
				holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv
						.setTextColor(mActivity.getResources().getColor(R.color.text_tougao_bottom_color));
			}
            
    		
    		// Like, share and comment taps each get a fresh listener; share and comment pass their
    		// own views so ArticleActionClickListener has the view it reads.
    		holder.commonCommentViewHolder.commonCommentItemViewHolderDingLayout
            .setOnClickListener(new DingClickListener(article, holder, likeCount));
    		
    		
    		holder.commonCommentViewHolder.commonCommentItemViewHolderShareLayout
            .setOnClickListener(new ArticleActionClickListener(
                    article, 3, position,holder.commonCommentViewHolder.commonCommentItemViewHolderShareCountTv));
    		
    		holder.commonCommentViewHolder.commonCommentItemViewHolderCommentLayout.setOnClickListener(new ArticleActionClickListener(article,
                    0, position,holder.commonCommentViewHolder.commonCommentItemViewHolderCommentLayout));
    		
    		
    	}
    
    }

    /**
     * 处理底部评论
     */
    private void handCommentInThis(int position, ArticleBaseHolder.CommentItemHolder holder,Article article)
    {
        // Hidden first, then shown only when the article has a highlighted comment and
        // AppUtils.shouldHideCommentInHome is false.
        holder.CommonCommentItemViewHolderItemCommentRl.setVisibility(View.GONE);
        if (article.getGodComments() != null && !AppUtils.shouldHideCommentInHome())
        {
            if (article.getGodComments() != null)
            {
                holder.CommonCommentItemViewHolderItemCommentRl.setVisibility(View.VISIBLE);
                fillCommentData(holder.CommonCommentItemViewHolderComment, article.getGodComments(), article);
            }
        }
        else
        {
            holder.CommonCommentItemViewHolderItemCommentRl.setVisibility(View.GONE);
        }
    }


    private void fillCommentData(ArticleBaseHolder.CommentContentHolder holder, Comments comments, Article article)
    {

        // Taps on the comment container or its text open the comment flow as action 0 with index
        // 0.
        holder.CommonCommentItemViewHolderRlEntryContainer.setVisibility(View.VISIBLE);

        holder.CommonCommentItemViewHolderRlEntryContainer.setOnClickListener(
                new ArticleActionClickListener(article, 0, 0,holder.CommonCommentItemViewHolderRlEntryContainer));
        holder.CommonCommentItemViewHolderCommentCustomContent.setOnClickListener(
                new ArticleActionClickListener(article, 0, 0,holder.CommonCommentItemViewHolderCommentCustomContent));

        // Custom comments get a zoomable image, shown only for a non-empty url; in both branches
        // the text is built with expressions at size 14.
        if (comments.isCostom())
        {
            final String customUrl = comments.getCustomUrl();
            
            holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setOnClickListener(
                    new ZoomImageClickListener(customUrl, null,article));

            holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.VISIBLE);
            new BiaoqingGraphicHelper(mActivity, ApplicationContext.biaoqings, initMap(ApplicationContext.biaoqings)).getGraphicMixed(
                    holder.CommonCommentItemViewHolderCommentCustomContent, comments.getContent(), 14);
            if(customUrl==null||customUrl.equals("")){
        		holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.GONE);
        	}else{
        		holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.VISIBLE);
        	}
        }
        else
        {
            holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.GONE);

            new BiaoqingGraphicHelper(mActivity, ApplicationContext.biaoqings, initMap(ApplicationContext.biaoqings)).getGraphicMixed(
                    holder.CommonCommentItemViewHolderCommentCustomContent, comments.getContent(), 14);
        }
        if (AppUtils.isNightMode())
        {
            holder.CommonCommentItemViewHolderGodCommentImage.setImageResource(R.drawable.god_comment_night);

        }
        else
        {
            holder.CommonCommentItemViewHolderGodCommentImage.setImageResource(R.drawable.god_comment_day);
        }
        // Anonymous comments decode default_avatar on each bind, show "匿名" as the name, and drop
        // the user-page listeners so recycled rows do not keep them.
        if(comments.isAnonymous()){
	        Bitmap bitmap = BitmapFactory.decodeResource(
	                ApplicationContext.mContext.getResources(), R.drawable.default_avatar);
	        holder.CommonCommentItemViewHolderHeadImg.setImageBitmap(bitmap);
	        holder.CommonCommentItemViewHolderCommentName.setText("" + "匿名");
	        holder.CommonCommentItemViewHolderHeadImg.setOnClickListener(null);
        	holder.CommonCommentItemViewHolderCommentName.setOnClickListener(null);
        }else{
        	
        	
        	ImageLoader.getInstance().displayImage(comments.getFaceImage(), holder.CommonCommentItemViewHolderHeadImg, options);
            holder.CommonCommentItemViewHolderCommentName.setText("" + comments.getUserName());
            
            holder.CommonCommentItemViewHolderHeadImg.setOnClickListener(new UserClickListener(comments.getUid()));
    		holder.CommonCommentItemViewHolderCommentName.setOnClickListener(new UserClickListener(comments.getUid()));
        }
    }
  
  
    private void optionCommonSeriesArticleHolder(ArticleBaseHolder holder, Article article, int position)
	{
		// Series id 0 hides the block; otherwise it shows name and publish position and opens the
		// detail screen on tap.
		if(article.getSeriesId()!=0){
			holder.commonSeriesViewHolder.seriesLayout.setVisibility(View.VISIBLE);
			
			holder.commonSeriesViewHolder.seriesName.setText(article.getSeriesName());
			holder.commonSeriesViewHolder.series_publish_position.setText(""+article.getSeriesPublishPosition());
			holder.commonSeriesViewHolder.seriesLayout.setOnClickListener(new SeriesClickListener(article));
			
		}else{
			holder.commonSeriesViewHolder.seriesLayout.setVisibility(View.GONE);
		}
	}

    class SeriesClickListener implements View.OnClickListener
    {
        Article article;

        public SeriesClickListener(Article article)
        {
            super();
            this.article = article;
        }

        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
            intent.putExtra("classesType", mClass_Type);
            intent.putExtra("article", article);
            mActivity.startActivity(intent);
        }
    }
  
    private void optionCommonVoteArticleHolder(ArticleBaseHolder holder, Article article, int position)
	{
		// Tags use the article id, e.g. id 42 gives "42_vote_layout" and "42_vote_commit", so each
		// vote view can be matched to its article; the block stays hidden unless pollType is 2 or
		// 3.
		holder.commonVoteViewHolder.voteLayout.setVisibility(View.GONE);
		
		holder.commonVoteViewHolder.voteLayout.setTag(article.getId()+"_vote_layout");
		holder.commonVoteViewHolder.voteItemsList.setTag(article.getId()+"_vote_items_list");
		holder.commonVoteViewHolder.voteTitle.setTag(article.getId()+"_vote_title");
		holder.commonVoteViewHolder.voteTip.setTag(article.getId()+"_vote_tip");
		holder.commonVoteViewHolder.voteCommit.setTag(article.getId()+"_vote_commit");
		
		// 投票类型 2、3 显示投票
		if(article.getPollType()==3||article.getPollType()==2){
			holder.commonVoteViewHolder.voteLayout.setVisibility(View.VISIBLE);
			// A new VoteHelper builds the vote views on every bind.
			new VoteHelper(mActivity, article, holder.commonVoteViewHolder.voteLayout,holder.commonVoteViewHolder.voteItemsList,holder.commonVoteViewHolder.voteTitle,holder.commonVoteViewHolder.voteTip,holder.commonVoteViewHolder.voteCommit,inflater).initVoteView();
		}
	}
  
  
    private void optionCommonAdArticleHolder(ArticleBaseHolder holder,final Article article, int position)
	{
    	// The button url has priority: with it the button takes server text and colours; with only
    	// an ad url it uses the default look and opens that url; with neither the block is hidden.
    	if(!TextUtils.isEmpty(article.getAdBtnUrl())){
    		holder.commonAdViewHolder.adLayout.setVisibility(View.VISIBLE);
    		
    		if(article.getAdBtnText()!=null){
    			holder.commonAdViewHolder.adTitleTv.setText(article.getAdBtnText());
    		}
    		
    		try {
    			// Colours come without "#": "ff5722" becomes #ff5722; a value parseColor rejects
    			// falls back to the default.
    			if(article.getAdBtnBgColor()!=null){
    				holder.commonAdViewHolder.adTitleTv.setRectBackground(Color.parseColor("#"+article.getAdBtnBgColor()));
    			}else{
    				holder.commonAdViewHolder.adTitleTv.setDefaultBackground();
    			}
    			
			} catch (Exception e) {
				holder.commonAdViewHolder.adTitleTv.setDefaultBackground();

				e.printStackTrace();
			}
    		try {
    			if(article.getAdBtnTextColor()!=null){
    				holder.commonAdViewHolder.adTitleTv.setTextColor(Color.parseColor("#"+article.getAdBtnTextColor()));
    			}else{
    				holder.commonAdViewHolder.adTitleTv.setDefaultTextColor();
    			}
    		} catch (Exception e) {
    			holder.commonAdViewHolder.adTitleTv.setDefaultTextColor();

    			e.printStackTrace();
    		}
    		
    		// With package and class names both present the tap tries the app first; otherwise it
    		// opens the button url.
    		if(article.getAdPackageName()!=null&&article.getAdClassName()!=null){
    			holder.commonAdViewHolder.adTitleTv.setOnClickListener(new AdPackageClickListener(article));
    		}else{
    			//包名无，直接跳转链接
    			holder.commonAdViewHolder.adTitleTv.setOnClickListener(new AdFallbackClickListener(article));
    		}
    		
    		
    	}else if(!TextUtils.isEmpty(article.getAdUrl())){
    		holder.commonAdViewHolder.adLayout.setVisibility(View.VISIBLE);
    		holder.commonAdViewHolder.adTitleTv.setDefaultBackground();
    		holder.commonAdViewHolder.adTitleTv.setDefaultTextColor();
    		holder.commonAdViewHolder.adTitleTv.setOnClickListener(new AdUrlClickListener(article));
    	}else{
    		holder.commonAdViewHolder.adLayout.setVisibility(View.GONE);
    	}
	}
  
    /**
     * The app is opened only when findPackge reports it installed and the launch succeeds; with
     * neither an ad url nor a button url the tap then does nothing.
     */
    class AdPackageClickListener implements View.OnClickListener{
    	
    	Article article;
    	
    	public AdPackageClickListener(Article article) {
			super();
			this.article = article;
		}
		@Override
		public void onClick(View v) {
			// 能打开目标应用时直接打开，否则跳转下载地址或按钮链接
			if (AppUtils.findPackge(mActivity, article.getAdPackageName())
					&& gotoTargetApplication(article.getAdPackageName(), article.getAdClassName())) {
				return;
			}
			String url = !TextUtils.isEmpty(article.getAdUrl()) ? article.getAdUrl() : article.getAdBtnUrl();
			if (!TextUtils.isEmpty(url)) {
				Intent tmpIntent = new Intent(mActivity, ADWebActivity.class);
				tmpIntent.putExtra("ad_uri", url);
				mActivity.startActivity(tmpIntent);
			}
		}
    }
  
  
    /**
     * 点击按钮打开按钮链接
     */
    class AdFallbackClickListener implements View.OnClickListener{
    	Article article;
    	

		public AdFallbackClickListener(Article article) {
			super();
			this.article = article;
		}


		@Override
		public void onClick(View v) {
			// An empty button url makes the tap do nothing.
			if(!TextUtils.isEmpty(article.getAdBtnUrl())){
				Intent tmpIntent = new Intent(mActivity, ADWebActivity.class);
				tmpIntent.putExtra("ad_uri", article.getAdBtnUrl());
				mActivity.startActivity(tmpIntent);
			}
		}
    	
    }
    
    
    /**
     * 点击广告的下载按钮
     */
    class AdDownloadClickListener implements View.OnClickListener{
        Article article;
        

        public AdDownloadClickListener(Article article) {
            super();
            this.article = article;
        }


        @Override
        public void onClick(View v) {
        	// A missing package only adds the install analytics event; the jump, click tracking
        	// and AD statistic run in both cases.
        	if (!AppUtils.findPackge(mActivity, article.getDownload())) {
                Analytics.trackEvent("广告-后台安装-安装点击总数");
            }
            
        	
        	AppUtils.startLorronoActivity(mActivity , article.getCommonAdJumpUrl(), article.getDownload());
            
            String clk[] = article.getClk();
            for (int i = 0; i < clk.length; i++)
            {
                Logger.v("广告曝光article clk url=", clk[i]);
                HttpUtils.doGet(clk[i], new ClickTrackCallback());
            }
            AdStatistics.doPostAD(mActivity, false, true);
        }
        
    }
    /**
     * 点击广告图片区域
     */
    class AdActionListener implements View.OnClickListener{
        Article article;
        

        public AdActionListener(Article article) {
            super();
            this.article = article;
        }


        @Override
        public void onClick(View v) {
            // Installed packages get only the jump; click tracking and statistics run only when
            // the package is missing, and picType 11 then opens the jump url without a download
            // value.
            if (!AppUtils.findPackge(mActivity, article.getDownload())) {
                Analytics.trackEvent("广告-后台安装-安装点击总数");

                if (article.getPicType() == 11)
                {
                    AppUtils.startLorronoActivity(mActivity, article.getCommonAdJumpUrl(), null);
                    Analytics.trackEvent("广告-xxtt-点击广告图片总数");
                    
                    String clk[] = article.getClk();
                    for (int i = 0; i < clk.length; i++)
                    {
                        HttpUtils.doGet(clk[i], new ClickTrackCallback());
                    }
                    AdStatistics.doPostTouTiaoClickStatistics(Constant.toutiao_ad_appid_01,
                            Constant.toutiao_ad_slot_id_01);
                }
                else
                {
                    AppUtils.startLorronoActivity(mActivity, article.getCommonAdJumpUrl(), article.getDownload());
                    Analytics.trackEvent("广告-巴掌广告-点击广告图片总数");

                    String clk[] = article.getClk();
                    for (int i = 0; i < clk.length; i++)
                    {
                        HttpUtils.doGet(clk[i], new TouTiaoClickCallback());
                    }
                }
            } else
            {
                AppUtils.startLorronoActivity(mActivity, article.getCommonAdJumpUrl(), article.getDownload());
            }
        }
        
    }
    /**
     * 点击打开广告链接
     */
    class AdUrlClickListener implements View.OnClickListener{
    	Article article;
		public AdUrlClickListener(Article article) {
			super();
			this.article = article;
		}
		@Override
		public void onClick(View v) {
			// Opens getAdUrl as given; optionCommonAdArticleHolder attaches this listener only
			// when that url is non-empty.
			Intent tmpIntent = new Intent(mActivity, ADWebActivity.class);
    		tmpIntent.putExtra("ad_uri", article.getAdUrl());
    		mActivity.startActivity(tmpIntent);
		}
    	
    }
  
    
    /**
     * Launches packageName/className as a main activity in a new task; any exception, e.g. no such
     * activity, returns false so AdPackageClickListener falls back to a url.
     */
    final boolean gotoTargetApplication(String packageName,String className){
    	boolean ret = false;
    	try {
    		Intent intent = new Intent(Intent.ACTION_MAIN);
    		intent.setComponent(new ComponentName(packageName, className));
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		mActivity.startActivity(intent);
    		ret = true;
    	} catch (Exception e) {
    		return false;
    	}
    	return ret;
    }
  
    /**
     * Click-tracking responses are only logged; parseObect passes the body through unchanged.
     */
    class ClickTrackCallback extends HttpUtils.HttpCallback<String> {

        @Override
        public void onSuccess(String result)
        {
            Logger.v(TAG, "广告曝光article clk url sucess  " + result);
        }

        @Override
        public String parseObect(String str)
        {
            return str;
        }

        @Override
        public void onFail()
        {
            
        }
    }

    class TouTiaoClickCallback extends HttpUtils.HttpCallback<String> {

        @Override
        public void onSuccess(String result)
        {
            Logger.v(TAG, "广告点击 article clk url sucess  " + result);
        }

        @Override
        public String parseObect(String str)
        {
            return str;
        }

        @Override
        public void onFail()
        {

        }
    }

    /**
     * Opens the zoom gallery for one comment image, using the clicked view's screen rectangle for
     * the opening animation.
     */
    private class ZoomImageClickListener implements View.OnClickListener
    {

        String imageUrl;

        View view;

        int index;
        
        Article article;

        public ZoomImageClickListener(String imageUrl, View view,Article article)
        {
            super();
            this.imageUrl = imageUrl;
            this.view = view;
            this.article = article;
        }

        @Override
        public void onClick(View v)
        {

            Intent intent = new Intent(mActivity, ZoomGalleryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            List<LormezaPicCollectionBean> beans = new ArrayList<LormezaPicCollectionBean>();
            LormezaPicCollectionBean bean = new LormezaPicCollectionBean();
            bean.setUrl(imageUrl);
            bean.setRow(1);
            bean.setIndex(1);
            beans.add(bean);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            List<PicCollectionLayout.ElementPosition> poss = new ArrayList<PicCollectionLayout.ElementPosition>();
            PicCollectionLayout.ElementPosition temp = new PicCollectionLayout.ElementPosition();
            temp.setWidth(v.getWidth());
            temp.setHeight(v.getHeight());
            temp.setX(location[0]);
            temp.setY(location[1]);
            poss.add(temp);
            intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) beans);
            intent.putParcelableArrayListExtra("position", (ArrayList<? extends Parcelable>) poss);
            intent.putExtra("x", location[0]);
            intent.putExtra("y", location[1]);
            intent.putExtra("width", (float) v.getWidth());
            intent.putExtra("height", (float) v.getHeight());
            intent.putExtra("article", article);
            mActivity.startActivity(intent);
        }

    }

    /**
     * Avatar listener whose callbacks do nothing; it holds the holder weakly.
     */
    private class HolderImageListener implements ImageLoadingListener
    {
        private Reference<ArticleBaseHolder> holderRef;
        
        private boolean fitWidth = false;

        public HolderImageListener(ArticleBaseHolder holder, boolean fitWidth)
        {
            super();
            holderRef = new WeakReference<ArticleBaseHolder>(holder);
            this.fitWidth = fitWidth;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }

    }

    /**
     * Replaces the image with a copy scaled to the screen width: a 540px bitmap on 1080px becomes
     * a 1080px wide copy, its height scaled by the same factor.
     */
    private class FitWidthImageListener implements ImageLoadingListener
    {

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView iv = (ImageView) view;
                try
                {
                    AppUtils.recyclyBm(iv.getDrawingCache());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                int loadedImageWidth = loadedImage.getWidth();
                Matrix matrix = new Matrix();
                float scleWidth = ApplicationContext.dWidth / (float) loadedImageWidth;
                matrix.postScale(scleWidth, scleWidth);
                Bitmap bm = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(),
                        matrix, true);

                iv.setImageBitmap(bm);

            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }

    }

    /**
     * Scales the avatar to 28dp wide by matrix: a 112px bitmap at density 3 (84px) scales by 0.75.
     */
    private class AvatarLoadListener implements ImageLoadingListener
    {

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView iv = (ImageView) view;
                try
                {
                    AppUtils.recyclyBm(iv.getDrawingCache());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                int loadedImageWidth = loadedImage.getWidth();
                Matrix matrix = new Matrix();
                float dp28 = AppUtils.dip2px(mActivity, 28f);
                float scleWidth = dp28 / loadedImageWidth;
                matrix.postScale(scleWidth, scleWidth);
                iv.setImageMatrix(matrix);

            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }

    }

    /**
     * Replaces the image with a copy 180dp wide, scaled uniformly.
     */
    private class ThumbnailLoadListener implements ImageLoadingListener
    {

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView iv = (ImageView) view;
                try
                {
                    AppUtils.recyclyBm(iv.getDrawingCache());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                int loadedImageWidth = loadedImage.getWidth();

                Matrix matrix = new Matrix();

                float dp180 = AppUtils.dip2px(mActivity, 180f);

                float scaleWidth = dp180 / loadedImageWidth;

                matrix.postScale(scaleWidth, scaleWidth);

                Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(),
                        loadedImage.getHeight(), matrix, true);

                iv.setImageBitmap(bitmap);

            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }

    }

    /**
     * Comment row views; the root layout comes from the id passed in, all others from fixed ids
     * inside the same view.
     */
    private class CommentHolder
    {
        RelativeLayout rootLayout;

        CircleImageView headImg;

        LinearLayout nameLayout;

        TextView nameText;

        TextView scoreText;

        TextView timeText;

        RelativeLayout contentLayout;

        ImageView customImage;

        TextView customContent;

        CommentHolder(View convertView, int commentId)
        {
            bindViews(convertView, commentId);
        }

        private void bindViews(View view, int commentId)
        {
            rootLayout = (RelativeLayout) view.findViewById(commentId);
            headImg = (CircleImageView) view.findViewById(R.id.head_img);
            nameLayout = (LinearLayout) view.findViewById(R.id.ll_name);
            nameText = (TextView) view.findViewById(R.id.comment_name);
            scoreText = (TextView) view.findViewById(R.id.comment_score);
            timeText = (TextView) view.findViewById(R.id.comment_time);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            customImage = (ImageView) view.findViewById(R.id.comment_custom_img);
            customContent = (TextView) view.findViewById(R.id.comment_custom_content);
        }

    }

    private class AdsHolder extends RecyclerView.ViewHolder
    {
        public ImageView articleLeft;

        public ImageView articleRight;

        public AdsHolder(View adsHolderView)
        {
            super(adsHolderView);
            articleLeft = (ImageView) adsHolderView.findViewById(R.id.article_left);
            articleRight = (ImageView) adsHolderView.findViewById(R.id.article_right);
        }
    }

    private void optionAds(AdsHolder holder, AdsEntities entity, int position)
    {
        List<AdsEntities.AdsEntitiy> entities = entity.data;
        // Needs at least two entries; with fewer the holder keeps whatever images it showed
        // before. Entries after the second are not shown.
        if (entities == null || entities.size() <= 1)
            return;
        ImageLoader.getInstance().displayImage(entities.get(0).pic, holder.articleLeft, options);
        ImageLoader.getInstance().displayImage(entities.get(1).pic, holder.articleRight, options);
    }

    /**
     * Traffic warning dialog; touching outside does not close it, cancel only dismisses, and
     * confirm dismisses and then plays the dialog's current article.
     */
    class TrafficTipDialog extends Dialog
    {
        Article article;

        public TrafficTipDialog(Context context, int theme, Article article)
        {
            super(context, theme);
            this.article = article;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.wifi_change_traffic_remind);
            setCanceledOnTouchOutside(false);

            findViewById(R.id.cancel_tv).setOnClickListener(new TrafficCancelListener(this));
            findViewById(R.id.sure_tv).setOnClickListener(new TrafficSureListener(this));
        }

    }

    class TrafficCancelListener implements View.OnClickListener
    {
        TrafficTipDialog dialog;

        public TrafficCancelListener(TrafficTipDialog dialog)
        {
            super();
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v)
        {
            dialog.dismiss();
        }
    }

    class TrafficSureListener implements View.OnClickListener
    {
        TrafficTipDialog dialog;

        public TrafficSureListener(TrafficTipDialog dialog)
        {
            super();
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v)
        {
            dialog.dismiss();
            startVideoViewActivity(dialog.article);
        }
    }

    private class ShortVideoHolder extends ArticleBaseHolder
    {
        ViewGroup layout;

        JCVideoPlayerStandard video;

        TextView playCount;

        public ShortVideoHolder(View shortVideoHolder)
        {
            super(shortVideoHolder);
            layout = (ViewGroup) shortVideoHolder.findViewById(R.id.short_video_layout);
            video = (JCVideoPlayerStandard) shortVideoHolder.findViewById(R.id.short_video_view);
            playCount = (TextView) shortVideoHolder.findViewById(R.id.play_count);

        }
    }

    /**
     * Read in getItemViewType, so rows change type only after the list is refreshed.
     */
    public void setOtherCenterAnonymous(boolean otherCenterAnonymous)
    {
        this.otherCenterAnonymous = otherCenterAnonymous;
    }

    /**
     * Play-count responses are logged on success and otherwise ignored.
     */
    private class PlayCountCallback extends HttpUtils.HttpCallback<String>
    {

        @Override
        public void onSuccess(String result)
        {
            Logger.d(TAG, "sendPlayCount sucession===" + result);

        }

        @Override
        public String parseObect(String str)
        {
            return null;
        }

        @Override
        public void onFail()
        {

        }
    }
}
