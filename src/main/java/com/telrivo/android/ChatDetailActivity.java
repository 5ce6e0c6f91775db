package com.telrivo.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sky.manhua.entity.ChatRoomEntity;
import com.sky.manhua.util.WorldChatUtils;

/** A chat room opened from ChatRoomListFragment: the chat room screen (ChatFragmentActivity) on that room's socket. */
public class ChatDetailActivity extends ChatFragmentActivity {

    public static void startChat(Context context, ChatRoomEntity.ChatRoom room) {
        context.startActivity(new Intent(context, ChatDetailActivity.class).putExtra("clientId", "" + room.id).putExtra("clientName", room.name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WorldChatUtils.getInstance().realse(true); // the room's lines only, not those of the chat left before
        super.onCreate(savedInstanceState);
        getMTitle().setText(getIntent().getStringExtra("clientName"));
    }

    @Override
    protected void onDestroy() {
        WorldChatUtils.getInstance().realse(true);
        super.onDestroy();
    }
}
