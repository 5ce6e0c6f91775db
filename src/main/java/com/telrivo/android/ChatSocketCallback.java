package com.telrivo.android;

import com.google.gson.Gson;
import com.sky.manhua.entity.ChatJoinEntity;
import com.sky.manhua.entity.ChatMsg;

import org.json.JSONObject;

/**
 * The chat room's socket events, handled on the main thread: open shows the input and starts the
 * reconnect poll; a text is the reply to one's own message ("success" and "timestamp"), a
 * manager's arrival ("join" with admin) or a message of the room; close shows the reconnect prompt.
 */
public class ChatSocketCallback implements com.sky.manhua.util.WorldChatUtils.WorldChatListener {
    private final ChatMsgFragmentInstence fragment;

    public ChatSocketCallback(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpen() {
        fragment.handler.post(new Runnable() {
            public void run() {
                fragment.showConnectionState(false);
                fragment.startPolling();
            }
        });
    }

    @Override
    public void onTextMessage(final String msg) {
        fragment.handler.post(new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(msg);
                    if (json.has("success") && json.has("timestamp")) {
                        fragment.updateMsgStatus(json);
                    } else if ("join".equals(json.optString("action"))) {
                        ChatJoinEntity join = new Gson().fromJson(json.optJSONObject("args").toString(), ChatJoinEntity.class);
                        if (join.admin) fragment.addIncomingMsg(fragment.buildAdminJoinMsg(join));
                    } else if (fragment.addIncomingMsg(new Gson().fromJson(json.has("args") ? json.getJSONObject("args").toString() : msg, ChatMsg.class))) {
                        fragment.msgAdapter.notifyDataSetChangedToEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClose(int code, String reason) {
        fragment.handler.post(new Runnable() {
            public void run() {
                if (fragment.getActivity() != null) fragment.showConnectionState(true);
            }
        });
    }
}
