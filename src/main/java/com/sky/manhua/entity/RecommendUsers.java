/*
 * A list of recommended users, each with an avatar, login, id and counts, some of them also given
 * as text.
 */
package com.sky.manhua.entity;

import java.util.List;

public class RecommendUsers {
    public List<RecomUser> users;

    public class RecomUser {
        public String avatar;

        public int salary;

        public int followers_count;

        public String followers_count_str;

        public String public_articles_count;

        public String public_articles_count_str;

        public int id;

        public String login;
    }
}
