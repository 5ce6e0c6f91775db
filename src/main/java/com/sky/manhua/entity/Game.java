package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A game of the games list: how it shows (title, icon, logo, pictures), where it comes from
 * (url, downloadUrl, packageName and activityName to launch it) and its ranking.
 */
public class Game implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("icon")
    private String icon;
    @SerializedName("logo")
    private String logo;
    @SerializedName("url")
    private String url;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("activity_name")
    private String activityName;
    @SerializedName("size")
    private String size;
    @SerializedName("type")
    private String type;
    @SerializedName("update_time")
    private String update_time;
    @SerializedName("code_num")
    private String codeNum;
    @SerializedName("all_players_count")
    private int allPlayersCount;
    @SerializedName("status")
    private String status;
    @SerializedName("current_user_rank")
    private String currentUserRank;
    @SerializedName("images")
    private ArrayList<String> images;
    @SerializedName("intro_pics")
    private ArrayList<String> introPics;
    @SerializedName("game_rank_users")
    private ArrayList<GameRankUser> gameRankUsers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }

    public int getAllPlayersCount() {
        return allPlayersCount;
    }

    public void setAllPlayersCount(int allPlayersCount) {
        this.allPlayersCount = allPlayersCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrentUserRank() {
        return currentUserRank;
    }

    public void setCurrentUserRank(String currentUserRank) {
        this.currentUserRank = currentUserRank;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getIntroPics() {
        return introPics;
    }

    public void setIntroPics(ArrayList<String> introPics) {
        this.introPics = introPics;
    }

    public ArrayList<GameRankUser> getGameRankUsers() {
        return gameRankUsers;
    }

    public void setGameRankUsers(ArrayList<GameRankUser> gameRankUsers) {
        this.gameRankUsers = gameRankUsers;
    }

    public Game() {
        images = new ArrayList<String>();
        introPics = new ArrayList<String>();
        gameRankUsers = new ArrayList<GameRankUser>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object goes through the Parcel as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), Game.class);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
