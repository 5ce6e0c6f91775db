/*
 * Sets up process-wide state when the app starts and exposes it through static fields and a few
 * accessors. The constructor registers the social-sharing platform keys. onCreate then configures
 * logging and HTTP, measures the screen, stores the context and the "data" preferences, restores a
 * signed-in user, sizes an image cache and loads the face list. It goes on to start a background
 * init thread, open the greenDAO database and set up RongIM, sharing and feedback. Static members
 * such as mContext, sharepre and user are only valid after onCreate, so static helpers that use
 * them depend on it having run.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.base.BaseTabActivity;
import com.telrivo.greendao.DatabaseOpenHelper;
import com.telrivo.greendao.DaoMaster;
import com.telrivo.greendao.DaoSession;
import com.telrivo.share.config.ShareConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nrs.utils.tools.CrashHandler;
import com.sky.manhua.entity.Biaoqing;
import com.sky.manhua.entity.ChatMsgFaceList;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.User;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplicationContext extends com.torbevia.main.MainApplication {

    private static final String TAG = "ApplicationContext";
    /**
     * Screen width and height in pixels, reordered in onCreate so that dWidth is never larger than
     * dHeight; dWidth is also copied into DownloadConfig.
     */
    public static int dWidth;
    public static int dHeight;
    public static int imageViewScaleHeight;
    /**
     * Set in onCreate to 7/11 of dWidth with integer division, e.g. 1080 gives 7560 / 11 = 687.
     */
    public static int dPlayBtnHeight;
    public static Application mContext;
    /**
     * One eighth of the app's memory class in bytes, e.g. a 128 MB class gives 128 * 1024 * 1024 /
     * 8 = 16777216.
     */
    public static int cacheSize;
    public static BaseActivity topActivity;
    public static BaseTabActivity topTabActivity;
    public static BaseFragmentActivity topFragmentActivity;
    public static Typeface mIconfont;
    /**
     * The private "data" preferences; loadUserFromPrefs reads the access_token, friends_count and
     * user_id keys from it.
     */
    public static SharedPreferences sharepre;
    public static final boolean isDebug = false;//设置当前为release模式
    public static ArrayList<Biaoqing> biaoqings;
    private Handler uiHandler;
    public static User user;
    /** Set once a user signed in on the bind-phone screen. */
    public static boolean isLogin;
    /** Whether the "shualiang" switch is on (LoadActivity reads it from the server). */
    public static boolean isShowShuaLiang;
    /** The app's settings from the server (null until they are loaded). */
    public static com.sky.manhua.entity.Config config;
    public static ChatMsgFaceList faceList;
    public static MainTabHostActivity mainTabHostActivity;
    public static boolean isRunning = false;
    public static boolean isFirsh = true;
    public static boolean hasAddPushTags = false;
    public static String ALIAPPKEY = "23559062";

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private DatabaseOpenHelper dbHelper;

    public static HashMap<String, String> faceMap = new HashMap<>();

    /**
     * Configures the global ImageLoader with a weakly referenced memory cache, a single cached
     * size per image in memory and three loader threads; onCreate calls it before anything
     * displays images.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory().threadPoolSize(3)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Registers the WeChat, Sina Weibo and QQ keys at construction, so they are in place before
     * onCreate and before any share starts.
     */
    public ApplicationContext() {
        //微信 appid appsecret
        PlatformConfig.setWeixin(Constant.UMENG_WXAPPID, Constant.UMENG_WXAPPKEY);
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo(Constant.Sina_Server_AppId, Constant.Sina_Server_AppKey, "http://sns.whalecloud.com");
        //QQ appid appkey
        PlatformConfig.setQQZone(Constant.Tencent_Server_AppId, Constant.Tencent_Server_AppKey);

    }

    /**
     * Returns the cached user. When nobody is signed in it returns null, and if isJump is set it
     * first starts LoginActivity for a result with request code 0, so callers must still handle
     * null.
     */
    public static User getUser(boolean isJump, Activity activity) {
        if (user != null) {
            return user;
        }
        if (isJump) {
            login(activity, 0);
        }
        return null;
    }

    /**
     * Same as the two-argument form but passes requsetCode through, so the caller's
     * onActivityResult can tell which request the login answered.
     */
    public static User getUser(boolean isJump, Activity activity, int requsetCode) {
        if (user != null) {
            return user;
        }
        if (isJump) {
            login(activity, requsetCode);
        }
        return null;
    }

    /**
     * The result comes back to the activity's onActivityResult under requsetCode; this method does
     * not set user itself.
     */
    public static void login(Activity activity, int requsetCode) {
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(i, requsetCode);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setDebug(false);
        Logger.trace(false);
        Log.LOG = false;//umeng
        HttpUtils.init(this, isDebug);

        mIconfont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        initImageLoader(getApplicationContext());
        Logger.getLogger().setLevel(2);
        dWidth = AppUtils.getScreenWidth(this);
        dHeight = AppUtils.getScreenHeight(this);

        // E.g. a reported 1920 x 1080 becomes dWidth 1080 and dHeight 1920, so later sizes are
        // based on the short side.
        if (dWidth > dHeight) {// 防止页面在虚拟机上出现部分手机宽高相反
            int tWidth = dWidth;
            dWidth = dHeight;
            dHeight = tWidth;
        }

        if (dWidth > dHeight) {
            int tHeight = dHeight;
            dHeight = dWidth;
            dHeight = tHeight;
        }
        dPlayBtnHeight = 7 * dWidth / 11;

        if (dHeight > 1200)
            imageViewScaleHeight = 1200;
        else {
            imageViewScaleHeight = 1200;
        }
        com.sky.manhua.download.DownloadConfig.dWidth = dWidth;
        // mContext must be set before sharepre is created from it, and sharepre before
        // loadUserFromPrefs, which reads from it.
        mContext = this;
        com.sky.manhua.download.DownloadConfig.mContext = mContext;
        sharepre = mContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        loadUserFromPrefs();
        cacheSize = ((ActivityManager)
                mContext.getSystemService(
                        Context.ACTIVITY_SERVICE))
                .getMemoryClass()
                * 1024
                * 1024 / 8;

        initFaceList();

        // Starts InitThread with this application; uiHandler is created afterwards on the main
        // thread, so it posts to the main looper.
        startBackgroundInit();
        uiHandler = new Handler();

        initDatabase();

        //当前版本
        Constant.versionName = AppUtils.getVersionName(this);
        ShareConfig.xVersion = Constant.xVersion;
        ShareConfig.VersionName = Constant.versionName;
        initRongIm();
        initShareSdk();
        FeedbackAPI.init(this, ALIAPPKEY);
    }

    private void initShareSdk() {
        UMShareAPI.get(this);
        Config.DEBUG = isDebug;
        Log.LOG = isDebug;
    }


    /**
     * Initialises RongIM only in the process named after the package or in io.rong.push; if
     * getCurProcessName finds no match it returns null, neither test passes and nothing is
     * initialised.
     */
    private void initRongIm() {
        //融云
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns
     * null when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    /**
     * 初始化数据库
     */
    private void initDatabase() {
        // Opens or creates the greenDAO database named telrivo with the default cursor factory;
        // the single DaoSession built here is what getDaoSession hands out.
        dbHelper = new DatabaseOpenHelper(this, "telrivo", null);
        db = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    private void startBackgroundInit() {
        new InitThread(this).start();
    }

    /**
     * True only when an entry has this process's pid and its name equals the package name, so
     * other processes of the app get false.
     */
    final boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        String packageName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == myPid && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initFaceList() {
        faceList = new ChatMsgFaceList();
        // set delete button pic
        faceList.setDelBtnPicResId(R.drawable.f_static_delete);
        // load config file
        faceList.loadConfigFile(this, "FaceConfig.dat");
    }

    /**
     * 从SharedPereference加载用户
     */
    private void loadUserFromPrefs() {
        String accessToken = sharepre.getString("access_token", "");
        int friendCount = sharepre.getInt("friends_count", -1);
        int userId = sharepre.getInt("user_id", -1);

        // A user is restored only when a non-empty token is stored, with missing friends_count or
        // user_id defaulting to -1; with no token, user stays null and getUser will ask for a
        // login.
        if (!TextUtils.isEmpty(accessToken)) {
            User user = new User();
            user.setToken(accessToken);
            user.setFriendCount(friendCount);
            user.setUid(userId);
            this.user = user;
        }
    }


    /**
     * Tells every screen that listens for it that the day/night theme changed.
     */
    public static void sendActionThemeChangedBroadCast() {
        // mContext is assigned only in onCreate, so this must not be called before the application
        // is created.
        mContext.sendBroadcast(new Intent(Constant.ACTION_THEME_CHANGED));
    }

    /**
     * Installs the crash handler and LeakCanary on mContext, so it also depends on onCreate having
     * run.
     */
    public static void openLog() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(mContext);
        LeakCanary.install(mContext);
    }

}
