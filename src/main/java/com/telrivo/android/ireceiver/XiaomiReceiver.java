/*
 * Handles Xiaomi push callbacks and the app's per-tab badge tips. A registration result stores the
 * push token, subscribes the notification topic and passes the id to the analytics SDK. A clicked
 * notification has its JSON content parsed into an extras map and is filtered by target version.
 * It is then either posted to the UI handler as a PushOpenTask when the app is running, or routed
 * through LoadActivity. Badge state is kept in SharedPreferences as strings keyed "tab-type",
 * where "-1" marks a cleared tip. Static helpers write these keys, broadcast a tips-update action
 * and post refresh tasks to the application's UI handler.
 */
package com.telrivo.android.ireceiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.LoadActivity;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.ShopActivity;
import com.telrivo.android.TaskInfoActivity;
import com.telrivo.android.util.AppHelper;
import com.telrivo.android.my.FindFriendsActivity;
import com.telrivo.android.my.FriendsFunsActivity;
import com.telrivo.android.my.LoadUsersSeriesActivity;
import com.telrivo.android.my.MySetActivity;
import com.telrivo.android.my.NewMyProduction;
import com.telrivo.android.my.PersonalInfoActivity;
import com.telrivo.android.my.SmallNoteRecyclerViewActivity;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AdStatistics;
import com.sky.manhua.tool.AppUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiReceiver extends PushMessageReceiver {
	static final String TAG = XiaomiReceiver.class.getSimpleName();
	/**
	 * Types for which handTabNotice passes a non-numeric tip value on to a TabTipsUpdateTask
	 * instead of storing it.
	 */
	static int[] noticeTypes = new int[] { 0, 101, 102, 999999, 999997, 999998 };

	/**
	 * Defers notification-click handling to the UI thread by posting a NotificationClickTask. If
	 * the application object is not an ApplicationContext the cast fails, and the exception is
	 * only printed.
	 */
	public static void handleActionMessage(final Context context, final MiPushMessage message) {
		try {
			ApplicationContext applicationContext = (ApplicationContext) context.getApplicationContext();
			if (applicationContext == null)
				return;
			applicationContext.getUiHandler().post(new NotificationClickTask(message, context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds value to the running total kept under "<type>-0" in the AppHelper preferences. After
	 * writing, it posts a PushCountUpdateTask when the application has a UI handler.
	 */
	private static void addPushCount(int key, String value, String type, Context context) {
		SharedPreferences sp = AppHelper.getSp(context);
		String currCount = sp.getString(type + "-" + 0, "-1");
		// Both strings must be all digits. The default "-1" and an empty value fail
		// StringUtils.isNumeric, so nothing happens until the key already holds a count.
		if (StringUtils.isNumeric(currCount) && StringUtils.isNumeric(value)) {
			int int_currCount = Integer.parseInt(currCount);
			int int_value = Integer.parseInt(value);
			// The int sum is formed before the string append: stored "2" plus value "3" writes
			// "5", not "23".
			String count = int_currCount + int_value + "";
			sp.edit().putString(type + "-" + 0, count).commit();
			Context mContext = context.getApplicationContext();
			if (mContext instanceof ApplicationContext) {
				ApplicationContext applicationContext = (ApplicationContext) mContext;
				Handler applicationHandler = applicationContext.getUiHandler();
				if (applicationHandler != null)
					applicationHandler.post(new PushCountUpdateTask(context));
			}
		}
	}
	
	/**
	 * Stores a tab tip received from a push. Pairs that avoid the listed exclusions go straight
	 * into "push_sp_child" and are announced with a broadcast naming the key: "maker" with any
	 * type but 0, "me" with types other than 0, 999999, 999998 and 999997, and "task" with types
	 * other than 0, 101 and 102. Every other tab, such as "discover", and each excluded pair go
	 * through savePushData, or to a TabTipsUpdateTask for non-numeric text.
	 */
	public static void handTabNotice(String tab, String value, int type, Context context){
		try {
			if ((("me".equals(tab) && type != 0 && type != 999999 && type != 999998 && type != 999997) || ("maker".equals(tab) && type != 0) || ("task".equals(tab) && type != 0 && type != 101 && type != 102))) {
				SharedPreferences sp = context.getSharedPreferences("push_sp_child", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				String str  = value;
				// An empty value is stored as "0". For example, tab "me", type 7 and value ""
				// write "me-7" = "0".
				if("".equals(str))
					str = "0";
				editor.putString(tab + "-" + type, str);
				editor.commit();
				Intent intent = new Intent();
				intent.putExtra("tips_pudeate_index", tab + "-" + type);
				intent.setAction("com.telrivo.push.update.child.view.tips");
				context.sendBroadcast(intent);
			} else{
				// The checks run in order. Empty becomes "0", all-digit text is stored as given,
				// and "-1" is stored as is. Other text is not stored, and only notice types with a
				// UI handler pass it on to a TabTipsUpdateTask.
				if (TextUtils.isEmpty(value))
					savePushData(tab, type, "0", context);
				else if (StringUtils.isNumeric(value) && !"-1".equals(value))
					savePushData(tab, type, value, context);
				else if ("-1".equals(value))
					savePushData(tab, type, "-1", context);
				else if(isNoticeType(type) && context.getApplicationContext()!= null && ((ApplicationContext) context.getApplicationContext()).getUiHandler()!=null)
					 ((ApplicationContext) context.getApplicationContext()).getUiHandler().post(new TabTipsUpdateTask(tab, value, type, context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A linear scan of noticeTypes that returns true only on an exact match.
	 */
	private static boolean isNoticeType(int type){
		boolean flag = false;
		for(int i : noticeTypes){
			if(i == type){
				flag = true;
				break;
			}
		}
		return flag;
	}
	

	/**
	 * Writes value under "<tab>-<type>" in "push_sp_child". A "discover" type-1 push also zeroes
	 * "discover-0" and sends the tips broadcast without a key extra. Afterwards a PushRefreshTask
	 * is posted, but only when the application has a UI handler.
	 */
	public static void savePushData(String tab, int type, String value, Context context) throws JSONException {
		SharedPreferences indexSP = context.getSharedPreferences("push_sp_child", Context.MODE_PRIVATE);
		indexSP.edit().putString(tab + "-" + type, value).commit();
		if ("discover".equals(tab) && type == 1) {
			indexSP.edit().putString("discover-0", "0").commit();
			Intent intent = new Intent("com.telrivo.push.update.child.view.tips");
			context.sendBroadcast(intent);
		}
		if (context.getApplicationContext() == null || ((ApplicationContext) context.getApplicationContext()).getUiHandler() == null)
			return;
		((ApplicationContext) context.getApplicationContext()).getUiHandler().post(new PushRefreshTask(context));
	}

	/**
	 * Asks each non-null tracked activity reference to refresh its push number. The three are
	 * checked independently, so one call can update several screens.
	 */
	public static void handeTaskNumUpdate(Context context) {
		try {
			if(ApplicationContext.mainTabHostActivity != null)
				ApplicationContext.mainTabHostActivity.updatePushNumber();
			if(ApplicationContext.topActivity != null)
				ApplicationContext.topActivity.updatePushNumber();
			if(ApplicationContext.topFragmentActivity != null)
				ApplicationContext.topFragmentActivity.updatePushNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows an in-app notice only while the app is started and its task is in front. An activity
	 * that reports being in the main tab defers to mainTabHostActivity when that is set. The three
	 * top references are each checked on their own, so one call may reach more than one view.
	 */
	public static void handMsgInTaskNotices(String tab, int type, int value, Context context) {
		try {
			if (!isAPPStart(context) || isBackgroundRunning(context))
				return;
			
			if (ApplicationContext.topActivity != null) {
				if (ApplicationContext.topActivity.isInMainTab() && ApplicationContext.mainTabHostActivity != null)
					ApplicationContext.mainTabHostActivity.showView(tab, type, value);
				else
					ApplicationContext.topActivity.showView(tab, type, value);
			}

			if (ApplicationContext.topFragmentActivity != null) {
				if (ApplicationContext.topFragmentActivity.isInMainTab() && ApplicationContext.mainTabHostActivity != null)
					ApplicationContext.mainTabHostActivity.showView(tab, type, value);
				else
					ApplicationContext.topFragmentActivity.showView(tab, type, value);
			}

			if (ApplicationContext.topTabActivity != null)
				ApplicationContext.topTabActivity.showView(tab, type, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans up to 100 running tasks for one whose base or top activity belongs to the app package.
	 * A task whose top is LoadActivity does not count. If listing tasks throws a
	 * SecurityException, it is printed and false is returned.
	 */
	public static Boolean isAPPStart(Context context) {
		boolean isStart = false;
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
			if (runningTaskInfos.size() > 0) {
				for (RunningTaskInfo appProcess : runningTaskInfos) {
					// The splash screen alone does not count as a started app
					if (appProcess.baseActivity.getPackageName().equals("com.telrivo.android") || appProcess.topActivity.getPackageName().equals("com.telrivo.android")) {
						if (!appProcess.topActivity.getClassName().equals("com.telrivo.android.LoadActivity")) {
							isStart = true;
							Logger.i(TAG, "当前应用已开启:" + "info.topActivity.getClassName(): " + appProcess.topActivity.getClassName());
							break;
						}
					}
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		return isStart;
	}

	/**
	 * Looks only at the frontmost task. It returns true when that task's top activity belongs to
	 * another package. It returns false when the activity belongs to this app, when no task is
	 * listed, or when listing is refused.
	 */
	public static boolean isBackgroundRunning(Context context) {
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
			if (runningTasks.isEmpty()) {
				return false;
			}
			if (!runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	@Override
	public void onNotificationMessageClicked(final Context context, final MiPushMessage message) {
		openFromNotification(context, message);
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		// Arrival is only logged; opening the target happens in onNotificationMessageClicked.
		Logger.i(TAG, message + "");
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// cmdArg1 is the first argument, or null when none are given.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		if (arguments != null && arguments.size() > 1) {
			String cmdArg2 = arguments.get(1);
		}
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
			} else {
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
			} else {
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
			} else {
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
			} else {
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
			} else {
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
			} else {
			}
		}
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = null;
		if (arguments != null && arguments.size() > 0) {
			cmdArg1 = arguments.get(0);
		}
		if ("register".equals(command)) {
			// On success (result code 0) the first argument is the push id, and it is saved as
			// Constant.token. A signed-in user also gets the topic subscription and the token
			// binding. The analytics SDK is initialised and given the same id either way.
			if (message.getResultCode() == 0L) {
				Constant.token = cmdArg1;
				Logger.i(TAG, cmdArg1);
				if (ApplicationContext.user != null) {
					subscribePushTags(context);
					AdStatistics.bindUserToken(ApplicationContext.user.getUid() + "", Constant.token, ApplicationContext.user.getToken() + "");
				}
				ZhugeSDK.getInstance().init(context);
				ZhugeSDK.getInstance().setThirdPartyPushUserId(ZhugeSDK.PushChannel.XIAOMI, cmdArg1);
			}
		}
	}

	private void logDebug(String content) {
		Logger.i("mDebug", content);
	}

	/**
	 * Opens the screen a clicked notification points at. parseExtra first replaces the message
	 * extras with fields read from the JSON content. The map read here therefore holds only those
	 * keys, or the extras the message already carried if parsing failed.
	 */
	private void openFromNotification(Context context, MiPushMessage message) {
		Intent intent = new Intent();
		parseExtra(message);
		Map<String, String> extra = message.getExtra();
		String type = "";
		int articleId = -1;
		int version_code = -1;
		int urlId = -1;
		int id = -1;
		int seriesId = -1;
		// All numeric fields share one try block. A non-numeric value therefore leaves that field
		// and every later one at its default: -1, or an empty type.
		try {
			if (extra.containsKey("article_id"))
				articleId = Integer.valueOf(extra.get("article_id"));
			if (extra.containsKey("version_code"))
				version_code = Integer.valueOf(extra.get("version_code"));
			if (extra.containsKey("url_id"))
				urlId = Integer.valueOf(extra.get("url_id"));
			if (extra.containsKey("user_id"))
				id = Integer.valueOf(extra.get("user_id"));
			if (extra.containsKey("type"))
				type = extra.get("type");
			if (extra.containsKey("series_id")) {
				seriesId = Integer.valueOf(extra.get("series_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The rewrite happens before either path below, so both PushOpenTask and LoadActivity
		// receive "27" for a type "1" push.
		if ("1".equals(type))
			type = "27";
		try {
			// Only handle pushes without a target version or aimed at this version
			if ((extra.containsKey("version_code") && version_code == AppUtils.getVersionCode(context)) || (!extra.containsKey("version_code"))) {
				// A running app handles the push on the UI thread through PushOpenTask, which gets
				// this receiver and the still-empty intent. Nothing opens if no UI handler is
				// found. Otherwise LoadActivity starts in a new task with the ids as extras, urlId
				// passed as a string.
				if (isAPPStart(context)) {
					Handler applicationHandler = null;
					if (context.getApplicationContext() != null)
						applicationHandler = ((ApplicationContext) context.getApplicationContext()).getUiHandler();
					if (applicationHandler != null)
						applicationHandler.post(new PushOpenTask(this, type, context, intent, seriesId, articleId, id));
				} else {
					Logger.i(TAG, "app is not start");
					intent.setClass(context, LoadActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", type);
					intent.putExtra("articleId", articleId);
					intent.putExtra("urlId", urlId + "");
					intent.putExtra("id", id);
					intent.putExtra("series_id", seriesId);
					context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * Opens the task screen, or login when no user is signed in. The "task-2" value must be read
	 * before resetTabTips overwrites it with "-1". If it already was "-1", the task and me tabs
	 * are cleared as well. Finally the main host switches to tab index 3 when it exists.
	 */
	public static void mGiftTaskPushType(Context context) {
		SharedPreferences sp = AppHelper.getSp(context);
		String tips = sp.getString("task-2", "-1");
		Intent intent;
		if (ApplicationContext.user == null)
			intent = new Intent(context, LoginActivity.class);
		else
			intent = new Intent(context, TaskInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if ("-1".equals(tips))
			clearTab(4, context);
		resetTabTips("task-2", context);
		if (ApplicationContext.mainTabHostActivity != null)
			ApplicationContext.mainTabHostActivity.switchCurrentTab(3);
	}

	/**
	 * Follows the same flow as mGiftTaskPushType, but for the shop screen and key "task-1".
	 */
	public static void mGiftShopPushType(Context context) {
		SharedPreferences sp = AppHelper.getSp(context);
		String tips = sp.getString("task-1", "-1");
		Intent intent;
		if (ApplicationContext.user != null)
			intent = new Intent(context, ShopActivity.class);
		else
			intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if ("-1".equals(tips))
			clearTab(4, context);
		resetTabTips("task-1", context);
		if (ApplicationContext.mainTabHostActivity != null)
			ApplicationContext.mainTabHostActivity.switchCurrentTab(3);
	}

	/**
	 * Opens the note list, or login without a user. Here the task and me tabs are cleared when
	 * "me-7" held something other than "-1", the opposite test to the two gift helpers, and the
	 * key is then reset.
	 */
	public static void mMessagePushType(Context context) {
		if (ApplicationContext.user == null) {
			Intent intent_setting = new Intent(context, LoginActivity.class);
			intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent_setting);
		} else {
			Intent intent_setting = new Intent(context, SmallNoteRecyclerViewActivity.class);
			intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent_setting);
		}
		SharedPreferences sp = AppHelper.getSp(context);
		String tips = sp.getString("me-7", "-1");
		if (!"-1".equals(tips))
			clearTab(4, context);
		resetTabTips("me-7", context);
		if (ApplicationContext.mainTabHostActivity != null)
			ApplicationContext.mainTabHostActivity.switchCurrentTab(3);
	}

	/**
	 * The settings screen is started, and "me-1" reset, only when that screen is not already
	 * resumed; gotoMeTab runs either way.
	 */
	public static void mSetPushType(Context context) {
		try {
			if (!AppUtils.isActivityOnResume(context, MySetActivity.class)) {
				Intent intent_setting = new Intent(context, MySetActivity.class);
				intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_setting);
				resetTabTips("me-1", context);
			}
			gotoMeTab(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the task and me tips (clearTab type 4) and switches the main host to tab index 3.
	 */
	private static void gotoMeTab(Context context) {
		clearTab(4, context);
		ApplicationContext.mainTabHostActivity.switchCurrentTab(3);
	}

	/**
	 * Works like mSetPushType, but for the find-friends screen and key "me-6".
	 */
	public static void mFindFriendsPushType(Context context) {
		try {
			if (!AppUtils.isActivityOnResume(context, FindFriendsActivity.class)) {
				Intent intent_setting = new Intent(context, FindFriendsActivity.class);
				intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_setting);
				resetTabTips("me-6", context);
			}
			gotoMeTab(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the task and me tips first. Unless that screen is already resumed, it then opens the
	 * signed-in user's series list and resets "me-109"; there is no tab switch.
	 * ApplicationContext.user must be set, because its uid is read.
	 */
	public static void mFocusPushType(Context context) {
		clearTab(4, context);
		if (!AppUtils.isActivityOnResume(context, LoadUsersSeriesActivity.class)) {
			LoadUsersSeriesActivity.goToCreate(context, 0, ApplicationContext.user.getUid());
			resetTabTips("me-109", context);
		}
	}

	/**
	 * Passes type through to NewMyProduction. The launch and the "me-3" reset are skipped when
	 * that screen is already resumed.
	 */
	public static void mShenZuoPushType(Context context, int type) {
		try {
			if (!AppUtils.isActivityOnResume(context, NewMyProduction.class)) {
				Intent intent_setting = new Intent(context, NewMyProduction.class);
				intent_setting.putExtra("type", type);
				intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_setting);
				resetTabTips("me-3", context);
			}
			gotoMeTab(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the fans list (type 1, where 1) for the signed-in user and resets "me-2".
	 * mFriendPushType below differs only in type 0 and key "me-8". Both read the user's uid, so a
	 * missing user ends in the catch.
	 */
	public static void mFansPushType(Context context) {
		try {
			if (!AppUtils.isActivityOnResume(context, FriendsFunsActivity.class)) {
				Intent intent_setting = new Intent(context, FriendsFunsActivity.class);
				intent_setting.putExtra("type", 1);
				intent_setting.putExtra("userId", ApplicationContext.user.getUid());
				intent_setting.putExtra("where", 1);
				intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_setting);
				resetTabTips("me-2", context);
			}
			gotoMeTab(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void mFriendPushType(Context context) {
		try {
			if (!AppUtils.isActivityOnResume(context, FriendsFunsActivity.class)) {
				Intent intent_setting = new Intent(context, FriendsFunsActivity.class);
				intent_setting.putExtra("type", 0);
				intent_setting.putExtra("userId", ApplicationContext.user.getUid());
				intent_setting.putExtra("where", 1);
				intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_setting);
				resetTabTips("me-8", context);
			}
			gotoMeTab(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens personal info unless it is already resumed. No tips key is reset here apart from the
	 * tab clearing in gotoMeTab.
	 */
	public static void mInfoPushType(Context context) {
		try {
			if (!AppUtils.isActivityOnResume(context, PersonalInfoActivity.class)) {
				Intent intent_setting = new Intent(context, PersonalInfoActivity.class);
				intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_setting);
			}
			gotoMeTab(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new extras map from the "extra" object of the JSON content. It copies only the six
	 * known keys, as strings, and installs the map on the message. Invalid JSON or a missing
	 * "extra" object leaves the message's extras unchanged.
	 */
	private void parseExtra(MiPushMessage message) {
		String content = message.getContent();
		try {
			Map<String, String> data = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(content);
			JSONObject extraObject = jsonObject.getJSONObject("extra");
			if (extraObject.has("article_id"))
				data.put("article_id", extraObject.getString("article_id"));
			if (extraObject.has("version_code"))
				data.put("version_code", extraObject.getString("version_code"));
			if (extraObject.has("url_id"))
				data.put("url_id", extraObject.getString("url_id"));
			if (extraObject.has("user_id"))
				data.put("user_id", extraObject.getString("user_id"));
			if (extraObject.has("type"))
				data.put("type", extraObject.getString("type"));
			if (extraObject.has("series_id")) {
				data.put("series_id", extraObject.getString("series_id"));
			}
			message.setExtra(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a tab index to AppHelper.clearTabItem names: 0 home, 1 discover, 2 maker, 3 check, and
	 * 4 both task and me. A null context or any other index does nothing.
	 */
	public static void clearTab(int type, Context context) {
		if (context != null)
			switch (type) {
			case 0:
				AppHelper.clearTabItem("home", context);
				break;
			case 1:
				AppHelper.clearTabItem("discover", context);
				break;
			case 2:
				AppHelper.clearTabItem("maker", context);
				break;
			case 3:
				AppHelper.clearTabItem("check", context);
				break;
			case 4:
				AppHelper.clearTabItem("task", context);
				AppHelper.clearTabItem("me", context);
				break;
			default:
				break;
			}
	}

	/**
	 * Brings the main tab host's task to the foreground together with the home screen, then
	 * refreshes its push number. It does nothing without a context or a host.
	 */
	public void moveTaskToFront(Context context) {
		try {
			if (context != null && ApplicationContext.mainTabHostActivity != null) {
				ActivityManager activitymanager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				activitymanager.moveTaskToFront(ApplicationContext.mainTabHostActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
				ApplicationContext.mainTabHostActivity.updatePushNumber();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only while ApplicationContext.hasAddPushTags is false, and sets the flag afterwards so
	 * later registrations skip this step. The "msgSet" preference, default true, decides whether
	 * the "can_nofify" topic is subscribed or unsubscribed.
	 */
	private void subscribePushTags(Context context) {
		try {
			if (!ApplicationContext.hasAddPushTags) {
				boolean flag = ApplicationContext.sharepre.getBoolean("msgSet", true);
				if (flag)
					MiPushClient.subscribe(context, "can_nofify", null);
				else
					MiPushClient.unsubscribe(context, "can_nofify", null);
				ApplicationContext.hasAddPushTags = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks a tip as cleared by writing "-1" under the key, then broadcasts the tips-update action
	 * naming that key. commit is synchronous, so receivers already see the new value.
	 */
	private static void resetTabTips(String key, Context context) {
		SharedPreferences sp = AppHelper.getSp(context);
		sp.edit().putString(key, "-1").commit();
		Intent intent = new Intent("com.telrivo.push.update.child.view.tips");
		intent.putExtra("tips_pudeate_index", key);
		context.sendBroadcast(intent);
	}

	/**
	 * Sums the totals under the five listed "-0" keys. Values that are not all digits, including
	 * the default "-1", are skipped, and a stored 0 counts as 1. For example, home-0 "0", me-0 "3"
	 * and the rest "-1" give 1 + 3 = 4.
	 */
	private static int getTotalPushCount(Context context) {
		int count = 0;
		String[] indexs = new String[] { "home-0", "task-0", "maker-0", "discovery-0", "me-0" };
		for (String index : indexs) {
			String tips = AppHelper.getSp(context).getString(index, "-1");
			if (StringUtils.isNumeric(tips)) {
				Integer i = Integer.valueOf(tips);
				// A bare tip without a number counts as one
				if (i == 0)
					i = 1;
				count += i;
			}
		}
		return count;
	}

}
