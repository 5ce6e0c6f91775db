/*
 * Type strings used as BusEvent.eventType. Each value equals its constant name, so receivers match
 * events by string comparison. The comment observers post ARTICLE_COMMENT_SEND after a comment or
 * reply succeeds.
 */
package com.telrivo.android.module.event;

public class EventTypes {

    public static final String LOGIN_SUCCESS="LOGIN_SUCCESS";
    public static final String LOGOUT="LOGOUT";



    //追看了一篇文章
    public static final String ARTICLE_WATCH="ARTICLE_WATCH";
    public static final String SERIES_WATCH="SERIES_WATCH";
    public static final String USER_FOLLOW="USER_FOLLOW";
    public static final String ARTICLE_SHOW_REPLY="ARTICLE_SHOW_REPLY";
    public static final String ARTICLE_HIDE_REPLY="ARTICLE_HIDE_REPLY";
    public static final String ARTICLE_COMMENT_SEND="ARTICLE_COMMENT_SEND";


    public static final String EXIT_APP="EXIT_APP";

    public static final String ACCOUNT_UNREGISTER="ACCOUNT_UNREGISTER";

}
