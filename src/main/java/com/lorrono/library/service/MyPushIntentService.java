/*
 * Turns Umeng push messages into local notifications. onMessage parses the JSON body into a
 * UMessage, records a click through UTrack, and picks a target Intent from after_open and, for
 * custom messages, from the custom string. buildNotification then wraps that Intent in a
 * notification shown under the message's builder ID.
 */
package com.lorrono.library.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorrono.library.FragmentTabs;
import com.lorrono.library.R;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.UriParser;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Umeng 接受推送消息的intentservice
 */
public class MyPushIntentService extends UmengBaseIntentService {

	private static final String TAG = MyPushIntentService.class.getName();

	private NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Fetched once at creation and reused for every message this service handles.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			String message = intent.getStringExtra("body");
			// Parsing failures, and a null custom string in the go_custom branch, end up in the
			// catch below, so no notification is shown.
			JSONObject object = new JSONObject(message);
			UMessage msg = new UMessage(object);
			UTrack.getInstance(context).trackMsgClick(msg);
			Intent contentIntent = null;
			// Any after_open value other than the handled ones, including go_activity, leaves
			// contentIntent null, so nothing is shown.
			if (msg.after_open.equals("go_app")) {
				contentIntent = new Intent(context, FragmentTabs.class);
			} else if (msg.after_open.equals("go_url")) {
				contentIntent = UriParser.getHttpUrlIntent(context, msg.url);
			} else if(msg.after_open.equals("go_activity")){
				//TODO go_activity
			} else if (msg.after_open.equals("go_custom")) {
				if("checkupdate".equals(msg.custom)){
					AppUtils.clearCheckUpdate(getApplicationContext());
					contentIntent = new Intent(context, FragmentTabs.class);
				}else if("reply".equals(msg.custom)){
					// Before opening the reply screen, the unread and comment markers are cleared
					// and a broadcast is sent so any listener can refresh its reply indicator.
					AppUtils.clearUnreadCountInternal(getApplicationContext());
					AppUtils.clearCommentInternal(getApplicationContext());
			        Intent broadcastIntent = new Intent();
			        broadcastIntent.setAction("android.intent.action.UPDATE_NEW_REPLY_TAG");
			        context.sendBroadcast(broadcastIntent);
					contentIntent = new Intent(context, FragmentTabs.class);
					contentIntent.putExtra("tab_index_internal_key", 3);
					contentIntent.putExtra("user_tab_index_internal_key", 0);
				}else if("main".equals(msg.custom)){
					contentIntent = new Intent(context, FragmentTabs.class);
				}else if(msg.custom.toLowerCase().startsWith("bdcomic")){//"bdcomic://topic/?topic_id=2334"
					contentIntent = UriParser.getOpenUrlIntent(getApplicationContext(), msg.custom);
				}else if(msg.custom.toLowerCase().startsWith("http")){
					contentIntent = UriParser.getHttpUrlIntent(context, msg.custom);
				}else{
					contentIntent = new Intent(context, FragmentTabs.class);
				}
			}

			if(contentIntent != null){
				Notification notification = buildNotification(context, msg, 0, contentIntent);
				// The message's builder_id is used as the notification ID, so messages sharing a
				// builder ID replace each other.
				notificationManager.notify(msg.builder_id, notification);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Notification buildNotification(Context context, UMessage msg,
			int builderId, Intent intent) {
		// Builds the defaults bitmask from the message flags; sound plus vibrate gives
		// DEFAULT_SOUND|DEFAULT_VIBRATE, that is 1|2 = 3.
		int defaults = 0;
		if (msg.play_sound)
			defaults |= Notification.DEFAULT_SOUND;
		if (msg.play_vibrate)
			defaults |= Notification.DEFAULT_VIBRATE;
		if (msg.play_lights)
			defaults |= Notification.DEFAULT_LIGHTS;
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(msg.text);
		bigTextStyle.setBigContentTitle(msg.title);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(msg.title).setContentText(msg.text)
				.setSmallIcon(R.drawable.icon).setAutoCancel(true)
				.setPriority(1000).setDefaults(defaults)
				.setStyle(bigTextStyle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On KitKat and later, a matching pending intent is fetched and cancelled first, so
			// the one attached below is created anew rather than reusing the earlier token.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					builderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			pendingIntent.cancel();
		}
		// Every call passes request code 0, so all notifications from this service share one
		// request code for their pending intents.
		builder.setContentIntent(PendingIntent.getActivity(context,
				builderId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		return builder.build();
	}
	
}
