/*
 * Feeds a RecyclerView with optional banner and channel-recommend header rows, then discovery
 * classify rows, then article rows, then an optional footer; getItemCount, getRealPosition and
 * getClassifyIndex all rely on these offsets. Article rows get a view type from their convert type
 * and pic type and are bound by media kind. They then share user, title, action-bar, comment,
 * vote, series and ad-button binding. Listeners open detail, profile, zoom, video and web screens,
 * and handle ding, share and signed reward posts. Rows share the gif download cache, one voice
 * player with its timer, the last bound banner and reused dialogs.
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
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ADWebActivity;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.ArticleDetailActivity;
import com.telrivo.android.GifView;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.OtherCenterActivity;
import com.telrivo.android.R;
import com.telrivo.android.VideoViewActivity;
import com.telrivo.android.ZoomImageActivity;
import com.telrivo.android.customview.CircleImageView;
import com.telrivo.android.customview.CustomItemAnimator;
import com.telrivo.android.handler.PlayHandler;
import com.telrivo.android.shortvideo.JCVideoPlayerStandard;
import com.telrivo.provider.ActivityProvider;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sky.manhua.entity.AdsEntities;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.Banner;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.entity.Biaoqing;
import com.sky.manhua.entity.Comments;
import com.sky.manhua.entity.Config;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.DiscoveryClassifyDetailsEntity;
import com.sky.manhua.entity.DiscoveryClassifyEntity;
import com.sky.manhua.entity.GifViewListInfo;
import com.sky.manhua.entity.GuanzhuChannelRecommendEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.ArticleActions;
import com.sky.manhua.tool.AudioPlayer;
import com.sky.manhua.tool.EmojiSpanner;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.NewRecordHelper;
import com.sky.manhua.tool.ReportHelper;
import com.sky.manhua.tool.VoteHelper;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.StatisticsUtil;
import com.sky.manhua.view.ClickableMovementMethod;
import com.sky.manhua.view.PicCollectionLayout;
import com.sky.manhua.view.mulview.ColorLinerLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import jp.wasabeef.glide.transformations.CropTransformation;

public class NewArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Voice playback state: playVoice sets LOADING when a clip starts and IDEL when a second tap
	 * on the same clip stops it.
	 */
	public enum PlayStatus {
		PLAYING, LOADING, IDEL
	}
	
	public Set<View> viewConent = new HashSet<View>();

    /**
     * Also the fallback view type. getItemViewType returns it for unknown pic types, hidden
     * anonymous posts and any exception, and onCreateViewHolder gives such rows an ErrorViewHolder
     * with nothing to bind.
     */
    public static final int ARTICLE_ERROR = 1;

    public static final int SCROOLER = 2;
    public static final int ARTICLE = 1;
    public static final int RANK_CATEGORY = 5;

    /**
     * getItemViewType returns a non-Article row's convert type unchanged, so a row whose convert
     * type is 3 is created as AdsViewHolder and bound as AdsEntities.
     */
    public static final int ADS = 3;

    /**
     * Broadcast actions that articleChangeReceiver is registered for in registerReceivers,
     * together with CHANGE_COMMENT_COUNT_STRING and DELET_COMMENT_ACTION.
     */
    public static final String CHANGE_ARTICLE_USER_WATCH_ACTION = "com.telrivo.change_article_user_watch_action";
    public static final String CHANGE_ARTICLE_RATED_ACTION = "com.telrivo.change_article_rated_action";
    public static final String CHANGE_ARTICLE_DING_ACTION = "com.telrivo.change_article_ding_action";
    public static final String DELET_COMMENT_ACTION = "com.telrivo.android.delet_comment_action";

    public static final String CHANGE_COMMENT_COUNT_STRING = "CommonArticleAdapter.change.comment_count";

    /**
     * Each of these two actions has a receiver of its own, registered in registerReceivers and
     * unregistered in onDestroy.
     */
    public static final String OPTION_GIF = "CommonArticleAdapter.pause.gif";
    public static final String OPTION_CLEAR_MEMORY = "CommonArticleAdapter.Clear.Memory";

    /**
     * Article view types picked from the pic type in getItemViewType: 1, 4, 11 and 12 map to
     * ARTICLE_PIC, 2 to ARTICLE_GIF, 3 to ARTICLE_VIDEO, 5 to ARTICLE_SHORTVIDEO and 7 to
     * ARTICLE_PICGROUP.
     */
    public static final int ARTICLE_PIC = 5;
    public static final int ARTICLE_GIF = 8;
    public static final int ARTICLE_VIDEO = 6;
    public static final int ARTICLE_SHORTVIDEO = 7;
    public static final int ARTICLE_PICGROUP = 9;

    /**
     * Row types for non-article rows. They start at 1001, above every article view type, so
     * onCreateViewHolder can tell the two sets apart.
     */
    private static final int TYPE_BANNER = 1002;
    private static final int TYPE_FOOTER = 1001;
    private static final int TYPE_GUANZHU = 1003;
    private static final int TYPE_DISCOVERY = 1004;
    private static final int TYPE_CAROUSEL = 1005;

    /**
     * A non-null value adds one channel-recommend row after the banner and shifts every later
     * position by one in getItemCount, getRealPosition and getItemViewType; GuanzhuAdapter reads
     * its pub_list.
     */
    GuanzhuChannelRecommendEntity guanzhuEntity;
    /**
     * Holds whichever banner was bound last, the top banner or a carousel classify row, so
     * startConvenientBannerTurning and stopConvenientBannerTurning act only on that one.
     */
    private ConvenientBanner bannerView;
    private RecyclerView recyclerView;
    /**
     * Voice state shared by playVoice and PlayRunnable: playingPosition is the tapped row,
     * playTimer schedules progress ticks every 500 ms, playingView is the view whose background
     * shows playback, and playHandler gets the stop message.
     */
    int playingPosition;
    Timer playTimer;
    View playingView;
    PlayHandler playHandler;
    AudioPlayer audioPlayer;
    int selectedPosition;
 
    /**
     * Built on the first reward tap in ArticleActionListener and shown again on later taps; the
     * dialog's own onClick dismisses it through this field.
     */
    ExceptionalDialog exceptionalDialog;
    
    /**
     * Created on the first bind of the recommend row; later binds of that row only call
     * notifyDataSetChanged on it.
     */
    GuanzhuAdapter guanzhuAdapter;
    /**
     * The trailing Article classify entry split off by setClassifyList. When it is set,
     * bindUserInfo shows its logo, title and tag above the first article.
     */
    DiscoveryClassifyEntity articleEntry;
    /**
     * Held by reference and not copied, since setInfos and setClassifyList both store the given
     * list; indexes into it come from getRealPosition.
     */
    List<SuperArticle> articles;
    /**
     * Discovery rows placed between the header rows and the articles. Its size is added to the
     * count and subtracted in getRealPosition.
     */
    List<DiscoveryClassifyEntity> classifyList = new ArrayList<DiscoveryClassifyEntity>();
    int minPosition = Integer.MAX_VALUE;
    int[] windowLocation = new int[2];
    int[] screenLocation = new int[2];
    int scrollOffset = 0;
    private LayoutInflater inflater;
    PlayStatus playStatus = PlayStatus.IDEL;
    /**
     * An empty string means no clip is active. playVoice compares the tapped url with it to choose
     * between stopping and starting.
     */
    String playingUrl = "";
    /**
     * Non-null adds the banner row at position 0, before the recommend row.
     */
    private Banner banner;
    private GestureDetector gestureDetector;
    Activity activity;
    int lastArticleId;
    View parentGroup;
    String logTag = "CommonArticleAdapter";
    private ActivityProvider activityProvider;
    private ArrayList<Integer> positions;
    private ViewPager viewPager;
    private int likeIconHeight;
    /**
     * Pixel width from AppUtils.dip2px(20.0f). It is subtracted from dWidth to get the width of
     * every picture, gif and video row.
     */
    private int sideMargin = AppUtils.dip2px(20.0f);
    private String homeSuggestText = "";
    private String scanArticleText = "";
    String classType = "";
    private String classFrom = "";
    private String classFromDetail = "";
    /**
     * Download state for gif rows keyed by article index. cleanAllRecord stops each entry and then
     * empties it.
     */
    GifCache gifCache = new GifCache();
    private boolean autoPlayEnabled = true;
    private int visibleItemCount = 0;
    /**
     * Stays -1 until setPositionInTab is called; bindBanner and bindDiscoveryBanner start
     * automatic turning only when it is 0.
     */
    private int positionInTab = -1;
    private boolean cleared = false;

    /**
     * Set when a recommend request is sent. While it is true, loadChannelRecommend sends no second
     * request, and that method never clears it.
     */
    boolean recommendLoading;
    /**
     * Reused across video taps; playVideoWithCheck swaps its article instead of building a new
     * dialog.
     */
    WifiRemindDialog wifiDialog;
    /**
     * When true, the follow button is hidden on detail and mood pages whoever the author is.
     */
    boolean hideMoodFollowUser = false;
    /**
     * When true, anonymous articles get ARTICLE_ERROR in getItemViewType unless the logged-in
     * user's uid equals the article's real uid; with nobody logged in, every anonymous article
     * gets it.
     */
    private boolean otherCenterAnonymous = false;
    /**
     * Optional. Only the four-argument constructor sets it, and onDestroy drops the reference.
     */
    private NewRecordHelper recordHelper;


    /**
     * Every constructor runs setup before initDimens and registerReceivers, because both read the
     * activity that setup stores. Each instance registers three receivers that only onDestroy
     * unregisters.
     */
    public NewArticleAdapter(RecyclerView recyclerView, ActivityProvider activityProvider) {
        super();
        setup(recyclerView, null, activityProvider);
        initDimens();
        registerReceivers();
    }

    /**
     * Same as the first constructor but starts with the given list, which is kept by reference.
     */
    public NewArticleAdapter(RecyclerView recyclerView, List<SuperArticle> articles, ActivityProvider activityProvider) {
        super();
        setup(recyclerView, articles, activityProvider);
        initDimens();
        registerReceivers();
    }

    /**
     * Also keeps the given recordHelper, which onDestroy sets back to null.
     */
    public NewArticleAdapter(RecyclerView recyclerView, List<SuperArticle> articles, ActivityProvider activityProvider, NewRecordHelper recordHelper) {
        super();
        this.recordHelper = recordHelper;
        setup(recyclerView, articles, activityProvider);
        initDimens();
        registerReceivers();
    }

    /**
     * The banner is set before setup, so the banner row is counted from the first layout.
     */
    public NewArticleAdapter(RecyclerView recyclerView, List<SuperArticle> articles, Banner banner, ActivityProvider activityProvider) {
        super();
        this.banner = banner;
        setup(recyclerView, articles, activityProvider);
        initDimens();
        registerReceivers();
    }

    /**
     * Linear scan for the first Article with the id. Other SuperArticle kinds are skipped, and
     * null comes back when none matches or articles is null.
     */
    public Article findArticleById(int id) {
        Article article = null;

        if (this.articles != null) {
            for (SuperArticle superArticle : this.articles) {
                if (superArticle instanceof Article) {
                    Article tmpArticle = (Article) superArticle;
                    if (tmpArticle.getId() == id) {
                        article = tmpArticle;
                        break;
                    }

                }
            }
        }
        return article;
    }

    /**
     * A null list leaves articles unchanged. After the two-argument constructor, articles
     * therefore stays null until setInfos or setClassifyList sets it, and until then getItemCount
     * counts only classify rows.
     */
    private void setup(RecyclerView recyclerView, List<SuperArticle> articles, ActivityProvider activityProvider) {
        this.recyclerView = recyclerView;
        this.activity = activityProvider.getActivityContext();
        this.activityProvider = activityProvider;
        if (articles != null) {
            this.articles = articles;
        } 
        // The inflater comes from the activity, so inflated rows use the activity's theme.
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        positions = new ArrayList<Integer>();
        // The handler is tied to this adapter and the activity; playVoice sends it message 0 when
        // a tap stops playback.
        playHandler = new PlayProgressHandler(this, this.activity);
    }

    /**
     * Affects only counting and the TYPE_FOOTER type. Whether the footer's content shows is set by
     * showFooterView and hideFooterView.
     */
    public void useFooterView(boolean use) {
        this.footerEnabled = use;
    }

    /**
     * Only initDimens reads this, and each constructor has already run it, so a later call leaves
     * likeIconHeight unchanged.
     */
    public void setTopHeight(float height) {
        this.topHeight = height;
    }

    /**
     * Copied into each bound article by bindActionBar, and sent as classesType when a comment tap
     * opens the detail screen.
     */
    public void setClass_Type(String classType) {
        this.classType = classType;
    }

    public void setClass_From(String classFrom) {
        this.classFrom = classFrom;
    }

    public void setClass_From_Detail(String classFromDetail) {
        this.classFromDetail = classFromDetail;
    }

    /**
     * Enables the footer row: getItemCount adds one for it, and the last position becomes
     * TYPE_FOOTER.
     */
    boolean footerEnabled = false;
    /**
     * Whether the footer's content is visible; bindFooter applies it on each bind.
     */
    private boolean footerVisible = false;
    private float topHeight = 0;
    private int[] location = new int[2];

    /**
     * Equals articles.size() plus classifyList.size() plus one for each of the footer, banner and
     * recommend rows that is on; each branch spells out one combination. For example, 10 articles,
     * 2 classify entries, footer on, banner set and no recommend entity give 10 + 2 + 2 = 14. With
     * articles null only classify rows are counted, even when a banner or footer is set.
     */
    @Override
    public int getItemCount() {
        if (articles != null && footerEnabled && banner != null && guanzhuEntity != null) {
            return articles.size() + 3 + classifyList.size();
        } else if (articles != null && footerEnabled && banner != null && guanzhuEntity == null) {
            return articles.size() + 2 + classifyList.size();
        } else if (articles != null && !footerEnabled && banner != null && guanzhuEntity != null) {
            return articles.size() + 2 + classifyList.size();
        } else if (articles != null && footerEnabled && banner == null && guanzhuEntity != null) {
            return articles.size() + 2 + classifyList.size();
        } else if (articles != null && footerEnabled && banner == null && guanzhuEntity == null) {
            return articles.size() + 1 + classifyList.size();
        } else if (articles != null && !footerEnabled && banner != null && guanzhuEntity == null) {
            return articles.size() + 1 + classifyList.size();
        } else if (articles != null && !footerEnabled && banner == null && guanzhuEntity != null) {
            return articles.size() + 1 + classifyList.size();
        } else if (articles != null) {
            return articles.size() + classifyList.size();
        } else {
            return classifyList.size() + 0;
        }
    }

    /**
     * Every row gets the same id. Nothing in this class turns on stable ids, so RecyclerView does
     * not use it.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Each instance registers its own three receivers on the activity. The receiver fields are
     * field initializers, so they already exist when a constructor body calls this.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter(CHANGE_COMMENT_COUNT_STRING);
        intentFilter.addAction(DELET_COMMENT_ACTION);
        intentFilter.addAction(CHANGE_ARTICLE_RATED_ACTION);
        intentFilter.addAction(CHANGE_ARTICLE_DING_ACTION);
        intentFilter.addAction(CHANGE_ARTICLE_USER_WATCH_ACTION);
        this.activity.registerReceiver(this.articleChangeReceiver, intentFilter);
        this.activity.registerReceiver(this.pauseGifReceiver, new IntentFilter(OPTION_GIF));
        this.activity.registerReceiver(this.clearMemoryReceiver, new IntentFilter(OPTION_CLEAR_MEMORY));
    }

    /**
     * Each receiver holds this adapter; the OPTION_GIF and OPTION_CLEAR_MEMORY filters route to
     * them.
     */
    BroadcastReceiver pauseGifReceiver = new PauseGifReceiver(this);
    BroadcastReceiver clearMemoryReceiver = new ClearMemoryReceiver(this);
    private boolean shouldDeleteSame = true;

    /**
     * Clears the god comment whose id matches on every Article in the given list, then redraws the
     * whole adapter. An empty or null list, or an id of -1, does nothing and skips the redraw.
     */
    private void removeGodComment(List<SuperArticle> articles, int id) {
        if (articles != null && articles.size() > 0 && id != -1) {
            for (SuperArticle superArticle : articles) {
                if (superArticle instanceof Article) {
                    Article article = (Article) superArticle;
                    if (article.getGodComments() != null && article.getGodComments().getId() == id) {
                        article.setGodComments(null);
                    }
                }
            }
            NewArticleAdapter.this.notifyDataSetChanged();
        }

    }

    /**
     * Receives the five actions of the first filter in registerReceivers and holds this adapter.
     */
    BroadcastReceiver articleChangeReceiver = new ArticleChangeReceiver(this);

    /**
     * Runs once from each constructor while topHeight is still 0, so likeIconHeight is just the
     * intrinsic height of the like_big drawable. The two strings are loaded here once.
     */
    private void initDimens() {
        this.likeIconHeight = (int) this.topHeight + this.activity.getResources().getDrawable(R.drawable.like_big).getIntrinsicHeight();
        this.homeSuggestText = this.activity.getResources().getString(R.string.home_suggest);
        this.scanArticleText = this.activity.getResources().getString(R.string.scan_article);
    }

    /**
     * Must be set before a banner is bound to matter there; only 0 lets bindBanner and
     * bindDiscoveryBanner start turning.
     */
    public void setPositionInTab(int position) {
        positionInTab = position;
    }

    /**
     * Sizes the banner to the AppUtils banner width and height, hands the items to
     * ConvenientBanner with a page listener, and stores the view in bannerView for the turning
     * methods.
     */
    private void bindBanner(final Banner banner, BannerViewHolder holder) {
        bannerView = holder.convenientBanner;
        int width = AppUtils.getBannerWidth();
        int height = AppUtils.getBannerHeight();
        CollapsingToolbarLayout.LayoutParams param = new CollapsingToolbarLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(param);
        // An offscreen limit equal to the item count keeps up to that many pages alive on each
        // side while swiping.
        bannerView.getViewPager().setOffscreenPageLimit(banner.data.size());
        // The indicator takes an unselected and a selected drawable; only the selected one changes
        // with night mode.
        bannerView.setPages(new BannerHolderCreator(this), banner.data).setPageIndicator(new int[]{R.drawable.new_discovery_radio, AppUtils.isNightMode() ? R.drawable.new_discovery_radio_check_night : R.drawable.new_discovery_radio_check});
        bannerView.setOnPageChangeListener(new BannerPageChangeListener(this, banner));
        // only the first tab turns its banner automatically
        if (positionInTab == 0 && !bannerView.isTurning()) {
            bannerView.startTurning(5000);
        }
    }

    public void startConvenientBannerTurning() {
        if (bannerView != null && !bannerView.isTurning()) {
			bannerView.startTurning(5000);
		}
    }

    public void stopConvenientBannerTurning() {
		if (bannerView != null) {
			bannerView.stopTurning();
		}
    }

    /**
     * Ad rows (type 9) get a clickable content area with a listener chosen by pic type; other rows
     * have it cleared. The image is then sized with separate rules for the detail page and for
     * lists, with very long or tall images cropped from the top. Finally the image click is chosen
     * by pic type.
     */
    private void bindPicHolder(PicViewHolder holder, Article article, int position) {

        if (article.getType() == 9) {
            // Pic type 11 sends the show statistics and the article's impression data on every
            // bind, including rebinding after scrolling back.
            if (article.getPicType() == 11) {
                StatisticsUtil.homePageEvent("今日头条广告曝光量");
                ReportHelper.doPostTouTiaoShowStatistics(Constant.toutiao_ad_appid_01, Constant.toutiao_ad_slot_id_01);
                ReportHelper.doPostTouTiaoADImp(article.getImp());
                holder.contentLayout.setOnClickListener(new PicToutiaoAdClickListener(this, article));
            } else if (article.getPicType() == 12) {

                // Pic type 12 reports exposure to the native item, passing the last parent given
                // to onCreateViewHolder; the result is only logged.
                if (article.getNativeItem().onExposured(this.parentGroup)) {
                    Logger.v("http", "讯飞Info广告曝光成功");
                } else {
                    Logger.v("http", "讯飞Info广告曝光失败");
                }

                holder.contentLayout.setOnClickListener(new PicNativeAdClickListener(this, article));
                holder.contentLayout.setOnTouchListener(new PicNativeAdTouchListener(this, article));
            } else {
                holder.contentLayout.setOnClickListener(new PicAdClickListener(this, article));
            }
            holder.contentLayout.setClickable(true);
        } else {
            // Holders are recycled, so a non-ad row must drop any ad click listener a previous ad
            // row left on the content area.
            holder.contentLayout.setOnClickListener(null);
            holder.contentLayout.setClickable(false);
        }
        // Reset first; only the long-image branches of the detail page show the tip again.
        holder.longImageTip.setVisibility(View.GONE);
        if (activity != null && activity instanceof ArticleDetailActivity) {

            // A square of 40% of dWidth, center-cropped; with dWidth 1080 that is 432 by 432.
            if (isMood) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int width = (int) (0.4f * ApplicationContext.dWidth);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
                holder.image.setLayoutParams(param);
                Glide.with(activity).load(article.getPicUrl()).apply(new RequestOptions().skipMemoryCache(false)).into(holder.image);
            }else {
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

                // images of 4096px or more are shown cropped from the top
                if (article.getImageWidth() >= 4096) {
                    holder.longImageTip.setVisibility(View.VISIBLE);
                    // With dWidth 1080 and sideMargin 60 the box is 1020 by 571, since 1020 × 0.56
                    // = 571.2.
                    int height = (int) ((ApplicationContext.dWidth - sideMargin) * 0.56f);  // 对应的高度
                    int croppedHeight = height;
                    // The crop is never taller than the image. A 5000 by 300 image is cropped to
                    // 1020 by 300 and then stretched to the 571-high box by FIT_XY.
                    if (croppedHeight >= article.getImageHeight()) {
                        croppedHeight = article.getImageHeight();
                    }
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ApplicationContext.dWidth - sideMargin, height);
                    holder.image.setLayoutParams(param);
                    Glide.with(this.activity).load(article.getPicUrl()).apply((new RequestOptions().skipMemoryCache(false)).bitmapTransform(new CropTransformation(ApplicationContext.dWidth - sideMargin, croppedHeight, CropTransformation.CropType.TOP))).into(holder.image);

                } else if (article.getImageHeight() >= 4096) {
                    // For tall images the crop keeps the image's own width and a height of 0.56
                    // times that width, matching the box ratio. An 800 by 5000 image is cropped to
                    // 800 by 448 from the top and scaled into 1020 by 571.
                    holder.longImageTip.setVisibility(View.VISIBLE);
                    final int height = (int) ((ApplicationContext.dWidth - sideMargin) * 0.56f);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ApplicationContext.dWidth - sideMargin, height);
                    holder.image.setLayoutParams(param);
                    final int croppedHeight = (int) (article.getImageWidth() * 0.56f);
                    Glide.with(this.activity).load(article.getPicUrl()).apply((new RequestOptions().skipMemoryCache(false)).bitmapTransform(new CropTransformation(article.getImageWidth(), croppedHeight, CropTransformation.CropType.TOP))).into(holder.image);
                } else {
                    holder.longImageTip.setVisibility(View.GONE);
                    // Otherwise the height follows the aspect ratio: an 800 by 600 image in a
                    // 1020-wide row gets 600 / 800 × 1020 = 765.
                    int height = (int) (((float) (article.getImageHeight()) / article.getImageWidth()) * (ApplicationContext.dWidth - sideMargin));
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ApplicationContext.dWidth - sideMargin, height);
                    holder.image.setLayoutParams(param);
                    Glide.with(this.activity).load(article.getPicUrl()).apply(new RequestOptions().skipMemoryCache(false)).into(holder.image);
                }
            }

        } else {
            // List rules need both dimensions. Without them the image gets a 0 by 0 box, which
            // also keeps the ratio below from dividing by zero.
            if (article.getImageHeight() != 0 && article.getImageWidth() != 0) {
                if (isMood) {

                    holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int width = (int) (0.4f * ApplicationContext.dWidth);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
                    holder.image.setLayoutParams(param);
                    Glide.with(activity).load(article.getPicUrl()).apply(new RequestOptions().skipMemoryCache(false)).into(holder.image);

                } else {

                    // List rows are capped at 0.56 of the row width; with a row width of 1020 that
                    // is 571.2.
                    final float maxHeight = (ApplicationContext.dWidth - sideMargin) * 0.56f;

                    float originHeight = (ApplicationContext.dWidth - sideMargin) * (float) article.getImageHeight() / (float) article.getImageWidth();
                    // A 1000 by 500 image gives 510, under the cap, so it shows whole at 1020 by
                    // 510.
                    if (originHeight <= maxHeight) {
                        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ApplicationContext.dWidth - sideMargin, (int) originHeight);
                        holder.image.setLayoutParams(param);
                        Glide.with(this.activity).load(article.getPicUrl()).apply(new RequestOptions().skipMemoryCache(false)).into(holder.image);
                    } else {
                        // Taller images are clamped to the cap and cropped from the top at image
                        // width × 0.56. A 600 by 1200 image would need 2040, so it is cropped to
                        // 600 by 336 and shown at 1020 by 571.
                        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ApplicationContext.dWidth - sideMargin, (int) maxHeight);
                        holder.image.setLayoutParams(param);
                        final int croppedHeight = (int) (article.getImageWidth() * 0.56f);
                        Glide.with(this.activity).load(article.getPicUrl()).apply((new RequestOptions().skipMemoryCache(false)).bitmapTransform(new CropTransformation(article.getImageWidth(), croppedHeight, CropTransformation.CropType.TOP))).into(holder.image);
                    }
                }
            } else {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(0, 0);
                holder.image.setLayoutParams(param);
            }
        }

        // Image taps pick their listener by pic type, as the content area does: 11 and 12 get ad
        // listeners (12 also a touch listener), and every other type gets the normal image
        // listener.
        if (article.getPicType() == 11) {
            holder.image.setOnClickListener(new ImageToutiaoClickListener(this, article));
        } else if (article.getPicType() == 12) {

            holder.image.setOnClickListener(new ImageNativeAdClickListener(this, article));
            holder.image.setOnTouchListener(new ImageNativeAdTouchListener(this, article));
        } else {
            holder.image.setOnClickListener(new ImageClickListener(this, article));
        }
    }

    /**
     * Only toggles visibility; the footer row itself exists whenever footerEnabled is true.
     */
    private void bindFooter(FooterViewHolder holder) {
        if (footerVisible) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }
    }

    private void bindBannerHolder(BannerViewHolder holder) {
        bindBanner(banner, holder);
    }

    /**
     * Same as bindBanner but fed from a classify entry's details. It also replaces bannerView, so
     * the turning methods then control this carousel.
     */
    private void bindDiscoveryBanner(DiscoveryClassifyEntity discoveryClassifyEntity, DiscoveryBannerViewHolder discoveryBannerOpenClassHolder) {
        bannerView = discoveryBannerOpenClassHolder.convenientBanner;
        int width = AppUtils.getBannerWidth();
        int height = AppUtils.getBannerHeight();
        CollapsingToolbarLayout.LayoutParams param = new CollapsingToolbarLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(param);
        bannerView.getViewPager().setOffscreenPageLimit(discoveryClassifyEntity.classifyDetails.size());
        bannerView.setPages(new ClassifyBannerHolderCreator(this), discoveryClassifyEntity.classifyDetails).setPageIndicator(new int[]{R.drawable.new_discovery_radio, AppUtils.isNightMode() ? R.drawable.new_discovery_radio_check_night : R.drawable.new_discovery_radio_check});
        bannerView.setOnPageChangeListener(new ClassifyBannerPageChangeListener(this, discoveryClassifyEntity));
        if (positionInTab == 0 && !bannerView.isTurning()) {
            bannerView.startTurning(5000);
		}
    }

    /**
     * position is the classify index, not the adapter position.
     */
    private void bindDiscoveryHolder(DiscoveryViewHolder discoveryViewHolder, int position) {
        DiscoveryClassifyEntity discoveryClassifyEntity = classifyList.get(position);
        if (!TextUtils.isEmpty(discoveryClassifyEntity.getLogo_url())) {
            Glide.with(this.activity).load(discoveryClassifyEntity.getLogo_url()).apply(new RequestOptions().skipMemoryCache(false)).into(discoveryViewHolder.topIcon);
        }
        // The top spacer shows for every entry except the first, and never for Thumb entries.
        if (position != 0 && !"Thumb".equals(discoveryClassifyEntity.getType())) {
            discoveryViewHolder.topView.setVisibility(View.VISIBLE);
        } else {
            discoveryViewHolder.topView.setVisibility(View.GONE);
        }
        // Thumb entries have no header row at all.
        if ("Thumb".equals(discoveryClassifyEntity.getType())) {
            discoveryViewHolder.topLayout.setVisibility(View.GONE);
        } else {
            discoveryViewHolder.topLayout.setVisibility(View.VISIBLE);
        }
        // Article entries show a go-more button instead of the tag and the more icon; every other
        // type shows its tag text.
        if ("Article".equals(discoveryClassifyEntity.getType())) {
            discoveryViewHolder.updateType.setVisibility(View.GONE);
            discoveryViewHolder.topIconMore.setVisibility(View.GONE);
            discoveryViewHolder.goMoreBtn.setVisibility(View.VISIBLE);
            discoveryViewHolder.goMoreBtn.setOnClickListener(new ClassifyGoMoreClickListener(this, discoveryClassifyEntity));
        } else {
            discoveryViewHolder.goMoreBtn.setVisibility(View.GONE);
            discoveryViewHolder.topIconMore.setVisibility(View.VISIBLE);
            discoveryViewHolder.updateType.setVisibility(View.VISIBLE);
            discoveryViewHolder.updateType.setText(discoveryClassifyEntity.getTag());
        }
        discoveryViewHolder.itemType.setText(discoveryClassifyEntity.getTitle());
        discoveryViewHolder.topIconMore.setOnClickListener(new ClassifyIconMoreClickListener(this, discoveryClassifyEntity));
        // The horizontal list reads classifyList at this index directly.
        setupHorizontalList(discoveryViewHolder.recyclerView, position);
    }

    /**
     * 设置横向滚动控件
     */
    private void setupHorizontalList(RecyclerView mRecyclerView, int position) {
        // A new layout manager and a new HorizontalAdapter are set on each bind, so a recycled row
        // never keeps the adapter of the entry it showed before.
        mRecyclerView.setItemAnimator(new CustomItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        HorizontalAdapter horizontaAdapter = new HorizontalAdapter(activity, position);
        mRecyclerView.setAdapter(horizontaAdapter);
    }

    /**
     * Adds the entry's title, type and code to an intent whose target the caller chose, then
     * starts it from the activity.
     */
    private void startClassifyActivity(DiscoveryClassifyEntity discoveryClassifyEntity, Intent intent) {
        intent.putExtra("title", discoveryClassifyEntity.getTitle());
        intent.putExtra("type", discoveryClassifyEntity.getType());
        intent.putExtra("code", discoveryClassifyEntity.getCode());
        activity.startActivity(intent);
    }

    /**
     * 填充关注推荐数据
     */
    private void bindGuanzhuHolder(GuanzhuViewHolder holder) {
        // Fills the recommend row: a fixed title, the more and refresh listeners, and the
        // horizontal channel list.
        holder.itemType.setText("推荐频道");
        holder.recyclerView.setItemAnimator(new CustomItemAnimator());
        holder.moreLayout.setOnClickListener(new GuanzhuMoreClickListener(this));
        holder.updateLayout.setOnClickListener(new GuanzhuUpdateClickListener(this));
        // The adapter is made once. Later binds refresh it instead, since its data always comes
        // from guanzhuEntity.
        if (guanzhuAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            guanzhuAdapter = new GuanzhuAdapter(activity);
            holder.recyclerView.setAdapter(guanzhuAdapter);
        } else {
            guanzhuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 接口获取关注推荐数据
     */
    public void loadChannelRecommend() {
        // Without a network a toast is shown and no request is sent. Otherwise a request goes out
        // only when none is pending, and ChannelRecommendResponseHandler receives this adapter for
        // the reply.
        if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
            AppUtils.showToast("未连接到网络，请检查网络重试");
        } else {
            if (!recommendLoading) {
                recommendLoading = true;
                HttpUtils.doGet(MUrl.getGuanzhuRecommendUrl(), new ChannelRecommendResponseHandler(this));
            }
        }
    }

    /**
     * Long-video rows use a 7:11 frame: with a row width of 1020 the height is 1020 × 7 / 11 =
     * 649. The layout and the cover share that size, and the cover shows a placeholder until it
     * loads.
     */
    private void bindVideoHolder(final VideoViewHolder holder, final Article article, final int position) {

        int width = ApplicationContext.dWidth - sideMargin;
        int height = (int) ((float) (ApplicationContext.dWidth - sideMargin) * 7 / 11);

        ViewGroup.LayoutParams lp = holder.movieLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        holder.movieLayout.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = holder.videoImage.getLayoutParams();
        lp2.width = width;
        lp2.height = height;
        holder.videoImage.setLayoutParams(lp2);
        Glide.with(activity).load(article.getPicUrl()).apply(new RequestOptions().skipMemoryCache(false).placeholder(R.drawable.long_video_default_bg)).into(holder.videoImage);

        // The play button goes through VideoPlayClickListener; the count text is rebuilt from the
        // article on every bind.
        holder.playButton.setOnClickListener(new VideoPlayClickListener(this, article));
        holder.playCount.setText("播放 " + article.getPlayCount());

    }

    /**
     * Lays out the group only when the layout's tag differs from the article's pic group, so
     * rebinding the same article skips setPics. Any exception from setPics is printed, and the row
     * is still given the article.
     */
    private void bindPicGroupHolder(PicGroupViewHolder holder, Article article, final int position) {

        if (isMood) {
            holder.picCollectionLayout.setMood(true);
        }
        if (holder.picCollectionLayout.getTag() == null || !holder.picCollectionLayout.getTag().equals(article.getPicGroup())) {
            try {
                holder.picCollectionLayout.setPics(article.getPicGroupBean(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.picCollectionLayout.setArticle(article);
    }

    /**
     * Maps each view type to its holder and layout. Any unknown type, including ARTICLE_ERROR,
     * gets an ErrorViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Kept for the exposure call of pic type 12 in bindPicHolder, which needs a parent view.
        this.parentGroup = parent;

        if (viewType == TYPE_BANNER) {
            return new BannerViewHolder(inflater.inflate(R.layout.layout_banner, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.layout_listview_foot_juhua, parent, false));
        } else if (viewType == TYPE_GUANZHU) {
            return new GuanzhuViewHolder(inflater.inflate(R.layout.guanzhu_recycler_item_fu, parent, false));
        } else if (viewType == TYPE_DISCOVERY) {
            return new DiscoveryViewHolder(inflater.inflate(R.layout.activity_discovery_recycler_item_fu, parent, false));
        } else if (viewType == TYPE_CAROUSEL) {
            // Carousel classify rows reuse the banner layout with a holder of their own.
            return new DiscoveryBannerViewHolder(inflater.inflate(R.layout.layout_banner, parent, false));
        } else if (viewType == ARTICLE_PIC) {
            return new PicViewHolder(inflater.inflate(R.layout.common_adapter_item_pic_layout, parent, false));
        } else if (viewType == ARTICLE_GIF) {
            return new GifViewHolder(inflater.inflate(R.layout.common_adapter_item_gif_layout, parent, false));
        } else if (viewType == ARTICLE_VIDEO) {
            return new VideoViewHolder(inflater.inflate(R.layout.common_adapter_item_video_layout, parent, false));
        } else if (viewType == ARTICLE_SHORTVIDEO) {
            return new ShortVideoViewHolder(inflater.inflate(R.layout.common_adapter_item_video_short_layout, parent, false));
        } else if (viewType == ARTICLE_PICGROUP) {
            return new PicGroupViewHolder(inflater.inflate(R.layout.common_adapter_item_picgourp_layout, parent, false));
        } else if (viewType == ADS) {
            return new AdsViewHolder(inflater.inflate(R.layout.item_everyday_article, parent, false));
        } else {
            return new ErrorViewHolder(inflater.inflate(R.layout.common_adapter_item_error_layout, parent, false));
        }
    }

    /**
     * Header and classify holders are bound from their own data; every other holder reads the
     * article at getRealPosition. Media-specific binding comes first. Then, for convert type 1
     * rows with a CommonArticleViewHolder, the shared user and article parts are bound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            bindBannerHolder((BannerViewHolder) holder);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        } else if (holder instanceof GuanzhuViewHolder) {
            bindGuanzhuHolder((GuanzhuViewHolder) holder);
        } else if (holder instanceof DiscoveryViewHolder) {
            // Classify rows pass the index into classifyList, not the adapter position.
            bindDiscoveryHolder((DiscoveryViewHolder) holder, getClassifyIndex(position));
        } else if (holder instanceof DiscoveryBannerViewHolder) {
            bindDiscoveryBanner(classifyList.get(getClassifyIndex(position)), (DiscoveryBannerViewHolder) holder);
        } else {
            int realPosition = getRealPosition(position);
            SuperArticle article = articles.get(realPosition);
            if (holder instanceof PicViewHolder) {
                bindPicHolder((PicViewHolder) holder, (Article) article, realPosition);
            } else if (holder instanceof GifViewHolder) {
                bindGifHolder((GifViewHolder) holder, (Article) article, realPosition);
            } else if (holder instanceof VideoViewHolder) {
                bindVideoHolder((VideoViewHolder) holder, (Article) article, realPosition);
            } else if (holder instanceof ShortVideoViewHolder) {
                bindShortVideoHolder((ShortVideoViewHolder) holder, (Article) article, Integer.valueOf(realPosition));
            } else if (holder instanceof PicGroupViewHolder) {
                bindPicGroupHolder((PicGroupViewHolder) holder, (Article) article, realPosition);
            } else if (holder instanceof AdsViewHolder) {
                bindAdsHolder((AdsViewHolder) holder, (AdsEntities) article, realPosition);
            }

            // Only Article rows (convert type 1) get the shared parts; ad entities skip them.
            if (article.getConvertType() == 1 && holder instanceof CommonArticleViewHolder) {
                bindUserInfo(((CommonArticleViewHolder) holder), (Article) article, realPosition);
                bindArticleItem(((CommonArticleViewHolder) holder), (Article) article, realPosition);
            }

            // Ad articles send a tracking event on every bind, not once per article.
            if (article instanceof Article && ((Article) article).isAd()) {
                StatisticsUtil.articleTrackEvent("帖子-广告帖");
            }
        }
    }

    // maps an adapter position to an index in articles, skipping banner, recommend and classify rows
    public int getRealPosition(int position) {
        // Worked example with banner and recommend set and 3 classify entries: positions 0 and 1
        // are headers and 2 to 4 are classify rows. Position 5 gives 5 - 2 - 3 = 0, the first
        // article. Header and classify positions give negative values here.
        if (banner != null && guanzhuEntity != null) {
            return position - 2 - classifyList.size();
        } else if (banner != null || guanzhuEntity != null) {
            return position - 1 - classifyList.size();
        } else {
            return position - classifyList.size();
        }
    }

    /**
     * Removes only the header rows. In the example above, position 4 gives -1 + 3 = 2, the last
     * classify entry; a result of classifyList.size() or more means an article or footer row.
     */
    private int getClassifyIndex(int position) {
        return getRealPosition(position) + classifyList.size();
    }

    /**
     * Headers are decided first, then classify rows, then the footer, then the article's own type.
     * Everything sits in a try, so any exception, such as a negative index into articles, yields
     * ARTICLE_ERROR.
     */
    @Override
    public int getItemViewType(int i) {
        try {
            int classifyIndex = getClassifyIndex(i);
            if (banner != null && guanzhuEntity != null && i < 2) {
                if (i == 0) {
                    return TYPE_BANNER;
                } else if (i == 1) {
                    return TYPE_GUANZHU;
                }
            } else if (banner != null && i == 0) {
                return TYPE_BANNER;
            } else if (guanzhuEntity != null && i == 0) {
                return TYPE_GUANZHU;
            } else if (classifyIndex < classifyList.size()) {
                //当分类可以为轮播时
                if ("carousel".equals(classifyList.get(classifyIndex).getType())) {
                    return TYPE_CAROUSEL;
                } else if ("Series".equals(classifyList.get(classifyIndex).getType()) || "Thumb".equals(classifyList.get(classifyIndex).getType())
                        || "Activity".equals(classifyList.get(classifyIndex).getType()) || "User".equals(classifyList.get(classifyIndex).getType())) {
                    return TYPE_DISCOVERY;
                }
            } else if (footerEnabled && i == getItemCount() - 1) {
                // Only the last position is the footer, and only when footerEnabled is true.
                return TYPE_FOOTER;
            }
            // Reached for article rows, and also for classify entries of types other than the ones
            // listed above. For those entries getRealPosition is negative, so get throws and the
            // catch returns ARTICLE_ERROR.
            if (articles.get(getRealPosition(i)).getConvertType() == 1) {

                Article article = (Article) articles.get(getRealPosition(i));

                // Anonymous posts by other users are hidden when otherCenterAnonymous is on, and
                // the row falls back to the error type.
                if (otherCenterAnonymous && article.isAnonymous() && (ApplicationContext.user == null || ApplicationContext.user.getUid() != article.getRealUid())) {
                    return ARTICLE_ERROR;
                }

                // Pic types 11 and 12 carry the ad listeners in bindPicHolder but share the
                // picture layout with types 1 and 4.
                switch (article.getPicType()) {
                    case 1:
                    case 11:
                    case 12:
                    case 4:
                        return ARTICLE_PIC;
                    case 2:
                        return ARTICLE_GIF;
                    case 3:
                        return ARTICLE_VIDEO;
                    case 5:
                        return ARTICLE_SHORTVIDEO;
                    case 7:
                        return ARTICLE_PICGROUP;
                    default:
                        return ARTICLE_ERROR;
                }
            } else {
                // Non-Article rows use their convert type itself as the view type.
                return articles.get(getRealPosition(i)).getConvertType();
            }
        } catch (Exception e) {
            return ARTICLE_ERROR;
        }
    }

    /**
     * Needs at least two entries; the first two pictures then go to the left and right images.
     * With fewer entries nothing is loaded.
     */
    private void bindAdsHolder(AdsViewHolder adHolder, AdsEntities adsEntities, int position) {

        List<AdsEntities.AdsEntitiy> adsEntitiyList = adsEntities.data;

        if (adsEntitiyList != null && adsEntitiyList.size() > 1) {
            Glide.with(this.activity).load(adsEntitiyList.get(0).pic).apply(new RequestOptions().skipMemoryCache(false)).into(adHolder.articleLeft);
            Glide.with(this.activity).load(adsEntitiyList.get(1).pic).apply(new RequestOptions().skipMemoryCache(false)).into(adHolder.articleRight);
        }
    }

    /**
     * The comment area is hidden first, so a recycled holder never shows a previous article's
     * comment. It comes back only when there is a god comment and AppUtils.shouldHideCommentInHome
     * is false.
     */
    private void bindCommentRow(int position, CommonArticleViewHolder.CommentRowViewHolder holder, Article article) {
        holder.CommonCommentItemViewHolderItemCommentRl.setVisibility(View.GONE);
        if (article.getGodComments() != null && !AppUtils.shouldHideCommentInHome()) {
            if (article.getGodComments() != null) {
                holder.CommonCommentItemViewHolderItemCommentRl.setVisibility(View.VISIBLE);
                bindComment(holder.CommonCommentItemViewHolderComment, article.getGodComments(), article);
            }
        } else {
            holder.CommonCommentItemViewHolderItemCommentRl.setVisibility(View.GONE);
        }
    }

    /**
     * Both the container and the text open the article's comments through action 0. Custom
     * comments can carry an image that opens zoom; anonymous ones show a default avatar and a
     * fixed name with no profile link.
     */
    private void bindComment(CommonArticleViewHolder.CommentItemViewHolder holder, Comments comment, Article article) {
        holder.CommonCommentItemViewHolderRlEntryContainer.setVisibility(View.VISIBLE);
        holder.CommonCommentItemViewHolderRlEntryContainer.setOnClickListener(new ArticleActionListener(article, 0, 0, holder.CommonCommentItemViewHolderRlEntryContainer));
        holder.CommonCommentItemViewHolderCommentCustomContent.setOnClickListener(new ArticleActionListener(article, 0, 0, holder.CommonCommentItemViewHolderCommentCustomContent));
        if (comment.isCostom()) {
            String imageUrl = comment.getCustomUrl();
            // The listener is set before the url is checked; the layout is hidden just below when
            // the url is null or empty.
            holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setOnClickListener(new CustomImageClickListener(imageUrl, null, article));
            holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.VISIBLE);

            // EmojiSpanner works from the global emoji list and the code-to-url map that
            // getBiaoqingMap builds.
            EmojiSpanner spanner = new EmojiSpanner(activity, ApplicationContext.biaoqings, getBiaoqingMap(ApplicationContext.biaoqings));
            spanner.getGraphicMixed(holder.CommonCommentItemViewHolderCommentCustomContent, comment.getContent(), 14);
            holder.CommonCommentItemViewHolderCommentCustomContent.setText(comment.getContent() + "");

            if (imageUrl == null || imageUrl.equals("")) {
                holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.GONE);
            } else {
                holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.GONE);
            EmojiSpanner spanner = new EmojiSpanner(activity, ApplicationContext.biaoqings, getBiaoqingMap(ApplicationContext.biaoqings));
            spanner.getGraphicMixed(holder.CommonCommentItemViewHolderCommentCustomContent, comment.getContent(), 14);
        }
        // The god-comment badge follows night mode on every bind.
        if (AppUtils.isNightMode()) {
            holder.CommonCommentItemViewHolderGodCommentImage.setImageResource(R.drawable.god_comment_night);
        } else {
            holder.CommonCommentItemViewHolderGodCommentImage.setImageResource(R.drawable.god_comment_day);
        }
        // Anonymous comments clear both listeners, since a recycled holder may still carry a user
        // link.
        if (comment.isAnonymous()) {
            Bitmap bitmap = BitmapFactory.decodeResource(ApplicationContext.mContext.getResources(), R.drawable.default_avatar);
            holder.CommonCommentItemViewHolderHeadImg.setImageBitmap(bitmap);
            holder.CommonCommentItemViewHolderCommentName.setText("匿名");
            holder.CommonCommentItemViewHolderHeadImg.setOnClickListener(null);
            holder.CommonCommentItemViewHolderCommentName.setOnClickListener(null);
        } else {
            Glide.with(activity).load(comment.getFaceImage()).apply(new RequestOptions().skipMemoryCache(false)).into(holder.CommonCommentItemViewHolderHeadImg);

            holder.CommonCommentItemViewHolderCommentName.setText(comment.getUserName() + "");
            holder.CommonCommentItemViewHolderHeadImg.setOnClickListener(new UserClickListener(comment.getUid()));
            holder.CommonCommentItemViewHolderCommentName.setOnClickListener(new UserClickListener(comment.getUid()));
        }
    }

    public void setShouldShowGroup(boolean shouldShow) {
        this.shouldShowGroup = shouldShow;
    }

    /**
     * The height keeps the image ratio at row width: a 400 by 300 image at 1020 wide gets 765.
     */
    private void setImageSize(Article article, ImageView mImageView) {
        int height = (int) (((float) (article.getImageHeight()) / article.getImageWidth()) * (ApplicationContext.dWidth - sideMargin));
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ApplicationContext.dWidth - sideMargin, height);
        mImageView.setLayoutParams(param);
    }

    /**
     * Replaces the list reference and redraws every row. Gif cache entries keyed by old indexes
     * stay until cleanAllRecord runs.
     */
    public void setInfos(List<SuperArticle> infos) {
        this.articles = infos;
        this.notifyDataSetChanged();
    }

    /**
     * channelTipVisible starts true; hideChannelTip turns off the channel prefix in titles.
     */
    private boolean shouldShowGroup = true, channelTipVisible = true;
    /**
     * Mood mode changes picture and gif sizes and the follow button drawables, hides the reward
     * action, and shows time and location.
     */
    boolean isMood = false;

    /**
     * Does not notify; the new header row appears on the next redraw.
     */
    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    /**
     * Like setBanner, this changes the row layout without notifying.
     */
    public void setGuanzhuChannelRecommendEntity(GuanzhuChannelRecommendEntity guanzhuChannelRecommendEntity) {
        this.guanzhuEntity = guanzhuChannelRecommendEntity;
    }

    /**
     * Builds the emoji code-to-url map once from the list and returns the cached map while it has
     * entries. A null or empty list before the first build returns null, and a duplicate code
     * keeps the url of its last occurrence.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<String, String> getBiaoqingMap(ArrayList<Biaoqing> list) {
        if (this.biaoqingMap != null && this.biaoqingMap.size() > 0) {
            return this.biaoqingMap;
        } else if (list != null && list.size() != 0) {
            this.biaoqingMap = new HashMap<String, String>();
            for (Biaoqing biaoqing : list) {
                Logger.i(this.logTag, "biaoqing.getCode(): " + biaoqing.getCode() + "biaoqing.getUrl()" + biaoqing.getUrl());
                this.biaoqingMap.put(biaoqing.getCode(), biaoqing.getUrl());
            }
        }
        return this.biaoqingMap;
    }

    private HashMap<String, String> biaoqingMap;

    // a second tap on the playing url stops it, otherwise playback of the url starts
    private synchronized void playVoice(String url, View view, int position) {
        // A tap on the clip that is active stops it: the timer is cancelled and the handler told,
        // then the state and the background are reset.
        if (audioPlayer != null && playingUrl.equals(url)) {
            audioPlayer.stop();
            if (playTimer != null) {
                playTimer.cancel();
                // The handler message is sent only when a timer exists, that is, once a clip has
                // been started.
                playHandler.sendEmptyMessage(0);
            }
            playStatus = PlayStatus.IDEL;
            playingUrl = "";
            view.setBackgroundResource(R.drawable.record_item_bg_selector);
        } else {
            // The loading animation is started from a runnable posted to the view, so it starts
            // only after the view's message queue runs it.
            view.setBackgroundResource(R.drawable.volume_loading_anim);
            AnimationDrawable background = (AnimationDrawable) view.getBackground();
            view.post(new LoadingAnimationRunnable(this, background));
            // State is set before the thread starts, so a quick second tap already sees this url
            // as active and stops it.
            playingUrl = url;
            playingPosition = position;
            playStatus = PlayStatus.LOADING;
            // PlayRunnable's constructor prepares the player on this thread; only the play call
            // runs on the new thread.
            new Thread(new PlayRunnable(url, view)).start();
        }
    }

    /**
     * Short videos use the same 7:11 frame as long videos. The player gets the mp4 link, mode 1,
     * the title and the article, and the thumbnail is loaded from the mp4 link itself.
     */
    private void bindShortVideoHolder(ShortVideoViewHolder holder, Article article, Integer position) {
        ViewGroup.LayoutParams lp = holder.layout.getLayoutParams();
        lp.width = ApplicationContext.dWidth - sideMargin;
        lp.height = (int) ((float) (ApplicationContext.dWidth - sideMargin) * 7 / 11);
        holder.layout.setLayoutParams(lp);
        holder.playCount.setText("播放 " + article.getPlayCount());
        holder.videoPlayer.setUp(article.getMp4Link(), 1, article.getContent(), article);
        Glide.with(activity).load(article.getMp4Link()).apply(new RequestOptions().skipMemoryCache(false)).into(holder.videoPlayer.thumbImageView);
    }

    /**
     * Always false, so a LOADING gif always shows its progress bar.
     */
    final boolean isGifLoadingBlocked() {
        return false;
    }

    /**
     * Reuses a fully loaded gif when the same url and file are already in the view. Otherwise it
     * sizes the row, shows the still image and starts or offers the download: the download starts
     * at once on wifi or when the preLoad preference is true, and otherwise waits for a tap on the
     * play button.
     */
    private void bindGifHolder(GifViewHolder holder, Article article, int position) {
        // All three overlays start hidden, so a recycled holder shows none until the state below
        // decides.
        holder.gifView.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        // the same gif is already fully loaded into this view
        if (holder.gifView.getTag() != null && holder.gifView.getTag().equals(article.getPicUrl()) && gifCache.gifInfos.get(position) != null) {
            // The view counts as fully loaded when the cached file exists and the view's data
            // length equals the file length; a partial or deleted file goes on to a fresh bind.
            File file = new File(gifCache.gifInfos.get(position).getFileDire());
            if (file.exists() && holder.gifView.getDataLength() == file.length()) {
                holder.gifView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Tagging the view with the url is what lets the fast path above recognise it next time.
        holder.gifView.setTag(article.getPicUrl());
        holder.layout.setOnClickListener(new GifLayoutClickListener(this, holder, article, position));
        // Without a still-image link nothing else is bound, and the row's overlays stay hidden.
        if (article.getGifImageLink() != null) {
            if (AppUtils.isNightMode()) {
                holder.background.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.loading_bg_night));
            } else {
                holder.background.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.loading_bg));
            }
            // The row height keeps the image ratio: a 400 by 300 gif at 1020 wide gets 765. Mood
            // rows use a square of 40% of dWidth instead.
            float height = (float) article.getImageHeight() / article.getImageWidth() * (ApplicationContext.dWidth - sideMargin);
            ViewGroup.LayoutParams lp = holder.layout.getLayoutParams();
            if (isMood) {
                float size = 0.4f * ApplicationContext.dWidth;
                lp.width = (int) size;
                lp.height = (int) size;
            } else {
                lp.width = ApplicationContext.dWidth - sideMargin;
                lp.height = (int) height;
            }
            holder.layout.setLayoutParams(lp);
            Glide.with(this.activity).load(article.getGifImageLink()).into(holder.background);
            // An info entry is created on the first bind for an index and then kept, so download
            // state survives recycling.
            GifViewListInfo info = gifCache.gifInfos.get(position);
            if (info == null) {
                info = new GifViewListInfo();
                gifCache.gifInfos.put(position, info);
            }
            GifDownloadCallback callback = new GifDownloadCallback(this, position, holder, article);
            // On mobile data without the preLoad preference, the play button starts the download
            // later through GifPlayButtonClickListener.
            if (!AppUtils.isWifi() && !ApplicationContext.sharepre.getBoolean("preLoad", false)) {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setOnClickListener(new GifPlayButtonClickListener(this, position, article, callback));
            } else {
                info.start(article.getPicUrl(), callback);
            }
            // The state read here includes any start above. LOADING shows the progress bar;
            // COMPLETE hides the play button and calls start again with this holder's callback.
            switch (info.getDownloaderState()) {
                case LOADING:
                    if (!isGifLoadingBlocked()) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case COMPLETE:
                    holder.playButton.setVisibility(View.GONE);
                    info.start(article.getPicUrl(), callback);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops every download in the gif cache, empties it and marks the adapter cleared; later binds
     * create new entries.
     */
    public void cleanAllRecord() {
        for (Map.Entry<Integer, GifViewListInfo> entry : gifCache.gifInfos.entrySet()) {
            Logger.i("qiuqiuqiu", "clear");
            entry.getValue().stop();
        }
        gifCache.gifInfos.clear();
        cleared = true;
    }

    /**
     * Movies are freed in every attached child. Any failure is logged and the rest are skipped.
     */
    public void releaseGifView() {
        int i = 0;
        try {
            for (; i < recyclerView.getChildCount(); i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt != null && childAt.findViewById(R.id.gif_view) != null) {
                    ((GifView) childAt.findViewById(R.id.gif_view)).cleanMovie();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the attached children only, skipping rows without a visible gif layout; rows that are
     * scrolled off screen are not touched.
     */
    public void optionAllGifView(boolean resume) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i).findViewById(R.id.gif_layout);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                GifView gifView = (GifView) view.findViewById(R.id.gif_view);
                if (!resume) {
                    gifView.pause();
                } else {
                    gifView.resume();
                }
            }
        }
    }

    /**
     * Meant for the host's resume: gifs resume and the last bound banner starts turning again.
     */
    public void onResume() {
        optionAllGifView(true);
        startConvenientBannerTurning();
    }

    /**
     * Counterpart of onResume for the host's pause.
     */
    public void onPause() {
        optionAllGifView(false);
        stopConvenientBannerTurning();
    }

    /**
     * Downloads stop and receivers are unregistered before views are released. Any exception, for
     * example from unregistering a receiver that is no longer registered, is swallowed and skips
     * the remaining steps.
     */
    public void onDestroy() {
        try {
            cleanAllRecord();
            activity.unregisterReceiver(articleChangeReceiver);
            activity.unregisterReceiver(pauseGifReceiver);
            activity.unregisterReceiver(clearMemoryReceiver);
            releaseMemory();
            viewConent.clear();
            recordHelper = null;
        } catch (Exception e) {
        }
    }

    /**
     * Frees the gif movies of the attached rows.
     */
    public void releaseMemory() {
        releaseGifView();
    }

    /**
     * Builds the play-count url for the id and sends a GET; the reply goes to
     * ShortVideoPlayCountHandler with this adapter.
     */
    private void sendShortVideoPlayCount(int id) {
        String url = MUrl.sendShortVideoPlayCountUrl(id);
        HttpUtils.doGet(url, new ShortVideoPlayCountHandler(this));
    }

    public void setShouldDeletSame(boolean shouldDelete) {
        this.shouldDeleteSame = shouldDelete;
    }


    /**
     * The vote area is hidden first for recycling. The tags carry the article id plus a suffix
     * such as _vote_title, so each view can be found by tag for this article. Poll types 2 and 3
     * show the vote and build a VoteHelper over these views.
     */
    private void bindVoteView(CommonArticleViewHolder holder, Article article, int position) {
        holder.commonVoteViewHolder.voteLayout.setVisibility(View.GONE);
        holder.commonVoteViewHolder.voteLayout.setTag(article.getId() + "_vote_layout");
        holder.commonVoteViewHolder.voteItemsList.setTag(article.getId() + "_vote_items_list");
        holder.commonVoteViewHolder.voteTitle.setTag(article.getId() + "_vote_title");
        holder.commonVoteViewHolder.voteTip.setTag(article.getId() + "_vote_tip");
        holder.commonVoteViewHolder.voteCommit.setTag(article.getId() + "_vote_commit");
        if (article.getPollType() == 3 || article.getPollType() == 2) {
            holder.commonVoteViewHolder.voteLayout.setVisibility(View.VISIBLE);
            VoteHelper voteHelper = new VoteHelper(activity, article,
                    holder.commonVoteViewHolder.voteLayout,
                    holder.commonVoteViewHolder.voteItemsList,
                    holder.commonVoteViewHolder.voteTitle,
                    holder.commonVoteViewHolder.voteTip,
                    holder.commonVoteViewHolder.voteCommit,
                    inflater);
            voteHelper.initVoteView();
        }
    }

    /**
     * The divider under the last article is made invisible but keeps its space. The parts are then
     * bound in a fixed order: action bar, comment row, vote, series, ad button, content and mood
     * location.
     */
    private void bindArticleItem(CommonArticleViewHolder holder, Article article, int position) {

        if (position == articles.size() - 1) {
            holder.CommonCommentItemViewHolderItemLine.setVisibility(View.INVISIBLE);
        } else {
            holder.CommonCommentItemViewHolderItemLine.setVisibility(View.VISIBLE);
        }

        bindActionBar(holder, article, position);
        bindCommentRow(position, holder.commonCommentViewHolder, article);
        bindVoteView(holder, article, position);

        bindSeries(holder, article, position);
        bindAdButton(holder, article, position);
        bindContent(holder, article, position);

        bindMoodPosition(holder, article, position);
    }

    /**
     * Hides the article text view when the text is null or empty.
     */
    private void bindContent(CommonArticleViewHolder holder, Article article, int position) {
    	if (TextUtils.isEmpty(article.getContentArticle())) {
    		holder.commonContentArticleTextViewHolder.contentArticleTextView.setVisibility(View.GONE);
		}else {
			holder.commonContentArticleTextViewHolder.contentArticleTextView.setVisibility(View.VISIBLE);
			holder.commonContentArticleTextViewHolder.contentArticleTextView.setText(article.getContentArticle());
		}
	}

    /**
     * The location shows only in mood lists, and only when it is set.
     */
    private void bindMoodPosition(CommonArticleViewHolder holder, Article article, int position) {
		if (isMood && 
				!TextUtils.isEmpty(article.getLocation())) {
			holder.commonMoodPositionTextViewHolder.moodPositionTextView.setVisibility(View.VISIBLE);
			holder.commonMoodPositionTextViewHolder.moodPositionTextView.setText(article.getLocation());
		}else {
			holder.commonMoodPositionTextViewHolder.moodPositionTextView.setVisibility(View.GONE);
		}
	}

    /**
     * Ad rows (type 9) show the ad bar with its tag, its button text and a click listener chosen
     * by pic type. Normal rows show counts, ding state and the comment, share and reward actions.
     */
    private void bindActionBar(CommonArticleViewHolder holder, Article article, int position) {
        if (article.getType() == 9) {
            holder.commonCommentViewHolder.commonCommentItemViewHolderAdRL.setVisibility(View.VISIBLE);
            holder.commonCommentViewHolder.commonCommentItemViewHolderDingRL.setVisibility(View.GONE);

            // An empty tag or button text keeps whatever text the view had before.
            if (!article.getCommonAdTag().isEmpty()) {
                holder.commonCommentViewHolder.commonCommentItemViewHolderAdTagTv.setText(article.getCommonAdTag());
            }

            if (!article.getCommonAdBTnText().isEmpty()) {
                holder.commonCommentViewHolder.commonCommentItemViewHolderAdDownloadTv.setText(article.getCommonAdBTnText());
            }
            if (article.getPicType() == 11) {
                holder.commonCommentViewHolder.commonCommentItemViewHolderAdDownloadTv.setOnClickListener(new ActionAdToutiaoClickListener(this, article));
            } else if (article.getPicType() == 12) {
                holder.commonCommentViewHolder.commonCommentItemViewHolderAdDownloadTv.setOnClickListener(new ActionAdNativeClickListener(this, article));
                holder.commonCommentViewHolder.commonCommentItemViewHolderAdDownloadTv.setOnTouchListener(new ActionAdNativeTouchListener(this, article));
            } else {
                holder.commonCommentViewHolder.commonCommentItemViewHolderAdDownloadTv.setOnClickListener(new ActionAdClickListener(this, article));
            }

        } else {
            holder.commonCommentViewHolder.commonCommentItemViewHolderAdRL.setVisibility(View.GONE);
            holder.commonCommentViewHolder.commonCommentItemViewHolderDingRL.setVisibility(View.VISIBLE);

            // Binding also writes to the article: its class type and list index are set, and
            // lastArticleId records its id.
            article.setClassType(classType);
            int picType = article.getPicType();
            int like = article.getLikeCount();
            int caiCount = article.getCaiCount();
            article.setListIndex(position);
            lastArticleId = article.getId();
            // Counts are formatted with AppUtils.formatInt before display.
            holder.commonCommentViewHolder.commonCommentItemViewHolderCommentCountTv.setText(AppUtils.formatInt(article.getCommentCount()) + "");
            holder.commonCommentViewHolder.commonCommentItemViewHolderDingCountTv.setText(AppUtils.formatInt(like) + "");
            holder.commonCommentViewHolder.commonCommentItemViewHolderShareCountTv.setText(AppUtils.formatInt(article.getSharedCount()) + "");
            holder.commonCommentViewHolder.commonCommentItemViewHolderExceptionalCountTv.setText(AppUtils.formatInt(article.getRewardCount()) + "");


            // A positive rated value shows the done label and color; zero or less shows the
            // default.
            if (article.getRated() > 0) {
                holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setText(R.string.icons_has_ding_tv);
                holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setTextColor(activity.getResources().getColor(R.color.share_icon_color));
            } else {
                holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setText(R.string.icons_ding_tv);
                holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setTextColor(activity.getResources().getColor(R.color.text_tougao_bottom_color));
            }
            // The like count captured here is the value the listener starts from.
            holder.commonCommentViewHolder.commonCommentItemViewHolderDingLayout.setOnClickListener(new DingClickListener(this, article, holder, like));
            holder.commonCommentViewHolder.commonCommentItemViewHolderShareLayout.setOnClickListener(new ArticleActionListener(article, 3, position, holder.commonCommentViewHolder.commonCommentItemViewHolderShareCountTv));
            holder.commonCommentViewHolder.commonCommentItemViewHolderCommentLayout.setOnClickListener(new ArticleActionListener(article, 0, position, holder.commonCommentViewHolder.commonCommentItemViewHolderCommentLayout));
            // Reward is hidden on mood lists and when the config turns it off.
            // A config that has not loaded yet hides it too.
            if (isMood || ApplicationContext.config == null || !ApplicationContext.config.show_reward) {
                holder.commonCommentViewHolder.commonCommentItemViewHolderExceptionalRL.setVisibility(View.GONE);
            } else {
                //打赏
                holder.commonCommentViewHolder.commonCommentItemViewHolderExceptionalLayout.setOnClickListener(new ArticleActionListener(article, 9, position, holder.commonCommentViewHolder.commonCommentItemViewHolderExceptionalCountTv));
            }
        }

    }

    /**
     * Adds a "+exp" label at the bottom of the parent at leftMargin, then fades it out while
     * raising it 100 px over 600 ms. DingAnimationListener receives the parent and the label.
     */
    private void showDingAnimation(RelativeLayout parent, int leftMargin, int exp) {
        final View likeLayout = inflater.inflate(R.layout.ding_cai_anim, null, false);
        ((TextView) likeLayout.findViewById(R.id.canyu_value_tv)).setText("+" + exp);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = leftMargin;

        parent.addView(likeLayout, layoutParams);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playTogether(
                ObjectAnimator.ofFloat(likeLayout, "alpha", 1.0f, 0f),
                ObjectAnimator.ofFloat(likeLayout, "translationY", 0f, -100f)
        );
        finalSet.setDuration(600);
        finalSet.addListener(new DingAnimationListener(this, parent, likeLayout));
        finalSet.start();
    }

    /**
     * Rounder counts give larger steps: 2000 gives 10, 300 gives 5, 40 gives 2 and 7 gives 1. Zero
     * is divisible by 1000, so 0 gives 10, and so does -1000.
     */
    private int getLikeStep(int like) {
        if (like % 1000 == 0) {
            return 10;
        }
        if (like % 100 == 0) {
            return 5;
        }
        if (like % 10 == 0) {
            return 2;
        }
        return 1;
    }

    /**
     * Three cases. An ad button url shows the button with custom text, colors and click; a plain
     * ad url shows it with default colors; otherwise the ad area is hidden.
     */
    private void bindAdButton(CommonArticleViewHolder holder, Article article, int position) {
        if (!TextUtils.isEmpty(article.getAdBtnUrl())) {
            holder.commonAdViewHolder.adLayout.setVisibility(View.VISIBLE);
            if (article.getAdBtnText() != null) {
                holder.commonAdViewHolder.adTitleTv.setText(article.getAdBtnText());
            }
            try {
                if (article.getAdBtnBgColor() != null) {
                    // Colors arrive without the hash, so "ff8800" is parsed as "#ff8800".
                    // Color.parseColor throws on bad input, and the catch falls back to the
                    // default.
                    holder.commonAdViewHolder.adTitleTv.setRectBackground(Color.parseColor("#" + article.getAdBtnBgColor()));
                } else {
                    holder.commonAdViewHolder.adTitleTv.setDefaultBackground();
                }
            } catch (Exception e) {
                holder.commonAdViewHolder.adTitleTv.setDefaultBackground();
                e.printStackTrace();
            }
            try {
                if (article.getAdBtnTextColor() != null) {
                    holder.commonAdViewHolder.adTitleTv.setTextColor(Color.parseColor("#" + article.getAdBtnTextColor()));
                } else {
                    holder.commonAdViewHolder.adTitleTv.setDefaultTextColor();
                }
            } catch (Exception e) {
                holder.commonAdViewHolder.adTitleTv.setDefaultTextColor();
                e.printStackTrace();
            }
            // With both a package and a class name, the tap can launch that component directly;
            // otherwise the button listener handles the url.
            if (article.getAdPackageName() != null && article.getAdClassName() != null) {
                holder.commonAdViewHolder.adTitleTv.setOnClickListener(new AdLaunchClickListener(this, article));
            } else {
                holder.commonAdViewHolder.adTitleTv.setOnClickListener(new AdButtonClickListener(this, article));
            }

        } else if (!TextUtils.isEmpty(article.getAdUrl())) {
            holder.commonAdViewHolder.adLayout.setVisibility(View.VISIBLE);
            holder.commonAdViewHolder.adTitleTv.setDefaultBackground();
            holder.commonAdViewHolder.adTitleTv.setDefaultTextColor();
            holder.commonAdViewHolder.adTitleTv.setOnClickListener(new AdUrlClickListener(this, article));
        } else {
            holder.commonAdViewHolder.adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the named component as a main entry in a new task. Any exception, such as no matching
     * activity, returns false instead of throwing.
     */
    private boolean launchComponent(String packageName, String className) {
        boolean isSuccessed = true;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName componentName = new ComponentName(packageName, className);
            intent.setComponent(componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            isSuccessed = false;
        }
        return isSuccessed;
    }

    /**
     * A series id of 0 means no series. Otherwise the name, the publish position and a series
     * listener are shown.
     */
    private void bindSeries(CommonArticleViewHolder holder, Article article, int position) {
        if (article.getSeriesId() != 0) {
            holder.commonSeriesViewHolder.seriesLayout.setVisibility(View.VISIBLE);
            holder.commonSeriesViewHolder.seriesName.setText(article.getSeriesName());
            holder.commonSeriesViewHolder.series_publish_position.setText(article.getSeriesPublishPosition() + "");
            holder.commonSeriesViewHolder.seriesLayout.setOnClickListener(new SeriesClickListener(this, article));
        } else {
            holder.commonSeriesViewHolder.seriesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the rank badge drawable ids. Rows index them at 0 to 3, so the list needs at least
     * four entries when rank 4 or later is bound; null switches article rows to the time display.
     */
    public void setIsDiscovery(List<Integer> isDiscovery) {

        this.rankDrawables = isDiscovery;
    }

    /**
     * A null list is ignored. A trailing Article entry becomes articleEntry and its articles
     * become the article list, the remaining entries become the classify rows, and then the whole
     * adapter redraws.
     */
    public void setClassifyList(List<DiscoveryClassifyEntity> classifyEntities) {
        if (classifyEntities == null) return;
        // a trailing "Article" entry carries the article list of the page
        if (classifyEntities.size() > 0 && "Article".equals(classifyEntities.get(classifyEntities.size() - 1).getType())) {
            articleEntry = classifyEntities.get(classifyEntities.size() - 1);
            this.articles = classifyEntities.get(classifyEntities.size() - 1).articles;
            // subList returns a view over the caller's list, so later structural changes to that
            // list affect classifyList.
            classifyEntities = classifyEntities.subList(0, classifyEntities.size() - 1);
        }
        this.classifyList = classifyEntities;
        notifyDataSetChanged();
    }

    private List<Integer> rankDrawables;

    public void setHideMoodFollowUser(boolean b) {
        this.hideMoodFollowUser = b;
    }

    public void setMood(boolean b) {
        this.isMood = b;
    }

    public void hideChannelTip() {
        this.channelTipVisible = false;
    }

    /**
     * Normal rows show the author area: an optional section header on the first article, the
     * portfolio tag, rank or time, a follow button on detail and mood pages, the title with a
     * channel prefix or top icon, the avatar and the painter tag. Ad rows and hidden-user rows get
     * only the title and, for ads, a title listener chosen by pic type.
     */
    private void bindUserInfo(CommonArticleViewHolder holder, Article article, int position) {
        if (article.getType() != 9 && !article.isHideUserContent()) {
            // Only the first article shows the section header taken from the split-off Article
            // entry.
            if (articleEntry != null && position == 0) {
                holder.commonUserInfoViewHolder.topRL.setVisibility(View.VISIBLE);
                holder.commonUserInfoViewHolder.topIconMore.setOnClickListener(new TopMoreClickListener(this));
                if (!TextUtils.isEmpty(articleEntry.getLogo_url())) {
                    Glide.with(activity).load(articleEntry.getLogo_url()).apply(new RequestOptions().skipMemoryCache(false)).into(holder.commonUserInfoViewHolder.topIcon);
                }
                holder.commonUserInfoViewHolder.topText.setText(articleEntry.getTitle());
                holder.commonUserInfoViewHolder.topTextMore.setText(articleEntry.getTag());
            } else {
                holder.commonUserInfoViewHolder.topRL.setVisibility(View.GONE);
            }
            holder.commonUserInfoViewHolder.rlUserContent.setVisibility(View.VISIBLE);
            if (article.isShowPortfolio()) {
                holder.commonUserInfoViewHolder.portfolio.setVisibility(View.VISIBLE);
            } else {
                holder.commonUserInfoViewHolder.portfolio.setVisibility(View.GONE);
            }
            if (isMood) {
                holder.commonUserInfoViewHolder.moodTime.setVisibility(View.VISIBLE);
                holder.commonUserInfoViewHolder.moodTime.setText("" + AppUtils.formatTime(article.getTime()));
            }
            article.getComment();
            holder.commonUserInfoViewHolder.name.setText(AppUtils.subName(10, article.getAuthor()));
            // Without rank drawables the time shows; with them the row number, starting at 1,
            // shows on a badge.
            if (rankDrawables == null) {
                holder.commonUserInfoViewHolder.hotNumber.setVisibility(View.GONE);
                holder.commonUserInfoViewHolder.ctvTime.setVisibility(View.VISIBLE);
                holder.commonUserInfoViewHolder.ctvTime.setText("" + AppUtils.formatTime(article.getTime()));
            } else {
                holder.commonUserInfoViewHolder.ctvTime.setVisibility(View.GONE);
                holder.commonUserInfoViewHolder.hotNumber.setVisibility(View.VISIBLE);
                holder.commonUserInfoViewHolder.hotNumber.setText("" + (position + 1));
                // the first three ranks have their own badge, the rest share the fourth one
                if (position < 3) {
                    holder.commonUserInfoViewHolder.hotNumber.setBackground(activity.getResources().getDrawable(rankDrawables.get(position)));
                } else {
                    holder.commonUserInfoViewHolder.hotNumber.setBackground(activity.getResources().getDrawable(rankDrawables.get(3)));
                }
            }
            // Detail and mood pages hide both time and rank and show the follow button instead.
            if (activity != null && (activity instanceof ArticleDetailActivity || isMood)) {
                holder.commonUserInfoViewHolder.ctvTime.setVisibility(View.GONE);
                holder.commonUserInfoViewHolder.hotNumber.setVisibility(View.GONE);
                // Reads as (logged in and own article) or hideMoodFollowUser, so the flag hides
                // the button even with nobody logged in.
                if (ApplicationContext.user != null && ApplicationContext.user.getUid() == article.getUid() || hideMoodFollowUser) {
                    holder.commonUserInfoViewHolder.followUser.setVisibility(View.GONE);
                } else {
                    holder.commonUserInfoViewHolder.followUser.setVisibility(View.VISIBLE);
                }
                // The follow state captured here is what FollowUserClickListener starts from; the
                // drawables depend on mood and night mode.
                boolean followed = article.isFollowed();
                if (followed) {
                    if (isMood) {
                        if (AppUtils.isNightMode()) {
                            holder.commonUserInfoViewHolder.followUser.setBackgroundResource(R.drawable.guanzhu_btn_night);
                        } else {
                            holder.commonUserInfoViewHolder.followUser.setBackgroundResource(R.drawable.interaction_btn_follow_pressed_selected);
                        }
                    } else {
                        holder.commonUserInfoViewHolder.followUser.setBackgroundResource(R.drawable.article_detail_unfollow);
                    }
                } else if (isMood) {
                    holder.commonUserInfoViewHolder.followUser.setBackgroundResource(R.drawable.interaction_btn_follow_pressed);
                } else {
                    holder.commonUserInfoViewHolder.followUser.setBackgroundResource(R.drawable.article_detail_follow);
                }
                holder.commonUserInfoViewHolder.followUser.setOnClickListener(new FollowUserClickListener(this, article, followed, holder));
            }
            // An empty title collapses the text view to height 0 so it takes no space.
            ViewGroup.LayoutParams layoutParams = holder.commonArticleTitleViewHolder.content.getLayoutParams();
            if (TextUtils.isEmpty(article.getContent())) {
                layoutParams.height = AppUtils.dip2px(activity, 0.0f);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.commonArticleTitleViewHolder.content.setLayoutParams(layoutParams);
            holder.commonArticleTitleViewHolder.rlTitleContent.setOnClickListener(new TitleClickListener(this, article));
            String channelName;
            // Once hideChannelTip has been called, the channel prefix is skipped and the row falls
            // through to the top-article or plain title.
            if (channelTipVisible) {
                channelName = article.getChannelName();
            } else {
                channelName = "";
            }
            if (channelName != null && !"".equals(channelName)) {
                // "channel | content", the channel part is clickable
                SpannableString spanStr = new SpannableString(channelName + " | " + article.getContent());
                spanStr.setSpan(new ChannelNameSpan(this, article), 0, channelName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new AbsoluteSizeSpan(14, true), 0, channelName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (AppUtils.isNightMode()) {
                    spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, channelName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#5d4037")), 0, channelName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#d0d0d0")), channelName.length(), channelName.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.commonArticleTitleViewHolder.content.setText(spanStr);
                // This movement method is what lets the channel span receive taps.
                holder.commonArticleTitleViewHolder.content.setMovementMethod(ClickableMovementMethod.getInstance());
            } else if (article.isTopArticle()) {
                // characters 2..5 are replaced by the top article icon
                SpannableString spanStr = new SpannableString("  345  " + article.getContent());
                Drawable drawable = activity.getResources().getDrawable(R.drawable.channel_top_article_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spanStr.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 2, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.commonArticleTitleViewHolder.content.setText(spanStr);
            } else {
                holder.commonArticleTitleViewHolder.content.setText(article.getContent());
            }
            // The avatar is loaded circle-cropped.
            Glide.with(activity).load(article.getFaceImg()).apply(new RequestOptions().skipMemoryCache(false).circleCrop()).into(holder.commonUserInfoViewHolder.photo);
            // The avatar listener is cleared first, so an anonymous author never keeps the
            // previous row's profile link.
            holder.commonUserInfoViewHolder.photo.setOnClickListener(null);
            if (article.isPainter()) {
                holder.commonUserInfoViewHolder.painterTagImg.setVisibility(View.VISIBLE);
            } else {
                holder.commonUserInfoViewHolder.painterTagImg.setVisibility(View.GONE);
            }
            if (!article.isAnonymous()) {
                holder.commonUserInfoViewHolder.photo.setOnClickListener(new UserClickListener(article.getUid()));
            }
        } else {
            // The title is set without channel or icon spans.
            holder.commonUserInfoViewHolder.rlUserContent.setVisibility(View.GONE);
            holder.commonArticleTitleViewHolder.content.setText(article.getContent());
            if (article.getType() == 9) {
                if (article.getPicType() == 11) {
                    holder.commonArticleTitleViewHolder.rlTitleContent.setOnClickListener(new TitleToutiaoClickListener(this, article));
                } else if (article.getPicType() == 12) {
                    holder.commonArticleTitleViewHolder.rlTitleContent.setOnClickListener(new TitleNativeAdClickListener(this, article));
                    holder.commonArticleTitleViewHolder.rlTitleContent.setOnTouchListener(new TitleNativeAdTouchListener(this, article));
                } else {
                    holder.commonArticleTitleViewHolder.rlTitleContent.setOnClickListener(new TitleAdClickListener(this, article));
                }
            }
        }
    }

    /**
     * Posts a reward for the article at the given index and needs a logged-in user. The timestamp
     * is in seconds. The sign is computed from the params in the key order below and added last,
     * so it is not part of its own input. The reply goes to ExceptionalResponseHandler with the
     * index.
     */
    public void doPostExceptional(int amount, String sourceType, int position) {
        Article article = (Article) articles.get(position);
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", "" + amount);
        params.put("salary_type", "NIMABI");
        params.put("source_type", sourceType);
        params.put("source_id", "" + article.getId());
        params.put("client_id", "" + Constant.CLIENT_ID);
        params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        params.put("access_token", "" + ApplicationContext.user.getToken());
        params.put("user_id", "" + ApplicationContext.user.getUid());
        // This order is passed with the params to AppUtils.getMD5Sign, so changing it changes the
        // sign.
        List<String> orderedKeys = new ArrayList<String>();
        orderedKeys.add("timestamp");
        orderedKeys.add("client_id");
        orderedKeys.add("source_type");
        orderedKeys.add("source_id");
        orderedKeys.add("salary_type");
        orderedKeys.add("amount");
        orderedKeys.add("access_token");
        orderedKeys.add("user_id");
        params.put("sign", AppUtils.getMD5Sign(params, orderedKeys));
        Logger.v("http", "打赏 autherID = " + article.getUid() + " source_id = " + article.getId() + " source_type = " + sourceType + " amount = " + amount);
        HttpUtils.doPost(MUrl.getExceptionalUrl(article.getUid()), params, new ExceptionalResponseHandler(this, position));
    }

    // asks before playing on a mobile network unless the user allowed it
    private void playVideoWithCheck(Article article) {
        // The preference defaults to true, so the reminder shows unless the preference was set to
        // false; in that case playback starts directly.
        if (ApplicationContext.sharepre.getBoolean("not_allow_type_mobile_play", true)) {
            // Only the first call builds the dialog. Later calls show the same instance with the
            // new article.
            if (wifiDialog == null) {
                try {
                    // An activity embedded in a parent activity uses the parent as the dialog
                    // context.
                    if (activity.getParent() != null) {
                        wifiDialog = new WifiRemindDialog(activity.getParent(), R.style.dialog, article);
                    } else {
                        wifiDialog = new WifiRemindDialog(activity, R.style.dialog, article);
                    }
                } catch (Exception e) {
                    // If construction throws, wifiDialog stays null, and neither the dialog nor
                    // the video starts.
                    e.printStackTrace();
                }
            } else {
                wifiDialog.article = article;
            }
            if (wifiDialog != null) {
                wifiDialog.show();
            }
        } else {
            playVideo(article);
        }
    }

    /**
     * Reports a play first. The web page opens for the alternate url when config is loaded,
     * is_lang_video_to_local is false and that url is non-empty. Otherwise the native player gets
     * the urls, id, title, cover and whether the video was watched (watched == 1).
     */
    private void playVideo(Article article) {
        ReportHelper.sendPlayCount(article.getId());
        if (ApplicationContext.config != null && !ApplicationContext.config.is_lang_video_to_local
                && article.getVideo_url_2017() != null && !"".equals(article.getVideo_url_2017())) {
            Intent intent = new Intent(activity, ADWebActivity.class);
            intent.putExtra("ad_uri", article.getVideo_url_2017());
            intent.putExtra("series_title", article.getSeriesName());
            intent.putExtra("from", "HomeActivity");
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, VideoViewActivity.class);
            intent.putExtra("url", article.getVideoUrl());
            intent.putExtra("biliUrl", article.getBiliUrl());
            intent.putExtra("id", article.getId());
            intent.putExtra("title", article.getContent());
            intent.putExtra("picurl", article.getPicUrl());
            intent.putExtra("watched", article.getWatched() == 1);
            activity.startActivity(intent);
        }
    }

    public void setOtherCenterAnonymous(boolean anonymous) {
        this.otherCenterAnonymous = anonymous;
    }

    /**
     * Both methods notify the last position, which is the footer row only when footerEnabled is
     * true.
     */
    public void hideFooterView() {
        footerVisible = false;
        notifyItemChanged(getItemCount() - 1);
    }

    public void showFooterView() {
        footerVisible = true;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Reused by playVideoWithCheck with the article swapped in. setContentView runs in onCreate,
     * which the platform calls on the first show.
     */
    class WifiRemindDialog extends Dialog {
        Article article;

        public WifiRemindDialog(Context context, int theme, Article article) {
            super(context, theme);
            this.article = article;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.wifi_change_traffic_remind);
            // Outside taps do not dismiss it; only the cancel_tv and sure_tv buttons act on it.
            setCanceledOnTouchOutside(false);
            findViewById(R.id.cancel_tv).setOnClickListener(new WifiDialogCancelListener(this));
            findViewById(R.id.sure_tv).setOnClickListener(new WifiDialogSureListener(this));
        }
    }

    /**
     * Opens OtherCenterActivity with the uid. Both branches start it the same way, whether the uid
     * is the logged-in user's or anyone else's.
     */
    private class UserClickListener implements View.OnClickListener {
        private int uid;

        public UserClickListener(int uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View view) {
            if (ApplicationContext.user != null && uid == ApplicationContext.user.getUid()) {
                Intent intent = new Intent(activity, OtherCenterActivity.class);
                intent.putExtra("id", uid);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, OtherCenterActivity.class);
                intent.putExtra("id", uid);
                activity.startActivity(intent);
            }
        }
    }

    private class CustomImageClickListener implements View.OnClickListener {
        int position;
        String url;
        View view;
        Article article;

        /**
         * onClick uses only url and article.
         */
        public CustomImageClickListener(String url, View view, Article article) {
            this.url = url;
            this.view = view;
            this.article = article;
        }

        /**
         * Builds a one-image list for ZoomImageActivity; width and height come from the article's
         * picture, and row and index are both 1. REORDER_TO_FRONT brings an existing zoom screen
         * forward instead of stacking a new one.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ZoomImageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ArrayList<LormezaPicCollectionBean> images = new ArrayList<LormezaPicCollectionBean>();
            LormezaPicCollectionBean bean = new LormezaPicCollectionBean();
            bean.setUrl(url);
            bean.setWidth(article.getImageWidth());
            bean.setHeight(article.getImageHeight());
            bean.setRow(1);
            bean.setIndex(1);
            images.add(bean);
            intent.putParcelableArrayListExtra("images", images);
            intent.putExtra("article", article);
            activity.startActivity(intent);
        }
    }

    /**
     * Prepares the player on the constructing thread, then plays on a background thread.
     */
    class PlayRunnable implements Runnable {
        String url;
        View view;

        public PlayRunnable(String url, View view) {
            this.url = url;
            this.view = view;
            Logger.i("PlayRunnable", "url=" + url);
            preparePlayer();
        }

        /**
         * A cancelled Timer cannot be reused, so a new one is made each time. A clip that is still
         * playing is stopped and its view's background reset before the new completion listener is
         * set.
         */
        private void preparePlayer() {
            if (playTimer != null) {
                playTimer.cancel();
            }
            playTimer = new Timer();
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer();
            } else if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
                playingView.setBackgroundResource(R.drawable.record_item_bg_selector);
            }
            audioPlayer.setOnCompletionListener(new PlayCompletionListener(this));
        }

        @Override
        public void run() {
            try {
                // playingView is set before the progress task starts so its ticks refer to the new
                // view; ticks run every 500 ms from the start.
                playingView = view;
                playTimer.schedule(new PlayProgressTask(this), 0L, 500L);
                audioPlayer.play(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes a tap to playVoice with the url and row index captured at bind time.
     */
    class VoiceClickListener implements View.OnClickListener {
        private String url;
        private int position;

        public VoiceClickListener(String url, int position) {
            this.url = url;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            playVoice(url, view, position);
        }
    }

    class ExceptionalViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;

        public ExceptionalViewHolder(View view) {
            super(view);
            amountText = (TextView) view.findViewById(R.id.recycle_tv);
        }
    }

    /**
     * Grid of reward amounts from the global config. selectedStates maps each index to its
     * selection, and selectedAmount starts at 0, which the dialog treats as nothing chosen.
     */
    class ExceptionalAdapter extends RecyclerView.Adapter<ExceptionalViewHolder> {
        int selectedAmount;
        Map<Integer, Boolean> selectedStates = new HashMap<Integer, Boolean>();

        private int getSelectedAmount() {
            return selectedAmount;
        }

        /**
         * Must run before binding, because onBindViewHolder unboxes selectedStates.get(position),
         * which throws for a missing key. The dialog calls it right after setAdapter, which is in
         * time because binding happens on the next layout pass.
         */
        private void initSelectedStates() {
            if (ApplicationContext.config != null) {
                for (int i = 0; i < ApplicationContext.config.reward_nmb.size(); i++) {
                    selectedStates.put(i, false);
                }
            }
        }

        @Override
        public ExceptionalViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            View view = inflater.inflate(R.layout.item_exceptional, group, false);
            return new ExceptionalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ExceptionalViewHolder holder, int position) {
            holder.amountText.setText("" + String.valueOf(ApplicationContext.config.reward_nmb.get(position)));
            if (selectedStates.get(position)) {
                holder.amountText.setBackgroundResource(R.drawable.shape_exceptional_selected);
            } else {
                holder.amountText.setBackgroundResource(R.drawable.discovery_channel_item_subscribe_bg_day_shape);
            }
            holder.amountText.setOnClickListener(new ExceptionalItemClickListener(this, position));
        }

        /**
         * No config means no items.
         */
        @Override
        public int getItemCount() {
            return ApplicationContext.config == null ? 0 : ApplicationContext.config.reward_nmb.size();
        }
    }

    /**
     * Bottom dialog for choosing a reward amount for the article index given at construction.
     */
    class ExceptionalDialog extends Dialog implements View.OnClickListener {
        RecyclerView recyclerView;
        ExceptionalAdapter adapter;
        TextView totalCountText;
        int position;

        public ExceptionalDialog(Context context, int theme, int position) {
            super(context, theme);
            this.position = position;
        }

        /**
         * Anchored to the bottom at full width with a slide-in style, four amounts per row and the
         * user's balance shown; this needs a logged-in user.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(LayoutInflater.from(activity).inflate(R.layout.exceptional_dialog, null));
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.share_dialog_style_bottom_in);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerView = (RecyclerView) findViewById(R.id.rv);
            totalCountText = (TextView) findViewById(R.id.total_count_tv);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            adapter = new ExceptionalAdapter();
            recyclerView.setAdapter(adapter);
            adapter.initSelectedStates();
            findViewById(R.id.tv_cancel).setOnClickListener(this);
            findViewById(R.id.tv_exceptional).setOnClickListener(this);
            totalCountText.setText("当前尼玛币总数:" + ApplicationContext.user.getSalary());
        }

        /**
         * Cancel just closes. Confirm with amount 0 shows a toast and keeps the dialog open;
         * otherwise it posts the reward and closes.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    exceptionalDialog.dismiss();
                    break;
                case R.id.tv_exceptional:
                    if (adapter.getSelectedAmount() == 0) {
                        AppUtils.showToastFromThreeBottom("请选择打赏金额");
                        break;
                    }
                    doPostExceptional(adapter.getSelectedAmount(), "Article", position);
                    exceptionalDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    // action: 0 comment, 2 ding, 3 share, 9 reward
    class ArticleActionListener implements View.OnClickListener {
        Article article;
        int action;
        int position;
        /**
         * The tapped or count view is held weakly, so a listener left on a recycled row does not
         * keep that view alive.
         */
        WeakReference<View> viewRef;

        /**
         * Leaves viewRef null. Actions 0 and 3 read it, so this constructor suits only actions 2
         * and 9.
         */
        public ArticleActionListener(Article article, int action, int position) {
            this.article = article;
            this.action = action;
            this.position = position;
        }

        public ArticleActionListener(Article article, int action, int position, View view) {
            this.article = article;
            this.action = action;
            this.position = position;
            this.viewRef = new WeakReference<View>(view);
        }

        @Override
        public void onClick(View v) {
            switch (action) {
                case 0: {
                    // Inside the detail screen, a comment tap focuses NewRecordHelper's shared
                    // input and opens the keyboard instead of starting another detail screen.
                    if (activity != null && activity instanceof ArticleDetailActivity) {
                        NewRecordHelper.input.setFocusable(true);
                        NewRecordHelper.input.setFocusableInTouchMode(true);
                        NewRecordHelper.input.requestFocus();
                        NewRecordHelper.showSoftInputFromWindow(activity, NewRecordHelper.input);
                        StatisticsUtil.articleTrackEvent("帖子-评论数");
                        break;
                    }
                    StatisticsUtil.homePageEvent("首页-点击进入详情页总数");
                    StatisticsUtil.homePageEvent("首页-点击评论进入详情页");
                    Intent intent = new Intent(activity, ArticleDetailActivity.class);
                    if (isMood) {
                        intent.putExtra("ismood", isMood);
                    }
                    intent.putExtra("classesType", classType);
                    intent.putExtra("article", article);
                    intent.putExtra("scrollToComment", true);
                    // A different article resets the remembered draft text; the same article sets
                    // sendContent to true in the intent instead.
                    if (ArticleDetailActivity.articleIdRemember != article.getId()) {
                        ArticleDetailActivity.articleIdRemember = article.getId();
                        ArticleDetailActivity.sendContent = "";
                    } else {
                        intent.putExtra("sendContent", true);
                    }
                    View view = viewRef.get();
                    if (view != null) {
                        // center of the clicked view on screen
                        int halfHeight = view.getHeight() / 2;
                        int halfWidth = view.getWidth() / 2;
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        intent.putExtra("x", halfWidth + location[0]);
                        intent.putExtra("y", halfHeight + location[1]);
                    }
                    activity.startActivity(intent);
                    break;
                }
                case 2:
                    // Ding goes through ArticleActions along with the list view.
                    ArticleActions.dingArticle(activity, article, recyclerView);
                    break;
                case 3:
                    StatisticsUtil.articleTrackEvent("帖子-分享数");
                    // Share receives the whole list and this adapter along with the referenced
                    // view, which may be null if it has been collected.
                    ArticleActions.shareArticle(activity, article, articles, NewArticleAdapter.this, viewRef.get());
                    break;
                case 9:
                    // Reward needs a login and refuses the author's own article. It also makes
                    // sure the global config has at least one amount, replacing it with a new
                    // Config holding 1 when needed.
                    if (ApplicationContext.user == null) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        break;
                    }
                    if (((Article) articles.get(position)).getUid() == ApplicationContext.user.getUid()) {
                        AppUtils.showToastFromThreeBottom("不能打赏自己哟!");
                        break;
                    }
                    if (ApplicationContext.config == null || ApplicationContext.config.reward_nmb == null
                            || ApplicationContext.config.reward_nmb.size() == 0) {
                        ApplicationContext.config = new Config();
                        ApplicationContext.config.reward_nmb.add(1);
                    }
                    // Created once; later taps show the same dialog.
                    if (exceptionalDialog == null) {
                        exceptionalDialog = new ExceptionalDialog(activity, R.style.dialog, position);
                        exceptionalDialog.setOnDismissListener(new ExceptionalDialogDismissListener(this));
                    }
                    exceptionalDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the views of one comment row; the outer layout comes from the id the caller passes.
     */
    private class CommentHolder {
        RelativeLayout layout;
        CircleImageView headImg;
        LinearLayout nameLayout;
        TextView commentName;
        TextView commentScore;
        TextView commentTime;
        RelativeLayout contentLayout;
        ImageView customImg;
        TextView customContent;

        CommentHolder(View view, int layoutId) {
            init(view, layoutId);
        }

        private void init(View view, int layoutId) {
            layout = (RelativeLayout) view.findViewById(layoutId);
            headImg = (CircleImageView) view.findViewById(R.id.head_img);
            nameLayout = (LinearLayout) view.findViewById(R.id.ll_name);
            commentName = (TextView) view.findViewById(R.id.comment_name);
            commentScore = (TextView) view.findViewById(R.id.comment_score);
            commentTime = (TextView) view.findViewById(R.id.comment_time);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            customImg = (ImageView) view.findViewById(R.id.comment_custom_img);
            customContent = (TextView) view.findViewById(R.id.comment_custom_content);
        }
    }

    private class PicGroupViewHolder extends CommonArticleViewHolder {
        PicCollectionLayout picCollectionLayout;

        public PicGroupViewHolder(View view) {
            super(view);
            picCollectionLayout = (PicCollectionLayout) view.findViewById(R.id.pics_view);
        }
    }

    /**
     * The gif row: the layout holds the still background, the GifView, a progress bar and a play
     * button, which bindGifHolder toggles.
     */
    class GifViewHolder extends CommonArticleViewHolder {
        RelativeLayout layout;
        GifView gifView;
        ProgressBar progressBar;
        View playButton;
        ImageView background;

        public GifViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.gif_layout);
            gifView = (GifView) view.findViewById(R.id.gif_view);
            progressBar = (ProgressBar) view.findViewById(R.id.gif_view_progressBar);
            playButton = view.findViewById(R.id.gif_view_play_button);
            background = (ImageView) view.findViewById(R.id.gif_view_bg);
        }
    }

    private class ShortVideoViewHolder extends CommonArticleViewHolder {
        ViewGroup layout;
        JCVideoPlayerStandard videoPlayer;
        TextView playCount;

        public ShortVideoViewHolder(View view) {
            super(view);
            layout = (ViewGroup) view.findViewById(R.id.short_video_layout);
            videoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.short_video_view);
            playCount = (TextView) view.findViewById(R.id.play_count);
        }
    }

    private class VideoViewHolder extends CommonArticleViewHolder {
        View playButton;
        ImageView videoImage;
        RelativeLayout movieLayout;
        TextView playCount;

        public VideoViewHolder(View view) {
            super(view);
            playButton = view.findViewById(R.id.play_video_btn);
            videoImage = (ImageView) view.findViewById(R.id.video_image);
            movieLayout = (RelativeLayout) view.findViewById(R.id.movie_layout);
            playCount = (TextView) view.findViewById(R.id.play_count);
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenientBanner;

        public BannerViewHolder(View view) {
            super(view);
            convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        }
    }

    public class GuanzhuViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView itemType;
        RelativeLayout moreLayout;
        ImageView moreIcon;
        RelativeLayout updateLayout;

        public GuanzhuViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal_fu);
            itemType = (TextView) view.findViewById(R.id.item_type);
            moreLayout = (RelativeLayout) view.findViewById(R.id.top_icon_more_rl);
            moreIcon = (ImageView) view.findViewById(R.id.top_icon_more);
            updateLayout = (RelativeLayout) view.findViewById(R.id.guanzhu_update_rl);
        }
    }

    public class DiscoveryViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        View topView;
        ImageView topIcon;
        ImageView topIconMore;
        TextView updateType;
        TextView itemType;
        ImageView goMoreBtn;
        RelativeLayout topLayout;

        public DiscoveryViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal_fu);
            topView = view.findViewById(R.id.view_top);
            topIcon = (ImageView) view.findViewById(R.id.top_icon);
            topIconMore = (ImageView) view.findViewById(R.id.top_icon_more);
            updateType = (TextView) view.findViewById(R.id.update_type);
            itemType = (TextView) view.findViewById(R.id.item_type);
            goMoreBtn = (ImageView) view.findViewById(R.id.go_more_btn);
            topLayout = (RelativeLayout) view.findViewById(R.id.top_rl);
        }
    }

    public class DiscoveryBannerViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenientBanner;

        public DiscoveryBannerViewHolder(View view) {
            super(view);
            convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        }
    }

    private class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Starts visible with its loading text; bindFooter then applies footerVisible.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private ColorLinerLayout footerView;
        private TextView footerTip;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = (ColorLinerLayout) itemView.findViewById(R.id.footer_view);
            footerView.setVisibility(View.VISIBLE);
            footerTip = (TextView) itemView.findViewById(R.id.footer_tip_tv);
            footerTip.setText("正在加载");
        }
    }


    private class PicViewHolder extends CommonArticleViewHolder {
        ColorLinerLayout contentLayout;
        RelativeLayout imageLayout;
        ImageView image;
        TextView longImageTip;

        public PicViewHolder(View view) {
            super(view);
            contentLayout = (ColorLinerLayout) view.findViewById(R.id.content_layout);
            imageLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
            image = (ImageView) view.findViewById(R.id.image);
            longImageTip = (TextView) view.findViewById(R.id.long_image_tip);
        }
    }

    /**
     * Keyed by article index and shared by bindGifHolder, cleanAllRecord and the gif callbacks
     * created with that index.
     */
    static class GifCache {
        HashMap<Integer, GifViewListInfo> gifInfos = new HashMap<>();

        private GifCache() {
        }
    }

    private class AdsViewHolder extends RecyclerView.ViewHolder {
        public ImageView articleLeft;
        public ImageView articleRight;

        public AdsViewHolder(View view) {
            super(view);
            articleLeft = (ImageView) view.findViewById(R.id.article_left);
            articleRight = (ImageView) view.findViewById(R.id.article_right);
        }
    }

    /**
     * Horizontal list of recommended channels, read straight from guanzhuEntity; no data gives no
     * items.
     */
    public class GuanzhuAdapter extends RecyclerView.Adapter<GuanzhuAdapter.ChannelViewHolder> {
        private LayoutInflater inflater;

        public GuanzhuAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return guanzhuEntity != null && guanzhuEntity.pub_list != null ? guanzhuEntity.pub_list.size() : 0;
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            View view = inflater.inflate(R.layout.guanzhu_recycler_item_zi, group, false);
            return new ChannelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChannelViewHolder holder, int position) {
            GuanzhuChannelRecommendEntity.ChannelRecommend recommend = guanzhuEntity.pub_list.get(position);
            Glide.with(activity).load(recommend.icon).apply(new RequestOptions().placeholder(R.drawable.discovery_channel_default)).into(holder.icon);
            holder.name.setText(recommend.name);
            holder.description.setText(recommend.description);
            // The follow icon shows the followed state from is_follower;
            // ChannelFollowClickListener receives the holder to update it.
            if (recommend.is_follower) {
                holder.followIcon.setImageResource(R.drawable.guanzhu_btn_followed);
            } else {
                holder.followIcon.setImageResource(R.drawable.guanzhu_btn_follow);
            }
            holder.icon.setOnClickListener(new ChannelIconClickListener(this, recommend));
            holder.followIcon.setOnClickListener(new ChannelFollowClickListener(this, recommend, holder));
        }

        public class ChannelViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            ImageView followIcon;
            TextView name;
            TextView description;

            public ChannelViewHolder(View view) {
                super(view);
                icon = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
                followIcon = (ImageView) view.findViewById(R.id.item_image_follow);
                name = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
                description = (TextView) view.findViewById(R.id.id_index_gallery_item_des);
            }
        }
    }

    /**
     * Horizontal items of one classify entry, identified by its index in classifyList; each call
     * reads the list again.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        int classifyIndex;

        public HorizontalAdapter(Context context, int classifyIndex) {
            inflater = LayoutInflater.from(context);
            this.classifyIndex = classifyIndex;
        }

        @Override
        public int getItemCount() {
            return classifyList.get(classifyIndex).classifyDetails != null
                    ? classifyList.get(classifyIndex).classifyDetails.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            RecyclerView.ViewHolder holder;
            // Activity and User entries get their own layouts, while Series and Thumb share the
            // thumb layout. Other types do not reach this adapter, since the outer adapter gives
            // TYPE_DISCOVERY only to those four.
            if ("Activity".equals(classifyList.get(classifyIndex).getType())) {
                View view = inflater.inflate(R.layout.activity_discovery_recycler_item_zi_activities, group, false);
                holder = new ActivityViewHolder(view);
            } else if ("User".equals(classifyList.get(classifyIndex).getType())) {
                View view = inflater.inflate(R.layout.activity_discovery_recycler_item_zi_auther, group, false);
                holder = new AuthorViewHolder(view);
            } else if (!"Series".equals(classifyList.get(classifyIndex).getType())
                    && !"Thumb".equals(classifyList.get(classifyIndex).getType())) {
                holder = null;
            } else {
                View view = inflater.inflate(R.layout.activity_discovery_recycler_item_zi, group, false);
                holder = new ThumbViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DiscoveryClassifyDetailsEntity entity = classifyList.get(classifyIndex).classifyDetails.get(position);
            if (holder instanceof ActivityViewHolder) {
                ActivityViewHolder activityHolder = (ActivityViewHolder) holder;
                Glide.with(activity).load(entity.getIcon()).apply(new RequestOptions().skipMemoryCache(false)).into(activityHolder.image);
                activityHolder.instructions.setText(entity.getName());
                activityHolder.joinCount.setText("" + entity.getHits());
                // DOING and DONE get their own badges; any other status shows the third one.
                if ("DOING".equals(entity.getStatus())) {
                    activityHolder.state.setImageResource(R.drawable.discovery_activity_ongoing);
                } else if ("DONE".equals(entity.getStatus())) {
                    activityHolder.state.setImageResource(R.drawable.discovery_activity_end);
                } else {
                    activityHolder.state.setImageResource(R.drawable.discovery_activity_prepare);
                }
                activityHolder.image.setOnClickListener(new ActivityItemClickListener(this, entity));
            } else if (holder instanceof AuthorViewHolder) {
                AuthorViewHolder authorHolder = (AuthorViewHolder) holder;
                Glide.with(activity).load(entity.getIcon()).apply(new RequestOptions().skipMemoryCache(false)).into(authorHolder.image);
                // Needs rankDrawables to be set: the first three ranks use their own badges and
                // all later ones use the fourth.
                if (position < 3) {
                    authorHolder.rankText.setBackground(activity.getResources().getDrawable(rankDrawables.get(position)));
                } else {
                    authorHolder.rankText.setBackground(activity.getResources().getDrawable(rankDrawables.get(3)));
                }
                authorHolder.name.setText(entity.getName());
                authorHolder.rankText.setText("" + (position + 1));
                authorHolder.image.setOnClickListener(new AuthorItemClickListener(this, entity));
            } else if (holder instanceof ThumbViewHolder) {
                ThumbViewHolder thumbHolder = (ThumbViewHolder) holder;
                if ("Series".equals(classifyList.get(classifyIndex).getType())) {
                    // three and a half covers per screen width
                    double width = (AppUtils.getScreenWidth(activity) - AppUtils.dip2px(50.0f)) / 3.5;
                    ViewGroup.LayoutParams lp = thumbHolder.image.getLayoutParams();
                    lp.width = (int) width;
                    // Height is width / 0.68. With a 1080 screen and 50dp as 150 px, the width is
                    // 930 / 3.5 ≈ 265.7, stored as 265, and the height is 390.
                    lp.height = (int) (width / 0.68);
                    thumbHolder.image.setLayoutParams(lp);
                } else {
                    int size = classifyList.get(classifyIndex).classifyDetails.size();
                    // Thumbs split the screen into at most four columns. With 10dp as 30 px, 6
                    // items give (1080 - 30) / 4 = 262 per item and 2 items give 525.
                    int columns = size > 4 ? 4 : size;
                    int itemWidth = (AppUtils.getScreenWidth(activity) - AppUtils.dip2px(10.0f)) / columns;
                    ViewGroup.LayoutParams lp = thumbHolder.rootView.getLayoutParams();
                    lp.width = itemWidth;
                    thumbHolder.rootView.setLayoutParams(lp);
                    ViewGroup.LayoutParams lp2 = thumbHolder.image.getLayoutParams();
                    // The square image is 29% of the screen minus 40dp: 313.2 - 120 gives 193 with
                    // the numbers above.
                    lp2.width = (int) (AppUtils.getScreenWidth(activity) * 0.29 - AppUtils.dip2px(40.0f));
                    lp2.height = (int) (AppUtils.getScreenWidth(activity) * 0.29 - AppUtils.dip2px(40.0f));
                    thumbHolder.image.setLayoutParams(lp2);
                }
                Glide.with(activity).load(entity.getIcon()).apply(new RequestOptions().skipMemoryCache(false)).into(thumbHolder.image);
                thumbHolder.name.setText(entity.getName());
                // An exposure event fires on every bind of a Thumb item with type Banner and
                // status "999".
                if ("Thumb".equals(classifyList.get(classifyIndex).getType())
                        && "Banner".equals(entity.getType()) && "999".equals(entity.getStatus())) {
                    StatisticsUtil.homePageEvent("首页-暴小说-曝光");
                }
                thumbHolder.image.setOnClickListener(new ThumbItemClickListener(this, entity));
            }
        }

        public class AuthorViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView rankText;
            TextView name;
            TextView caView;

            public AuthorViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
                rankText = (TextView) view.findViewById(R.id.id_index_gallery_item_image_bg_text);
                name = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
                caView = (TextView) view.findViewById(R.id.tv_ca);
                // Four images per screen after 50dp: (1080 - 150) / 4 = 232 by integer division,
                // and the side label gets a quarter of that, 58.
                int size = (AppUtils.getScreenWidth(activity) - AppUtils.dip2px(50.0f)) / 4;
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                lp.width = size;
                lp.height = size;
                image.setLayoutParams(lp);
                ViewGroup.LayoutParams lp2 = caView.getLayoutParams();
                lp2.width = size / 4;
                caView.setLayoutParams(lp2);
            }
        }

        public class ActivityViewHolder extends RecyclerView.ViewHolder {
            TextView instructions;
            TextView joinCount;
            ImageView image;
            ImageView state;

            public ActivityViewHolder(View view) {
                super(view);
                instructions = (TextView) view.findViewById(R.id.activity_instructions);
                joinCount = (TextView) view.findViewById(R.id.activity_join_count);
                image = (ImageView) view.findViewById(R.id.activity_image);
                state = (ImageView) view.findViewById(R.id.activity_image_state);
                // Integer division comes first, then the division by 0.68: 930 / 4 = 232, giving a
                // height of 341.
                double height = (AppUtils.getScreenWidth(activity) - AppUtils.dip2px(50.0f)) / 4 / 0.68;
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = (int) height;
                image.setLayoutParams(lp);
            }
        }

        public class ThumbViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rootView;
            ImageView image;
            TextView name;

            public ThumbViewHolder(View view) {
                super(view);
                rootView = (RelativeLayout) view.findViewById(R.id.root_view);
                image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
                name = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
            }
        }
    }

    /**
     * A page of the top banner: the banner library calls createView for a page's view and UpdateUI
     * to fill it, so each instance serves one page. Ad types 1001 and 1002 get ad listeners, with
     * 1002 also getting a touch listener; other items get the normal item listener. Errors while
     * loading or setting listeners are printed, not thrown.
     */
    class BannerImageHolder implements Holder<Banner.BannerItem> {
        private ImageView imageView;
        private View rootView;

        @Override
        public View createView(Context context) {
            rootView = inflater.inflate(R.layout.common_header_view, null);
            imageView = (ImageView) rootView.findViewById(R.id.iv);
            return rootView;
        }

        @Override
        public void UpdateUI(Context context, int position, Banner.BannerItem item) {
            try {
                Glide.with(activity).load(item.pic).apply(new RequestOptions().skipMemoryCache(false)).into(imageView);
                if (item.adType == 1001) {
                    rootView.setOnClickListener(new BannerAdClickListener(this, item));
                } else if (item.adType == 1002) {
                    rootView.setOnClickListener(new BannerNativeAdClickListener(this, item));
                    rootView.setOnTouchListener(new BannerNativeAdTouchListener(this, item));
                } else {
                    rootView.setOnClickListener(new BannerItemClickListener(this, item));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as BannerImageHolder but for carousel classify rows. The ad label shows for the two ad
     * types and is hidden for all others.
     */
    class ClassifyBannerImageHolder implements Holder<DiscoveryClassifyDetailsEntity> {
        private ImageView imageView;
        private View rootView;
        private View adText;

        @Override
        public View createView(Context context) {
            rootView = inflater.inflate(R.layout.common_header_view, null);
            imageView = (ImageView) rootView.findViewById(R.id.iv);
            adText = rootView.findViewById(R.id.ad_text);
            return rootView;
        }

        @Override
        public void UpdateUI(Context context, int position, DiscoveryClassifyDetailsEntity entity) {
            try {
                Glide.with(activity).load(entity.getIcon()).apply(new RequestOptions().skipMemoryCache(false)).into(imageView);
                if (entity.adType == 1001) {
                    rootView.setOnClickListener(new ClassifyBannerAdClickListener(this, entity));
                    adText.setVisibility(View.VISIBLE);
                } else if (entity.adType == 1002) {
                    rootView.setOnClickListener(new ClassifyBannerNativeAdClickListener(this, entity));
                    rootView.setOnTouchListener(new ClassifyBannerNativeAdTouchListener(this, entity));
                    adText.setVisibility(View.VISIBLE);
                } else {
                    rootView.setOnClickListener(new ClassifyBannerItemClickListener(this, entity));
                    adText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
