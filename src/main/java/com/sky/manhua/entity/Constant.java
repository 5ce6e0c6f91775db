/*
 * Gathers app-wide values in static fields: string keys for preferences and intents, numeric
 * push-type and content-type codes kept as strings, storage directory and bucket names, display
 * texts, and settings that other code reads and assigns at run time. Some final fields are filled
 * by calls on Geft, which run once when Constant is first initialized. The non-final fields hold
 * process-wide state shared by every user of the class.
 */
package com.sky.manhua.entity;

import android.os.Handler;

import com.telrivo.android.Geft;

public class Constant {
	
	/**
	 * Final String and int fields given literals are compile-time constants, which the compiler
	 * copies into the classes that use them. Changing one here therefore needs those classes
	 * rebuilt too.
	 */
	public static final String TAG = "bm";
	public static final String PREFERENCE_LAST_NOTIFA_KEY = "last_notifa_time";
	public static final String WEBMAKER_PUSH_TYPE = "37";
	public static final String BUCKET_PICTURE = "wanzao2";
	public static final String CACHE_DIR = "cache";
	public static final String BUCKET_VIDEO = "videoss";
	public static final String DIREIAMGE ="image";
	public static final String DIRVIDEO = "video";
	public static final String HTTP_TAG = "http";
	public static final int MAX_HEIGHT = 5000;
	/**
	 * Final fields set from method calls are not compile-time constants, so they are read from
	 * this class at run time and computed during its initialization. If any of these calls throws,
	 * initializing Constant fails and every later use of the class raises an error.
	 */
	public static final String APP_ID = Geft.XiaomiID();
	public static final String APP_KEY = Geft.XiaomiKey();
	/**
	 * versionName and xVersion are plain statics; any code may assign them, and the value is
	 * shared across the process.
	 */
	public static String versionName = "";
	public static String xVersion = "X-Version";

	public static final String Tencent_Server_AppId = Geft
			.TencentAppIdServer();
	public static final String Tencent_Server_AppKey = Geft
	.TencentAppKeyServer();
	public static final String Sina_Server_AppId = Geft.SinaAppIdServer();
	public static final String Sina_Redict_Url = "http://sns.whalecloud.com";
	public static final String Sina_Server_AppKey = Geft.SinaAppKeyServer();
	public static final String BZT_PUSH_TYPE = "32";

	public static final String SHENTUCAO = "shentucao";
	public static final String NAOCANDUIHUA = "naocanduihua";

	public static final String UMENG_WXAPPID = Geft.Umeng_wxAppid();
	public static final String UMENG_WXAPPKEY = Geft.Umeng_wxKey();
	public static final String BD_COMCI_COLLECT = "51";
	public static final String CommentActivityType = "1";
	public static final String SUFFIX = ".bm";
	public static final String TaskInfoType = "21";
	/**
	 * The push-type codes from here to SUBSCRIBE_PUSH_TYPE, together with WEBMAKER_PUSH_TYPE and
	 * BZT_PUSH_TYPE, are numeric strings with no two equal; NEW_COMMENT_PUSH_TYPE alone is
	 * negative.
	 */
	public static final String CHAT_PUSH_TYPE = "33";// 聊天是否接收消息推送
	public static final String INTERACTIVE_PUSH_TYPE = "52";
	public static final String FACE_PUSH_TYPE = "34";
	public static final String PHOTOS_PUSH_TYPE = "35";// 我的相册
	public static final String VIDEO_PUSH_TYPE = "36";// 我的视频
	public static final String MY_PUSH_TYPE = "26";// 我的页面
	public static final String GIFT_TASK_PUSH_TYPE = "24";// 微圈签到页是否接收消息推送
	public static final String GIFT_SHOP_PUSH_TYPE = "25";// 微圈商城页是否接收消息推送
	public static final String HOME_PUSH_TYPE = "22";// 首页是否接收消息推送
	public static final String DISCOVERY_PUSH_TYPE = "23";// 发现是否接收消息推送
	public static final String SINGLEPAGE_PUSH_TYPE = "27";// 单点页是否接收消息推送
	public static final String RANK_TAG_PUSH_TYPE = "28";// 排行是否接收消息推送
	public static final String LORMEZA_PUSH_TYPE = "29";// 爆漫堂是否接收消息推送
	public static final String NAOCAO_PUSH_TYPE = "30";
	public static final String TUCAO_PUSH_TYPE = "31";
	public static final String MYINFO_PUSH_TYPE = "38";// 我的信息是否接收消息推送
	public static final String NEW_COMMENT_PUSH_TYPE = "-111";//评论的消息
	public static final String MYFRIENDS_PUSH_TYPE = "39";// 我的好友是否接收消息推送
	public static final String MYFANS_PUSH_TYPE = "40";// 我的粉丝是否接收消息推送
	public static final String MYSHENZUO_PUSH_TYPE = "41";// 神作是否接收消息推送
	public static final String MYFOCUS_PUSH_TYPE = "42";// 我的关注是否接收消息推送
	public static final String MYFINDFRIENDS_PUSH_TYPE = "43";// 查找朋友是否接收消息推送
	public static final String MYPAPER_PUSH_TYPE = "44";// 我的小报是否接收消息推送
	public static final String MYSET_PUSH_TYPE = "45";// 我的设置是否接收消息推送
	public static final String OTHERCENTER_PUSH_TYPE = "46";// 别的会长是否接收消息推送
	public static final String RANK_DISCOVERY_PUSH_TYPE = "47";
	public static final String SUBSCRIBE_PUSH_TYPE = "48";
	public static final 	int CLIENT_ID = Geft.CLIENT_ID();
	public static final  String SECRET_KEY = Geft.SECRET_KEY();
	public static final String SECRET_IV = Geft.SECRET_IV();
	public static final String APISECRET_VIDEO = Geft.APISECRET_VIDEO();
	public static final String APISECRET_PIC = Geft.APISECRET_PIC();
	public static final String APISECRET_PIC_PATH = Geft.APISECRET_PIC_PATH();
	public static final String ACTION_SUBSCRIBE_CHANNEL = "action_subscribe_channel";
	public static final String net_photo_url="http://image.baidu.com/i?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=%E6%90%9E%E7%AC%91%E8%A1%A8%E6%83%85#!search";
	public static final String COMIC_WIFI_AUTO_LOAD = "comic_wifi_auto_load";
	public static final String ACTION_THEME_CHANGED = "action_theme_changed";
	public static final String ACTION_THEME_CHANGED_NEXT = "action_theme_changed_next";
	public static final String NIGHT_MODEL="night_model";


