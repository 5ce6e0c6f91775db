/*
 * Base Fragment holding the UI plumbing that the app's screens share. onCreate builds the
 * image-loading option sets. Toasts go through showToast, and a text message sent while detached
 * is queued and shown on the next onAttach. A progress and hint overlay is toggled through the
 * views that bindProgressViews finds. Volley error subclasses are turned into user-facing
 * messages. Local favorite, recent and download data go through ContentQueryHandler: each helper
 * tags its request with an integer token, and the completion callbacks switch on that token, close
 * the cursor and call a no-op hook for subclasses to override. Subclasses must call
 * bindProgressViews and assign queryHandler before using those helpers.
 */
package com.lorrono.library;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.fragment.AlertDialogFragment;
import com.lorrono.library.model.Comic;
import com.lorrono.library.model.MessageCount;
import com.lorrono.library.model.Recent;
import com.lorrono.library.model.ThemeComic;
import com.lorrono.library.model.ThemeInfo;
import com.lorrono.library.provider.DownloadProvider.DownloadTable;
import com.lorrono.library.provider.FavoriteProvider.FavoriteContract;
import com.lorrono.library.provider.RecentProvider.RecentTable;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.LoginState;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.UriParser;
import com.lorrono.library.view.HeaderGridView;
import com.telrivo.share.UserHolder;
import com.telrivo.share.entity.BaoDianUser;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.message.PushAgent;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 所有Fragment的父类
 */
public class BaseFragment extends Fragment {

    // region Constants
    public static final int RECENT_COUNT_QUERY = 31;

    /**
     * Token for the row count of the favorites table; the count becomes the favorite label of the
     * fragment tagged "account".
     */
    public static final int FAVORITE_COUNT_QUERY = 32;

    /**
     * Token for the row count of the download provider's live-folder URI; the count becomes the
     * account fragment's download label.
     */
    public static final int DOWNLOAD_COUNT_QUERY = 33;

    /**
     * Token for markNotNew's update; onUpdateComplete matches it but takes no further action.
     */
    public static final int UPDATE_COMIC_IS_NEW_FAV = 40;

    /**
     * Token whose query result is only read and closed; no hook is called for it.
     */
    public static final int HAS_FINISHED_DOWNLOAD_QUERY_GOTO_READ = 20;

    /**
     * Token for reading one comic's recent row; the result reaches onRecentLoaded, or null when
     * there is none.
     */
    public static final int RECENT_COMIC = 22;

    /**
     * Token for checking whether a favorite row still has is_new = 1; the answer goes to
     * onNewFavoriteStatus.
     */
    public static final int COMIC_IS_NEW_FAV = 23;

    /**
     * Token that onInsertComplete matches; the cookie sent with such an insert must be a Boolean,
     * because it is cast and unboxed there.
     */
    public static final int INSERT_FAVORITE = 80;

    /**
     * Token for the favorite check; its cookie must be a HashMap holding an Integer under "type",
     * which picks which hook receives the answer.
     */
    public static final int COMIC_IS_FAV = 21;

    /**
     * Token for deleteFavorite; onDeleteComplete reports success when at least one row was
     * removed.
     */
    public static final int DELETE_FAVORITE = 60;
    // endregion

    // region Fields
    public DisplayMetrics metrics = new DisplayMetrics();

    /**
     * When true, updateHintVisibility keeps offlineView hidden even if the list is empty.
     */
    protected boolean isOffline = false;

    /**
     * Set by bindProgressViews; the progress helpers do something only when this view, progressBar
     * and hintView were all found.
     */
    protected ViewGroup progressLayout;

    protected ProgressBar progressBar;

    /**
     * Shows the text of the progress and hint overlay; hideProgress clears it.
     */
    protected TextView hintView;

    /**
     * Bound by bindProgressViews but not driven by the helpers here; stopSwipeRefresh takes its
     * layout as an argument.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The option sets below are null until onCreate builds them, so images displayed before that
     * get no placeholder options.
     */
    protected DisplayImageOptions bannerOptions;

    protected DisplayImageOptions loadingOptions;

    /**
     * Rounded corners without resetViewBeforeLoading, so a recycled view keeps its old bitmap
     * until the new one is ready.
     */
    protected DisplayImageOptions roundedLoadingOptions;

    /**
     * Same rounded corners as roundedLoadingOptions, but the view is cleared to the loading
     * drawable before each load.
     */
    protected DisplayImageOptions roundedLoadingResetOptions;

    protected DisplayImageOptions roundedBannerOptions;

    protected DisplayImageOptions roundedUserIconOptions;

    protected DisplayImageOptions userIconOptions;

    protected DisplayImageOptions holderOptions;

    protected DisplayImageOptions defaultOptions;

    protected DisplayImageOptions exifOptions;

    /**
     * Process-wide loader singleton; stopImageLoaderIfNeeded stops it unless dontStopImageLoader
     * was set.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Null by default; subclasses that assign it get its visibility driven by
     * updateHintVisibility.
     */
    protected TextView offlineView = null;

    /**
     * Null by default; when assigned, updateHintVisibility shows it for a logged-in user with no
     * data.
     */
    protected TextView emptyView = null;

    protected TextView titleView;

    protected boolean isLoading;

    /**
     * Shared async handler for provider queries, updates and deletes; it must be assigned before
     * the query helpers run, since they dereference it directly.
     */
    protected ContentQueryHandler queryHandler;

    View rootView;
    /**
     * Obtained lazily in registerPush and kept for later calls.
     */
    protected PushAgent pushAgent;
    /**
     * Set in onCreate and cleared in onDestroy, so hideKeyboard and showKeyboard may only run
     * between those two callbacks.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Last toast shown by the showToast variants; onDestroyView drops the reference.
     */
    private Toast toast;
    /**
     * Text queued by showToast(String) or showLongToast while detached; onAttach shows it once and
     * resets it to "". Only the latest message is kept.
     */
    private String pendingToastMessage;
    /**
     * Favorite parsing task; onDestroyView cancels it so its database write is skipped after the
     * view is gone.
     */
    FavoritesLoadTask favoritesTask;
    /**
     * When true, stopImageLoaderIfNeeded leaves the shared loader running.
     */
    private boolean dontStopImageLoader = false;
    // endregion

