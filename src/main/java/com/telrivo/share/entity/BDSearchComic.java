/*
 * Holds a comic search response mapped by Gson from JSON: an error code, a count and a list of
 * comic entries. Each entry carries its id, cover, name, category, link, author, latest volume
 * with its update time, update status and favourite count. Both classes are Serializable, so they
 * can be stored or passed whole as Serializable extras.
 */
package com.telrivo.share.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BDSearchComic implements Serializable {

    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("count")
    public int count;

    @SerializedName("comic_list")
    public List<ComicListEntity> comicList;

    public static class ComicListEntity implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("cover")
        public String cover;
        @SerializedName("comic_name")
        public String comicName;
        @SerializedName("category_name")
        public String categoryName;
        @SerializedName("url")
        public String url;
        @SerializedName("author")
        public String author;
        @SerializedName("last_volume")
        public String lastVolume;
        @SerializedName("last_volume_updated_at")
        public String lastVolumeUpdatedAt;
        @SerializedName("update_status")
        public String updateStatus;
        @SerializedName("favorite_count")
        public int favoriteCount;

        @Override
        public String toString() {
            return "ComicListEntity{" +
                    "id=" + id +
                    ", comicName='" + comicName + '\'' +
                    ", cover='" + cover + '\'' +
                    ", lastVolume='" + lastVolume + '\'' +
                    ", updateStatus='" + updateStatus + '\'' +
                    ", url='" + url + '\'' +
                    ", author='" + author + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    ", lastVolumeUpdatedAt='" + lastVolumeUpdatedAt + '\'' +
                    ", favoriteCount=" + favoriteCount +
                    '}';
        }

        /**
         * Builds a three-line summary of author, category and favourite count; a null author or
         * category shows as "null" because StringBuilder appends it that way.
         */
        public String getContent() {
            StringBuilder content = new StringBuilder();
            content.append("作者: ").append(author).append("\n");
            content.append("类型: ").append(categoryName).append("\n");
            content.append("收藏人数: ").append(favoriteCount);
            return content.toString();

        }
    }
}
