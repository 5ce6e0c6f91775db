package com.telrivo.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.ChatRoomEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.WorldChatUtils;
import com.telrivo.android.base.BaseActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/** A chat room opened from ChatRoomListFragment: the room's messages over the chat socket, and a line to send. */
public class ChatDetailActivity extends BaseActivity implements View.OnClickListener, WorldChatUtils.WorldChatListener {
    int roomId;
    final ArrayList<String> messages = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    EditText inputView;

    public static void startChat(Context context, ChatRoomEntity.ChatRoom room) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("room_id", room.id);
        intent.putExtra("room_name", room.name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        roomId = getIntent().getIntExtra("room_id", 0);
        ((TextView) findViewById(R.id.chat_detail_title)).setText(getIntent().getStringExtra("room_name"));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
        ((ListView) findViewById(R.id.chat_detail_lv)).setAdapter(adapter);
        inputView = (EditText) findViewById(R.id.chat_detail_input);
        findViewById(R.id.chat_detail_send).setOnClickListener(this);
        findViewById(R.id.chat_detail_back).setOnClickListener(this);
        WorldChatUtils.getInstance().connecte(MUrl.getChatUrl() + "&room_id=" + roomId, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_detail_back) {
            finish();
            return;
        }
        if (inputView.getVisibility() != View.VISIBLE) {
            WorldChatUtils.getInstance().connecte(MUrl.getChatUrl() + "&room_id=" + roomId, this);
            return;
        }
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            AppUtils.showToast("说点什么吧");
            return;
        }
        if (ApplicationContext.getUser(true, this) == null) return;
        try {
            WorldChatUtils.getInstance().sendMsg(new JSONObject().put("action", "say")
                    .put("args", new JSONObject().put("content", text).put("timestamp", "" + System.currentTimeMillis())).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        messages.add(text);
        adapter.notifyDataSetChanged();
        inputView.setText("");
    }

    @Override
    public void onOpen() {
        showConnectionState(false);
    }

    @Override
    public void onTextMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String content = msg;
                try {
                    JSONObject json = new JSONObject(msg);
                    if (json.has("success")) return; // the answer to one's own line, shown already
                    content = json.has("args") ? json.getJSONObject("args").optString("content", msg) : json.optString("content", msg);
                } catch (Exception e) {
                }
                messages.add(content);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClose(int code, String reason) {
        showConnectionState(true);
    }

    /** Disconnected: the input gives way to the reconnect prompt, which connects again; connected: the input and send. */
    void showConnectionState(final boolean disconnect) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputView.setVisibility(disconnect ? View.INVISIBLE : View.VISIBLE);
                ((TextView) findViewById(R.id.chat_detail_send)).setText(disconnect ? "你已与聊天室断开了连接，请重新进入" : "发送");
            }
        });
    }

    @Override
    protected void onDestroy() {
        WorldChatUtils.getInstance().realse(false);
        super.onDestroy();
    }
}
