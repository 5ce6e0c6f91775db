/*
 * Keeps one app-wide WebSocket chat connection, reached through getInstance. connecte opens,
 * reconnects or replaces the static connection depending on the stored url and mOpenStatus, and
 * starts a WorldChatTimerTask every 6 seconds. sendMsg writes text only while connected. realse
 * stops the timer, disconnects and sets url back to null, and can also clear the shared chat
 * message list.
 */
package com.sky.manhua.util;

import android.support.annotation.Nullable;

import com.sky.manhua.adapter.ChatMsgAdapter;
import com.sky.manhua.tool.AppUtils;

import de.tavendo.autobahn.WebSocketHandler;
import de.tavendo.autobahn.WebSocketConnection;

import java.util.Timer;
import java.util.TimerTask;

public class WorldChatUtils {

	private static final WorldChatUtils instance = new WorldChatUtils();

	/**
	 * Static and shared by every caller; connecte swaps in a new object when the url changes.
	 */
	static WebSocketConnection connection = new WebSocketConnection();

	public static OpenStatus mOpenStatus = OpenStatus.CLOSE;// 状态

	static String tag = WorldChatUtils.class.getSimpleName();

	public static enum OpenStatus {

		/**
		 * 已连接
		 */
		OPEN,

		/**
		 * 连接关闭
		 */
		CLOSE,

		/**
		 * 正在连接中
		 */
		CONNECTING;

	}

	private WorldChatUtils() {
	}

	public void disConnecte() {
		try {
			LogUtil.i("DEBUG_CHAT", "disConnected");
			url = "";

			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Timer timer;

	private TimerTask timerTask;// 异步线程

	/**
	 * null means nothing has connected since start or since realse; disConnecte sets it to "" so
	 * the next connecte builds a new connection.
	 */
	String url;

	static WorldChatListener listener;

	public void connecte(@Nullable String url, WorldChatListener l) {
		try {
			LogUtil.i(tag, "地址-------->  " + url);
			// A null listener keeps the one set earlier.
			if (l != null)
				listener = l;

			// Three cases: on first use the existing object connects; the same non-empty url
			// reconnects only when closed; any other url, including after disConnecte, throws the
			// old connection away and makes a new one.
			if (this.url == null) {
				this.url = url;
				connection.connect(this.url, connectionHandler);
				mOpenStatus = OpenStatus.CONNECTING;
			} else if (!this.url.equals("") && this.url.equals(url)) {
				if (mOpenStatus == OpenStatus.CLOSE) {
					this.url = url;
					connection.reconnect();
					mOpenStatus = OpenStatus.CONNECTING;
				}
			} else {
				this.url = url;

				if (connection != null) {
					connection.disconnect();
					connection = null;

					mOpenStatus = OpenStatus.CLOSE;

				}

				if (mOpenStatus == OpenStatus.CLOSE) {
					connection = new WebSocketConnection();
					connection.connect(this.url, connectionHandler);
					mOpenStatus = OpenStatus.CONNECTING;
				}

			}

			try {
				if (timer == null) {
					timer = new Timer();
				}

				if (timerTask == null) {

					timerTask = new WorldChatTimerTask(this);
				}

				if (timerTask != null && timer != null) {
					// Runs at once and then every 6000 ms. Scheduling a task that is already
					// scheduled throws IllegalStateException, which the catch below absorbs, so
					// repeated calls keep one schedule.
					timer.schedule(timerTask, 0, 6000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();

			// The library's "already connected" error is taken to mean the socket is open.
			if ("already connected".equals(e.getMessage()))
				mOpenStatus = OpenStatus.OPEN;
			else
				mOpenStatus = OpenStatus.CLOSE;
		}

	}

	public void realse(boolean needQuit) {
		if (timerTask != null)
			timerTask.cancel();

		if (timer != null)
			timer.cancel();

		timer = null;
		timerTask = null;

		if (connection != null)
			connection.disconnect();

		mOpenStatus = OpenStatus.CLOSE;
		listener = null;

		// Quitting also empties the shared ChatMsgAdapter list and resets the AppUtils login count
		// and countdown.
		if (needQuit) {
			ChatMsgAdapter.chatMsgs.clear();
			AppUtils.setLoginCount(true);
			AppUtils.setCountDown(0);
		}
		url = null;
	}

	public void sendMsg(String msg) {
		try {
			// A message sent while not connected is dropped without notice.
			if (connection != null && connection.isConnected())
				connection.sendTextMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface WorldChatListener {
		public void onOpen();

		public void onTextMessage(String msg);

		public void onClose(int code, String reason);
	}

	public OpenStatus getCheckState() {
		return mOpenStatus;
	}

	private static WebSocketHandler connectionHandler = new WorldChatConnectionHandler();

	public static WorldChatUtils getInstance() {
		return instance;
	}

}
