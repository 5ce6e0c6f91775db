/*
 * Keeps a WebSocket connection to the paper-chat socket URL and passes its events to the app as
 * local broadcasts. onCreate registers a receiver for connectivity changes and two login actions,
 * and it opens the connection only when ApplicationContext.user is set. startConnection connects
 * through SocketListener and schedules ReconnectTask on a timer, and stopConnection cancels both
 * and drops the client. Each open, close, text and raw-text event goes out with action CHAT_ACTION
 * and the extra CHAT_MSG_KEY, while bound clients reach the instance through LocalBinder.
 */
package com.telrivo.android.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.PaperChatActivity;
import com.telrivo.android.my.SmallNoteRecyclerViewActivity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.MUrl;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 纸条回话业务
 */
public class ChatPaperService extends Service {
    /**
     * Connection states held in state; the socket callbacks below set ON_OPEN and ON_CLOSE.
     */
    public static enum ConnectionStutes {
        ON_CLOSE, ON_OPEN, ON_CONNECTING
    }

    public class LocalBinder extends Binder {
        public ChatPaperService getService() {
            // Return this instance so clients can call public methods
            return ChatPaperService.this;
        }
    }

    ConnectionStutes state = ConnectionStutes.ON_CLOSE;
    public static final String CHAT_ACTION = "com.telrivo.android.chatpaperservice.message";

    private TimerTask reconnectTask;
    private Timer reconnectTimer;
    static String TAG = ChatPaperService.class.getSimpleName();

    /**
     * Turns socket callbacks into local broadcasts, and receivers tell events apart by the
     * CHAT_MSG_KEY value: "OPEN", "CLOSE", the text payload itself, or the literal
     * "onRawTextMessage" for raw frames.
     */
    private class SocketListener implements WebSocket.ConnectionHandler {

        @Override
        public void onClose(int code, String reason) {
            state = ConnectionStutes.ON_CLOSE;
            Logger.i(TAG, "onClose");
            Intent intent = new Intent(CHAT_ACTION);
            intent.putExtra(CHAT_MSG_KEY, "CLOSE");
            // Sent in-process (LocalBroadcastManager): only this app's own receivers get it.
            intent.setPackage(getPackageName());
            LocalBroadcastManager.getInstance(ChatPaperService.this).sendBroadcast(intent);

        }

        @Override
        public void onBinaryMessage(byte[] payload) {
            // Binary frames are only logged, not broadcast.
            Logger.i(TAG, "onBinaryMessage");

        }

        @Override
        public void onOpen() {
            state = ConnectionStutes.ON_OPEN;
            Logger.i(TAG, "onOpen");
            Intent intent = new Intent(CHAT_ACTION);
            intent.putExtra(CHAT_MSG_KEY, "OPEN");
            intent.setPackage(getPackageName());
            LocalBroadcastManager.getInstance(ChatPaperService.this).sendBroadcast(intent);

        }

        @Override
        public void onTextMessage(String payload) {

            try {
                Logger.i(TAG, "onTextMessage" + payload + "  this = " + client);
                Intent intent = new Intent(CHAT_ACTION);
                // The payload string is passed on unchanged, so any parsing is left to the
                // receivers.
                intent.putExtra(CHAT_MSG_KEY, payload);
                intent.setPackage(getPackageName());
                LocalBroadcastManager.getInstance(ChatPaperService.this).sendBroadcast(intent);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRawTextMessage(byte[] payload) {
            try {
                Logger.i(TAG, "onRawTextMessage");
                Intent intent = new Intent(CHAT_ACTION);
                // The raw bytes are not forwarded; only a marker string tells receivers that a raw
                // frame arrived.
                intent.putExtra(CHAT_MSG_KEY, "onRawTextMessage");
                intent.setPackage(getPackageName());
                LocalBroadcastManager.getInstance(ChatPaperService.this).sendBroadcast(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

    }

    public static final String CHAT_MSG_KEY = "chat_msg_key";

    private SocketListener messageListener;
    WebSocketConnection client = new WebSocketConnection();
    String connectUrl;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    private LocalBinder binder = new LocalBinder();

    /**
     * Does nothing for a null or empty URL. The listener and client are created lazily because
     * stopConnection nulls them, so a call after a stop builds fresh ones. Any exception from
     * connect or scheduling is only printed, so the method never throws.
     */
    void startConnection(String connectUrl) {
        try {

            if (TextUtils.isEmpty(connectUrl)) {
                return;
            }
            if (messageListener == null) {
                messageListener = new SocketListener();
            }
            if (client == null) {
                client = new WebSocketConnection();
            }
            client.connect(connectUrl, messageListener);
            // The URL is kept only after connect returns without throwing.
            this.connectUrl = connectUrl;

            if (reconnectTimer == null) {
                reconnectTimer = new Timer();
            }
            if (reconnectTask == null) {
                reconnectTask = new ReconnectTask(this);
            }
            // With a 1000 ms delay and a 10000 ms period, the task first runs about 1 s after this
            // call, then at 11 s, 21 s and so on, until stopConnection cancels the timer.
            reconnectTimer.schedule(reconnectTask, 1000, 10000);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.android.telrivo.login_success");
        intentFilter.addAction("com.android.telrivo.cancel_login");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(connectivityReceiver, intentFilter);
        // Without a logged-in user, no connection is opened here.
        if (ApplicationContext.user != null) {
            startConnection(MUrl.getPaperSocketUrl());
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    /**
     * Timer and task are cancelled and nulled so the next startConnection creates new ones, since
     * a cancelled Timer cannot schedule again. If the timer was never created, the exception is
     * printed and the client below is still disconnected.
     */
    final void stopConnection() {
        try {
            reconnectTimer.cancel();
            reconnectTask.cancel();
            reconnectTask = null;
            reconnectTimer = null;
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (client != null) {
            client.disconnect();
            client = null;
        }
        if (messageListener != null) {
            messageListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        stopConnection();
        Logger.i("DEBUG_ZQN", getClass().getSimpleName() + "onDestory()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent's
        // contents are ignored.
        return Service.START_STICKY;
    }

    /**
     * True when neither SmallNoteRecyclerViewActivity nor PaperChatActivity is the top activity of
     * the front task.
     */
    private boolean isChatActivityHidden(Context context) {
        return !isTopActivy(context, SmallNoteRecyclerViewActivity.class.getName())
                && !isTopActivy(context, PaperChatActivity.class.getName());
    }

    /**
     * 判断当前的 Activity
     */
    public boolean isTopActivy(Context context, String className) {
        // getRunningTasks(1) asks for at most one task, the front one, and its top activity's
        // class name is compared with className by exact string equality, so a subclass or any
        // other name gives false.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String cmpNameTemp = null;

        if (null != runningTaskInfos) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName();
        }
        if (null == cmpNameTemp) {
            return false;
        }
        return cmpNameTemp.equals(className);
    }
}
