/*
 * Holds app configuration as plain public fields: home layout switches, user center switches,
 * reward amounts, video handling flags and three ad groups. Groups are created eagerly, so nested
 * fields can be read without null checks on the group objects. The groups are non-static inner
 * classes, so each one belongs to an enclosing Config instance.
 */
package com.sky.manhua.entity;

import java.util.ArrayList;
import java.util.List;

public class Config {
    public Home home = new Home();

    public UserCenter user_center = new UserCenter();

    /**
     * Starts as an empty list rather than null.
     */
    public List<Integer> reward_nmb = new ArrayList<>();

    public Toutiao toutiao_ad = new Toutiao();
    public Xunfei xunfei_ad = new Xunfei();
    public ApiAd api_ad = new ApiAd();

    public String parse_des;

    public class Nav {
        public boolean game = false;
    }

    public class Home {
        public Nav nav = new Nav();
        public boolean check = false;
        public boolean top_slides = false;
        public boolean bottom_slides = true;
    }

    public int tabbar_icon;

    public class UserCenter {
        public boolean bz_store = false;
        public boolean real_name = false;
    }

    public boolean is_lang_video_to_local = false;
    public boolean is_short_video_to_local = false;
    /**
     * These two have no initializer and take Java's default of false; parse_des likewise stays
     * null until set.
     */
    public boolean show_reward;
    public boolean show_parse;

    public class Toutiao {
        public boolean is_open = false;
        public boolean is_kaiping_open = false;
        public int ad_info_position = 2;
        public int ad_banner_position = 1;
        public int open_time = 3;
    }

    public class Xunfei {
        public boolean is_open = false;
        public boolean is_kaiping_open = false;
        public int ad_info_position = 2;
        public int ad_banner_position = 1;
        public int open_time = 3;
    }

    /**
     * Unlike Toutiao and Xunfei, which default both switches to off, this group defaults them to
     * on.
     */
    public class ApiAd {
        public boolean is_open = true;
        public boolean is_kaiping_open = true;
        public int ad_info_position = 2;
        public int ad_banner_position = 1;
        public int open_time = 3;
    }
}
