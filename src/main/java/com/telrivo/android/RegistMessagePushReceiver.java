/*
 * Logs the received action and registers for message push through PushRegistrar on every broadcast
 * it gets.
 */
package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sky.manhua.log.Logger;
import com.sky.manhua.util.PushRegistrar;

public class RegistMessagePushReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.v(PushMessageReceiver.TAG, "RegistMessagePushReceiver receive action "+intent.getAction());
		PushRegistrar.registMessagePush(context);
	}

}
