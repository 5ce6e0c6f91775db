package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a game's ranking: the player, their avatar, rank and score.
 */
public class GameRankUser {
    @SerializedName("name")
    private String name;
    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("rank")
    private int rank;
    @SerializedName("score")
    private int score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

}