    /**
     * 设置是否停止imageloader
     */
    public void setDont_stop_imageloader(boolean dont_stop_imageloader) {
        // Lets a caller keep the global image loader running when this fragment asks to stop it.
        this.dontStopImageLoader = dont_stop_imageloader;
    }

    // region Night Mode
    protected void showNightMode(View rootView) {
        // Reads the night-mode flag from preferences under the key as stored, then hands it to
        // setNightView; does nothing while detached.
        FragmentActivity activity = getActivity();

        if (activity != null) {
            // The preference key must match exactly the one the settings screen writes, typo
            // included, or the flag always reads as off.
            boolean isNightMode = PreferenceUtil.getBoolean(activity, "ngith_mode_key");
            setNightView(isNightMode, rootView, activity);
        }
    }

    /**
     * Adds or removes a full-size dark overlay with the id night_view on the root; rootView must
     * be a ViewGroup, because it is cast for addView and removeView.
     */
    protected void setNightView(boolean isNightMode, View rootView, FragmentActivity activity) {
        if (rootView != null && activity != null) {
            if (isNightMode) {
                View view = new View(activity);
                view.setId(R.id.night_view);
                // RelativeLayout params with MATCH_PARENT let the overlay cover the whole root
                // when the root is a RelativeLayout.
                view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // ARGB value: alpha 0xaa is 170 of 255, about two thirds opaque black, which dims
                // the content without hiding it.
                view.setBackgroundColor(0xaa000000);
                // Any earlier overlay is removed before the new one is added, so repeated calls in
                // night mode still leave exactly one overlay.
                View nightViewInner = rootView.findViewById(R.id.night_view);

                if (nightViewInner != null) {
                    ((ViewGroup) rootView).removeView(nightViewInner);
                }

                ((ViewGroup) rootView).addView(view);
            } else {
                // In day mode only an existing overlay is removed; if none is there, nothing
                // changes.
                View nightView = rootView.findViewById(R.id.night_view);

                if (nightView != null) {
                    ((ViewGroup) rootView).removeView(nightView);
                }
            } // end of main else
        } // end of null if
    }
    // endregion

    // region User
    protected BaoDianUser getBaodianUser() {
        // Returns the shared logged-in user, or null when the fragment is detached or no user is
        // held.
        BaoDianUser user = null;

        if (getActivity() != null) {
            if (UserHolder.baodianUser != null) {
                user = UserHolder.baodianUser;
            }
        }

        return user;
    }

    protected int getBaodianUserId() {
        // Returns 0 both when detached and when nobody is logged in, so callers must treat 0 as
        // "no user".
        int userId = 0;

        if (getActivity() != null) {
            if (UserHolder.baodianUser != null) {
                userId = UserHolder.baodianUser.getId();
            }
        }

        return userId;
    }

    /**
     * Click handlers built once per fragment instance, each given this fragment so that it can
     * call back into it.
     */
    View.OnClickListener onDetailClickListener = new DetailClickListener(this);
    View.OnClickListener onShareClickListener = new ShareClickListener(this);
    View.OnClickListener onCommentClickListener = new CommentClickListener(this);
    View.OnClickListener onLikeClickListener = new LikeClickListener(this);

    // endregion

    protected void bindProgressViews(View rootView) {
        // Looks the views up by fixed ids; a layout that lacks one leaves that field null, and the
        // progress and hint helpers then do nothing.
        progressLayout = (ViewGroup) rootView.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        hintView = (TextView) rootView.findViewById(R.id.hint);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
    }

