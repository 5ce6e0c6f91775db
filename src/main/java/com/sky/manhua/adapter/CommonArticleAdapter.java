/*
 * Binds a mixed feed of SuperArticle entries to a ListView. getItemViewType maps each entry to a
 * row type: picture, long video, short video, GIF, picture group, fallback, banner or ad pair.
 * getView inflates or reuses a holder for that type, and plain article rows then get a shared
 * header (author, time, title) and footer (counts, hot comment, vote, series, ad button). The
 * constructors add the list footer, set up one shared gesture detector and register three
 * broadcast receivers that keep counts in step with other screens, so onDestroy must be called to
 * unregister them and stop the banner, voice player and GIF downloads. GIF download records are
 * kept per list position, and notifyDataSetChanged drops repeated article ids before redrawing.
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
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.ADWebActivity;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.ArticleDetailActivity;
import com.telrivo.android.GifView;
import com.telrivo.android.GifViewActivity;
import com.telrivo.android.OtherCenterActivity;
import com.telrivo.android.R;
import com.telrivo.android.VideoViewActivity;
import com.telrivo.android.ZoomGalleryActivity;
import com.telrivo.android.handler.BackgroundHandler;
import com.telrivo.android.customview.CircleImageView;
import com.telrivo.android.shortvideo.JCVideoPlayerStandard;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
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
import com.sky.manhua.entity.DisplayCountEntity;
import com.sky.manhua.entity.GifViewListInfo;
import com.sky.manhua.entity.JokePoint;
import com.sky.manhua.entity.JokePoints;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AdStatistics;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.ArticleActions;
import com.sky.manhua.tool.BiaoqingGraphicHelper;
import com.sky.manhua.tool.SystemAudioPlayer;
import com.sky.manhua.tool.VoteHelper;
import com.sky.manhua.view.LinkMovementHelper;
import com.sky.manhua.view.PicCollectionLayout;
import com.sky.manhua.view.TextureVideoView;
import com.sky.manhua.view.TouchInterctSwipeRefreshLayout;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Row holders are stored as view tags. getView, the broadcast receivers and the release methods
 * cast a row's tag back to its holder according to the row's type.
 */
public class CommonArticleAdapter extends BaseAdapter {

	public static final int RANK_CATEGORY = 5;
	public static final int SCROOLER = 2;
	public static final int ADS = 3;
	/**
	 * ARTICLE is the convert type of a plain article entry. getItemViewType refines such entries
	 * into one of the ARTICLE_* row types, while banner (SCROOLER) and ADS entries use their
	 * convert type directly as the row type.
	 */
	public static final int ARTICLE = 1;
	/**
	 * ARTICLE_ERROR has the same value as ARTICLE. An article with an unknown picture type, or one
	 * hidden as anonymous, is therefore drawn with the fallback layout.
	 */
	public static final int ARTICLE_ERROR = 1;
	public static final int ARTICLE_PIC = 5;
	public static final int ARTICLE_VIDEO = 6;
	public static final int ARTICLE_SHORTVIDEO = 7;
	public static final int ARTICLE_GIF = 8;
	public static final int ARTICLE_PICGROUP = 9;
	/**
	 * Written on short-video rows under the R.string.type_mode tag key.
	 */
	private static final int VIDEOTYPE = 1;
	/**
	 * Views returned from getView's try block are collected here. The set is cleared only in
	 * onDestroy.
	 */
	public Set<View> viewConent = new HashSet<View>();
	private LayoutInflater inflater;
	private ConvenientBanner mConvenientBanner;
	Activity mActivity;
	private ActivityContextProvider callback;
	TouchInterctSwipeRefreshLayout mTouchInterctSwipeRefreshLayout;
	List<SuperArticle> mArticles;
	public final static String CHANGE_ARTICLE_RATED_ACTION = "com.telrivo.change_article_rated_action";
	public final static String CHANGE_ARTICLE_DING_ACTION = "com.telrivo.change_article_ding_action";
	public final static String CHANGE_ARTICLE_USER_WATCH_ACTION = "com.telrivo.change_article_user_watch_action";
	public final static String CHANGE_COMMENT_COUNT_STRING = "CommonArticleAdapter.change.comment_count";
	public final static String DELET_COMMENT_ACTION = "com.telrivo.android.delet_comment_action";
	public final static String OPTION_CLEAR_MEMORY = "CommonArticleAdapter.Clear.Memory";
	public final static String OPTION_GIF = "CommonArticleAdapter.pause.gif";

	/**
	 * Computed once in init, which runs from the constructor while mTopHeight is still 0. A later
	 * setTopHeight does not change it.
	 */
	int heartTouchTop;
	/** 背景Handler */
	BackgroundHandler setBgHandler;
	int markVideoViewY = Integer.MAX_VALUE;
	/**
	 * Filled by initPlayPausePosition with top 43 dp and bottom 51 dp, converted to pixels.
	 * getPlayBottom and getplayTop read it.
	 */
	Rect playRect = new Rect();
	int[] mVideoLocation = new int[2];
	int[] listViewPosition = new int[2];
	int centerY = 0;
	/**
	 * Per-position GIF download records. optionGifView creates them lazily, and cleanAllRecord
	 * stops and drops them all.
	 */
	GifBean mGifBean = new GifBean();
	int[] isCanPlayLocation = new int[2];
	boolean isVideoEnable = true;
	boolean footJuhua = true;
	int currentReadId;
	float mTopHeight = 0.0F;
	ArticleGestureListener mGestureListener;
	GestureDetector mImageDetector;
	/**
	 * Ids of articles whose picture was switched to full proportional size by
	 * NormalImageClickListener.
	 */
	private ArrayList<Integer> toNormalImage;

	/**
	 * Subtracted from the screen width when pictures are sized. It is never assigned in this
	 * class, so it stays 0.
	 */
	private int imageMargin;
	private int[] endLocation = new int[2];
	int scrollState;
	int playingIndex;
	private HashMap<String, String> biaoqingMap;
	/**
	 * Voice clip state. play sets LOADING when it starts a clip and IDEL when it stops one;
	 * pauseVideo also resets it to IDEL.
	 */
	PlayStatus mPlayStatus = PlayStatus.IDEL;
	SystemAudioPlayer mSystemPlayer;
	/**
	 * The view of the clip started last. PlayRunnable sets it on its worker thread, and
	 * setBgHandler paints bitmaps onto it.
	 */
	View lastPlayView;
	/**
	 * Runs PlayProgressTask every 500 ms while a clip plays. Each new PlayRunnable cancels the old
	 * timer and makes a new one, because a cancelled Timer cannot be scheduled again.
	 */
	Timer timer;
	TrafficTipDialog trafficTipDialog;
	private ListView mListView;
	private GestureDetector mTapGestureDetector;
	private String TAG = "CommonArticleAdapter";
	/**
	 * Default image options: disk cache only, no memory cache, RGB_565 at 2 bytes per pixel, and
	 * no downscaling on decode. Most rows use these.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.NONE).build();

	/**
	 * Same as options, but the image is decoded with an integer sample factor. optionPic uses it
	 * when a side reaches 4096 px, so oversized pictures are shrunk while decoding.
	 */
	private DisplayImageOptions optionsLong = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/**
	 * Like optionsLong, with corners rounded at radius 10 by the displayer.
	 */
	private DisplayImageOptions topStoriesOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
			.build();
	String mClass_Type = "";
	private String mClass_From = "";
	private String mClass_From_Detail = "";
	private boolean showFrindeBtn = true;
	private ViewPager mTopViewPager;
	private String homeSuggestStr = "";
	private String scanArticleStr = "";
	/**
	 * URL of the clip that is playing, or empty. play compares against it to decide whether a tap
	 * toggles the same clip off.
	 */
	String playUrl = "";
	private int currentVisibleNum = 0;
	private boolean isResume = false;

