package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A user's page on the older screens (DataLoader.loadDetail): name, join date, coins, article
 * likes ("pos") and reads, number of works; the works loaded so far are kept beside it.
 */
public class PeopleCenter implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("login")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("created_at")
    private String date;
    @SerializedName("coins")
    private int coins;
    @SerializedName("article_pos_count")
    private int pos;
    @SerializedName("read_count")
    private int read;
    @SerializedName("public_articles_count")
    private int works;
    private transient ArrayList<Article> articleList;

    public PeopleCenter() {
    }

    private PeopleCenter(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        date = in.readString();
        coins = in.readInt();
        pos = in.readInt();
        read = in.readInt();
        works = in.readInt();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getCoins() { return coins; }
    public void setCoins(int coins) { this.coins = coins; }
    public int getPos() { return pos; }
    public void setPos(int pos) { this.pos = pos; }
    public int getRead() { return read; }
    public void setRead(int read) { this.read = read; }
    public int getWorks() { return works; }
    public ArrayList<Article> getArticleList() { return articleList; }
    public void setArticleList(ArrayList<Article> articleList) { this.articleList = articleList; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(avatar);
        out.writeString(date);
        out.writeInt(coins);
        out.writeInt(pos);
        out.writeInt(read);
        out.writeInt(works);
    }

    public static final Creator<PeopleCenter> CREATOR = new Creator<PeopleCenter>() {
        public PeopleCenter createFromParcel(Parcel in) {
            return new PeopleCenter(in);
        }

        public PeopleCenter[] newArray(int size) {
            return new PeopleCenter[size];
        }
    };
}
