/*
 * Base activity for the library's screens that supplies shared setup and helpers. onCreate
 * measures the display, builds three image-loading option sets and loads the slide and fade
 * animations that the show and hide helpers reuse. Toasts and a few screen actions go through
 * messageHandler, a Handler that holds the activity weakly and acts on a message code, so
 * background code can post them. The favorite add, remove and sync methods first choose a
 * signed-in user or a device identity, then call ApiRequests with listener objects, and subclasses
 * react through empty hooks such as onFavoriteStateSynced and onFavoritesSaved. The progress and
 * hint helpers do nothing until bindProgressViews has found all three overlay views.
 */
package com.lorrono.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.event.NightModeEvent;
import com.lorrono.library.fragment.AlertDialogFragment;
import com.lorrono.library.model.Comic;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.UserUtils;
import com.lorrono.library.view.HeaderGridView;
import com.telrivo.share.entity.BaoDianUser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions defaultImageOptions;
    protected DisplayImageOptions roundedImageOptions;
    protected DisplayImageOptions diskOnlyImageOptions;
    protected PushAgent pushAgent;
    protected String comicId;
    protected int retryCount = 0;
    /**
     * The comic id that toggleFavorite reads for its local lookup and for the add or remove
     * request, so it must be set before that call.
     */
    protected String favoriteComicId;
    protected String sourceTag;
    protected boolean pendingSync = false;
    /**
     * progressBar, hintView and progressLayout stay null until bindProgressViews runs, and every
     * progress or hint helper checks all three first.
     */
    protected ProgressBar progressBar;
    protected TextView hintView;
    protected ViewGroup progressLayout;

    protected void setNightMode(View container) {
        // The key must match, character for character, the key the preference was stored under, or
        // the saved flag is never found.
        boolean night_mode = PreferenceUtil.getBoolean(BaseFragmentActivity.this, "ngith_mode_key");
        setNightMode(container, night_mode);
    }

    /**
     * Applies the event's flag to the view with id container; when this layout has no such view,
     * setNightMode receives null and returns without doing anything.
     */
    public void onEvent(NightModeEvent event) {
        View container = this.findViewById(R.id.container);
        setNightMode(container, event.getNight_mode());
    }

    /**
     * When container is not null it must be a ViewGroup, or the casts below throw
     * ClassCastException.
     */
    protected void setNightMode(View container, boolean mode) {
        if(container != null) {
            if(mode) {
                // Semi-transparent black overlay covering the whole container
                View night_view = new View(this);
                int night_view_id = R.id.night_view;
                night_view.setId(night_view_id);
                // MATCH_PARENT in both directions makes the overlay cover the whole container when
                // its parent is a RelativeLayout, the type these layout params are built for.
                int w = RelativeLayout.LayoutParams.MATCH_PARENT;
                int h = RelativeLayout.LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                night_view.setLayoutParams(params);
                int night_color = 0xAA000000;
                night_view.setBackgroundColor(night_color);

                // Removing an existing overlay before adding the new one keeps exactly one
                // overlay, so repeated night-mode events never stack dimming layers.
                View view = container.findViewById(night_view_id);
                if(view != null) {
                    ((ViewGroup) container).removeView(view);
                }
                ((ViewGroup) container).addView(night_view);
            } else {
                // Turning night mode off only removes the overlay found by id, and does nothing
                // when no overlay is present.
                View view = container.findViewById(R.id.night_view);
                if(view != null) {
                    ((ViewGroup) container).removeView(view);
                }
            }
        }
    }

    /**
     * Call after setContentView, because findViewById returns null until the layout is inflated; a
     * layout that lacks any of the three ids leaves all progress helpers inert.
     */
    protected void bindProgressViews() {
        this.progressLayout = ((ViewGroup) findViewById(R.id.progress_layout));
        this.progressBar = ((ProgressBar) findViewById(R.id.progressbar));
        this.hintView = ((TextView) findViewById(R.id.hint));
    }

    public void showToast(int msgId) {
        // Code 2 carries a string resource id. The handler shows the toast on its own looper, so
        // this method may be called from any thread.
        this.messageHandler.sendMessage(Message.obtain(this.messageHandler, 2, Integer.valueOf(msgId)));
    }

    public void showToast(String msg) {
        // Code 0 carries the text itself, and handleMessage skips a null or empty string.
        Message message = Message.obtain(this.messageHandler, 0, msg);
        this.messageHandler.sendMessage(message);
    }
    public void showLongToast(String msg) {
        Message message = Message.obtain(this.messageHandler, 1, msg);
        this.messageHandler.sendMessage(message);
    }

    public void showLongToast(int msgId) {
        // Code 3 is the long-duration counterpart of code 2, and a resource id of 0 is ignored.
        Message message = Message.obtain(this.messageHandler, 3, Integer.valueOf(msgId));
        this.messageHandler.sendMessage(message);
    }

    /**
     * Filled in onCreate and used there to convert dp to pixels; onDestroy sets it to null.
     */
    public DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Each Animation is loaded once and shared by every call of its helper, so an animation
     * listener set on one call replaces the listener from the previous call.
     */
    Animation slideOutLeftAnim;
    Animation slideInLeftAnim;
    Animation slideOutRightAnim;
    Animation slideInRightAnim;
    Animation slideOutTopAnim;
    Animation slideInTopAnim;
    Animation slideOutBottomAnim;
    Animation slideInBottomAnim;
    Animation showAlphaAnim;
    Animation hideAlphaAnim;

    /**
     * Set to null in onDestroy, which makes hideKeyboardDelayed and showKeyboard return early from
     * then on.
     */
    InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the radius conversion below, which reads the density from metrics.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        this.inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

        int drawable_id = R.drawable.cover_image_loading;
        // Shows a loading placeholder, caches in memory and on disk, clears the view before each
        // load and follows EXIF orientation; RGB_565 uses 2 bytes per pixel instead of 4, which
        // halves bitmap memory at the cost of alpha.
        this.defaultImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable_id).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Converts 4 dp to whole pixels: at density 2.0 the radius is 8 px, and at 1.5 it is 6 px,
        // since the float result is truncated by the cast.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, metrics);
        this.roundedImageOptions = new DisplayImageOptions.Builder().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius)).showImageOnLoading(drawable_id).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Uses the same caching and EXIF settings as defaultImageOptions but sets no loading
        // placeholder, so the view stays blank until the image arrives.
        this.diskOnlyImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).considerExifParams(true).build();

        this.slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_left);
        this.slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
        this.slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_right);
        this.slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
        this.slideOutTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_top);
        this.slideInTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        this.slideOutBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom);
        this.slideInBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        this.showAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.show_in_alpha);
        this.hideAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.show_out_alpha);

        // Mirrors onSaveInstanceState: after recreation the intent gets its action and data back,
        // or its "id" extra, so subclasses that read getIntent see the values the activity first
        // started with.
        if(savedInstanceState != null) {
            String action = savedInstanceState.getString("action");
            if(!TextUtils.isEmpty(action)) {
                getIntent().setAction(action);
                getIntent().setData((Uri) savedInstanceState.getParcelable("data"));
            } else {
                getIntent().putExtra("id", savedInstanceState.getString("id"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not once, so the analytics SDK is initialised again each time the
        // screen returns to the foreground.
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling these makes the keyboard helpers return early after destruction.
        this.inputMethodManager = null;
        this.metrics = null;

        // Drops queued messages with these codes so they cannot run against a destroyed activity.
        this.messageHandler.removeMessages(0);
        this.messageHandler.removeMessages(1);
        this.messageHandler.removeMessages(2);
        this.messageHandler.removeMessages(10);
        this.messageHandler.removeMessages(20);
        this.messageHandler.removeMessages(99);

        // Clearing the weak reference makes handleMessage find null and ignore any message still
        // in the queue, whatever its code.
        this.messageHandler.toast = null;
        this.messageHandler.activityRef.clear();
    }

    /**
     * Does nothing when no view has focus or after onDestroy; otherwise it posts a
     * RefocusRunnable, built with this activity and the focused view, to run on the focused view's
     * queue 100 ms later.
     */
    protected void hideKeyboardDelayed() {
        final View focusView = getCurrentFocus();
        if ((this.inputMethodManager == null) || (focusView == null)) {
            return;
        }
        getCurrentFocus().postDelayed(new RefocusRunnable(BaseFragmentActivity.this, focusView), 100L);
    }

    /**
     * Both a non-null target and some focused view in the window are required; SHOW_IMPLICIT asks
     * for the keyboard without marking it as an explicit user request.
     */
    protected void showKeyboard(View focusedView) {
        if(focusedView == null) {
            return;
        }
        View currentFocusView = getCurrentFocus();
        if ((this.inputMethodManager == null) || (currentFocusView == null)) {
            return;
        }
        this.inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Created during field initialisation, on the thread that constructs the activity, so messages
     * are handled on that thread's looper.
     */
    protected final BaseFragmentActivity.ActivityMessageHandler messageHandler = new BaseFragmentActivity.ActivityMessageHandler(this);

    // Runs toasts and UI actions on the main thread; holds the activity weakly
    static class ActivityMessageHandler extends Handler {

        /**
         * The most recent toast shown; onDestroy sets it to null.
         */
        private Toast toast = null;

        /**
         * Held weakly so that messages still queued do not keep a finished activity reachable.
         */
        private final WeakReference<BaseFragmentActivity> activityRef;

        public ActivityMessageHandler(BaseFragmentActivity activity) {
            this.activityRef = new WeakReference<BaseFragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns null once onDestroy has cleared the reference or the activity has been
            // collected, and then every message is ignored.
            BaseFragmentActivity activity = activityRef.get();
            if(activity != null) {
                switch (msg.what) {
                    // Codes 0 and 1 take a String, and 2 and 3 take an Integer resource id; each
                    // one shows a short or long toast, skipping empty text or an id of 0.
                    case 0:
                        String toastMsg = (String) msg.obj;
                        if(!TextUtils.isEmpty(toastMsg)) {
                            toast = Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    case 1:
                        String toastMsgLong = (String) msg.obj;
                        if(!TextUtils.isEmpty(toastMsgLong)) {
                            toast = Toast.makeText(activity, toastMsgLong, Toast.LENGTH_LONG);
                            toast.show();
                        }
                        break;
                    case 2:
                        // obj must be an Integer here; the showToast overloads always box the id,
                        // and a null obj would throw when unboxed.
                        int toastResIdShort = (Integer) msg.obj;
                        if(toastResIdShort != 0) {
                            toast = Toast.makeText(activity, toastResIdShort, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    break;
                    case 3:
                        int toastResIdLong = (Integer) msg.obj;
                        if(toastResIdLong != 0) {
                            toast = Toast.makeText(activity, toastResIdLong, Toast.LENGTH_LONG);
                            toast.show();
                        }
                        break;
                    // Code 10 casts straight to FragmentTabs, so only that activity may send it;
                    // from any other subclass the cast throws ClassCastException.
                    case 10:
                        ((FragmentTabs) activity).isExit = false;
                        break;
                    case 20:
                        // The type check comes first, so any activity may send code 20 and only a
                        // ReadActivity whose controls are showing acts on it.
                        if((activity instanceof ReadActivity) && (((ReadActivity) activity).isControlsVisible())) {
                            ((ReadActivity) activity).hideControls();
                        }
                        break;
                    // Opens FragmentTabs and finishes this activity; the transition set after
                    // finish applies to this activity's exit.
                    case 30:
                        activity.startActivity(new Intent(activity.getApplicationContext(), FragmentTabs.class));
                        activity.finish();
                        activity.overridePendingTransition(R.anim.activity_splash_down, R.anim.activity_splash_up);
                        break;
                    // Code 40 lets delayed or background code hide the progress overlay on the
                    // handler's thread.
                    case 40:
                        activity.hideProgress();
                        break;
                    default:
                        break;
                }
            }

        }

    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onSyncStart() {
    }

    /**
     * Empty hook called by SaveFavoritesTask on the main thread once the local favorites have been
     * replaced.
     */
    protected void onFavoritesSaved() {
    }

    /**
     * Chooses the message by Volley error class: timeout, server and no-connection errors each get
     * their own text, and every other error gets the generic one. Only the server case uses a
     * string resource.
     */
    protected void showFetchError(VolleyError error) {
        error.printStackTrace();
        final String error_request_timeout_hint = "获取失败,请求超时";
        final String error_no_connection_hint = "获取失败,连接失败";
        final String error_fetch_hint = "获取失败";
        final int error_server_res = com.lorrono.library.R.string.error_server_hint;
        if (error instanceof TimeoutError) {
            showToast(error_request_timeout_hint);
        } else if (error instanceof ServerError) {
            showToast(error_server_res);
        } else if (error instanceof NoConnectionError) {
            showToast(error_no_connection_hint);
        } else {
            showToast(error_fetch_hint);
        }
    }

    /**
     * Same mapping as showFetchError, with texts for a failed add-favorite request.
     */
    protected void showAddFavoriteError(VolleyError error) {
        error.printStackTrace();
        final String error_request_timeout_hint = "添加收藏失败,请求超时";
        final int error_server_res = com.lorrono.library.R.string.error_server_hint;
        final String error_no_connection_hint = "添加收藏失败,连接失败";
        final String error_add_hint = "添加收藏失败";
        if (error instanceof TimeoutError) {
            showToast(error_request_timeout_hint);
        } else if (error instanceof ServerError) {
            showToast(error_server_res);
        } else if (error instanceof NoConnectionError) {
            showToast(error_no_connection_hint);
        } else {
            showToast(error_add_hint);
        }
    }

    /**
     * Same mapping, with texts for a failed remove-favorite request.
     */
    protected void showRemoveFavoriteError(VolleyError error) {
        error.printStackTrace();

        final String cancel_error_request_timeout_hint = "取消收藏失败,请求超时";
        final int error_server_res = com.lorrono.library.R.string.error_server_hint;
        final String cancel_error_no_connection_hint = "取消收藏失败,连接失败";
        final String cancel_error_cancel_hint = "取消收藏失败";
        if (error instanceof TimeoutError) {
            showToast(cancel_error_request_timeout_hint);
        } else if (error instanceof ServerError) {
            showToast(error_server_res);
        } else if (error instanceof NoConnectionError) {
            showToast(cancel_error_no_connection_hint);
        } else {
            showToast(cancel_error_cancel_hint);
        }
    }

    /**
     * Same mapping for comic detail requests, but it does not print the stack trace.
     */
    protected void showComicDetailError(VolleyError error) {
        final String error_request_timeout_hint = "获取漫画详情失败,请求超时";
        final int error_server_res = com.lorrono.library.R.string.error_server_hint;
        final String error_no_connection_hint = "获取漫画详情失败,连接失败";
        final String error_comic_detail_hint = "获取漫画详情失败";
        if (error instanceof TimeoutError) {
            showToast(error_request_timeout_hint);
        } else if (error instanceof ServerError) {
            showToast(error_server_res);
        } else if (error instanceof NoConnectionError) {
            showToast(error_no_connection_hint);
        } else {
            showToast(error_comic_detail_hint);
        }
    }

    /**
     * Returns the text instead of showing it, so callers can display it in their own way; here the
     * server case is a literal rather than the string resource.
     */
    protected String getCancelFavoriteErrorMessage(VolleyError error) {
        final String cancel_error_request_timeout_hint = "取消收藏失败,请求超时";
        final String error_server_hint = "哎呀，服务器开小差了";
        final String cancel_error_no_connection_hint = "取消收藏失败,连接失败";
        final String cancel_error_cancel_hint = "取消收藏失败";
        return error instanceof TimeoutError ? cancel_error_request_timeout_hint : error instanceof ServerError ? error_server_hint : error instanceof NoConnectionError ? cancel_error_no_connection_hint : cancel_error_cancel_hint;
    }

    protected String getAddFavoriteErrorMessage(VolleyError error) {
        final String error_request_timeout_hint = "添加收藏失败,请求超时";
        final String error_server_hint = "哎呀，服务器开小差了";
        final String error_no_connection_hint = "添加收藏失败,连接失败";
        final String error_add_hint = "添加收藏失败";
        return error instanceof TimeoutError ? error_request_timeout_hint : error instanceof ServerError ? error_server_hint : error instanceof NoConnectionError ? error_no_connection_hint : error_add_hint;
    }

    protected String getComicDetailErrorMessage(VolleyError error) {
        String error_request_timeout_hint = "获取漫画详情失败,请求超时";
        String error_server_hint = "哎呀，服务器开小差了";
        String error_no_connection_hint = "获取漫画详情失败,连接失败";
        String error_comic_detail_hint = "获取漫画详情失败";
        return error instanceof TimeoutError ? error_request_timeout_hint : error instanceof ServerError ? error_server_hint : error instanceof NoConnectionError ? error_no_connection_hint : error_comic_detail_hint;
    }

    /**
     * An empty or null name opens nothing; otherwise the author's name goes in the "tag" extra
     * with "type" set to 1.
     */
    protected void startAuthorActivity(String authorName) {
        if(!TextUtils.isEmpty(authorName)) {
            Intent intent = new Intent(BaseFragmentActivity.this, AuthorActivity.class);
            intent.putExtra("tag", authorName);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    /**
     * The success callback receives the refresh flag and the error listener receives only the
     * activity, so each one can act on this screen when the request returns.
     */
    protected void postDeviceInfo(boolean refresh, int user_id) {
        Response.Listener successListener = new DeviceInfoCallback(this, refresh);
        Response.ErrorListener errorListener = new DeviceInfoErrorListener(this);
        ApiRequests.postDeviceV2(getApplicationContext(), user_id, successListener, errorListener);
    }

    /**
     * Fetches the push agent lazily, then starts RegisterPushTask only when the agent already
     * reports itself registered; the three nulls fill the task's Void varargs.
     */
    private void registerPush() {
        if(this.pushAgent == null) {
            this.pushAgent = PushAgent.getInstance(getApplicationContext());
        }
        boolean registered = this.pushAgent.isRegistered();
        if(registered) {
            (new RegisterPushTask(this)).execute(new Void[]{null, null, null});
        }
    }

    protected void fetchMyFavorites(int userType, String user_id, String token) {
        // The success and error listeners receive this activity, so the favorites fetched for this
        // user type, id and token are handled against this screen.
        ApiRequests.fetchMyFavoriteV2(getApplicationContext(), userType, user_id, token, new FetchFavoriteListener(this), new FetchFavoriteErrorListener(this));
    }

    /**
     * Maps Comic fields to the favorite column names. The keys must match the column names
     * ComicDatabase and the provider use, and the id and finished flag are stored as Integer
     * values.
     */
    protected ContentValues buildFavoriteValues(Comic comic) {
        ContentValues values = new ContentValues();
        values.put("comic_id", Integer.valueOf(comic.getId()));
        values.put("comic_name", comic.getName());
        values.put("author", comic.getAuthor());
        values.put("category_name", comic.getCategory_name());
        values.put("description", comic.getIntroduction());
        values.put("cover", comic.getCover_img());
        values.put("new_volume", comic.getLast_volume());
        values.put("isfinished", Integer.valueOf(comic.getFinished()));
        values.put("hand", comic.getHand());
        values.put("volume_update", comic.getLast_volume_updated_at());
        values.put("topic_count", comic.getTopic_count());
        return values;
    }

    /**
     * Checks the database on a background thread and, if the comic needs uploading, uploads it
     * from onPostExecute on the main thread; resultType records which identity doInBackground
     * chose.
     */
    protected class SyncFavoriteTask extends AsyncTask<String, Integer, String[]> {
        private int resultType;
        private String comicId;

        public SyncFavoriteTask(String comicId) {
            this.comicId = comicId;
        }

        @Override
        protected String[] doInBackground(String... params) {
            String[] result = null;
            ComicDatabase comicsDb = null;
            try {
                comicsDb = new ComicDatabase(getApplicationContext());
                // Nothing is uploaded unless the database reports this comic through
                // hasIsNewFavorites; in that case result stays null.
                boolean hasIsNewFavorites = comicsDb.hasIsNewFavorites(this.comicId);
                if (hasIsNewFavorites) {
                    String userId = "";
                    String token = "";
                    BaoDianUser user = UserUtils.getSignInUser(getApplicationContext());
                    if (user != null) {
                        userId = String.valueOf(user.getId());
                        token = user.getToken();
                    }

                    // A signed-in user always gives a non-empty id, because String.valueOf of an
                    // int is never empty; so the device branch runs only when no user is signed
                    // in, and its token is then "".
                    if (!TextUtils.isEmpty(userId)) {
                        this.resultType = 0;
                        result = new String[]{userId, token};
                    } else {
                        String device_id = UserUtils.getDeviceId(getApplicationContext());
                        this.resultType = 1;
                        result = new String[]{device_id, token};
                    }
                }
                // The return value is computed before the finally block closes the database, so
                // the caller never waits on an open database.
                return result;
            } finally {
                if (null != comicsDb) {
                    comicsDb.close();
                }
            }
        }

        @Override
        protected void onPostExecute(String[] params) {
            super.onPostExecute(params);
            if(null != params) {
                if(this.resultType == 0) {
                    // The length check supplies "" as the token if the array holds only an id.
                    uploadFavorite(0, this.comicId, params[0], params.length > 1?params[1]:"");
                } else if(this.resultType == 1) {
                    uploadFavorite(1, this.comicId, params[0], "");
                }
            }
        }
    }

    /**
     * Makes the same decision as SyncFavoriteTask, but synchronously on the calling thread,
     * including the database read. If building the user upload throws, it falls back to a device
     * upload.
     */
    protected void syncFavorite(String comicId) {
        ComicDatabase comicsDb = null;
        try {
            comicsDb = new ComicDatabase(getApplicationContext());
            boolean hasIsNewFavorites = comicsDb.hasIsNewFavorites(comicId);
            if (hasIsNewFavorites) {
                BaoDianUser user = UserUtils.getSignInUser(this);
                if (user != null) {
                    try {
                        uploadFavorite(0, comicId, String.valueOf(user.getId()), user.getToken());
                    } catch(Exception e) {
                        e.printStackTrace();
                        uploadFavorite(1, comicId, UserUtils.getDeviceId(getApplicationContext()), "");
                    }
                } else {
                    uploadFavorite(1, comicId, UserUtils.getDeviceId(getApplicationContext()), "");
                }
            }
        } finally {
            if(null != comicsDb) {
                comicsDb.close();
            }
        }
    }

    /**
     * Type 0 sends the given id as both the user id and the device id, so "42" gives user_id "42"
     * and device_id "42"; type 1 sends an empty user id with the device id.
     */
    private void uploadFavorite(int type, String comicId, String device_id, String token) {
        String user_id = "";
        if(type == 0) {
            user_id = device_id;
        }
        ApiRequests.putReadFavoriteV2(getApplicationContext(), user_id, device_id, comicId, token, new PutFavoriteListener(this, comicId), new PutFavoriteErrorListener(this));
    }

    /**
     * The view is made visible before the animation starts; otherwise a GONE view would animate
     * unseen.
     */
    protected void showViewFromTop(View toView) {
        if (toView != null) {
            toView.setVisibility(View.VISIBLE);
            toView.startAnimation(this.slideInTopAnim);
        }
    }

    protected void hideViewToTop(View fromView) {
        if (fromView != null) {
            // The listener receives the view so it can act on it when the slide ends, and it
            // replaces the listener left on the shared animation by any earlier call.
            this.slideOutTopAnim.setAnimationListener(new HideBelowAnimListener(this, fromView));
            fromView.startAnimation(this.slideOutTopAnim);
        }
    }

    protected void showViewFromBottom(View toView) {
        if (toView != null) {
            toView.setVisibility(View.VISIBLE);
            toView.startAnimation(this.slideInBottomAnim);
        }

    }

    protected void hideViewToBottom(View fromView) {
        if (fromView != null) {
            // Same pattern as hideViewToTop, using the shared bottom slide-out animation and its
            // own listener type.
            this.slideOutBottomAnim.setAnimationListener(new HideToBottomListener(this, fromView));
            fromView.startAnimation(this.slideOutBottomAnim);
        }
    }

    protected void showViewFromLeft(View toView) {
        if (toView != null) {
            toView.setVisibility(View.VISIBLE);
            toView.startAnimation(this.slideInLeftAnim);
        }
    }

    protected void hideViewToLeft(View fromView) {
        if (fromView != null) {
            // Same pattern, using the shared left slide-out animation.
            this.slideOutLeftAnim.setAnimationListener(new HideToLeftListener(this, fromView));
            fromView.startAnimation(this.slideOutLeftAnim);
        }
    }

    protected void showViewFromRight(View toView) {
        if (toView != null) {
            toView.setVisibility(View.VISIBLE);
            toView.startAnimation(this.slideInRightAnim);
        }

    }

    protected void hideViewToRight(View fromView) {
        if (fromView != null) {
            // Same pattern, using the shared right slide-out animation.
            Animation.AnimationListener listener = new HideToRightListener(this, fromView);
            this.slideOutRightAnim.setAnimationListener(listener);
            fromView.startAnimation(this.slideOutRightAnim);
        }
    }

    protected void fadeInView(View toView) {
        if (toView != null) {
            toView.setVisibility(View.VISIBLE);
            toView.startAnimation(this.showAlphaAnim);
        }
    }
    protected void fadeOutView(View fromView) {
        if (fromView != null) {
            // Same pattern, using the shared fade-out animation; fadeInView, above, only sets the
            // view visible and starts the fade-in.
            Animation.AnimationListener listener = new FadeOutListener(this, fromView);
            this.hideAlphaAnim.setAnimationListener(listener);
            fromView.startAnimation(this.hideAlphaAnim);
        }
    }

    private boolean isProgressViewsBound() {
        return (this.progressLayout != null) && (this.progressBar != null) && (this.hintView != null);
    }

    /**
     * Shows the overlay with the spinner and the hint text, and does nothing until
     * bindProgressViews has succeeded.
     */
    public void showProgress(int msgId) {
        if (isProgressViewsBound()) {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.hintView.setText(msgId);
        }
    }

    public void showProgress(String hint) {
        if (isProgressViewsBound()) {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.hintView.setText(hint);
        }
    }

    /**
     * Hides the overlay, sets the bar back to visible and clears the text, so the overlay is in
     * its progress state the next time it is shown.
     */
    public void hideProgress() {
        if (isProgressViewsBound()) {
            this.progressLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.hintView.setText("");
        }
    }

    /**
     * Shows the overlay with the text but without the spinner, for a message that has no loading
     * in progress.
     */
    public void showHint(int msgId) {
        if (isProgressViewsBound()) {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);

            this.hintView.setText(msgId);
        }
    }

    public void showHint(String msgid) {
        if (isProgressViewsBound()) {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.hintView.setText(msgid);
        }
    }

    /**
     * Returns "" for both null and "", and returns any other string unchanged.
     */
    protected String nullToEmpty(String input) {
        return TextUtils.isEmpty(input) ? "" : input;
    }

    public void showAlertDialog(int messageResId) {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(messageResId);
        // Shows the dialog under the fragment tag "dialog" in the support fragment manager.
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    protected void onFavoriteToggled(boolean refresh) {
    }

    /**
     * Without a device id or a signed-in user, nothing is sent: device info is posted again,
     * unless refreshing, and onFavoriteStateSynced still runs. A comic already in the local
     * provider is removed, unless refreshing, and any other comic is added. Adding and removing
     * use opposite type codes for a signed-in user: add passes 1 and remove passes 0, and each
     * method maps its own code to a non-empty user id.
     */
    protected void toggleFavorite(boolean refresh) {
        String device_id = UserUtils.getDeviceId(getApplicationContext());

        // A user id of 0 means nobody is signed in, so a user whose id really is 0 would be
        // handled as a device.
        int user_id = 0;
        String token = "";
        BaoDianUser user = UserUtils.getSignInUser(getApplicationContext());
        if (user != null) {
            user_id = user.getId();
            token = user.getToken();
        }

        if ((TextUtils.isEmpty(device_id)) && (user_id == 0)) {
            if (!refresh) {
                postDeviceInfo(false, user_id);
                showToast("收藏失败，请重试");
            }
            onFavoriteStateSynced();
        } else if (isFavorited(this.favoriteComicId)) {
            if (!refresh) {
                if (user_id != 0) {
                    removeFavorite(0, this.favoriteComicId, String.valueOf(user_id), token);
                } else {
                    removeFavorite(1, this.favoriteComicId, device_id, "");
                }
            }
            onFavoriteStateSynced();
        } else if (user_id != 0) {
            // With refresh true the add request is still sent, but without the progress overlay;
            // the listeners receive the refresh flag as well.
            addFavorite(refresh, 1, this.favoriteComicId, String.valueOf(user_id), token);
        } else {
            addFavorite(refresh, 0, this.favoriteComicId, device_id, "");
        }
    }

    protected void onFavoriteStateSynced() {
    }

    /**
     * A type other than 0 sends user_id as the user id; type 0 sends "" and passes the device id
     * through user_id. For device "d1" the request gets "" and "d1", and for user "7" it gets "7"
     * and "7".
     */
    protected void addFavorite(boolean refresh, int type, String comicId, String user_id, String token) {
        if (!refresh) {
            showProgress("添加收藏中...");
        }
        Response.Listener successListener = new AddFavoriteListener(this, comicId, refresh);
        Response.ErrorListener errorListener = new AddFavoriteErrorListener(this, refresh);
        String userId = "";
        if (type != 0) {
            userId = user_id;
        }
        ApiRequests.postAddFavoriteV2(getApplicationContext(), userId, user_id, comicId, token, successListener, errorListener);
        // Tracking payload; built but not sent anywhere
        JSONObject track = new JSONObject();
        try {
            track.put("comic_id", comicId);
            if (type != 0) {
                track.put("user_id", user_id);
            } else {
                track.put("device_id", user_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Here the convention is reversed: a type other than 1 is the signed-in user. The overlay is
     * always shown, because callers reach this method only when not refreshing.
     */
    protected void removeFavorite(int type, String comicId, String user_id, String token) {
        showProgress("取消收藏中...");
        Response.Listener successListener = new RemoveFavoriteListener(this, comicId);
        Response.ErrorListener errorListener = new RemoveFavoriteErrorListener(this);
        String userId = "";
        if (type != 1) {
            userId = user_id;
        }
        ApiRequests.postRemoveFavoriteV2(getApplicationContext(), userId, user_id, comicId, token, successListener, errorListener);
    }

    /**
     * Same Volley error mapping as the favorite messages, with texts for cancelling a like.
     */
    protected String getCancelLikeErrorMessage(VolleyError error) {
        String error_request_timeout_hint = "取消赞失败，请求超时";
        String error_server_hint = "哎呀，服务器开小差了";
        String error_no_connection_hint = "取消赞失败，连接失败";
        String error_cancel_hint = "取消赞失败";
        return error instanceof TimeoutError ? error_request_timeout_hint : error instanceof ServerError ? error_server_hint : error instanceof NoConnectionError ? error_no_connection_hint : error_cancel_hint;
    }

    protected String getLikeErrorMessage(VolleyError error) {
        String error_request_timeout_hint = "赞失败，请求超时";
        String error_server_hint = "哎呀，服务器开小差了";
        String error_no_connection_hint = "赞失败，连接失败";
        String error_cancel_hint = "赞失败";
        return error instanceof TimeoutError ? error_request_timeout_hint : error instanceof ServerError ? error_server_hint : error instanceof NoConnectionError ? error_no_connection_hint : error_cancel_hint;
    }

    /**
     * Falls back to defaultMessage when message is null or empty.
     */
    protected void showToastOrDefault(String message, String defaultMessage) {
        if (TextUtils.isEmpty(message)) {
            showToast(defaultMessage);
        } else {
            showToast(message);
        }
    }

    protected boolean isFavorited(String comicId) {
        Cursor cursor = null;
        try {
            // Queries the favorite provider for rows with this comic_id; the method returns true
            // if there is at least one row.
            cursor = getContentResolver().query(com.lorrono.library.provider.FavoriteProvider.FavoriteContract.CONTENT_URI, null, "comic_id=?", new String[]{comicId}, null);
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null view is ignored; otherwise the pull-to-refresh header is told the refresh is done.
     * The two methods below do the same for header grids and lists.
     */
    protected void completeGridRefresh(PullToRefreshBase<GridView> pView) {
        if (pView == null) {
            return;
        }
        pView.onRefreshComplete();
    }

    protected void completeHeaderGridRefresh(PullToRefreshBase<HeaderGridView> pView) {
        if (pView == null) {
            return;
        }
        pView.onRefreshComplete();
    }

    protected void completeListRefresh(PullToRefreshBase<ListView> pView) {
        if (pView == null) {
            return;
        }
        pView.onRefreshComplete();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Intents with data save their data and action; all others save only the "id" extra.
        // onCreate restores whichever of these is present.
        if (getIntent().getData() != null) {
            outState.putParcelable("data", getIntent().getData());
            outState.putString("action", getIntent().getAction());
        } else {
            outState.putString("id", getIntent().getStringExtra("id"));
        }
    }

    /**
     * Replaces the local favorites with a downloaded list on a background thread, then runs
     * onFavoritesSaved on the main thread.
     */
    class SaveFavoritesTask extends AsyncTask<List<Comic>, Integer, Integer> {
        SaveFavoritesTask() {
        }

        @Override
        protected Integer doInBackground(List<Comic>... params) {
            // Always returns null, so onPostExecute and the hook receive null, not a count.
            return clearAndInsertFavorites(params);
        }

        @Override
        protected void onPostExecute(Integer af) {
            onFavoritesCleared(af);
        }

        protected Integer clearAndInsertFavorites(List<Comic>... params) {
            ComicDatabase comicsDb = null;
            try {
                comicsDb = new ComicDatabase(getApplicationContext());
                // Only the first list passed to execute is used; any further lists are ignored.
                comicsDb.clearAndInsertFavorites(params[0]);
            } finally {
                    if (null != comicsDb) {
                    comicsDb.close();
                }
            }
            return null;
        }

        protected void onFavoritesCleared(Integer af) {
            // Calls the AsyncTask's own onPostExecute and then the activity's hook.
            super.onPostExecute(af);
            onFavoritesSaved();
        }
    }

    /** The account must verify its e-mail first: the server's message tells how. */
    protected void gotoVerifyEmail(String message, String email) {
        // An empty server message is replaced by the default text, with a full-width colon and the
        // address appended when the address is not null.
        showToast(android.text.TextUtils.isEmpty(message) ? "请先验证邮箱" + (email == null ? "" : "：" + email) : message);
    }

    /** The account must bind a mobile number first. */
    protected void gotoBindMobile() {
        showToast("请先绑定手机号");
    }

    /** True when the action needs a signed-in user and there is none: the sign-in screen opens. */
    public boolean intercept() {
        // The signed-in user is read again on every call, so a sign-in made elsewhere takes effect
        // at the next check.
        if (UserUtils.getSignInUser(getApplicationContext()) != null) return false;
        com.lorrono.library.util.LoginNavigator.gotoSignIn(this);
        return true;
    }
}