	/**
	 * Registered for OPTION_GIF. Any such broadcast pauses every visible GIF, whatever its extras.
	 */
	BroadcastReceiver pauseGifReveiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			optionAllGifView(false);
		}
	};
	private boolean isCleanAllRecord = false;

	/**
	 * Registered for OPTION_CLEAR_MEMORY. It hides and frees GIF and picture-group content in the
	 * visible rows, then frees row images. The final notifyDataSetChanged makes the rows rebind
	 * and reload.
	 */
	BroadcastReceiver clearCache = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			try {

				isCleanAllRecord = true;
				// The loop treats child i as showing adapter position first + i, which is why the
				// row type is looked up at that sum.
				int first = mListView.getFirstVisiblePosition();
				for (int i = 0; i < mListView.getChildCount(); i++) {
					// A null child ends the pass for the remaining children.
					if (mListView.getChildAt(i) == null) {
						break;
					}
					switch (getItemViewType(first + i)) {
					case ARTICLE_GIF:
						GifHolder mhHolder = (GifHolder) mListView
								.getChildAt(i).getTag();
						mhHolder.gifView.setVisibility(View.GONE);
						mhHolder.gifPlayButton.setVisibility(View.GONE);
						mhHolder.gifProgressBar.setVisibility(View.GONE);
						AppUtils.recyclyImageView(mhHolder.gifBg);
						break;
					case ARTICLE_PICGROUP:
						PicGroupHolder mhHolder2 = (PicGroupHolder) mListView
								.getChildAt(i).getTag();
						mhHolder2.picsView.setPics(null, 2);
						break;

					}
				}
				// Runs after the per-type clearing, so releaseMemory's image recycling and GifView
				// cleanup apply to rows that are already hidden.
				releaseMemory();
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private boolean shouldDeletSame = true;
	private boolean shouldShowGroup = true;
	private boolean isShowChannelTip = true;

	public static boolean CONTROLVOICE = true;
	/** A list's voice clip is playing (the ranking screen then keeps the volume keys from the system). */
	public static boolean ISPLAY;

	/**
	 * Asks before a long video is played over mobile data. One dialog is reused:
	 * showTrafficTipDialog swaps in the current article before each show, and the sure button
	 * starts the player for that article.
	 */
	class TrafficTipDialog extends Dialog {

		Article article;

		public TrafficTipDialog(Context context, int defaultTheme,
				Article article) {
			super(context, defaultTheme);
			this.article = article;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.wifi_change_traffic_remind);
			// The user must pick a button; touches outside the dialog do not close it.
			setCanceledOnTouchOutside(false);
			findViewById(R.id.cancel_tv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
			findViewById(R.id.sure_tv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startVideoViewActivity(article);
							dismiss();
						}
					});
		}
	}

	/**
	 * The order matters. initAdapter sets mActivity and the inflater, which init,
	 * initPlayPausePosition and registerBroadcast all use.
	 */
	public CommonArticleAdapter(ListView listView, ActivityContextProvider provider) {
		// No list is passed, so mArticles stays null and getCount reports 0 until setInfos or down
		// supplies entries.
		initAdapter(listView, null, provider);
		init();
		initPlayPausePosition();
		registerBroadcast();
	}

	public CommonArticleAdapter(ListView listView,
			List<SuperArticle> articles, ActivityContextProvider provider) {
		initAdapter(listView, articles, provider);
		init();
		initPlayPausePosition();
		registerBroadcast();
	}

	/**
	 * Linear scan that skips banner and ad entries. It returns the first Article with the id, or
	 * null when there is no list or no match.
	 */
	public Article findArticleById(int id) {
		if (mArticles != null) {
			for (SuperArticle superArticle : mArticles) {
				if (superArticle instanceof Article
						&& ((Article) superArticle).getId() == id) {
					return (Article) superArticle;
				}
			}
		}
		return null;
	}

	private void initAdapter(ListView listView,
			List<SuperArticle> articles, ActivityContextProvider provider) {
		this.mListView = listView;
		this.mActivity = provider.getActivityContext();
		this.callback = provider;

		// A null list leaves mArticles untouched, so a non-null list is never replaced by null
		// here.
		if (articles != null)
			this.mArticles = articles;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.toNormalImage = new ArrayList<Integer>();
		// footJuhua is read only here, during construction and before setFootType can run. The
		// spinner footer is the one added unless a subclass changes the default.
		if (footJuhua) {
			AppUtils.addListviewFooterJuhua(mActivity, this.mListView);
		} else {
			AppUtils.addListviewFooter(mActivity, this.mListView, null);
		}

		// Paints a bitmap delivered to the handler onto lastPlayView. Errors are printed, and a
		// null bitmap or an unset view is ignored.
		this.setBgHandler = new BackgroundHandler(this.mActivity) {

			@Override
			protected void setBackground(Bitmap bitmap) {
				try {
					if (bitmap != null && lastPlayView != null) {
						lastPlayView.setBackgroundDrawable(new BitmapDrawable(
								mActivity.getResources(), bitmap));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}

	public void setTopHeight(float topHeight) {
		mTopHeight = topHeight;
	}

	public void setClass_Type(String classType) {
		this.mClass_Type = classType;
	}

	public void setClass_From(String class_From) {
		this.mClass_From = class_From;
	}

	public void setClass_From_Detail(String class_From_Detail) {
		this.mClass_From_Detail = class_From_Detail;
	}

	@Override
	public int getCount() {
		// A missing list counts as empty, so the ListView shows no rows instead of failing.
		return mArticles != null ? mArticles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		return (mArticles != null && position < mArticles.size()) ? mArticles
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	private void registerBroadcast() {
		// 订阅广播
		IntentFilter filter = new IntentFilter();
		// Each receiver registered here is unregistered in onDestroy. If onDestroy is never
		// called, the receivers stay registered with the activity.
		filter.addAction(CHANGE_COMMENT_COUNT_STRING);
		filter.addAction(DELET_COMMENT_ACTION);
		filter.addAction(CHANGE_ARTICLE_RATED_ACTION);
		filter.addAction(CHANGE_ARTICLE_DING_ACTION);
		filter.addAction(CHANGE_ARTICLE_USER_WATCH_ACTION);
		mActivity.registerReceiver(receiver, filter);
		mActivity.registerReceiver(pauseGifReveiver, new IntentFilter(
				CommonArticleAdapter.OPTION_GIF));
		mActivity.registerReceiver(clearCache, new IntentFilter(
				CommonArticleAdapter.OPTION_CLEAR_MEMORY));
	}

	/**
	 * 收到广播后执行的代码
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		// Every branch looks up Article entries by id and skips banner and ad entries. A missing
		// id extra becomes -1.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(CHANGE_COMMENT_COUNT_STRING)) {
				Article article = (Article) intent
						.getSerializableExtra("article");
				String articleClassesType = intent
						.getStringExtra("classes_type");
				// Only an adapter whose class type equals the classes_type extra counts the
				// comment, so other lists holding the same article stay unchanged. Each broadcast
				// adds exactly one.
				if (mClass_Type.equals(articleClassesType)) {
					if (article != null && mArticles != null) {
						// 添加评论
						for (SuperArticle sa : mArticles) {
							if (!(sa instanceof Article)) {
								continue;
							}
							Article a = (Article) sa;
							if (a.getId() == article.getId()) {
								a.setCommentCount(a.getCommentCount() + 1);
								break;
							}
						}
						// The redraw runs even when no article matched.
						notifyDataSetChanged();
					}
				}

			} else if (action.equals(CommonArticleAdapter.DELET_COMMENT_ACTION)) {
				// A missing extra gives -1, which deletComment ignores.
				int commentId = intent.getIntExtra("comment_id", -1);
				deletComment(mArticles, commentId);
			} else if (action
					.equals(CommonArticleAdapter.CHANGE_ARTICLE_RATED_ACTION)) {
				int articleId = intent.getIntExtra("article_id", -1);
				int rated = intent.getIntExtra("article_rated", 0);
				if (mArticles != null) {
					for (SuperArticle sa : mArticles) {
						if (!(sa instanceof Article)) {
							continue;
						}
						Article a = (Article) sa;
						if (a.getId() == articleId) {
							a.setRated(rated);
							notifyDataSetChanged();
							break;
						}
					}
				}
			} else if (action
					.equals(CommonArticleAdapter.CHANGE_ARTICLE_DING_ACTION)) {
				int articleId = intent.getIntExtra("article_id", -1);
				int agree = intent.getIntExtra("agree", 0);
				if (mArticles != null) {
					for (SuperArticle sa : mArticles) {
						if (!(sa instanceof Article)) {
							continue;
						}
						Article a = (Article) sa;
						if (a.getId() == articleId) {
							// The like count is replaced by the broadcast value, not incremented.
							a.setLikeCount(agree);
							notifyDataSetChanged();
							break;
						}
					}
				}
			} else if (CHANGE_ARTICLE_USER_WATCH_ACTION.equals(action)) {
				int articleId = intent.getIntExtra("article_id", -1);
				int watchCount = intent.getIntExtra("watch_count", 0);
				if (mArticles != null) {
					for (SuperArticle sa : mArticles) {
						if (!(sa instanceof Article)) {
							continue;
						}
						Article a = (Article) sa;
						if (a.getId() == articleId) {
							// The watch count is added to the current value, unlike the like
							// count. For example, 10 watches plus an extra of 1 gives 11, and a
							// missing extra adds 0.
							a.setWatchCount(watchCount + a.getWatchCount());
							notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	};

	/**
	 * 从list中删除评论
	 * 
	 * @param list
	 * @param commentId
	 */
	private void deletComment(List<SuperArticle> list, int commentId) {
		// Only the hot comment slot is cleared, and on every article whose hot comment has this
		// id. Article entries themselves stay in the list.
		if (list != null && list.size() > 0) {
			if (commentId != -1) {
				for (SuperArticle sa : list) {
					if (sa instanceof Article) {
						Article article = (Article) sa;
						if (article.getGodComments() != null
								&& article.getGodComments().getId() == commentId) {
							article.setGodComments(null);
						}
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	private void init() {

		this.mGestureListener = new ArticleGestureListener();
		// The one detector and listener pair serves every row. Row touch listeners reconfigure the
		// listener before each event.
		this.mImageDetector = new GestureDetector(this.mGestureListener);
		// Sums the top offset and the intrinsic height of the big like drawable.
		heartTouchTop = (int) mTopHeight
				+ this.mActivity.getResources()
						.getDrawable(R.drawable.like_big).getIntrinsicHeight();

		homeSuggestStr = this.mActivity.getResources().getString(
				R.string.home_suggest);
		scanArticleStr = this.mActivity.getResources().getString(
				R.string.scan_article);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		try {
			// Whatever view in the activity holds focus loses it before any row is bound.
			View currentView = mActivity.getCurrentFocus();
			if (currentView != null)
				currentView.clearFocus();

			// The ListView hands back convertView only from rows of the same view type. Each
			// option method can therefore cast the recycled tag to its own holder.
			int type = getItemViewType(position);
			SuperArticle superArticle = mArticles.get(position);
			switch (type) {
			case ARTICLE_PIC:
				view = optionPic(view, (Article) superArticle, position);
				break;
			case ARTICLE_VIDEO:
				view = optionVideo(view, (Article) superArticle, position);
				break;
			case ARTICLE_GIF:
				view = optionGifView(view, (Article) superArticle, position);
				break;
			case ARTICLE_SHORTVIDEO:
				view = optionShortVideo(view, (Article) superArticle, position);
				break;
			case ARTICLE_PICGROUP:
				view = optionPicGroup(view, (Article) superArticle, position);
				break;
			case ARTICLE_ERROR:
				view = optionErrorType(view, (Article) superArticle, position);
				break;
			case SCROOLER:
				if (view == null) {
					// The banner is its own tag. mConvenientBanner always points at the banner
					// bound most recently, and onResume, onPause and onDestroy start or stop only
					// that one.
					mConvenientBanner = new ConvenientBanner<>(this.mActivity);
					view = mConvenientBanner;
					view.setTag(mConvenientBanner);
				} else {
					mConvenientBanner = (ConvenientBanner) view.getTag();
				}
				JokePoints jokePoint = (JokePoints) mArticles.get(position);
				mConvenientBanner
						.setMinimumHeight(AppUtils.dip2px(mActivity, 180));
				AbsListView.LayoutParams bannerParams = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(ApplicationContext.dWidth / 15) * 8);
				mConvenientBanner.setLayoutParams(bannerParams);
				mConvenientBanner
						.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
							@Override
							public NetworkImageHolderView createHolder() {
								return new NetworkImageHolderView();
							}
						}, jokePoint.getData())
						.setPageIndicator(

								new int[] {
										R.drawable.new_discovery_radio,
										AppUtils.isNightMode() ? R.drawable.new_discovery_radio_check_night
												: R.drawable.new_discovery_radio_check });
				// Auto-turning is set to 5000 ms every time this row is bound.
				mConvenientBanner.startTurning(5000);
				mConvenientBanner
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageScrolled(int index, float offset, int offsetPixels) {
							}

							@Override
							public void onPageSelected(int index) {
							}

							@Override
							public void onPageScrollStateChanged(int state) {
							}
						});
				break;
			case ADS:
				final AdsHolder adsHolder;
				if (view == null) {
					view = inflater
							.inflate(R.layout.item_everyday_article, null);
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ApplicationContext.dWidth / 4);
					view.setLayoutParams(layoutParams);
					adsHolder = AdsHolder.create(view);
					view.setTag(adsHolder);
				} else {
					adsHolder = (AdsHolder) view.getTag();
				}
				setAdsViewData(position, adsHolder, (AdsEntities) superArticle);
				break;
			default:
				break;
			}
			viewConent.add(view);
			// Only plain article entries get the shared header and footer. Their holders all
			// extend ArticleBaseHolder.
			if (mArticles.get(position).getConvertType() == ARTICLE) {
				optionCommonTopArticleHolder((ArticleBaseHolder) view.getTag(), (Article) superArticle, position);
				optionCommonBottomArticleHolder((ArticleBaseHolder) view.getTag(), (Article) superArticle, position);
			}
			if (((Article) superArticle).isAd()) {
				Analytics.articleTrackEvent("帖子-广告帖");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure that leaves no view, including an exception before inflation, falls back to
		// the error layout. A null view is never returned.
		if (view == null) {
			view = optionErrorType(view, null, position);
		}
		return view;
	}

	// 错误布局
	private View optionErrorType(View view, Article article, int position) {
		// A recycled view is returned as is; the article and position are not read.
		if (view == null) {
			view = inflater.inflate(
					R.layout.common_adapter_item_error_layout, null);
		}
		return view;
	}

	private View optionPic(View view, final Article article, int position) {
		PicHolder picHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.common_adapter_item_pic_layout,
					null);
			picHolder = new PicHolder(view);
			view.setTag(picHolder);
		} else {
			picHolder = (PicHolder) view.getTag();
		}
		// The image tag holds the URL it was last bound to. A different URL blanks the recycled
		// image, so the old picture does not show while the new one loads.
		String tag = (String) picHolder.picImage.getTag();
		if (tag != null && !tag.equals(article.getPicUrl()))
			picHolder.picImage.setImageResource(android.R.color.transparent);
		try {
			float dh = article.getImageHeight();
			float dw = article.getImageWidth();
			// The height keeps the picture's aspect at the available width. A 600x400 picture on a
			// 1080 px screen with margin 0 gets 400 / 600 * 1080 = 720 px.
			float height = dh / dw * (ApplicationContext.dWidth - imageMargin);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ApplicationContext.dWidth - imageMargin, (int) height);
			picHolder.picImage.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		picHolder.picImage.setTag(article.getPicUrl());
		// Marked not loaded. DisplayImageListener sets the flag true on completion, and the tap
		// handler opens the gallery only after that.
		picHolder.picImage.setTag(R.string.image_load_state, false);
		picHolder.picImage
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						mGestureListener.setType(ARTICLE_PIC);
						mGestureListener.setInfo(article);
						mGestureListener.setView(arg0);
						return mImageDetector.onTouchEvent(arg1);
					}
				});
		picHolder.imageLayout.setVisibility(View.VISIBLE);
		Logger.d("qiuqiuqiu", article.getImageWidth() + "," + article.getImageHeight());
		// Both sides must be under 4096 px to decode unscaled. A 1080x5000 long image goes through
		// optionsLong instead.
		if(article.getImageWidth()<4096 && article.getImageHeight()<4096){
			ImageLoader.getInstance().displayImage(
					article.getPicUrl(), picHolder.picImage, options,
					new DisplayImageListener(article, 1));
		}else{
			ImageLoader.getInstance().displayImage(
					article.getPicUrl(), picHolder.picImage, optionsLong,
					new DisplayImageListener(article, 1));
		}
		
		return view;
	}

	private View optionVideo(View view, final Article article, int position) {
		VideoHolder videoHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.common_adapter_item_video_layout,
					null);
			videoHolder = new VideoHolder(view);
			view.setTag(videoHolder);
		} else {
			videoHolder = (VideoHolder) view.getTag();
		}
		ViewGroup.LayoutParams lp = videoHolder.movieLayout
				.getLayoutParams();
		// The video box always spans the full width at the fixed app-wide play button height,
		// whatever the cover's size.
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ApplicationContext.dPlayBtnHeight;
		videoHolder.movieLayout.setLayoutParams(lp);

		// The default cover is drawn only when the row was last bound to another URL. This avoids
		// a flash when the same article is rebound.
		if (videoHolder.videoImage.getTag() == null
				|| !videoHolder.videoImage.getTag().equals(article.getPicUrl())) {
			videoHolder.videoImage.setImageResource(R.drawable.long_video_default_bg);
		}
		videoHolder.videoImage.setTag(article.getPicUrl());
		if (videoHolder.videoImage.getTag() != null
				&& videoHolder.videoImage.getTag()
						.equals(article.getPicUrl())) {
			ImageLoader.getInstance().displayImage(article.getPicUrl(),
					videoHolder.videoImage, options,
					new DisplayImageListener(article, 3));
		}
		videoHolder.playVideoBtn
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mGestureListener.setType(ARTICLE_VIDEO);
						mGestureListener.setInfo(article);
						return mImageDetector.onTouchEvent(event);
					}
				});

		videoHolder.playCountTv.setText("播放 " + article.getPlayCount());
		return view;
	}

	private View optionPicGroup(View view, Article article, int position) {
		PicGroupHolder picGroupHolder = null;
		if (view == null) {
			view = inflater.inflate(
					R.layout.common_adapter_item_picgourp_layout, null);
			picGroupHolder = new PicGroupHolder(view);
			view.setTag(picGroupHolder);
		} else {
			picGroupHolder = (PicGroupHolder) view.getTag();
		}
		// The pictures are reset only when the view's tag differs from the article's picture
		// group. An exception from setPics is printed and binding goes on.
		if (picGroupHolder.picsView.getTag() == null
				|| !picGroupHolder.picsView.getTag().equals(
						article.getPicGroup())) {
			try {
				picGroupHolder.picsView.setPics(article.getPicGroupBean(), 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		picGroupHolder.picsView.setArticle(article);
		return view;
	}

	private View optionShortVideo(View view, Article article, int position) {
		ShortVideoHolder shortVideoHolder = null;
		if (view == null) {
			view = inflater.inflate(
					R.layout.common_adapter_item_video_short_layout, null);
			shortVideoHolder = new ShortVideoHolder(view);
			view.setTag(shortVideoHolder);
		} else {
			shortVideoHolder = (ShortVideoHolder) view.getTag();
		}
		view.setTag(R.string.type_mode, VIDEOTYPE);
		// Integer.valueOf picks the overload that takes the holder, not the one that takes a view.
		optionShortVideo(shortVideoHolder, article, Integer.valueOf(position));
		return view;
	}

	private View optionGifView(View view, Article article, int position) {
		GifHolder gifHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.common_adapter_item_gif_layout,
					null);
			gifHolder = new GifHolder(view);
			view.setTag(gifHolder);
		} else {
			gifHolder = (GifHolder) view.getTag();
		}
		// Delegates to the overload that takes the holder, which does all the GIF work.
		optionGifView(gifHolder, article, position);
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		try {
			if (mArticles.get(position).getConvertType() == ARTICLE) {
				Article article = (Article) mArticles.get(position);
				// With otherCenterAnonymous set, an anonymous article uses the fallback layout
				// unless the logged-in user is its real author. When nobody is logged in, it
				// always uses the fallback.
				if (otherCenterAnonymous
						&& article.isAnonymous()
						&& (ApplicationContext.user == null || ApplicationContext.user
								.getUid() != article.getRealUid())) {
					type = 1;
				} else {
					// Picture types map as follows: 1 and 4 to a picture, 3 to a long video, 5 to
					// a short video, 2 to a GIF and 7 to a picture group. Any other type gets the
					// fallback.
					switch (article.getPicType()) {
					case 1:
					case 4:
						type = ARTICLE_PIC;
						break;
					case 3:
						type = ARTICLE_VIDEO;
						break;
					case 5:
						type = ARTICLE_SHORTVIDEO;
						break;
					case 2:
						type = ARTICLE_GIF;
						break;
					case 7:
						type = ARTICLE_PICGROUP;
						break;
					default:
						type = 1;
						break;
					}
				}
			} else {
				// Banner and ad entries use their convert type (SCROOLER 2, ADS 3) directly as the
				// row type.
				type = mArticles.get(position).getConvertType();
			}
		} catch (Exception e) {
		}
		// A null list or an out-of-range position throws inside the try and leaves type 1, the
		// fallback.
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// The ListView needs every type to lie below this count. The types used run from 1 to 9,
		// so 10 covers them.
		return 10;
	}

	private class CommentHolder {
		RelativeLayout commentRl;
		CircleImageView headImg;
		TextView commentName;
		TextView commentTime;
		TextView commentScore;
		RelativeLayout contentLayout;
		ImageView commentCustomImg;
		TextView commentCustomContent;
		LinearLayout nameLayout;

		/**
		 * The container is found by the id passed in; the rest use fixed ids.
		 */
		CommentHolder(View view, int id) {
			commentRl = (RelativeLayout) view.findViewById(id);
			headImg = (CircleImageView) view.findViewById(R.id.head_img);
			nameLayout = (LinearLayout) view.findViewById(R.id.ll_name);
			commentName = (TextView) view.findViewById(R.id.comment_name);
			commentScore = (TextView) view.findViewById(R.id.comment_score);
			commentTime = (TextView) view.findViewById(R.id.comment_time);
			contentLayout = (RelativeLayout) view
					.findViewById(R.id.content_layout);
			commentCustomImg = (ImageView) view
					.findViewById(R.id.comment_custom_img);
			commentCustomContent = (TextView) view
					.findViewById(R.id.comment_custom_content);
		}
	}

	private void setAdsViewData(int position, AdsHolder mhHolder2,
			final AdsEntities currentEntities) {
		List<AdsEntities.AdsEntitiy> subList = currentEntities.data;
		// At least two entries are needed. The first fills the left image and the second the
		// right, and further entries are ignored. With fewer than two, the recycled images keep
		// what they showed before.
		if (subList != null && subList.size() > 1) {
			AdsEntities.AdsEntitiy adsEntitiy = subList.get(0);
			ImageLoader.getInstance().displayImage(adsEntitiy.pic,
					mhHolder2.articleLeft, options, new EmptyImageListener());
			adsEntitiy = subList.get(1);
			ImageLoader.getInstance().displayImage(adsEntitiy.pic,
					mhHolder2.articleRight, options, new EmptyImageListener());
		}
	}

	private void handCommentInThis(final int position,
			final ArticleBaseHolder.CommonCommentViewHolder commentHolder, final Article article) {
		// Hidden first so a recycled row never keeps another article's comment. It becomes visible
		// again only when a hot comment exists and the home setting does not hide comments.
		commentHolder.CommonCommentItemViewHolderItemCommentRl
				.setVisibility(View.GONE);
		if (article.getGodComments() == null
				|| AppUtils.shouldHideCommentInHome()) {
			commentHolder.CommonCommentItemViewHolderItemCommentRl
					.setVisibility(View.GONE);
		} else {
			if (article.getGodComments() != null) {
				commentHolder.CommonCommentItemViewHolderItemCommentRl
						.setVisibility(View.VISIBLE);
				fillCommentData(
						commentHolder.CommonCommentItemViewHolderComment,
						article.getGodComments(), article);
			}
		}
	}

	private void fillCommentData(final ArticleBaseHolder.CommentContentHolder entryHolder, Comments comments, final Article article) {
			entryHolder.CommonCommentItemViewHolderRlEntryContainer.setVisibility(View.VISIBLE);
			// Tapping the comment container or its text opens the article detail at the comments,
			// using action 0.
			entryHolder.CommonCommentItemViewHolderRlEntryContainer.setOnClickListener(new ArticleActionClickListener(
					article, 0, 0, entryHolder.CommonCommentItemViewHolderRlEntryContainer));
			entryHolder.CommonCommentItemViewHolderCommentCustomContent.setOnClickListener(new ArticleActionClickListener(
					article, 0, 0, entryHolder.CommonCommentItemViewHolderCommentCustomContent));
			if (comments.isCostom()) {
				final String picUrl = comments.getCustomUrl();
				// A custom comment may carry a picture. Tapping its layout opens the zoom gallery
				// with that URL, and the layout is hidden when the URL is null or empty.
				entryHolder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setOnClickListener(new PicClickListener(picUrl, null,
						article));
				entryHolder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.VISIBLE);
				// The emoticon helper gets the code-to-URL map from initMap, which is built once
				// and then reused. The content is rendered at size 14.
				BiaoqingGraphicHelper graphicHelper = new BiaoqingGraphicHelper(this.mActivity,
						ApplicationContext.biaoqings, initMap(ApplicationContext.biaoqings));
				graphicHelper.getGraphicMixed(entryHolder.CommonCommentItemViewHolderCommentCustomContent,
						comments.getContent(), 14);
				entryHolder.CommonCommentItemViewHolderCommentCustomContent.setText(comments.getContent() + "");
				if (picUrl != null && !"".equals(picUrl)) {
					entryHolder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.VISIBLE);
				} else {
					entryHolder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.GONE);
				}
			} else {
				entryHolder.CommonCommentItemViewHolderCommentCustomImageTvLayout.setVisibility(View.GONE);
				BiaoqingGraphicHelper graphicHelper = new BiaoqingGraphicHelper(this.mActivity,
						ApplicationContext.biaoqings, initMap(ApplicationContext.biaoqings));
				graphicHelper.getGraphicMixed(entryHolder.CommonCommentItemViewHolderCommentCustomContent,
						comments.getContent(), 14);
			}
			if (AppUtils.isNightMode()) {
				entryHolder.CommonCommentItemViewHolderGodCommentImage.setImageResource(R.drawable.god_comment_night);
			} else {
				entryHolder.CommonCommentItemViewHolderGodCommentImage.setImageResource(R.drawable.god_comment_day);
			}
			// Anonymous comments get the default avatar and the anonymous label. Click listeners
			// are cleared so a recycled row does not keep the previous user's profile link.
			if (comments.isAnonymous()) {
				Bitmap icon = BitmapFactory.decodeResource(ApplicationContext.mContext.getResources(),
						R.drawable.default_avatar);
				entryHolder.CommonCommentItemViewHolderHeadImg.setImageBitmap(icon);
				entryHolder.CommonCommentItemViewHolderCommentName.setText("匿名");
				entryHolder.CommonCommentItemViewHolderHeadImg.setOnClickListener(null);
				entryHolder.CommonCommentItemViewHolderCommentName.setOnClickListener(null);
			} else {
				ImageLoader.getInstance().displayImage(comments.getFaceImage(),
						entryHolder.CommonCommentItemViewHolderHeadImg, options);
				entryHolder.CommonCommentItemViewHolderCommentName.setText(comments.getUserName() + "");
				entryHolder.CommonCommentItemViewHolderHeadImg
						.setOnClickListener(new OtherCenterClickListener(comments.getUid()));
				entryHolder.CommonCommentItemViewHolderCommentName
						.setOnClickListener(new OtherCenterClickListener(comments.getUid()));
			}
	}

	public void setShouldShowGroup(boolean shouldShowGroup) {
		this.shouldShowGroup = shouldShowGroup;
	}

	private void setParams(final Article article, ImageView normalImage) {
		float dh = article.getImageHeight();
		float dw = article.getImageWidth();
		// Same proportional height as optionPic. A 500x1000 picture on a 1080 px screen gets 2160
		// px.
		float height = dh / dw * (ApplicationContext.dWidth - imageMargin);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ApplicationContext.dWidth - imageMargin, (int) height);
		normalImage.setLayoutParams(params);
	}

	public void setInfos(List<SuperArticle> as) {
		// The caller's list is kept, not copied. notifyDataSetChanged removes repeated ids from
		// that same list.
		this.mArticles = as;
		notifyDataSetChanged();
	}

	/** Adds a further page of articles below the shown ones; notify redraws the list. */
	public void down(Activity activity, List<SuperArticle> as, boolean notify) {
		// Repeated ids are removed only when notify is true, because removal happens inside
		// notifyDataSetChanged.
		if (this.mArticles == null) this.mArticles = new ArrayList<SuperArticle>();
		if (as != null) this.mArticles.addAll(as);
		if (notify) notifyDataSetChanged();
	}

	@SuppressLint("UseSparseArrays")
	private HashMap<String, String> initMap(ArrayList<Biaoqing> biaoqings) {
		// The cached map is returned once it has entries. With no emoticons, the current map is
		// returned, which is null until a non-empty list arrives.
		if (this.biaoqingMap != null && this.biaoqingMap.size() > 0) {
			return biaoqingMap;
		}

		if (biaoqings == null || biaoqings.size() == 0) {
			return this.biaoqingMap;
		}
		this.biaoqingMap = new HashMap<String, String>();

		for (Biaoqing biaoqing : biaoqings) {
			Logger.i(TAG, "biaoqing.getCode(): " + biaoqing.getCode()
					+ "biaoqing.getUrl()" + biaoqing.getUrl());
			// A repeated code keeps the URL of its last occurrence.
			biaoqingMap.put(biaoqing.getCode(), biaoqing.getUrl());
		}
		return this.biaoqingMap;
	}

	/**
	 * Tapping the clip that is playing (a player exists and the URL matches) stops it and resets
	 * state. Any other URL shows the loading animation and starts a PlayRunnable on a new thread.
	 */
	private synchronized void play(String url, View view, int index) {
		if (mSystemPlayer != null && this.playUrl.equals(url)) {
			mSystemPlayer.stop();
			if (timer != null) {
				timer.cancel();
				setBgHandler.sendEmptyMessage(0);
			}
			mPlayStatus = PlayStatus.IDEL;
			this.playUrl = "";
			view.setBackgroundResource(R.drawable.record_item_bg_selector);
			ISPLAY = false;
		} else {
			view.setBackgroundResource(R.anim.volume_loading_anim);
			final AnimationDrawable background = (AnimationDrawable) view.getBackground();
			// Started from a posted runnable, so it runs on the UI thread after the new background
			// is set on the view.
			view.post(new Runnable() {
				@Override
				public void run() {
					background.start();
				}
			});
			this.playUrl = url;
			this.playingIndex = index;
			mPlayStatus = PlayStatus.LOADING;
			// PlayRunnable's constructor runs here, on the calling thread, and prepares the
			// player. Only run() executes on the new thread.
			new Thread(new PlayRunnable(url, view)).start();
			ISPLAY = true;
		}
	}

	private void initPlayPausePosition() {
		playRect.top = AppUtils.dip2px(mActivity, 43);
		playRect.bottom = AppUtils.dip2px(mActivity, 51);
		// The vertical centre of a 51 dp band at the screen bottom. If 51 dp is 153 px, 153 / 2 =
		// 76 by integer division, so a 1920 px screen gives 1844.
		centerY = ApplicationContext.dHeight - AppUtils.dip2px(mActivity, 51) / 2;
	}

	private int getPlayBottom(View view) {
		// With a 300 px tall view, a 1920 px screen and playRect.bottom at 153, this is 150 + 1920
		// - 153 = 1917.
		return view.getHeight() / 2 + ApplicationContext.dHeight - playRect.bottom;
	}

	private int getplayTop(View view) {
		int halfHeight = view.getHeight() / 2;
		// With playRect.top at 129 and a 300 px tall view, this is 129 - 150 = -21.
		return playRect.top - halfHeight;
	}

	private void optionShortVideo(ShortVideoHolder holder, Article article, Integer position) {
		ViewGroup.LayoutParams layoutParams = holder.shortVideoLayout.getLayoutParams();
		// The height keeps the clip's aspect at full width. A 720x1280 clip on a 1080 px screen
		// gets 1280 / 720 * 1080 = 1920. Without a known size, the box takes the whole screen.
		if (article.getMp4PicWidth() != 0 && article.getMp4PicHeight() != 0) {
			float height = (float) article.getMp4PicHeight() / article.getMp4PicWidth() * ApplicationContext.dWidth;
			layoutParams.width = ApplicationContext.dWidth;
			layoutParams.height = (int) height;
			holder.shortVideoLayout.setLayoutParams(layoutParams);
		} else {
			layoutParams.width = ApplicationContext.dWidth;
			layoutParams.height = ApplicationContext.dHeight;
			holder.shortVideoLayout.setLayoutParams(layoutParams);
		}
		String tag = (String) holder.videoPlayer.thumbImageView.getTag();
		// Blanks a thumbnail left over from another clip before the new one loads.
		if (tag != null && !tag.equals(article.getMp4PicLink())) {
			holder.videoPlayer.thumbImageView.setImageResource(android.R.color.transparent);
		}
		holder.videoPlayer.thumbImageView.setTag(article.getMp4PicLink());
		// The player is tagged with its list position.
		holder.videoPlayer.setTag(position);
		holder.playCountTv.setText("播放 " + article.getPlayCount());
		holder.videoPlayer.setUp(article.getMp4Link(), 1, article.getContent(), article);
		ImageLoader.getInstance().displayImage(article.getMp4PicLink(),
				holder.videoPlayer.thumbImageView, options);
	}

	final boolean isHideGifProcess() {
		// Always false, so optionGifView shows the progress bar while a download runs.
		return false;
	}

	private void optionGifView(final GifHolder gifHolder, final Article article, final int position) {
		// All three overlays start hidden, and the steps below reveal only what the current state
		// needs.
		gifHolder.gifView.setVisibility(View.GONE);
		gifHolder.gifPlayButton.setVisibility(View.GONE);
		gifHolder.gifProgressBar.setVisibility(View.GONE);
		// Fast path: the same URL is still bound, a record exists for this position, and the
		// GifView holds exactly the saved file's byte count. The GIF already shown is kept and
		// nothing restarts.
		if (gifHolder.gifView.getTag() != null && gifHolder.gifView.getTag().equals(article.getPicUrl())
				&& mGifBean.gifInfos.get(position) != null) {
			File file = new File(mGifBean.gifInfos.get(position).getFileDire());
			if (file.exists() && gifHolder.gifView.getDataLength() == file.length()) {
				gifHolder.gifView.setVisibility(View.VISIBLE);
				return;
			}
		}
		gifHolder.gifView.setTag(article.getPicUrl());
		// Clears the load flag, so a tap opens nothing until the still image has loaded.
		gifHolder.gifBg.setTag(R.string.image_load_state, null);
		gifHolder.gifLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureListener.setType(ARTICLE_GIF);
				mGestureListener.setInfo(article);
				mGestureListener.setView(gifHolder.gifBg);
				mGestureListener.setGifInfo(mGifBean.gifInfos.get(position));
				return mImageDetector.onTouchEvent(event);
			}
		});
		if (article.getGifImageLink() != null) {
			AppUtils.recyclyImageView(gifHolder.gifBg);
			if (AppUtils.isNightMode()) {
				gifHolder.gifBg.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.loading_bg_night));
			} else {
				gifHolder.gifBg.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.loading_bg));
			}
			// Height is the picture's aspect times the screen width. 400x300 on 1080 px gives 810.
			float height = (float) article.getImageHeight() / article.getImageWidth() * ApplicationContext.dWidth;
			try {
				ViewGroup.LayoutParams layoutParams = gifHolder.gifLayout.getLayoutParams();
				layoutParams.width = ApplicationContext.dWidth;
				layoutParams.height = (int) height;
				gifHolder.gifLayout.setLayoutParams(layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			DisplayImageListener listener = new DisplayImageListener(article, 2);
			listener.setGifLayout(gifHolder.gifLayout);
			try {
				// The old bitmap is recycled before the new still image loads. A drawable that is
				// not a BitmapDrawable throws and is only printed.
				BitmapDrawable drawable = (BitmapDrawable) gifHolder.gifBg.getDrawable();
				if (drawable != null) {
					AppUtils.recyclyBm(drawable.getBitmap());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageLoader.getInstance().displayImage(article.getGifImageLink(), gifHolder.gifBg, options, listener);
			// Records are keyed by adapter position, so the record follows the row slot rather
			// than the article.
			GifViewListInfo info = mGifBean.gifInfos.get(position);
			if (info == null) {
				info = new GifViewListInfo();
				mGifBean.gifInfos.put(position, info);
			}
			GifLoadCallback loadCallback = new GifLoadCallback(this, position, gifHolder, article);
			// 非WiFi且未开启预加载时，需要点击后才开始下载
			if (!AppUtils.isWifi() && !ApplicationContext.sharepre.getBoolean("preLoad", false)) {
				// Shows the play button; its listener starts the download only when tapped.
				gifHolder.gifPlayButton.setVisibility(View.VISIBLE);
				gifHolder.gifPlayButton.setOnClickListener(new GifPlayClickListener(this, position, article,
						loadCallback));
			} else {
				info.start(article.getPicUrl(), loadCallback);
			}
			// While loading, the progress bar shows. Once complete, the play button is hidden and
			// start runs again, even off Wi-Fi without preload, so a fetched GIF plays without a
			// tap.
			switch (info.getDownloaderState()) {
			case LOADING:
				if (!isHideGifProcess()) {
					gifHolder.gifProgressBar.setVisibility(View.VISIBLE);
				}
				break;
			case COMPLETE:
				gifHolder.gifPlayButton.setVisibility(View.GONE);
				info.start(article.getPicUrl(), loadCallback);
				break;
			default:
				break;
			}
		}
	}

	public void cleanAllRecord() {
		// Stops every download record, then empties the map, so optionGifView creates fresh
		// records on the next bind.
		for (Map.Entry<Integer, GifViewListInfo> entry : mGifBean.gifInfos.entrySet()) {
			Logger.i("qiuqiuqiu", "clear");
			entry.getValue().stop();
		}
		mGifBean.gifInfos.clear();
		isCleanAllRecord = true;
	}

	public void releaseGifView() {
		// The try surrounds the whole loop, so an exception ends the pass for the remaining rows.
		try {
			for (int i = 0; i < mListView.getChildCount(); i++) {
				View child = mListView.getChildAt(i);
				if (child != null && child.findViewById(R.id.gif_view) != null) {
					((GifView) child.findViewById(R.id.gif_view)).cleanMovie();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void optionAllGifView(boolean resume) {
		for (int i = 0; i < mListView.getChildCount(); i++) {
			// The footer and rows of other types have no gif_layout and are skipped. Only visible
			// GIF layouts are paused or resumed.
			View gifLayout = mListView.getChildAt(i).findViewById(R.id.gif_layout);
			if (gifLayout != null && gifLayout.getVisibility() == View.VISIBLE) {
				GifView gifView = (GifView) gifLayout.findViewById(R.id.gif_view);
				if (!resume) {
					gifView.pause();
				} else {
					gifView.resume();
				}
			}
		}
	}

	public void onResume() {
		// Resumes visible GIFs and the most recently bound banner only.
		optionAllGifView(true);
		if (mConvenientBanner != null) {
			mConvenientBanner.startTurning(5000);
		}
	}

	public void onPause() {
		// Pauses visible GIFs and stops the most recently bound banner from turning.
		optionAllGifView(false);
		if (mConvenientBanner != null) {
			mConvenientBanner.stopTurning();
		}
	}

	/**
	 * Stops the banner, the voice clip (its player is freed) and GIF downloads first, then
	 * unregisters the receivers. Each unregister has its own try, so a receiver that was never
	 * registered does not skip the others. Images are freed last.
	 */
	public void onDestroy() {
		try {
			if (mConvenientBanner != null) {
				mConvenientBanner.stopTurning();
			}
			if (timer != null) {
				timer.cancel();
			}
			if (mSystemPlayer != null) {
				mSystemPlayer.release();
			}
			cleanAllRecord();
			try {
				mActivity.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mActivity.unregisterReceiver(pauseGifReveiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mActivity.unregisterReceiver(clearCache);
			} catch (Exception e) {
				e.printStackTrace();
			}
			releaseMemory();
			viewConent.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseMemory() {
		for (int i = 0; i < mListView.getChildCount(); i++) {
			// Each row has its own try, so a failure in one row does not stop the others. GifViews
			// are released in a separate pass afterwards.
			try {
				ImageView photo = (ImageView) mListView.getChildAt(i).findViewById(R.id.photo);
				ImageView commentPic = (ImageView) mListView.getChildAt(i).findViewById(R.id.iv_comment_pic);
				ImageView videoImage = (ImageView) mListView.getChildAt(i).findViewById(R.id.video_image);
				ImageView image = (ImageView) mListView.getChildAt(i).findViewById(R.id.image);
				ImageView gifBg = (ImageView) mListView.getChildAt(i).findViewById(R.id.gif_view_bg);
				PicCollectionLayout picsView = (PicCollectionLayout) mListView.getChildAt(i).findViewById(R.id.pics_view);
				AppUtils.recyclyImageView(photo);
				AppUtils.recyclyImageView(commentPic);
				AppUtils.recyclyImageView(videoImage);
				AppUtils.recyclyImageView(image);
				AppUtils.recyclyImageView(gifBg);
				// Only picture-group rows have pics_view; other rows return null here and are
				// skipped.
				if (picsView != null) {
					picsView.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		releaseGifView();
	}

	private void recycleAllView(ViewGroup group) {
		// Recurses into nested groups and recycles every ImageView at any depth. Other views are
		// left alone.
		if (group != null) {
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof ViewGroup) {
					recycleAllView((ViewGroup) group.getChildAt(i));
				} else if (group.getChildAt(i) instanceof ImageView) {
					AppUtils.recyclyImageView((ImageView) group.getChildAt(i));
				}
			}
		}
	}

	public void setFootType(boolean footJuhua) {
		// The flag is read only in initAdapter, which has already run in the constructor.
		this.footJuhua = footJuhua;
	}

	public void startPlayVideo(TextureVideoView view) {
		// API 17 and above use start; older versions use startNotDelay.
		if (Build.VERSION.SDK_INT > 16) {
			view.start();
		} else {
			view.startNotDelay();
		}
	}

	private com.telrivo.android.customview.ViewGroupHeart heartGroup;
	private int[] addFriendsEndLocation;

	/** The screen's layer where the like hearts fly. */
	public void setHeartGroup(com.telrivo.android.customview.ViewGroupHeart heartGroup) {
		this.heartGroup = heartGroup;
	}

	/** Where the "add friend" flights end, in window coordinates. */
	public void setAddFriendsEndLocation(int[] location) {
		this.addFriendsEndLocation = location;
	}

	/** The list scrolled (the host's OnScrollListener passes it on). */
	public void adapterOnScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** GIFs play while the list rests and pause while it flings. */
	public void adapterOnScrollStateChanged(android.widget.AbsListView view, int scrollState) {
		optionAllGifView(scrollState != android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING);
	}

	/** Stops the voice clip that plays, if any. */
	public void pauseVideo() {
		if (mSystemPlayer != null && !TextUtils.isEmpty(playUrl)) {
			mSystemPlayer.stop();
			mPlayStatus = PlayStatus.IDEL;
			playUrl = "";
		}
		if (timer != null) {
			timer.cancel();
		}
		ISPLAY = false;
	}

	public void setShouldDeletSame(boolean shouldDeletSame) {
		this.shouldDeletSame = shouldDeletSame;
	}

	@Override
	public void notifyDataSetChanged() {
		// 去掉重复的帖子
		if (shouldDeletSame && mArticles != null) {
			// Keeps the first occurrence of each article id and removes later ones from the list
			// in place. Ids 5, 7, 5 leave 5, 7. Banner and ad entries are never removed.
			Set<Integer> ids = new HashSet<Integer>();
			Iterator<SuperArticle> iterator = mArticles.iterator();
			while (iterator.hasNext()) {
				SuperArticle superArticle = iterator.next();
				if (superArticle instanceof Article) {
					int id = ((Article) superArticle).getId();
					if (ids.contains(id)) {
						iterator.remove();
						continue;
					}
					ids.add(id);
				}
			}
			ids.clear();
		}
		super.notifyDataSetChanged();
	}

	private void optionCommonVoteArticleHolder(ArticleBaseHolder holder, Article article, int position) {
		holder.commonVoteViewHolder.voteLayout.setVisibility(View.GONE);
		// Each vote view is tagged with the article id plus a suffix, for example 42_vote_title
		// for article 42. The block is shown and filled only for poll types 2 and 3.
		holder.commonVoteViewHolder.voteLayout.setTag(article.getId() + "_vote_layout");
		holder.commonVoteViewHolder.voteItemsList.setTag(article.getId() + "_vote_items_list");
		holder.commonVoteViewHolder.voteTitle.setTag(article.getId() + "_vote_title");
		holder.commonVoteViewHolder.voteTip.setTag(article.getId() + "_vote_tip");
		holder.commonVoteViewHolder.voteCommit.setTag(article.getId() + "_vote_commit");
		if (article.getPollType() == 3 || article.getPollType() == 2) {
			holder.commonVoteViewHolder.voteLayout.setVisibility(View.VISIBLE);
			new VoteHelper(mActivity, article, holder.commonVoteViewHolder.voteLayout,
					holder.commonVoteViewHolder.voteItemsList, holder.commonVoteViewHolder.voteTitle,
					holder.commonVoteViewHolder.voteTip, holder.commonVoteViewHolder.voteCommit, inflater)
					.initVoteView();
		}
	}

	private void optionCommonBottomArticleHolder(ArticleBaseHolder holder, Article article, int position) {
		// The divider under the last row is hidden. The calls then fill the counts, hot comment,
		// vote, series, ad button and extra text, in that order.
		if (position == getCount() - 1) {
			holder.CommonCommentItemViewHolderItemLine.setVisibility(View.INVISIBLE);
		} else {
			holder.CommonCommentItemViewHolderItemLine.setVisibility(View.VISIBLE);
		}
		optionBottomCommentInfoArticleHolder(holder, article, position);
		handCommentInThis(position, holder.commonCommentViewHolder, article);
		optionCommonVoteArticleHolder(holder, article, position);
		optionCommonSeriesArticleHolder(holder, article, position);
		optionCommonAdArticleHolder(holder, article, position);
		optionBottomContentArticle(holder, article, position);
	}

	private void optionBottomContentArticle(ArticleBaseHolder holder, Article article, int position) {
		// An empty or null extra text hides the view, so a recycled row does not keep old text.
		if (TextUtils.isEmpty(article.getContentArticle())) {
			holder.commonContentArticleTextViewHolder.contentArticleTextView.setVisibility(View.GONE);
		} else {
			holder.commonContentArticleTextViewHolder.contentArticleTextView.setVisibility(View.VISIBLE);
			holder.commonContentArticleTextViewHolder.contentArticleTextView.setText(article.getContentArticle());
		}
	}

	private void optionBottomCommentInfoArticleHolder(ArticleBaseHolder holder, Article article, int position) {
		// Writes this list's class type and the row index back into the shared Article object, and
		// records its id as currentReadId.
		article.setClassType(mClass_Type);
		article.getPicType();
		int likeCount = article.getLikeCount();
		article.getCaiCount();
		article.setListIndex(position);
		currentReadId = article.getId();
		holder.commonCommentViewHolder.commonCommentItemViewHolderCommentCountTv.setText(""
				+ AppUtils.formatInt(article.getCommentCount()));
		holder.commonCommentViewHolder.commonCommentItemViewHolderDingCountTv.setText(""
				+ AppUtils.formatInt(likeCount));
		holder.commonCommentViewHolder.commonCommentItemViewHolderShareCountTv.setText(""
				+ AppUtils.formatInt(article.getSharedCount()));
		// A positive rated value shows the liked icon and colour; otherwise the plain icon and
		// colour are shown.
		if (article.getRated() > 0) {
			holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setText(R.string.icons_has_ding_tv);
			holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setTextColor(mActivity.getResources()
					.getColor(R.color.share_icon_color));
		} else {
			holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setText(R.string.icons_ding_tv);
			holder.commonCommentViewHolder.commonCommentItemViewHolderDingTv.setTextColor(mActivity.getResources()
					.getColor(R.color.text_tougao_bottom_color));
		}
		// DingClickListener receives the like count read at bind time.
		holder.commonCommentViewHolder.commonCommentItemViewHolderDingLayout.setOnClickListener(new DingClickListener(
				this, article, holder, likeCount));
		holder.commonCommentViewHolder.commonCommentItemViewHolderShareLayout.setOnClickListener(
				new ArticleActionClickListener(article, 3, position,
						holder.commonCommentViewHolder.commonCommentItemViewHolderShareCountTv));
		holder.commonCommentViewHolder.commonCommentItemViewHolderCommentLayout.setOnClickListener(
				new ArticleActionClickListener(article, 0, position,
						holder.commonCommentViewHolder.commonCommentItemViewHolderCommentLayout));
		// Inside the article detail screen the comment button is not clickable. Action 0 also
		// returns early there.
		if (mActivity != null && mActivity instanceof ArticleDetailActivity) {
			holder.commonCommentViewHolder.commonCommentItemViewHolderCommentLayout.setClickable(false);
		} else {
			holder.commonCommentViewHolder.commonCommentItemViewHolderCommentLayout.setClickable(true);
		}
	}

	final void playDingMaiAnimation(final RelativeLayout layout, int leftMargin, int value) {
		// Adds a "+value" label at the bottom of the layout at leftMargin. It fades out while
		// rising 100 px over 600 ms, and the end listener removes it.
		final View view = inflater.inflate(R.layout.ding_cai_anim, null, false);
		((TextView) view.findViewById(R.id.canyu_value_tv)).setText("+" + value);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = leftMargin;
		layout.addView(view, params);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F),
				ObjectAnimator.ofFloat(view, "translationY", 0.0F, -100.0F));
		animatorSet.setDuration(600L);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				layout.removeView(view);
			}
		});
		animatorSet.start();
	}

	final int caculateCanyuValue(int count) {
		// The bonus depends on how round the count is. Multiples of 1000 give 10, of 100 give 5,
		// of 10 give 2, and anything else gives 1; so 2000 gives 10, 300 gives 5, 40 gives 2 and 7
		// gives 1. Zero is a multiple of 1000 and gives 10.
		return count % 1000 == 0 ? 10 : count % 100 == 0 ? 5 : count % 10 == 0 ? 2 : 1;
	}

	private void optionCommonAdArticleHolder(ArticleBaseHolder holder, Article article, int position) {
		// A button URL takes precedence over a plain ad URL. Without either, the ad block is
		// hidden.
		if (!TextUtils.isEmpty(article.getAdBtnUrl())) {
			holder.commonAdViewHolder.adLayout.setVisibility(View.VISIBLE);
			if (article.getAdBtnText() != null) {
				holder.commonAdViewHolder.adTitleTv.setText(article.getAdBtnText());
			}
			try {
				if (article.getAdBtnBgColor() != null) {
					// Colours arrive as hex without a leading hash. A null value uses the default,
					// and an unparsable one makes parseColor throw, which also falls back to the
					// default.
					holder.commonAdViewHolder.adTitleTv.setRectBackground(Color.parseColor("#"
							+ article.getAdBtnBgColor()));
				} else {
					holder.commonAdViewHolder.adTitleTv.setDefaultBackground();
				}
			} catch (Exception e) {
				holder.commonAdViewHolder.adTitleTv.setDefaultBackground();
				e.printStackTrace();
			}
			try {
				if (article.getAdBtnTextColor() != null) {
					holder.commonAdViewHolder.adTitleTv.setTextColor(Color.parseColor("#"
							+ article.getAdBtnTextColor()));
				} else {
					holder.commonAdViewHolder.adTitleTv.setDefaultTextColor();
				}
			} catch (Exception e) {
				holder.commonAdViewHolder.adTitleTv.setDefaultTextColor();
				e.printStackTrace();
			}
			// With both a package and a class name, the button launches that app. Otherwise
			// AdButtonClickListener handles the tap.
			if (article.getAdPackageName() != null && article.getAdClassName() != null) {
				holder.commonAdViewHolder.adTitleTv.setOnClickListener(new AdAppLaunchClickListener(this, article));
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

	final boolean gotoTargetApplication(String packageName, String className) {
		boolean started = false;
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(packageName, className));
			// NEW_TASK starts the target app in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
			started = true;
		} catch (Exception e) {
		}
		// False when the start threw, for example when no matching activity is installed.
		return started;
	}

	private void downloadTargetActivity() {
	}

	private void optionCommonSeriesArticleHolder(ArticleBaseHolder holder, Article article, int position) {
		// A series id of 0 means no series, and the block is hidden.
		if (article.getSeriesId() != 0) {
			holder.commonSeriesViewHolder.seriesLayout.setVisibility(View.VISIBLE);
			holder.commonSeriesViewHolder.seriesName.setText(article.getSeriesName());
			holder.commonSeriesViewHolder.series_publish_position.setText("" + article.getSeriesPublishPosition());
			holder.commonSeriesViewHolder.seriesLayout.setOnClickListener(new SeriesClickListener(this, article));
		} else {
			holder.commonSeriesViewHolder.seriesLayout.setVisibility(View.GONE);
		}
	}

	public void hideChannelTip() {
		// Only rows bound after this call drop the channel tip.
		isShowChannelTip = false;
	}

	private void optionCommonTopArticleHolder(ArticleBaseHolder holder, final Article article, final int position) {
		article.getComment();
		// 头部 UserInfo 信息
		holder.commonUserInfoViewHolder.name.setText(AppUtils.subName(10, article.getAuthor()));
		holder.commonUserInfoViewHolder.ctvTime.setVisibility(View.VISIBLE);
		holder.commonUserInfoViewHolder.ctvTime.setText("" + AppUtils.formatTime(article.getTime()));

		ViewGroup.LayoutParams layoutParams_2 = holder.commonArticleTitleViewHolder.content.getLayoutParams();
		// An empty title collapses the text view to 0 height instead of hiding it.
		if (TextUtils.isEmpty(article.getContent())) {
			layoutParams_2.height = AppUtils.dip2px(mActivity, 0);
		} else {
			layoutParams_2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		holder.commonArticleTitleViewHolder.content.setLayoutParams(layoutParams_2);
		holder.commonArticleTitleViewHolder.rlTitleContent.setOnClickListener(new TitleClickListener(this, article));

		// 频道的tip标题
		String tipText = "";
		if(isShowChannelTip) {
			tipText = article.getChannelName();
		}
		if (tipText != null && !"".equals(tipText)) {
			// With tip "Fun" the text becomes "Fun | body". Indices 0 to 3 are clickable, 14 sp
			// and brown, and indices 3 to 6 (" | ") are grey.
			SpannableString ss = new SpannableString(tipText + " | " + article.getContent());
			ss.setSpan(new ChannelNameClickSpan(this, article), 0, tipText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(14, true), 0, tipText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 设置字体大小
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#5d4037")), 0, tipText.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置前景色
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#d0d0d0")), tipText.length(),
					tipText.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置前景色
			holder.commonArticleTitleViewHolder.content.setText(ss);
			// The movement method lets the channel span receive taps.
			holder.commonArticleTitleViewHolder.content.setMovementMethod(LinkMovementHelper.getInstance());
		}else{
			if(article.isTopArticle()) {
				SpannableString ss = new SpannableString("  345  " + article.getContent());
				Drawable drawable_top = mActivity.getResources().getDrawable(R.drawable.channel_top_article_icon);
				drawable_top.setBounds(0, 0, drawable_top.getIntrinsicWidth(), drawable_top.getIntrinsicHeight());  
				ImageSpan span = new ImageSpan(drawable_top, ImageSpan.ALIGN_BASELINE);
				// The span over indices 2 to 5 draws the top-article icon in place of the three
				// placeholder characters, with two spaces on each side. It is used only when no
				// channel tip is shown.
				ss.setSpan(span, 2, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.commonArticleTitleViewHolder.content.setText(ss);
			}else{
				holder.commonArticleTitleViewHolder.content.setText(article.getContent());
			}
		}

		ImageLoader.getInstance().displayImage(article.getFaceImg(), holder.commonUserInfoViewHolder.photo,
				options, new AvatarLoadListener(holder, true));
		// Cleared first so a recycled row keeps no old profile link. A listener is set again only
		// for authors who are not anonymous.
		holder.commonUserInfoViewHolder.photo.setOnClickListener(null);
		if (article.isPainter()) {
			holder.commonUserInfoViewHolder.painterTagImg.setVisibility(View.VISIBLE);
		} else {
			holder.commonUserInfoViewHolder.painterTagImg.setVisibility(View.GONE);
		}
		if (!article.isAnonymous()) {
			holder.commonUserInfoViewHolder.photo.setOnClickListener(new OtherCenterClickListener(article.getUid()));
		}
	}

	private void showTrafficTipDialog(Article article) {
		// The preference defaults to true, so the dialog shows unless the user has turned it off.
		boolean isTipVisible = ApplicationContext.sharepre.getBoolean(
				"not_allow_type_mobile_play", true);
		if (isTipVisible) {
			if (trafficTipDialog == null) {
				try {
					// An embedded activity hosts the dialog on its parent activity.
					if (mActivity.getParent() != null) {
						trafficTipDialog = new TrafficTipDialog(
								mActivity.getParent(), R.style.dialog, article);
					} else {
						trafficTipDialog = new TrafficTipDialog(mActivity,
								R.style.dialog, article);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The one dialog is reused, so the article is swapped in before each show.
			trafficTipDialog.article = article;
			trafficTipDialog.show();
		} else {
			startVideoViewActivity(article);
		}
	}

	final void startVideoViewActivity(Article article){
		// A play is counted before either screen opens.
		AdStatistics.sendPlayCount(article.getId());
		// A non-empty alternative video URL opens the web screen. Otherwise the native player gets
		// the URL, bili URL, id, title, cover and watched flag, where watched is true only when
		// the value is 1.
		if (article.getVideo_url_2017() != null
				&& !"".equals(article.getVideo_url_2017())) {
			Intent intent = new Intent(mActivity, ADWebActivity.class);
			intent.putExtra("ad_uri", article.getVideo_url_2017());
			intent.putExtra("series_title", article.getSeriesName());
			intent.putExtra("from", "HomeActivity");
			mActivity.startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity, VideoViewActivity.class);
			intent.putExtra("url", article.getVideoUrl());
			intent.putExtra("biliUrl", article.getBiliUrl());
			intent.putExtra("id", article.getId());
			intent.putExtra("title", article.getContent());
			intent.putExtra("picurl", article.getPicUrl());
			intent.putExtra("watched", article.getWatched() == 1 ? true : false);
			mActivity.startActivity(intent);
		}
	}

	public void setSwipeRefreshLayout(TouchInterctSwipeRefreshLayout mTouchInterctSwipeRefreshLayout) {
		this.mTouchInterctSwipeRefreshLayout = mTouchInterctSwipeRefreshLayout;

	}
	
	public void setOtherCenterAnonymous(boolean otherCenterAnonymous){
		// Read by getItemViewType, so rows bound after this call pick the new layout.
		this.otherCenterAnonymous = otherCenterAnonymous;
	}
	
	private boolean otherCenterAnonymous = false;

	private class AvatarLoadListener implements ImageLoadingListener {
		private boolean circular = false;
		private Reference<ArticleBaseHolder> holderRef;

		public AvatarLoadListener(ArticleBaseHolder holder, boolean circular) {
			// The holder is held weakly; every callback is empty and the circular flag is only
			// stored.
			this.holderRef = new WeakReference<ArticleBaseHolder>(holder);
			this.circular = circular;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	private class ScaleToScreenWidthListener implements ImageLoadingListener {
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Recycles the view's drawing cache, then sets a copy scaled to screen width. A 540 px
			// wide image on a 1080 px screen is scaled by 2 on both sides.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				try {
					AppUtils.recyclyBm(imageView.getDrawingCache());
				} catch (Exception e) {
					e.printStackTrace();
				}
				int width = loadedImage.getWidth();
				Matrix matrix = new Matrix();
				float scale = (float) ApplicationContext.dWidth / width;
				matrix.postScale(scale, scale);
				imageView.setImageBitmap(Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(),
						loadedImage.getHeight(), matrix, true));
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	}

	/**
	 * One instance serves all rows. Each row's touch listener sets the type, article, view and GIF
	 * info just before forwarding the event, so the fields describe the row last touched.
	 */
	public class ArticleGestureListener extends GestureDetector.SimpleOnGestureListener {
		GifViewListInfo gifInfo;
		private Article article;
		private int[] location;
		private WeakReference<TextView> likeTv;
		private WeakReference<TextView> likeCb;
		private WeakReference<View> targetView;
		private boolean checked;
		private int type = -1;

		public void setType(int type) {
			this.type = type;
		}

		public void setView(View view) {
			targetView = new WeakReference<View>(view);
		}

		public void setLikeCb(TextView view) {
			likeCb = new WeakReference<TextView>(view);
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public void setLikeTv(TextView view) {
			likeTv = new WeakReference<TextView>(view);
		}

		public void setLocation(int[] location) {
			this.location = location;
		}

		public Article getInfo() {
			return article;
		}

		public void setInfo(Article article) {
			this.article = article;
		}

		public void setGifInfo(GifViewListInfo gifInfo) {
			this.gifInfo = gifInfo;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// Claims double taps. onSingleTapConfirmed fires only for taps not followed by a
			// second one, so a double tap opens nothing.
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			switch (type) {
			case ARTICLE_PIC:
				if (targetView != null) {
					View view = targetView.get();
					// The gallery opens only after DisplayImageListener has flagged the image as
					// loaded.
					if (view != null && view.getTag(R.string.image_load_state) != null
							&& (Boolean) view.getTag(R.string.image_load_state)) {
						Analytics.homePageEvent("首页-点击查看大图总数");
						Intent intent = new Intent(mActivity, ZoomGalleryActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						// A one-image gallery: the single entry is at row 1, index 1, and starts
						// from the view's on-screen bounds.
						ArrayList images = new ArrayList();
						LormezaPicCollectionBean bean = new LormezaPicCollectionBean();
						bean.setUrl(article.getPicUrl());
						bean.setRow(1);
						bean.setIndex(1);
						images.add(bean);
						int[] screenLocation = new int[2];
						view.getLocationOnScreen(screenLocation);
						ArrayList positions = new ArrayList();
						PicCollectionLayout.ElementPosition position = new PicCollectionLayout.ElementPosition();
						position.setWidth(view.getWidth());
						position.setHeight(view.getHeight());
						position.setX(screenLocation[0]);
						position.setY(screenLocation[1]);
						positions.add(position);
						intent.putParcelableArrayListExtra("images", images);
						intent.putParcelableArrayListExtra("position", positions);
						intent.putExtra("x", screenLocation[0]);
						intent.putExtra("y", screenLocation[1]);
						intent.putExtra("width", (float) view.getWidth());
						intent.putExtra("height", (float) view.getHeight());
						intent.putExtra("article", article);
						mActivity.startActivity(intent);
					}
				}
				break;
			case ARTICLE_VIDEO: {
				NetworkInfo networkInfo = ((ConnectivityManager) mActivity
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// A connected mobile network lets the traffic dialog decide. Otherwise the player
				// opens directly.
				if (networkInfo != null && networkInfo.isConnected()) {
					showTrafficTipDialog(article);
					break;
				}
				startVideoViewActivity(article);
				break;
			}
			case ARTICLE_GIF:
				if (targetView != null) {
					View view = targetView.get();
					if (view != null && view.getTag(R.string.image_load_state) != null
							&& (Boolean) view.getTag(R.string.image_load_state)) {
						Analytics.homePageEvent("首页-点击查看大图总数");
						Intent intent = new Intent(mActivity, GifViewActivity.class);
						int[] screenLocation = new int[2];
						view.getLocationOnScreen(screenLocation);
						intent.putExtra("x", screenLocation[0]);
						intent.putExtra("y", screenLocation[1]);
						intent.putExtra("width", (float) view.getWidth());
						intent.putExtra("height", (float) view.getHeight());
						intent.putExtra("imageLink", article.getGifImageLink());
						intent.putExtra("url", article.getPicUrl());
						intent.putExtra("id", article.getId());
						intent.putExtra("article", article);
						// The local GIF path is passed only when a download record exists for that
						// row.
						if (gifInfo != null) {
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

	private class OtherCenterClickListener implements View.OnClickListener {
		private int uid;

		/**
		 * Opens the profile screen for the user id captured at bind time.
		 */
		public OtherCenterClickListener(int uid) {
			this.uid = uid;
		}

		@Override
		public void onClick(View view) {
			if (ApplicationContext.user != null && uid == ApplicationContext.user.getUid()) {
				Intent intent = new Intent(mActivity, OtherCenterActivity.class);
				intent.putExtra("id", uid);
				mActivity.startActivity(intent);
			} else {
				Intent intent = new Intent(mActivity, OtherCenterActivity.class);
				intent.putExtra("id", uid);
				mActivity.startActivity(intent);
			}
		}
	}

	private class PicClickListener implements View.OnClickListener {
		int index;
		String picUrl;
		View view;
		Article article;

		public PicClickListener(String picUrl, View view, Article article) {
			this.picUrl = picUrl;
			this.view = view;
			this.article = article;
		}

		@Override
		public void onClick(View clickedView) {
			// The clicked view's on-screen bounds become the start of the zoom.
			Intent intent = new Intent(mActivity, ZoomGalleryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			ArrayList images = new ArrayList();
			LormezaPicCollectionBean bean = new LormezaPicCollectionBean();
			bean.setUrl(picUrl);
			bean.setRow(1);
			bean.setIndex(1);
			images.add(bean);
			int[] screenLocation = new int[2];
			clickedView.getLocationOnScreen(screenLocation);
			ArrayList positions = new ArrayList();
			PicCollectionLayout.ElementPosition position = new PicCollectionLayout.ElementPosition();
			position.setWidth(clickedView.getWidth());
			position.setHeight(clickedView.getHeight());
			position.setX(screenLocation[0]);
			position.setY(screenLocation[1]);
			positions.add(position);
			intent.putParcelableArrayListExtra("images", images);
			intent.putParcelableArrayListExtra("position", positions);
			intent.putExtra("x", screenLocation[0]);
			intent.putExtra("y", screenLocation[1]);
			intent.putExtra("width", (float) clickedView.getWidth());
			intent.putExtra("height", (float) clickedView.getHeight());
			intent.putExtra("article", article);
			mActivity.startActivity(intent);
		}
	}

	class PlayRunnable implements Runnable {
		String url;
		View view;

		public PlayRunnable(String url, View view) {
			this.url = url;
			this.view = view;
			Logger.i("PlayRunnable", "url=" + url);
			// Runs on the thread that builds the runnable, so the player and timer are ready
			// before run starts.
			preparePlayer();
		}

		private void preparePlayer() {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// The player is created once and then reused. If it is still playing, it is stopped
			// and the previous row's background is reset.
			if (mSystemPlayer == null) {
				mSystemPlayer = new SystemAudioPlayer();
			} else if (mSystemPlayer.isPlaying()) {
				mSystemPlayer.stop();
				lastPlayView.setBackgroundResource(R.drawable.record_item_bg_selector);
			}
			mSystemPlayer.setOnCompletionListener(new PlayCompletionListener(this));
		}

		@Override
		public void run() {
			try {
				lastPlayView = view;
				// Progress ticks start at once and repeat every 500 ms. lastPlayView is set first,
				// so the ticks refer to this clip's view.
				timer.schedule(new PlayProgressTask(this), 0L, 500L);
				mSystemPlayer.play(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class PlayClickListener implements View.OnClickListener {
		private String url;
		private int index;

		public PlayClickListener(String url, int index) {
			this.url = url;
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			// Forwards to play, which toggles the clip when the same URL is already playing.
			play(url, view, index);
		}
	}

	class ArticleActionClickListener implements View.OnClickListener {
		Article article;
		int action;
		int position;
		WeakReference<View> viewRef;

		public ArticleActionClickListener(Article article, int action, int position) {
			this.article = article;
			this.action = action;
			this.position = position;
		}

		public ArticleActionClickListener(Article article, int action, int position, View view) {
			this.article = article;
			this.action = action;
			this.position = position;
			viewRef = new WeakReference<View>(view);
		}

		@Override
		public void onClick(View view) {
			// Action 0 opens the detail screen at the comments, 2 likes the article and 3 shares
			// it. Other values do nothing.
			switch (action) {
			case 0: {
				if (mActivity != null && mActivity instanceof ArticleDetailActivity) {
					break;
				}
				Analytics.articleTrackEvent("帖子-评论数");
				Analytics.homePageEvent("首页-点击进入详情页总数");
				Analytics.homePageEvent("首页-点击评论进入详情页");
				Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
				intent.putExtra("classesType", mClass_Type);
				intent.putExtra("article", article);
				intent.putExtra("scrollToComment", true);
				// The detail screen stores the last article id in a static field. For a different
				// article the static sendContent is reset to empty; for the same one the intent
				// carries sendContent=true.
				if (ArticleDetailActivity.articleIdRemember != article.getId()) {
					ArticleDetailActivity.articleIdRemember = article.getId();
					ArticleDetailActivity.sendContent = "";
				} else {
					intent.putExtra("sendContent", true);
				}
				View target = viewRef.get();
				if (target != null) {
					// The centre of the tapped view on screen is passed along. A 200x100 view at
					// (40, 900) gives x 140 and y 950.
					int halfHeight = target.getHeight() / 2;
					int halfWidth = target.getWidth() / 2;
					int[] screenLocation = new int[2];
					target.getLocationOnScreen(screenLocation);
					intent.putExtra("x", halfWidth + screenLocation[0]);
					intent.putExtra("y", halfHeight + screenLocation[1]);
				}
				mActivity.startActivity(intent);
				break;
			}
			case 2:
				ArticleActions.dingArticle(mActivity, article, mListView);
				break;
			case 3:
				Analytics.articleTrackEvent("帖子-分享数");
				ArticleActions.shareArticle(mActivity, article, mArticles, CommonArticleAdapter.this, viewRef.get());
				break;
			default:
				break;
			}
		}
	}

	class NormalImageClickListener implements View.OnClickListener {
		ImageView image;
		Article article;

		public NormalImageClickListener(ImageView image, Article article) {
			this.image = image;
			this.article = article;
		}

		@Override
		public void onClick(View view) {
			// Resizes the image to its proportional height, hides the tapped control and records
			// the article id.
			setParams(article, image);
			view.setVisibility(View.GONE);
			toNormalImage.add(Integer.valueOf(article.getId()));
		}
	}

	private class DisplayImageListener implements ImageLoadingListener {
		private Reference<View> gifLayoutRef;
		private int articleId;
		int type;

		public DisplayImageListener(Article article, int type) {
			// Only the id is kept, not the article. Types are 1 for a picture, 2 for a GIF still
			// and 3 for a video cover.
			articleId = article.getId();
			this.type = type;
		}

		public void setGifLayout(View view) {
			gifLayoutRef = new WeakReference<View>(view);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				try {
					AppUtils.recyclyBm(imageView.getDrawingCache());
				} catch (Exception e) {
					e.printStackTrace();
				}
				DisplayCountEntity entity = new DisplayCountEntity();
				entity.setAppInfo(1);
				entity.setId(articleId);
				entity.setPageType(0);
				entity.setTimeStamp(AppUtils.getCurrentTime3());
				int width = loadedImage.getWidth();
				int height = loadedImage.getHeight();
				if (type == 3) {
					try {
						Matrix matrix = new Matrix();
						// The cover is forced to 7/11 of the screen width in height and scaled
						// separately on each axis. On a 1080 px screen a 640x360 image gets x
						// 1.6875 and y about 1.909 toward 687 px, so the aspect is not kept.
						float targetHeight = 7.0F * ApplicationContext.dWidth / 11.0F;
						matrix.postScale((float) ApplicationContext.dWidth / width, targetHeight / height);
						imageView.setImageMatrix(matrix);
						ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
						layoutParams.width = ApplicationContext.dWidth;
						layoutParams.height = (int) targetHeight;
						imageView.setLayoutParams(layoutParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (type == 2) {
					try {
						Matrix matrix = new Matrix();
						// One scale fits the width, and the GIF layout is resized to the scaled
						// image. A 400x300 still on 1080 px gets scale 2.7 and a 1080x810 layout.
						float scale = (float) ApplicationContext.dWidth / width;
						matrix.postScale(scale, scale);
						imageView.setScaleType(ImageView.ScaleType.MATRIX);
						imageView.setImageMatrix(matrix);
						View gifLayout = gifLayoutRef.get();
						if (gifLayout != null) {
							ViewGroup.LayoutParams layoutParams = gifLayout.getLayoutParams();
							layoutParams.width = (int) (loadedImage.getWidth() * scale);
							layoutParams.height = (int) (scale * loadedImage.getHeight());
							gifLayout.setLayoutParams(layoutParams);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Matrix matrix = new Matrix();
					// Pictures scale to the available width, with the same factor on both axes.
					float scale = (float) (ApplicationContext.dWidth - imageMargin) / width;
					matrix.postScale(scale, scale);
					imageView.setImageMatrix(matrix);
				}
			}
			// The flag is set on every completion, even with a null bitmap, so the tap handlers
			// open once loading has finished.
			view.setTag(R.string.image_load_state, Boolean.valueOf(true));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	private class IconImageListener implements ImageLoadingListener {
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				try {
					AppUtils.recyclyBm(imageView.getDrawingCache());
				} catch (Exception e) {
					e.printStackTrace();
				}
				int width = loadedImage.getWidth();
				Matrix matrix = new Matrix();
				// Scales the icon so its width becomes 28 dp.
				float scale = (float) AppUtils.dip2px(mActivity, 28) / width;
				matrix.postScale(scale, scale);
				imageView.setImageMatrix(matrix);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	}

	private class WideImageListener implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				try {
					AppUtils.recyclyBm(imageView.getDrawingCache());
				} catch (Exception e) {
					e.printStackTrace();
				}
				int width = loadedImage.getWidth();
				Matrix matrix = new Matrix();
				// Rebuilds the bitmap scaled so its width becomes 180 dp.
				float scale = (float) AppUtils.dip2px(mActivity, 180) / width;
				matrix.postScale(scale, scale);
				imageView.setImageBitmap(Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(),
						loadedImage.getHeight(), matrix, true));
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	/**
	 * Used for the ad images, where no result needs handling.
	 */
	private class EmptyImageListener implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	private class PicGroupHolder extends ArticleBaseHolder {
		PicCollectionLayout picsView;

		public PicGroupHolder(View view) {
			super(view);
			picsView = (PicCollectionLayout) view.findViewById(R.id.pics_view);
		}
	}

	/**
	 * Inside gifLayout sit the still background image, the GifView, the progress bar and the play
	 * button, which optionGifView shows or hides by state.
	 */
	class GifHolder extends ArticleBaseHolder {
		RelativeLayout gifLayout;
		GifView gifView;
		ProgressBar gifProgressBar;
		View gifPlayButton;
		ImageView gifBg;

		public GifHolder(View view) {
			super(view);
			gifLayout = (RelativeLayout) view.findViewById(R.id.gif_layout);
			gifView = (GifView) view.findViewById(R.id.gif_view);
			gifProgressBar = (ProgressBar) view.findViewById(R.id.gif_view_progressBar);
			gifPlayButton = view.findViewById(R.id.gif_view_play_button);
			gifBg = (ImageView) view.findViewById(R.id.gif_view_bg);
		}
	}

	private class ShortVideoHolder extends ArticleBaseHolder {
		ViewGroup shortVideoLayout;
		JCVideoPlayerStandard videoPlayer;
		TextView playCountTv;

		public ShortVideoHolder(View view) {
			super(view);
			shortVideoLayout = (ViewGroup) view.findViewById(R.id.short_video_layout);
			videoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.short_video_view);
			playCountTv = (TextView) view.findViewById(R.id.play_count);
		}
	}

	private class VideoHolder extends ArticleBaseHolder {
		View playVideoBtn;
		ImageView videoImage;
		RelativeLayout movieLayout;
		TextView playCountTv;

		public VideoHolder(View view) {
			super(view);
			playVideoBtn = view.findViewById(R.id.play_video_btn);
			videoImage = (ImageView) view.findViewById(R.id.video_image);
			movieLayout = (RelativeLayout) view.findViewById(R.id.movie_layout);
			playCountTv = (TextView) view.findViewById(R.id.play_count);
		}
	}

	class PicHolder extends ArticleBaseHolder {
		RelativeLayout imageLayout;
		ImageView picImage;

		public PicHolder(View view) {
			super(view);
			imageLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
			picImage = (ImageView) view.findViewById(R.id.image);
		}
	}

	static class GifBean {
		/**
		 * Keyed by adapter position. Entries are added in optionGifView and removed only by
		 * cleanAllRecord.
		 */
		HashMap<Integer, GifViewListInfo> gifInfos = new HashMap<Integer, GifViewListInfo>();

		private GifBean() {
		}
	}

	private static class AdsHolder {
		public final ImageView articleLeft;
		public final ImageView articleRight;

		private AdsHolder(ImageView articleLeft, ImageView articleRight) {
			this.articleLeft = articleLeft;
			this.articleRight = articleRight;
		}

		/**
		 * The two images of an ad row, filled left and right by setAdsViewData.
		 */
		public static AdsHolder create(View view) {
			ImageView articleLeft = (ImageView) view.findViewById(R.id.article_left);
			ImageView articleRight = (ImageView) view.findViewById(R.id.article_right);
			return new AdsHolder(articleLeft, articleRight);
		}
	}

	/**
	 * States of the voice clip, read and written through mPlayStatus.
	 */
	public enum PlayStatus {
		PLAYING,
		LOADING,
		IDEL
	}

	class NetworkImageHolderView implements Holder<JokePoint> {
		private ImageView imageView;
		private View itemView;

		@Override
		public View createView(Context context) {
			// Inflated once per page view. UpdateUI then loads the point's picture and sets a
			// click listener that carries the point.
			itemView = inflater.inflate(R.layout.common_header_view, null);
			imageView = (ImageView) itemView.findViewById(R.id.iv);
			return itemView;
		}

		@Override
		public void UpdateUI(Context context, int position, JokePoint data) {
			ImageLoader.getInstance().displayImage(data.pic, imageView, options);
			itemView.setOnClickListener(new BannerItemClickListener(this, data));
		}
	}
}
