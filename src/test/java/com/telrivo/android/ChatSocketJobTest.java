package com.telrivo.android;

import com.telrivo.android.module.JobSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.ChatMsg;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.util.WorldChatUtils;
import com.telrivo.android.module.setting.UnregisterAccountActivity;
import com.telrivo.android.util.Navigator;
import com.telrivo.server.ApiHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Chat rooms over their socket (ChatFragmentActivity as MessageActivity opens it, ChatDetailActivity from the
 * chat page's room list): another user's line in the room reaches the screen, the screen's line reaches the
 * other user; a stale sign-in is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSocketJobTest {
    private WebSocket other;
    private ActivityController<? extends ChatFragmentActivity> chat;

    @After
    public void leaveTheRoom() {
        if (other != null) other.close(1000, null);
        if (chat != null) chat.pause().stop().destroy();
        WorldChatUtils.getInstance().realse(true);
    }

    @Test
    public void aLineFromOneReachesTheOtherInTheRoom() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        BlockingQueue<String> aliceHears = new LinkedBlockingQueue<String>();
        other = otherPhone(MUrl.getChatUrl(), aliceHears);
        ChatMsgFragmentInstence room = openChatRoom("bob", "bob123", 2);
        JobSupport.await(() -> WorldChatUtils.getInstance().getCheckState() == WorldChatUtils.OpenStatus.OPEN);
        assertEquals("发消息", room.actionButton.getText().toString());

        other.send("{\"action\":\"say\",\"args\":{\"uid\":1,\"timestamp\":\"1\",\"content\":\"lunch at noon?\"}}");
        ArrayList<ChatMsg> shown = room.msgAdapter.getChatMsgs();
        JobSupport.await(() -> "lunch at noon?".equals(shown.get(shown.size() - 1).getChatContent()));
        assertEquals("lunch at noon?", shown.get(shown.size() - 1).getChatContent());
        assertEquals("alice", shown.get(shown.size() - 1).getUserName());

        ((EditText) room.getView().findViewById(R.id.chat_input_et)).setText("sure, see you");
        room.getView().findViewById(R.id.chat_send_btn).performClick();
        JsonObject said = said(aliceHears);
        assertEquals("sure, see you", said.get("content").getAsString());
        assertEquals("bob", said.get("user_login").getAsString());
    }

    @Test
    public void aRoomOpenedFromTheRoomListHearsTheOthersInIt() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        BlockingQueue<String> aliceHears = new LinkedBlockingQueue<String>();
        other = otherPhone(MUrl.getChatUrl() + "&room_id=102", aliceHears);
        ChatMsgFragmentInstence world = openChatRoom("bob", "bob123", 2); // bob said a line in the world chat and left it
        world.m_edtMsg.setText("hello world");
        world.getView().findViewById(R.id.chat_send_btn).performClick();
        chat.get().findViewById(R.id.my_back_btn).performClick();
        chat.pause().stop().destroy();
        ChatMsgFragmentInstence room = openRoomFromTheList();
        JobSupport.await(() -> WorldChatUtils.getInstance().getCheckState() == WorldChatUtils.OpenStatus.OPEN);

        other.send("{\"action\":\"say\",\"args\":{\"uid\":1,\"timestamp\":\"1\",\"content\":\"meeting moved\"}}");
        ArrayList<ChatMsg> shown = room.msgAdapter.getChatMsgs();
        JobSupport.await(() -> !shown.isEmpty() && "meeting moved".equals(shown.get(shown.size() - 1).getChatContent()));
        assertEquals("alice", shown.get(shown.size() - 1).getUserName());
        for (ChatMsg line : shown) assertNotEquals("hello world", line.getChatContent());

        room.actionButton.performClick();
        ((EditText) room.getView().findViewById(R.id.chat_input_et)).setText("thanks");
        room.getView().findViewById(R.id.chat_send_btn).performClick();
        assertEquals("thanks", said(aliceHears).get("content").getAsString());
    }

    @Test
    public void aStaleSignInIsRefused() throws Exception {
        JobSupport.signInOlder("bob", "bob123");
        JobSupport.signIn("bob", "bob123"); // bob closes his account on the settings screens: the older screens' sign-in goes stale
        Activity host = JobSupport.host();
        Navigator.openUnregisterAccount(host);
        Activity unregister = JobSupport.open(UnregisterAccountActivity.class, JobSupport.nextStarted(host));
        JobSupport.click(unregister.findViewById(R.id.btn_confirm));
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        JobSupport.await(unregister::isFinishing);
        chat = Robolectric.buildActivity(ChatFragmentActivity.class,
                new Intent().putExtra("clientId", "").putExtra("clientName", "")).setup();
        ChatMsgFragmentInstence room = (ChatMsgFragmentInstence) chat.get().getFragmentManager().findFragmentByTag("ChatMsgFragment");
        JobSupport.await(() -> WorldChatUtils.getInstance().getCheckState() == WorldChatUtils.OpenStatus.CLOSE);
        assertEquals(WorldChatUtils.OpenStatus.CLOSE, WorldChatUtils.getInstance().getCheckState());
        assertEquals("你已与聊天室断开了连接，请重新进入", room.actionButton.getText().toString());
    }

    @Test
    public void aRoomFromTheRoomListThatRefusesTheSignInSaysSoAndReconnectsOnATap() throws Exception {
        JobSupport.signInOlder("bob", "bob123");
        SharedPreferences prefs = JobSupport.app().getSharedPreferences("data", 0);
        String token = prefs.getString("access_token", null);
        prefs.edit().putString("access_token", "stale").commit();
        ChatMsgFragmentInstence room = openRoomFromTheList();
        JobSupport.await(() -> "你已与聊天室断开了连接，请重新进入".equals(room.actionButton.getText().toString()));
        assertEquals(View.INVISIBLE, room.m_edtMsg.getVisibility());

        prefs.edit().putString("access_token", token).commit();
        room.actionButton.performClick();
        JobSupport.await(() -> "发消息".equals(room.actionButton.getText().toString()));
        assertEquals(WorldChatUtils.OpenStatus.OPEN, WorldChatUtils.getInstance().getCheckState());
    }

    /** Opens the second room of the chat page's room list (room 102) as a tap on it does. */
    private ChatMsgFragmentInstence openRoomFromTheList() {
        NewMessageActivity chatPage = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        ListView rooms = chatPage.findViewById(R.id.lv_chatroomlist);
        JobSupport.await(() -> rooms.getAdapter().getCount() == 4);
        rooms.getAdapter().getView(1, null, rooms).findViewById(R.id.item_layout).performClick();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(chatPage).getNextStartedActivity()).setup();
        return (ChatMsgFragmentInstence) chat.get().getFragmentManager().findFragmentByTag("ChatMsgFragment");
    }

    /** Signs in as login (uid) and opens the chat room as MessageActivity's chat room entry does. */
    private ChatMsgFragmentInstence openChatRoom(String login, String password, int uid) throws Exception {
        JobSupport.signInOlder(login, password);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.chat_room_tv).performClick();
        chat = Robolectric.buildActivity(ChatFragmentActivity.class, shadowOf(messages).getNextStartedActivity()).setup();
        return (ChatMsgFragmentInstence) chat.get().getFragmentManager().findFragmentByTag("ChatMsgFragment");
    }

    /** The next line the other phone hears someone say (the answers to its own lines left out). */
    private static JsonObject said(BlockingQueue<String> heard) throws InterruptedException {
        for (String text; (text = heard.poll(10, TimeUnit.SECONDS)) != null; ) {
            JsonObject o = new JsonParser().parse(text).getAsJsonObject();
            if (o.has("args")) return o.getAsJsonObject("args");
        }
        throw new AssertionError("the other phone heard nothing");
    }

    /** Another user's phone in the same room: a plain socket to address, whatever it hears goes to heard. */
    private static WebSocket otherPhone(String address, final BlockingQueue<String> heard) {
        return new OkHttpClient().newWebSocket(new Request.Builder().url(ApiHost.url(address)).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                heard.add(text);
            }
        });
    }
}
