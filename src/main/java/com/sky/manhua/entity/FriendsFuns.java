/*
 * A paged list of users with paging totals; each user has counts held both as int and as
 * ready-made text.
 */
package com.sky.manhua.entity;

import java.util.List;

public class FriendsFuns {
    public int total_count;
    public int total_pages;
    public int page;
    public int per_page;
    public List<UsersItem> users;

    /**
     * Inner, not static, so building one directly needs a FriendsFuns instance.
     */
    public class UsersItem {
        public int friends_count;
        public String followers_count_str;
        public String articles_count_str;
        public String avatar;
        public int id;
        public String login;
        public int followers_count;
        public int articles_count;
        public int balance_credit;
    }
}
