package com.telrivo.android;

/** Intent keys of the older screens. */
public class Constants {
    /** The chat room (article category) whose articles ChatRoomArticalListActivity lists. */
    public static final String CATEGORY_NEW_ID = "category_new_id";
}
