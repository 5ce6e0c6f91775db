/*
 * A ranking page that can travel in a Parcel, carrying a title, category, paging numbers, loaded
 * articles, button texts and recommendations. writeToParcel writes the fields in a fixed order,
 * and the package-private constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜主体，包含左上角排行种类,因为上拉加载更多的原因，后面的data是个动态列表<br>
 *
 */
public class RankingEntity implements Parcelable{

    public String title;
    public CategoryTag categoryTag;

    /** 总条数 */
    public int total_count;
    /** 总页码 */
    public int total_pages;
    /** 当前页码 */
    public int page;
    /** 每页显示的条数 */
    public int per_page;
    /** 内容，类型是动画 */
    public List<SuperArticle> data = new ArrayList<SuperArticle>();

    public String btn_text;
    public String btn_type;
    public String btn_url;
    public String btn_group;

    /**
     * The field initializers give empty, non-null lists to objects made with the no-arg
     * constructor.
     */
    public List<SuperArticle> recommend = new ArrayList<SuperArticle>();

    /** 创建工具 */
    public static final Creator<RankingEntity> CREATOR = new RankingEntityCreator();

    public RankingEntity(){}

    /**
     * Package-private, so code outside the package rebuilds instances through CREATOR.
     */
    RankingEntity(Parcel parcel) {

        // 读取数据顺序需要和写入保持一致
        title = parcel.readString();
        page = parcel.readInt();
        total_count = parcel.readInt();
        total_pages = parcel.readInt();
        per_page = parcel.readInt();
        // A categoryTag that fails to read becomes an empty CategoryTag instead of aborting the
        // whole read.
        try {
            categoryTag = parcel.readParcelable(CategoryTag.class.getClassLoader());
        } catch (Exception e) {
            categoryTag = new CategoryTag();
        }
        try {
            // On failure data becomes an empty list; a list written as null reads back as null.
            data = parcel.readArrayList(SuperArticle.class.getClassLoader());
        } catch (Exception | VirtualMachineError e) {
            data = new ArrayList<SuperArticle>();
        }

        btn_text = parcel.readString();
        btn_type = parcel.readString();
        btn_url = parcel.readString();
        btn_group = parcel.readString();
        try {
            recommend = parcel.readArrayList(SuperArticle.class.getClassLoader());
        } catch (Exception | VirtualMachineError e) {
            recommend = new ArrayList<SuperArticle>();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(title);
        parcel.writeInt(page);
        parcel.writeInt(total_count);
        parcel.writeInt(total_pages);
        parcel.writeInt(per_page);
        // categoryTag goes between per_page and data, the same place the constructor reads it.
        parcel.writeParcelable(categoryTag, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        try {
          // 与读取时的readArrayList格式一致
          parcel.writeList(data);
        } catch (Exception e) {
        }
        // The button fields follow data and come before recommend; moving any write means moving
        // the matching read.
        parcel.writeString(btn_text);
        parcel.writeString(btn_type);
        parcel.writeString(btn_url);
        parcel.writeString(btn_group);

        try {
          parcel.writeList(recommend);
        } catch (Exception e) {
        }
    }

}