    protected void updateHintVisibility(boolean isEmpty) {
        // Example: online, logged in and empty shows both views; offline hides only offlineView;
        // logged out hides both. It uses INVISIBLE, so the views keep their layout space.
        boolean isLoggedIn = LoginState.parseResponse(getActivity());

        if (offlineView != null) {
            offlineView.setVisibility((!isOffline && isLoggedIn && isEmpty) ? View.VISIBLE : View.INVISIBLE);
        }

        if (emptyView != null) {
            emptyView.setVisibility((isLoggedIn && isEmpty) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void showLoadError(Exception ex) {
        // Logs the stack trace and shows the generic load-failed toast; the exception's own
        // message is not shown.
        ex.printStackTrace();

        showToast(R.string.load_failed);
    }

    /**
     * Fixed text for a failed user-info fetch, for callers that show it themselves.
     */
    protected String getUserInfoFailedText() {
        return "获取用户信息失败";
    }

    /**
     * Shows a favorite-fetch failure toast. The instanceof checks run from the specific subclasses
     * to the catch-all else, so any other VolleyError subtype gets the plain message.
     */
    protected void handleFavoriteError(VolleyError error) {
        String msg;
        error.printStackTrace();

        if (error instanceof TimeoutError) {
            msg = "获取收藏信息失败,请求超时";
            showToast(msg);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            msg = "获取收藏信息失败,连接失败";
            showToast(msg);
        } else {
            msg = "获取收藏信息失败";
            showToast(msg);
        }
    }

    /**
     * Same pattern as handleFavoriteError, with texts for a failed authorization.
     */
    protected void handleAuthError(VolleyError error) {
        String msg;
        error.printStackTrace();

        if (error instanceof TimeoutError) {
            msg = "授权失败,请求超时";
            showToast(msg);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            msg = "授权失败,连接失败";
            showToast(msg);
        } else {
            msg = "授权失败";
            showToast(msg);
        }
    }

    /**
     * Same pattern, with texts for a failed login.
     */
    protected void handleLoginError(VolleyError error) {
        String msg;
        error.printStackTrace();

        if (error instanceof TimeoutError) {
            msg = "登录失败,请求超时";
            showToast(msg);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            msg = "登录失败,连接失败";
            showToast(msg);
        } else {
            msg = "登录失败";
            showToast(msg);
        }
    }

    /**
     * Same pattern, with texts for a failed comment.
     */
    protected void handleCommentError(VolleyError error) {
        String msg;
        error.printStackTrace();

        if (error instanceof TimeoutError) {
            msg = "评论失败,请求超时";
            showToast(msg);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            msg = "评论失败,连接失败";
            showToast(msg);
        } else {
            msg = "评论失败";
            showToast(msg);
        }
    }

    /**
     * Uses only resource strings, so all four cases follow the app's localized texts.
     */
    protected void handleGenericError(VolleyError error) {
        error.printStackTrace();

        if (error instanceof TimeoutError) {
            showToast(R.string.error_timeout_hint);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            showToast(R.string.error_noconnection_hint);
        } else {
            showToast(R.string.load_failed);
        }
    }

    /**
     * Returns the text instead of showing it, so callers can put it in a view or toast; the result
     * is never null or empty.
     */
    public String getDataErrorMessage(final VolleyError error) {
        String msg = "";

        if (error instanceof TimeoutError) {
            msg = "获取数据失败，请求超时";
        } else if (error instanceof ServerError) {
            msg = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            msg = "获取数据失败，连接失败";
        } else {
            msg = "获取数据失败";
        }

        return msg;
    }

    /**
     * Message for a failed like; the server-error text is the same shared phrase that the other
     * getters return.
     */
    protected String getLikeErrorMessage(final VolleyError error) {
        String msg = "";

        if (error instanceof TimeoutError) {
            msg = "赞失败，请求超时";
        } else if (error instanceof ServerError) {
            msg = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            msg = "赞失败，连接失败";
        } else {
            msg = "赞失败";
        }

        return msg;
    }

    /**
     * Message for a failed unlike, in the same four cases.
     */
    protected String getCancelLikeErrorMessage(final VolleyError error) {
        String msg = "";

        if (error instanceof TimeoutError) {
            msg = "取消赞失败，请求超时";
        } else if (error instanceof ServerError) {
            msg = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            msg = "取消赞失败，连接失败";
        } else {
            msg = "取消赞失败";
        }

        return msg;
    }

    /**
     * Returns the same texts as getLikeErrorMessage for each error type.
     */
    protected String getLikeErrorText(final VolleyError error) {
        String text = "";

        if (error instanceof TimeoutError) {
            text = "赞失败，请求超时";
        } else if (error instanceof ServerError) {
            text = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            text = "赞失败，连接失败";
        } else {
            text = "赞失败";
        }

        return text;
    }

    /**
     * Returns the same texts as getCancelLikeErrorMessage for each error type.
     */
    protected String getCancelLikeErrorText(final VolleyError error) {
        String text = "";

        if (error instanceof TimeoutError) {
            text = "取消赞失败，请求超时";
        } else if (error instanceof ServerError) {
            text = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            text = "取消赞失败，连接失败";
        } else {
            text = "取消赞失败";
        }

        return text;
    }

    /**
     * The timeout and no-connection cases use user-info resource strings; the fallback is a
     * literal.
     */
    protected void handleUserInfoError(VolleyError error) {
        error.printStackTrace();

        if (error instanceof TimeoutError) {
            showToast(R.string.load_userinfo_error_timeout_hint);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            showToast(R.string.load_userinfo_error_noconnection_hint);
        } else {
            showToast("获取用户信息失败");
        }
    }

    /**
     * Toast for a failed profile update; same error order as the other handlers.
     */
    protected void handleUpdateUserInfoError(VolleyError error) {
        error.printStackTrace();

        if (error instanceof TimeoutError) {
            showToast(R.string.update_userinfo_error_timeout_hint);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            showToast(R.string.update_userinfo_error_noconnection_hint);
        } else {
            showToast("修改个人资料失败");
        }
    }

    /**
     * Toast for a failed submit; same error order as the other handlers.
     */
    protected void handleSubmitError(VolleyError error) {
        error.printStackTrace();

        if (error instanceof TimeoutError) {
            showToast(R.string.submit_userinfo_error_timeout_hint);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            showToast(R.string.submit_userinfo_error_noconnection_hint);
        } else {
            showToast("提交失败");
        }
    }

    /**
     * Toast for a failed device registration; used as the error path of postDeviceInfo.
     */
    protected void handleDeviceRegisterError(VolleyError error) {
        String msg;
        error.printStackTrace();

        if (error instanceof TimeoutError) {
            msg = "注册设备失败,请求超时";
            showToast(msg);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            msg = "注册设备失败,连接失败";
            showToast(msg);
        } else {
            msg = "注册设备失败";
            showToast(msg);
        }

    }

    /**
     * Message for a failed comment, with the same texts as the toasts of handleCommentError.
     */
    protected String getCommentErrorMessage(final VolleyError error) {
        String msg = "";

        if (error instanceof TimeoutError) {
            msg = "评论失败，请求超时";
        } else if (error instanceof ServerError) {
            msg = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            msg = "评论失败，连接失败";
        } else {
            msg = "评论失败";
        }

        return msg;
    }

    /**
     * Unlike the other handlers, this one does not print the stack trace; it only shows the toast
     * for a failed comic-detail fetch.
     */
    protected void handleComicDetailError(VolleyError error) {
        String msg;

        if (error instanceof TimeoutError) {
            msg = "获取漫画详情失败,请求超时";
            showToast(msg);
        } else if (error instanceof ServerError) {
            showToast(R.string.error_server_hint);
        } else if (error instanceof NoConnectionError) {
            msg = "获取漫画详情失败,连接失败";
            showToast(msg);
        } else {
            msg = "获取漫画详情失败";
            showToast(msg);
        }
    }

    /**
     * Returns the comic-detail failure text rather than showing it.
     */
    protected String getComicDetailErrorMessage(final VolleyError error) {
        String msg = "";

        if (error instanceof TimeoutError) {
            msg = "获取漫画详情失败,请求超时";
        } else if (error instanceof ServerError) {
            msg = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            msg = "获取漫画详情失败,连接失败";
        } else {
            msg = "获取漫画详情失败";
        }

        return msg;
    }

    /**
     * Message for a failed unfavorite; the result is never empty.
     */
    protected String getUnfavoriteErrorMessage(final VolleyError error) {
        String msg = "";

        if (error instanceof TimeoutError) {
            msg = "取消收藏失败,请求超时";
        } else if (error instanceof ServerError) {
            msg = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            msg = "取消收藏失败,连接失败";
        } else {
            msg = "取消收藏失败";
        }

        return msg;
    }

    /**
     * Message for a failed add-to-favorites; the result is never empty.
     */
    protected String getFavoriteErrorMessage(final VolleyError error) {
        String msg = "";

        if (error instanceof TimeoutError) {
            msg = "添加收藏失败,请求超时";
        } else if (error instanceof ServerError) {
            msg = "哎呀，服务器开小差了";
        } else if (error instanceof NoConnectionError) {
            msg = "添加收藏失败,连接失败";
        } else {
            msg = "添加收藏失败";
        }

        return msg;
    }

    /**
     * The view's tag must be a ThemeInfo, because it is cast without a check; an untagged view is
     * ignored.
     */
    protected void openThemeInfoView(View v) {
        Object tag = v.getTag();

        if (tag != null) {
            openThemeInfo((ThemeInfo) tag);
        }
    }

    /**
     * The view's tag must be a Comic; a null tag does nothing.
     */
    protected void openComicView(View v) {
        Object tag = v.getTag();

        if (tag != null) {
            openComic((Comic) tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs after attach; the metrics are needed
        // before the dp radii below are converted.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Corner radius of 4dp; at density 2.0 it becomes 8px, truncated to int for the displayer.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, metrics);
        // Cached for the keyboard helpers, and released in onDestroy.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The 50 ms delay skips loads for views that scroll past quickly. RGB_565 stores 2 bytes
        // per pixel instead of 4, halving memory but dropping alpha.
        loadingOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
                .delayBeforeLoading(50)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Banner placeholder with the 4dp rounded corners, cleared before each load.
        roundedBannerOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer((int) radius))
                .showImageOnLoading(R.drawable.banner_holder)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .delayBeforeLoading(50)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        roundedLoadingResetOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer((int) radius))
                .showImageOnLoading(R.drawable.loading)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .delayBeforeLoading(50)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Banner placeholder without rounding, for square-edged banners.
        bannerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_holder)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .delayBeforeLoading(50)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // A 30dp corner radius: on a 60dp-square icon it makes a circle, and on larger images only
        // rounded corners.
        float circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30F, metrics);
        roundedUserIconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_icon)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(50)
                .displayer(new RoundedBitmapDisplayer((int) circleRadius))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // User-icon placeholder without rounding.
        userIconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_icon)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(50)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // ImageScaleType.NONE decodes the image at full size with no downsampling, so large images
        // cost more memory than with the other option sets.
        holderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.holder_loading)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(50)
                .imageScaleType(ImageScaleType.NONE)
                .build();
        // Built without resetViewBeforeLoading, so the previous bitmap stays visible while the
        // next one loads.
        roundedLoadingOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer((int) radius))
                .showImageOnLoading(R.drawable.loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(50)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // considerExifParams applies the EXIF orientation, so photos taken on their side are shown
        // upright.
        exifOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.holder_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(50)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onAttach(Activity activity) {
        // A queued message is shown as a long toast, whatever length was first requested, and is
        // cleared so that it appears only once. This runs before super.onAttach, using the
        // activity argument because getActivity is not yet set.
        if (!TextUtils.isEmpty(pendingToastMessage)) {
            Toast toast = Toast.makeText(activity, pendingToastMessage, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
            toast.show();
            pendingToastMessage = "";
        }

        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Hides the overlay while the views still exist, then drops the toast reference; the toast
        // already on screen is not cancelled.
        super.onDestroyView();
        hideProgress();

        if (toast != null) {
            toast = null;
        }

        // Cancelling with interruption makes AsyncTask call onCancelled instead of onPostExecute,
        // so saveFavorites does not touch the database after the view is gone.
        if (favoritesTask != null) {
            favoritesTask.cancel(true);
        }
    }

    protected void stopImageLoaderIfNeeded() {
        // Subclasses call this on their own; the flag lets a screen that shares the loader keep it
        // running.
        if (!dontStopImageLoader) imageLoader.stop();
    }

    @Override
    public void onDestroy() {
        // Releases the manager after the fragment is destroyed.
        super.onDestroy();
        inputMethodManager = null;
    }

    /**
     * Show Toast with resource
     */
    public void showToast(int resId) {
        // Unlike the String variant, a message sent while detached is dropped, not queued.
        if (getActivity() != null) {
            toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
            toast.show();
        }
    }

    /**
     * Show Toast with message
     */
    public void showToast(String message) {
        // While detached, the text is kept and shown by the next onAttach; a later queued message
        // replaces an earlier one.
        if (getActivity() != null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
            toast.show();
        } else {
            this.pendingToastMessage = message;
        }
    }

    /**
     * Show Toast with message for long
     */
    public void showLongToast(String message) {
        // Long-duration twin of showToast(String), with the same queueing while detached.
        if (getActivity() != null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
            toast.show();
        } else {
            this.pendingToastMessage = message;
        }
    }

    /**
     * Hide keyboard
     */
    public void hideKeyboard() {
        // Hides the keyboard for whichever view holds focus in the activity; with no focused view,
        // nothing happens.
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();

            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void showKeyboard(View view) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // region Check null
    protected String emptyIfNull(String source) {
        // Maps both null and "" to "", so callers never get null.
        return TextUtils.isEmpty(source) ? "" : source;
    }

    protected String getSpitLabel(int count) {
        // Example: a count of 3 gives the label with "(3)" appended.
        return "吐槽(" + count + ")";
    }
    // endregion

    protected float measureTextWidth(TextView tv, String text) {
        // Adds only the right padding to the painted width, so the result is smaller than the full
        // view width needed when left padding is set.
        return (tv.getPaint().measureText(text))
                + tv.getPaddingRight();
    }

    // region Open Activity
    protected void onDataLoaded() {
    }

    /**
     * ComicActivity receives the id as a String under "id", along with the "hand" and "name"
     * extras; a null comic does nothing.
     */
    public void openComic(Comic comic) {
        if (comic != null) {
            Intent intent = new Intent(getActivity(), ComicActivity.class);
            intent.putExtra("hand", comic.getHand());
            intent.putExtra("id", String.valueOf(comic.getId()));
            intent.putExtra("name", comic.getName());
            startActivity(intent);
        }
    }

    protected void openThemeComic(ThemeComic comic) {
        if (comic != null) {
            // Implicit intent: a fixed action plus a custom-scheme URI that ends with the comic
            // id, so whichever activity handles that scheme opens it.
            Intent intent = new Intent("com.telrivo.baodianmanhua");
            intent.setData(Uri.parse("bdComic://RC.com/" + comic.getId()));
            startActivity(intent);
        }
    }

    protected void openThemeInfo(ThemeInfo themeInfo) {
        if (themeInfo != null) {
            // Opens the URL and records it with SearchTracker, in that order; a null themeInfo
            // does nothing.
            UriParser.openUrl(getActivity(), themeInfo.getUrl());
            SearchTracker.openUrl(getActivity(), themeInfo.getUrl());
        }
    }

    protected String getCoverUrl(Comic comic) {
        // comic must be non-null; the raw cover path goes through AppUtils.formatImageUrl.
        return AppUtils.formatImageUrl(comic.getCover_img());
    }

    protected String getComicInfoText(Comic comic) {
        // Three lines (author, category, favorite count); a null comic gives "".
        return (comic != null)
                ? (new StringBuffer())
                    .append("作者：" + comic.getAuthor())
                    .append("\n类型：" + comic.getCategory_name())
                    .append("\n收藏人数：" + comic.getFavorite_count()).toString()
                : "";
    }

    protected String getThemeComicInfoText(ThemeComic comic) {
        return (comic != null)
                ? (new StringBuffer())
                    .append("作者：" + comic.getAuthor())
                    .append("\n类型：" + comic.getCategory_name())
                    .append("\n收藏人数：" + comic.getFavorite_count()).toString()
                : "";
    }

    protected String getThemeComicUpdateText(ThemeComic comic) {
        // An empty update timestamp becomes 0 before formatting; comic must be non-null, unlike in
        // getThemeComicInfoText.
        long updated = TextUtils.isEmpty(comic.getLast_volume_updated_at()) ? 0L
                : AppUtils.formatComicVolumUpdate(comic.getLast_volume_updated_at());

        return (new StringBuffer())
                .append("作者：" + comic.getAuthor())
                .append("\n类型：" + comic.getCategory_name())
                .append("\n最后更新：" + AppUtils.formatDate(updated)).toString();
    }

    protected String getComicUpdateText(Comic comic) {
        // Same text as getThemeComicUpdateText, built from a Comic.
        long updated = TextUtils.isEmpty(comic.getLast_volume_updated_at()) ? 0L
                : AppUtils.formatComicVolumUpdate(comic.getLast_volume_updated_at());

        return (new StringBuffer())
                .append("作者：" + comic.getAuthor())
                .append("\n类型：" + comic.getCategory_name())
                .append("\n最后更新：" + AppUtils.formatDate(updated)).toString();
    }

    protected int getFinishedColor(Comic comic) {
        // Only the value 1 counts as finished; any other value gets the color for a comic still
        // being updated.
        return comic.getFinished() == 1 ? getResources().getColor(R.color.finished)
                : getResources().getColor(R.color.updated);
    }

    protected int getFinishedColorByStatus(int finished) {
        // Same color choice from a raw status value.
        return finished == 1 ? getResources().getColor(R.color.finished)
                : getResources().getColor(R.color.updated);
    }

    protected String getVolumeStatusText(Comic comic) {
        // Passes the comic's status and latest volume to getVolumeStatusTextByValue.
        return getVolumeStatusTextByValue(comic.getFinished(), comic.getLast_volume());
    }

    protected String getVolumeStatusTextByValue(int finished, String last_volume) {
        // Example: (0, "Ch.10") returns the update prefix followed by "Ch.10"; (1, anything)
        // returns the finished text.
        return (finished == 1) ? "已完结"
                : ("更新至" + last_volume);
    }

    protected String getUpdateTimeText(String lastUpdateTime) {
        // An empty time string is formatted as 0; otherwise the result of
        // AppUtils.formatComicVolumUpdate is formatted.
        long time = TextUtils.isEmpty(lastUpdateTime) ? 0L
                : AppUtils.formatComicVolumUpdate(lastUpdateTime);

        return "更新：" + AppUtils.formatDate(time);
    }

    protected String getLastUpdateText(String lastUpdateTime) {
        // Same conversion as getUpdateTimeText, with the prefix for the last update.
        long time = TextUtils.isEmpty(lastUpdateTime) ? 0L
                : AppUtils.formatComicVolumUpdate(lastUpdateTime);

        return "最后更新：" + AppUtils.formatDate(time);
    }

    protected String getFinishedStatusText(Comic comic) {
        // Passes the comic's status and latest volume to getStatusText.
        return getStatusText(comic.getFinished(), comic.getLast_volume());
    }

    protected String getStatusText(int finished, String last_volume) {
        // A finished comic shows the finished text; otherwise the latest volume, with null mapped
        // to "".
        String latestChapter = TextUtils.isEmpty(last_volume) ? ""
                : last_volume;

        return (finished == 1) ? "已完结" : latestChapter;
    }

    protected void setViewText(TextView tv, int finished, String last_volume) {
        // Shows last_volume as given; finished does not change the text.
        tv.setText(last_volume);
    }

    protected void bindVolumeText(TextView tv, Comic comic) {
        // A null latest volume is shown as an empty string.
        tv.setText(emptyIfNull(comic.getLast_volume()));
    }

    protected void bindFinishedText(TextView tv, String volume, int finished) {
        // Example: volume "Ch.5" (4 chars) with finished 1 gives "Ch.5[完]", and the 3-char marker
        // from index 4 to 7 is colored.
        boolean isFinished = (finished == 1);
        String finishMark = "[完]";
        String text = emptyIfNull(volume) + (isFinished ? finishMark : "");

        // 高亮完结标记
        SpannableString ss = new SpannableString(text);
        if (isFinished) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.direct_read_text_color));
            // The span starts right after the volume text, so the offsets depend on emptyIfNull
            // giving "" for a null volume.
            ss.setSpan(colorSpan, emptyIfNull(volume).length(), emptyIfNull(volume).length()
                    + finishMark.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        tv.setText(ss);
    }

    protected String getOrUnknownText(String text) {
        // Empty or null text becomes the placeholder for unknown.
        return TextUtils.isEmpty(text) ? "未知" : text;
    }

    protected String getSignatureOrDefault(String sign) {
        // Empty or null signature becomes the default signature text.
        return TextUtils.isEmpty(sign) ? "这家伙还没写签名" : sign;
    }

    protected String getActionText(String actor, String actionName) {
        // "r_tc" appends the "commented on me" text, "c_t" appends the "replied to me" text, and
        // any other actor leaves actionName unchanged.
        String text = actionName;

        if ("r_tc".equals(actor)) {
            text = actionName + "评论了我";
        } else if ("c_t".equals(actor)) {
            text = actionName + "回复了我";
        }

        return text;
    }

    protected String getSpitText(String title, String comentContent) {
        // Wraps the title in book-title marks, then a colon and the comment content.
        return "我吐槽了《" + title + "》:" + comentContent;
    }

    /**
     * Puts title first, then the marker, then user inside the book-title marks, then the text.
     */
    protected String getSpitTextWithTitle(String title, String user, String text) {
        return title + "吐槽了《" + user + "》:" + text;
    }

    /**
     * Builds title, then the posted-announcement marker, then text.
     */
    protected String getAnnouncementText(String title, String user, String text) {
        return title + "发布了公告:" + text;
    }
    // endregion

    protected void insertFavorite(String comic_id, boolean isNew) {
        // ContentResolver.insert runs synchronously on the calling thread. If the activity or the
        // resolver is missing, no callback is made at all.
        FragmentActivity activity = getActivity();

        if (activity != null) {
            ContentResolver resolver = activity.getContentResolver();

            if (resolver != null) {
                ContentValues values = new ContentValues();
                values.put("comic_id", comic_id);
                Uri returnUri = resolver.insert(FavoriteContract.CONTENT_URI, values);
                // A null URI means the provider rejected the insert; the hook gets that result
                // together with the caller's isNew flag.
                boolean ok = (returnUri != null);
                onFavoriteInserted(isNew, ok);
            }
        }
    }

    protected void postDeviceInfo(final boolean isFirstTime, int id) {
        // The success listener receives isFirstTime, so it can tell a first registration from a
        // repeat one; errors go to the device-register listener.
        ApiRequests.postDeviceV2(getActivity(), id,
                new DeviceRegisterListener(this, isFirstTime), new DeviceRegisterErrorListener(this));
    }

    private void registerPush() {
        // The push agent is created on first use and then reused.
        if (pushAgent == null) {
            pushAgent = PushAgent.getInstance(getActivity());
        }

        // The task runs only when the agent reports it is already registered; otherwise nothing
        // happens.
        if (pushAgent.isRegistered()) {
            new PushRegisterTask(this).execute(new Void[]{null, null, null});
        }
    }

    protected void fetchMyFavorites(final int id, String token,
                                    String expiresDate) {
        // The request uses the application context so it does not hold the activity, but
        // getActivity must be non-null when this is called.
        ApiRequests.fetchMyFavoriteV2(getActivity().getApplicationContext(), id, token, expiresDate,
                new MyFavoritesListener(this), new MyFavoritesErrorListener(this));
    }

    protected void fetchOtherFavorites(String uId, int id) {
        // Same as fetchMyFavorites for another user's favorites, with their own listeners.
        ApiRequests.fetchOtherFavoriteV2(getActivity().getApplicationContext(), uId, id,
                new OtherFavoritesListener(this), new OtherFavoritesErrorListener(this));
    }

    protected void showDialog(int status) {
        // Uses the tag "dialog" on this fragment's manager.
        AlertDialogFragment newFragment = AlertDialogFragment.newInstance(status);
        newFragment.show(getFragmentManager(), "dialog");
    }

    protected ContentValues buildComicValues(Comic comic) {
        // Maps Comic getters to column names; the introduction is stored under "description" and
        // the cover path under "cover".
        ContentValues values = new ContentValues();
        values.put("comic_id", comic.getId());
        values.put("comic_name", comic.getName());
        values.put("author", comic.getAuthor());
        values.put("category_name", comic.getCategory_name());
        values.put("description", comic.getIntroduction());
        values.put("cover", comic.getCover_img());
        values.put("new_volume", comic.getLast_volume());
        values.put("isfinished", comic.getFinished());
        values.put("hand", comic.getHand());
        values.put("volume_update", comic.getLast_volume_updated_at());
        values.put("topic_count", comic.getTopic_count());

        return values;
    }

    protected void refreshAccountTabs() {
        // The keyboard step runs only inside FragmentTabs; the new-tag refresh runs only when the
        // parent is a MyComicPagerFragment. Each step is skipped on its own.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FragmentTabs) {
            FragmentTabs tabs = (FragmentTabs) activity;
            tabs.hideKeyboardDelayed();
        }
        Fragment fragment = getParentFragment();

        if (fragment != null && fragment instanceof MyComicPagerFragment) {
            ((MyComicPagerFragment) fragment).refreshNewTag();
        }
    }

    // region Progress
    private boolean hasProgressViews() {
        // All three views must have been found, so a layout that lacks any of them turns off every
        // progress and hint helper.
        return progressLayout != null && progressBar != null && hintView != null;
    }

    /**
     * Shows the overlay with the spinner and a resource hint.
     */
    public void showProgress(int resId) {
        if (hasProgressViews()) {
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText(resId);
        }
    }

    public void showProgress(String hint) {
        if (hasProgressViews()) {
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
    }

    /**
     * Hides the overlay and clears the hint; the spinner is left visible, so the next showProgress
     * finds it ready.
     */
    public void hideProgress() {
        if (hasProgressViews()) {
            progressLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText("");
        }
    }

    /**
     * Shows the overlay as a message only, with the spinner hidden.
     */
    public void showHint(int resId) {
        if (hasProgressViews()) {
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            hintView.setText(resId);
        }
    }

    public void showHint(String hint) {
        if (hasProgressViews()) {
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            hintView.setText(hint);
        }
    } // end of function
    // endregion

    // region Pull down to refresh
    protected void onRefreshData() {
    }

    /**
     * Null-safe end of a pull-to-refresh on a grid; the variants below do the same for other view
     * types.
     */
    protected void completeGridRefresh(PullToRefreshBase<GridView> ptrgv) {
        if (ptrgv != null) {
            ptrgv.onRefreshComplete();
        }
    }

    protected void completeHeaderGridRefresh(PullToRefreshBase<HeaderGridView> ptrhgv) {
        if (ptrhgv != null) {
            ptrhgv.onRefreshComplete();
        }
    }

    protected void completeStaggeredRefresh(PullToRefreshBase<StaggeredGridView> ptrgv) {
        if (ptrgv != null) {
            ptrgv.onRefreshComplete();
        }
    }

    /**
     * Stops the spinner of the given layout, not the swipeRefreshLayout field.
     */
    protected void stopSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void completeListRefresh(PullToRefreshBase<ListView> plv) {
        if (plv != null) {
            plv.onRefreshComplete();
        }
    }
    // endregion

    protected void showToastOrDefault(String msg, String defaultText) {
        // Falls back to defaultText when msg is null or empty.
        if (TextUtils.isEmpty(msg)) {
            showToast(defaultText);
        } else {
            showToast(msg);
        }
    }

    // Check if comic is favorite
    protected void queryFavoriteByComic(HashMap<String, Object> params, String comicId) {
        // Results come back in onQueryComplete: params "type" 0 calls onComicFavoriteStatus, 1
        // calls onFavoriteQueryResult, and other values call no hook. A missing "type" throws on
        // unboxing, which is caught and logged there.
        queryHandler.startQuery(COMIC_IS_FAV, params,
                FavoriteContract.CONTENT_URI, null, "comic_id=?",
                new String[]{comicId}, null);
    }

    // Checking recent status
    protected void queryRecentComic(String comicId) {
        // No cookie is sent; onRecentLoaded gets the first matching row or null.
        queryHandler.startQuery(RECENT_COMIC, null,
                RecentTable.CONTENT_URI, null,
                "comic_id=?", new String[]{comicId}, null);
    }

    // Checking new favorite
    protected void queryNewFavorite(String comicId) {
        // is_new is bound as the string "1", so only rows still flagged new match.
        queryHandler.startQuery(COMIC_IS_NEW_FAV, null,
                FavoriteContract.CONTENT_URI, null,
                "is_new=? AND comic_id=?",
                new String[]{String.valueOf(1), comicId}, null);
    }

    // Change New Tag
    protected void markNotNew(String comicId) {
        // Clears the new flag for every favorite row of this comic; completion goes to
        // onUpdateComplete.
        ContentValues values = new ContentValues();
        values.put("is_new", 0);
        queryHandler.startUpdate(UPDATE_COMIC_IS_NEW_FAV, null,
                FavoriteContract.CONTENT_URI, values,
                "comic_id=?", new String[]{comicId});
    }

    // Delete Favorite
    protected void deleteFavorite(String comicId) {
        // Deletes all favorite rows for the comic; onFavoriteDeleted receives the result.
        queryHandler.startDelete(Integer.valueOf(DELETE_FAVORITE), null,
                FavoriteContract.CONTENT_URI,
                "comic_id=?", new String[]{comicId});
    }

    protected void onRecentLoaded(Recent recent) {
    }

    // Get counts
    protected void queryCounts() {
        // Starts three independent async count queries that project only _id, since only the row
        // count is used; their results arrive later, in any order.
        queryHandler.startQuery(RECENT_COUNT_QUERY, null,
                RecentTable.CONTENT_URI, new String[]{"_id"}, null, null, null);
        queryHandler.startQuery(FAVORITE_COUNT_QUERY, null,
                FavoriteContract.CONTENT_URI, new String[]{"_id"}, null, null, null);
        queryHandler.startQuery(DOWNLOAD_COUNT_QUERY, null,
                DownloadTable.LIVE_FOLDER_URI, new String[]{"_id"}, null, null, null);

        FragmentActivity activity = getActivity();

        if (activity != null) {
            FragmentManager manager = getFragmentManager();
            // A fragment found under the tag "account" is cast without a check, so that tag must
            // only be used by an AccountFragment.
            Fragment fragment = manager.findFragmentByTag("account");

            if (fragment != null) {
                // The message and topic counts come synchronously from preferences, so these
                // labels update before the three queries finish.
                MessageCount messageCount = PreferenceUtil.getMessageCount(activity);
                ((AccountFragment) fragment).updateMessageName(messageCount.getTotal());
                int topicsCount = PreferenceUtil.getInt(activity, "my_topics_count_key", 0);
                ((AccountFragment) fragment).updateTopicName(topicsCount);
            }
        }
    }

    protected void onFavoriteInserted(boolean isNew, boolean ok) {
    }

    protected void onComicFavoriteStatus(boolean isFavorite) {
    }

    protected void onFavoriteQueryResult(HashMap<String, Object> params, boolean isFavorite) {
    }

    protected void onNewFavoriteStatus(boolean isNew) {
    }

    protected void onFavoriteDeleted(boolean ok) {
    }

    // region AsyncQueryHandler
    class ContentQueryHandler extends AsyncQueryHandler {

        /**
         * Runs its callbacks on the thread that created it.
         */
        public ContentQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null cursor skips the switch, so no hook is called for that request.
            super.onQueryComplete(token, cookie, cursor);

            if (cursor != null) {
                switch (token) {
                    case RECENT_COUNT_QUERY:
                        try {
                            int length = cursor.getCount();

                            // Caps the shown recent count at 50: 73 rows display as 50, and 12
                            // stay 12.
                            length = length > 50 ? 50 : length;

                            // getFragmentManager is the enclosing fragment's; any failure, for
                            // example after detach, is caught and logged.
                            Fragment fragment = getFragmentManager().findFragmentByTag("account");

                            if (fragment != null && (fragment instanceof AccountFragment)) {
                                ((AccountFragment) fragment).updateRecentName(length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        break;
                    case FAVORITE_COUNT_QUERY:
                        try {
                            Fragment fragment = getFragmentManager().findFragmentByTag("account");
                            if (fragment != null && (fragment instanceof AccountFragment)) {
                                ((AccountFragment) fragment).updateFavoriteName(cursor.getCount());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        break;
                    case DOWNLOAD_COUNT_QUERY:
                        try {
                            Fragment fragment = getFragmentManager().findFragmentByTag("account");
                            if (fragment != null && (fragment instanceof AccountFragment)) {
                                ((AccountFragment) fragment).updateDownloadName(cursor.getCount());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        break;
                    // For this token the cursor is only closed.
                    case HAS_FINISHED_DOWNLOAD_QUERY_GOTO_READ:
                        try {
                            int count = cursor.getCount();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        break;
                    case COMIC_IS_FAV:
                        try {
                            // The cookie is the params map given to queryFavoriteByComic; a wrong
                            // type is caught by the catch below.
                            HashMap<String, Object> params = (HashMap<String, Object>) cookie;
                            int type = (Integer) params.get("type");
                            boolean isFavorite = cursor.getCount() > 0 ? true : false;

                            if (type == 0) {
                                onComicFavoriteStatus(isFavorite);
                            } else if (type == 1) {
                                onFavoriteQueryResult(params, isFavorite);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        break;
                    case RECENT_COMIC:
                        try {
                            // moveToFirst returns false on an empty result; only the first
                            // matching row is read.
                            boolean hasRecent = cursor.moveToFirst();

                            if (hasRecent) {
                                Recent recent = new Recent();
                                // A missing column makes getColumnIndex return -1, and the read
                                // then throws; the catch reports null, so the hook is still
                                // called.
                                recent.setComic_id(cursor.getInt(cursor.getColumnIndex("comic_id")));
                                recent.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
                                recent.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
                                recent.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                                recent.setPage_which(cursor.getInt(cursor.getColumnIndex("page_which")));
                                recent.setShow_page(cursor.getInt(cursor.getColumnIndex("show_page")));
                                recent.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
                                recent.setModified(cursor.getInt(cursor.getColumnIndex("modified")));
                                onRecentLoaded(recent);
                            } else {
                                onRecentLoaded(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Every path through this case calls onRecentLoaded exactly once, with
                            // null for no row or for an error.
                            onRecentLoaded(null);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        break;
                    case COMIC_IS_NEW_FAV:
                        try {
                            // Any matching row counts as new.
                            boolean isNew = cursor.getCount() > 0;
                            onNewFavoriteStatus(isNew);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        break;
                } // end of switch
            } // end if
        } // end of fun

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            // result is the number of deleted rows; 0 means nothing matched.
            super.onDeleteComplete(token, cookie, result);
            switch (token) {
                case DELETE_FAVORITE:
                    onFavoriteDeleted(result > 0 ? true : false);
                    break;
            } // end of switch
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            super.onInsertComplete(token, cookie, uri);
            switch (token) {
                case INSERT_FAVORITE:
                    // The cookie is unboxed as the isNew flag, and a null URI reports the insert
                    // as failed.
                    onFavoriteInserted(((Boolean) cookie).booleanValue(), uri != null ? true : false);
                    break;
            } // end of switch
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            super.onUpdateComplete(token, cookie, result);
            switch (token) {
                // Nothing is done after the new flag is cleared.
                case UPDATE_COMIC_IS_NEW_FAV:
                    break;
            } // end of switch
        } // end of fun
    } // end of class

    // endregion

    class FavoritesLoadTask extends AsyncTask<String, Void, Collection<Comic>> {

        /**
         * Parses on a worker thread and saves on the main thread; it takes the JSON text as its
         * first argument.
         */
        @Override
        protected Collection<Comic> doInBackground(String... params) {
            return parseComics(params);
        }

        @Override
        protected void onPostExecute(Collection<Comic> comics) {
            saveFavorites(comics);
        }

        protected Collection<Comic> parseComics(String... params) {
            Collection<Comic> comics = null;

            try {
                // Expects a JSON object with a "comics" field; getString turns an array value into
                // its JSON text, which Gson then reads with the collection type.
                JSONObject result = new JSONObject(params[0]);
                Gson gson = new Gson();
                Type collectionType = new FavoriteComicsTypeToken(this).getType();
                // A task cancelled before this point skips the Gson parse and returns null.
                comics = isCancelled() ? null : (Collection<Comic>) gson.fromJson(result
                        .getString("comics"), collectionType);
            } catch (Exception e) {
                // Any parse failure returns null, which makes saveFavorites do nothing.
                e.printStackTrace();
            } // end try catch exception

            return comics;
        } // end of fun

        protected void saveFavorites(Collection<Comic> comics) {
            super.onPostExecute(comics);

            if (comics != null) {
                ComicDatabase mDb = null;

                try {
                    // Replaces all stored favorites with the parsed list; this runs on the main
                    // thread from onPostExecute.
                    mDb = new ComicDatabase(BaseFragment.this.getActivity());
                    mDb.clearAndInsertFavorites(comics);
                } finally {
                    // The database closes in finally even if the insert throws. refreshAccountTabs
                    // and the clear also run there, so the UI refresh happens on failure too.
                    if (mDb != null) {
                        mDb.close();
                    }

                    refreshAccountTabs();
                    comics.clear();
                }
            } // end of if
        } // end of fun
    }

    /** The account must verify its e-mail first: the server's message tells how. */
    protected void gotoVerifyEmail(String message, String email) {
        // With an empty message, the default prompt is shown, with the email appended after a
        // colon when it is not null.
        showToast(android.text.TextUtils.isEmpty(message) ? "请先验证邮箱" + (email == null ? "" : "：" + email) : message);
    }

    /** The account must bind a mobile number first. */
    protected void gotoBindMobile() {
        showToast("请先绑定手机号");
    }

    /** The server refused the request: its message is shown; "sign in again" opens sign-in. */
    protected void processApiError(ApiError apiError) {
        // Nothing is shown when there is no error or the fragment is detached.
        if (apiError == null || getActivity() == null) return;
        showToast(TextUtils.isEmpty(apiError.getMessage()) ? getString(R.string.api_error_hint) : apiError.getMessage());
        // The sign-in screen opens only for the LOGIN_AGAIN code, after the toast.
        if (apiError.getCode() == ApiError.LOGIN_AGAIN) com.lorrono.library.util.LoginNavigator.gotoSignIn(getActivity());
    }
} // end of class
