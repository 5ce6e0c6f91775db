/*
 * Lists chat rooms from one server endpoint in a ListView under a SwipeRefreshLayout.
 * loadChatRooms runs when the view is created and on each pull: it shows the spinner and, on
 * success, swaps the rooms field for the server's list. ChatRoomAdapter reads rooms on every call,
 * so notifyDataSetChanged is enough to show the new list. Each row shows the room's image, name
 * and description, and a tap opens ChatDetailActivity for that room.
 */
package com.telrivo.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ChatDetailActivity;
import com.telrivo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.ChatRoomEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.MResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListFragment extends Fragment {

    private ListView listView;
    SwipeRefreshLayout refreshLayout;
    ChatRoomEntity data;
    /**
     * Starts empty, so the adapter reports zero rows before the first answer.
     */
    List<ChatRoomEntity.ChatRoom> rooms = new ArrayList<>();
    ChatRoomAdapter adapter;

    /**
     * Room icons are cached on disk only, decoded as RGB_565 at two bytes per pixel, and shown
     * without scaling.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.NONE)
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatroom_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_chatroomlist);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pullDownView);
        // The spinner colour follows night mode.
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChatRooms();
            }
        });
        loadChatRooms();
        adapter = new ChatRoomAdapter();
        listView.setAdapter(adapter);
        return view;
    }

    final void loadChatRooms() {
        // Shows the spinner for the first load as well as for a pull.
        refreshLayout.setRefreshing(true);
        HttpUtils.doGet(MUrl.getChatRoomList(), new MResponseHandler(getActivity(), ChatRoomEntity.class) {
            @Override
            public void finishSuccess(Object object) {
                refreshLayout.setRefreshing(false);
                // A null entity leaves the rooms and the adapter untouched, though the spinner
                // still stops.
                data = (ChatRoomEntity) object;
                if (data != null) {
                    // The room list is replaced, not merged, and the adapter is notified.
                    rooms = data.chatrooms != null ? data.chatrooms : new ArrayList<ChatRoomEntity.ChatRoom>();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void finishFailure(boolean isPaserError, int code, String content, Throwable error) {
                // A failed load keeps the rooms shown and stops the spinner.
                super.finishFailure(isPaserError, code, content, error);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    class ChatRoomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // rooms is read on each call, so the adapter sees a replaced list once it is notified.
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatRoomViewHolder holder;
            // Recycled rows reuse the holder kept in their tag, so findViewById runs only once per
            // inflated row.
            if (convertView != null) {
                holder = (ChatRoomViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_chatroom, parent, false);
                holder = new ChatRoomViewHolder(convertView);
                convertView.setTag(holder);
            }
            // Final so the click listener can pass this room to the chat screen.
            final ChatRoomEntity.ChatRoom chatRoom = rooms.get(position);
            if (chatRoom != null) {
                // The shared ImageLoader loads the url with the disk-only options above.
                ImageLoader.getInstance().displayImage(chatRoom.image_url, holder.chatroom_icon, imageOptions);
                holder.chatroom_title.setText(rooms.get(position).name);
                // A non-empty description is written; otherwise the row's text is cleared.
                if (!"".equals(rooms.get(position).description)) {
                    holder.chatroom_des.setText(rooms.get(position).description);
                } else {
                    holder.chatroom_des.setText("");
                }
                // The listener is set again on every bind, so a recycled row opens the room it now
                // shows.
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatDetailActivity.startChat(getActivity(), chatRoom);
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Holds one row's views, found once when the row is inflated.
     */
    public class ChatRoomViewHolder {
        public TextView chatroom_title;
        public TextView chatroom_des;
        public ImageView chatroom_icon;
        public RelativeLayout item_layout;

        public ChatRoomViewHolder(View v) {
            item_layout = (RelativeLayout) v.findViewById(R.id.item_layout);
            chatroom_title = (TextView) v.findViewById(R.id.chat_room_title);
            chatroom_des = (TextView) v.findViewById(R.id.chat_room_des);
            chatroom_icon = (ImageView) v.findViewById(R.id.chat_room_icon);
        }
    }
}