	/**
	 * series, article and video use the codes 18, 16 and 17 as strings, and none of them equals a
	 * push-type code.
	 */
	public static final String series = "18"; //系列类型


	public static final String REFRESH_SUCCESS = "com.lormeza.refresh";

	public static final String CLASS_USER_CENTER = "用户主页";
	public static final String CLASS_CLASS = "分类";
	public static final String CLASS_SEARCH = "搜索";
	public static final String DATA="data";
	public static final String TRY_AGAIN ="加载失败,请重试~";
	public static final int tagHome = 0;
	public static final String NO_NETWORK_TOAST ="你的网络正在开小差儿";
	public static final String MSG_SET="msgSet";
	public static final String UMENG_PARAMS="bm_params";
	public static final String article = "16";
	public static final String video="17";
	public static final String SEARCH_SP_KEY="search_sp_key";

	/**
	 * 128 KiB, since 1024 * 128 = 131072. The field is not final, so code may change the length at
	 * run time, and later readers see the new value.
	 */
	public static int BUFFER_DOWNLOADER_LEN = 1024 * 128;

	public static final String TELRIVO = "telrivo";
	public static final String DIRE = "lormeza";

	/**
	 * Null until some code assigns a Handler, so readers must check for null before posting to it.
	 */
	public static Handler newCommHandler = null;
	
	/**
	 * SplashEnd, token and loginBackType start as false or empty and are updated by other code
	 * while the app runs.
	 */
	public static boolean SplashEnd = false;
	public static String token = "";
	public static final String DOWNLOAD_OVER = "download_over";

	public static String loginBackType = "";
	public static final String SERIES_RED_HISTORY = "series_red_history_";
	public static final String SERIES_All_RED_HISTORY = "series_all_red_history_";

	/** Where the pictures the makers upload are served from. */
	public static final String UPYUN_WANZAO2_URL = "http://wanzao2.comics.example";
	public static boolean MAKER_ADD_WATER = false; //制作视频是否需要加水印


	/**
	 * The ad identifiers are non-final, so they can be reassigned at run time; code that reads
	 * them gets whatever value was last set.
	 */
	public static String toutiao_ad_appid_01 = "5000767";//头条APPID
	public static String toutiao_ad_slot_id_01 = "900767269";//头条广告位ID
	public static String toutiao_ad_fullscreen_id_01 = "YOUR_TOUTIAO_FULLSCREEN_SLOT_ID";//头条开屏全屏广告位ID
	public static String xunfei_ad_appid_01 = "YOUR_IFLYTEK_APP_ID";//讯飞APPID
	public static String xunfei_ad_fullscreen_01 = "YOUR_IFLYTEK_FULLSCREEN_AD_ID";//讯飞开屏全屏广告位ID

	// Extras of the article-changed broadcasts the old article lists take in.
	public static final String LIKE_COUNT_KEY = "like_count";
	public static final String CAI_COUNT_KEY = "cai_count";
	public static final String COMMENT_ID_KEY = "comment_id";
}
