/*
 * Holds one page of chat rooms read with Gson: the paging numbers from the answer, the rooms on
 * this page, and the room managers by user id and name.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomEntity {

    /**
     * page, per_page, total_count and total_pages are kept as sent; nothing here checks them
     * against the size of chatrooms.
     */
    @SerializedName("page")
    public int page;

    @SerializedName("per_page")
    public int per_page;

    @SerializedName("total_count")
    public int total_count;

    @SerializedName("total_pages")
    public int total_pages;

    @SerializedName("chatrooms")
    public List<ChatRoom> chatrooms;

    @SerializedName("managers")
    public List<ChatRoomManager> managers;

    public static class ChatRoomManager {

        @SerializedName("user_id")
        public int user_id;

        @SerializedName("user_name")
        public String user_name;
    }

    public static class ChatRoom {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;
        
        @SerializedName("image_url")
        public String image_url;

        @SerializedName("description")
        public String description;

    }
}
