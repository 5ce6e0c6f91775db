package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.iflytek.voiceads.NativeADDataRef;
import java.util.List;

/**
 * One article of the lists and detail screens (a picture, gif, picture group, video, short video or
 * an ad), read from the API with Gson; it travels in Intents as its JSON.
 */
public class Article extends SuperArticle implements Parcelable {
    @SerializedName("uid")
    private int uid;
    @SerializedName("author")
    private String author;
    @SerializedName("face_img")
    private String faceImg;
    @SerializedName("anonymous")
    private boolean anonymous;
    @SerializedName("real_uid")
    private int realUid;
    @SerializedName("followed")
    private boolean followed;
    @SerializedName("painter")
    private boolean painter;
    @SerializedName("show_portfolio")
    private boolean showPortfolio;
    @SerializedName("hide_user_content")
    private boolean hideUserContent;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("content_article")
    private String contentArticle;
    @SerializedName("status")
    private String status;
    @SerializedName("created_at")
    private String time;
    @SerializedName("type")
    private int type;
    @SerializedName("pic_type")
    private int picType;
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("image_width")
    private int imageWidth;
    @SerializedName("image_height")
    private int imageHeight;
    @SerializedName("src_url")
    private String srcUrl;
    @SerializedName("gif_image_link")
    private String gifImageLink;
    @SerializedName("gif")
    private String gif;
    @SerializedName("pic_group")
    private String picGroup;
    @SerializedName("pics")
    private List<LormezaPicCollectionBean> picGroupBean;
    @SerializedName("mp4_link")
    private String mp4Link;
    @SerializedName("mp4_pic_link")
    private String mp4PicLink;
    @SerializedName("mp4_pic_width")
    private int mp4PicWidth;
    @SerializedName("mp4_pic_height")
    private int mp4PicHeight;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("video_url_2017")
    private String video_url_2017;
    @SerializedName("bili_url")
    private String biliUrl;
    @SerializedName("play_count")
    private int playCount;
    @SerializedName("watch_count")
    private int watchCount;
    @SerializedName("watched")
    private int watched;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("cai_count")
    private int caiCount;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("shared_count")
    private int sharedCount;
    @SerializedName("reward_count")
    private int rewardCount;
    @SerializedName("rated")
    private int rated;
    @SerializedName("poll_type")
    private int pollType;
    @SerializedName("pend_result")
    private int pendResult;
    @SerializedName("count")
    private int count;
    @SerializedName("weight")
    private int weight;
    @SerializedName("list_index")
    private int listIndex;
    @SerializedName("top_article")
    private boolean topArticle;
    @SerializedName("location")
    private String location;
    @SerializedName("god_comments")
    private Comments godComments;
    @SerializedName("comment")
    private Comments comment;
    @SerializedName("channel_id")
    private int channelId;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("series_id")
    private int seriesId;
    @SerializedName("series_name")
    private String seriesName;
    @SerializedName("series_icon")
    private String seriesIcon;
    @SerializedName("series_des")
    private String seriesDes;
    @SerializedName("series_user_name")
    private String seriesUserName;
    @SerializedName("series_publish_position")
    private int seriesPublishPosition;
    @SerializedName("class_type")
    private String classType;
    @SerializedName("ad_type")
    private String adType;
    @SerializedName("ad_url")
    private String adUrl;
    @SerializedName("ad_btn_url")
    private String adBtnUrl;
    @SerializedName("ad_btn_text")
    private String adBtnText;
    @SerializedName("ad_btn_text_color")
    private String adBtnTextColor;
    @SerializedName("ad_btn_bg_color")
    private String adBtnBgColor;
    @SerializedName("ad_package_name")
    private String adPackageName;
    @SerializedName("ad_class_name")
    private String adClassName;
    @SerializedName("download")
    private String download;
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("common_ad_tag")
    private String commonAdTag;
    @SerializedName("common_ad_btn_text")
    private String commonAdBTnText;
    @SerializedName("common_ad_jump_url")
    private String commonAdJumpUrl;
    @SerializedName("clk")
    private String[] clk;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public int getRealUid() {
        return realUid;
    }

    public void setRealUid(int realUid) {
        this.realUid = realUid;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isPainter() {
        return painter;
    }

    public void setPainter(boolean painter) {
        this.painter = painter;
    }

    public boolean isShowPortfolio() {
        return showPortfolio;
    }

    public void setShowPortfolio(boolean showPortfolio) {
        this.showPortfolio = showPortfolio;
    }

    public boolean isHideUserContent() {
        return hideUserContent;
    }

    public void setHideUserContent(boolean hideUserContent) {
        this.hideUserContent = hideUserContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentArticle() {
        return contentArticle;
    }

    public void setContentArticle(String contentArticle) {
        this.contentArticle = contentArticle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public String getGifImageLink() {
        return gifImageLink;
    }

    public void setGifImageLink(String gifImageLink) {
        this.gifImageLink = gifImageLink;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getPicGroup() {
        return picGroup;
    }

    public void setPicGroup(String picGroup) {
        this.picGroup = picGroup;
    }

    public List<LormezaPicCollectionBean> getPicGroupBean() {
        return picGroupBean;
    }

    public void setPicGroupBean(List<LormezaPicCollectionBean> picGroupBean) {
        this.picGroupBean = picGroupBean;
    }

    public String getMp4Link() {
        return mp4Link;
    }

    public void setMp4Link(String mp4Link) {
        this.mp4Link = mp4Link;
    }

    public String getMp4PicLink() {
        return mp4PicLink;
    }

    public void setMp4PicLink(String mp4PicLink) {
        this.mp4PicLink = mp4PicLink;
    }

    public int getMp4PicWidth() {
        return mp4PicWidth;
    }

    public void setMp4PicWidth(int mp4PicWidth) {
        this.mp4PicWidth = mp4PicWidth;
    }

    public int getMp4PicHeight() {
        return mp4PicHeight;
    }

    public void setMp4PicHeight(int mp4PicHeight) {
        this.mp4PicHeight = mp4PicHeight;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideo_url_2017() {
        return video_url_2017;
    }

    public void setVideo_url_2017(String video_url_2017) {
        this.video_url_2017 = video_url_2017;
    }

    public String getBiliUrl() {
        return biliUrl;
    }

    public void setBiliUrl(String biliUrl) {
        this.biliUrl = biliUrl;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getWatched() {
        return watched;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCaiCount() {
        return caiCount;
    }

    public void setCaiCount(int caiCount) {
        this.caiCount = caiCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public int getRated() {
        return rated;
    }

    public void setRated(int rated) {
        this.rated = rated;
    }

    public int getPollType() {
        return pollType;
    }

    public void setPollType(int pollType) {
        this.pollType = pollType;
    }

    public int getPendResult() {
        return pendResult;
    }

    public void setPendResult(int pendResult) {
        this.pendResult = pendResult;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getListIndex() {
        return listIndex;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public boolean isTopArticle() {
        return topArticle;
    }

    public void setTopArticle(boolean topArticle) {
        this.topArticle = topArticle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Comments getGodComments() {
        return godComments;
    }

    public void setGodComments(Comments godComments) {
        this.godComments = godComments;
    }

    public Comments getComment() {
        return comment;
    }

    public void setComment(Comments comment) {
        this.comment = comment;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesIcon() {
        return seriesIcon;
    }

    public void setSeriesIcon(String seriesIcon) {
        this.seriesIcon = seriesIcon;
    }

    public String getSeriesDes() {
        return seriesDes;
    }

    public void setSeriesDes(String seriesDes) {
        this.seriesDes = seriesDes;
    }

    public String getSeriesUserName() {
        return seriesUserName;
    }

    public void setSeriesUserName(String seriesUserName) {
        this.seriesUserName = seriesUserName;
    }

    public int getSeriesPublishPosition() {
        return seriesPublishPosition;
    }

    public void setSeriesPublishPosition(int seriesPublishPosition) {
        this.seriesPublishPosition = seriesPublishPosition;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdBtnUrl() {
        return adBtnUrl;
    }

    public void setAdBtnUrl(String adBtnUrl) {
        this.adBtnUrl = adBtnUrl;
    }

    public String getAdBtnText() {
        return adBtnText;
    }

    public void setAdBtnText(String adBtnText) {
        this.adBtnText = adBtnText;
    }

    public String getAdBtnTextColor() {
        return adBtnTextColor;
    }

    public void setAdBtnTextColor(String adBtnTextColor) {
        this.adBtnTextColor = adBtnTextColor;
    }

    public String getAdBtnBgColor() {
        return adBtnBgColor;
    }

    public void setAdBtnBgColor(String adBtnBgColor) {
        this.adBtnBgColor = adBtnBgColor;
    }

    public String getAdPackageName() {
        return adPackageName;
    }

    public void setAdPackageName(String adPackageName) {
        this.adPackageName = adPackageName;
    }

    public String getAdClassName() {
        return adClassName;
    }

    public void setAdClassName(String adClassName) {
        this.adClassName = adClassName;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getCommonAdTag() {
        return commonAdTag;
    }

    public void setCommonAdTag(String commonAdTag) {
        this.commonAdTag = commonAdTag;
    }

    public String getCommonAdBTnText() {
        return commonAdBTnText;
    }

    public void setCommonAdBTnText(String commonAdBTnText) {
        this.commonAdBTnText = commonAdBTnText;
    }

    public String getCommonAdJumpUrl() {
        return commonAdJumpUrl;
    }

    public void setCommonAdJumpUrl(String commonAdJumpUrl) {
        this.commonAdJumpUrl = commonAdJumpUrl;
    }

    public String[] getClk() {
        return clk;
    }

    public void setClk(String[] clk) {
        this.clk = clk;
    }

    /** Ad impression and click tracking URLs. */
    @SerializedName("imp")
    public String[] imp;
    @SerializedName("click")
    public String click;
    @SerializedName("is_ad")
    public boolean isAd;
    /** The native ad this item shows, when it is one (not sent by the API). */
    private transient NativeADDataRef nativeItem;

    public Article() {
        setConvertType(1);
        commonAdTag = "";
        commonAdBTnText = "";
    }

    /** An article carrying a status label, e.g. "推广" for a promoted one. */
    public Article(String status) {
        this();
        this.status = status;
    }

    public boolean isAd() {
        return isAd;
    }

    public String[] getImp() {
        return imp;
    }

    public NativeADDataRef getNativeItem() {
        return nativeItem;
    }

    public void setNativeItem(NativeADDataRef nativeItem) {
        this.nativeItem = nativeItem;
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

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), Article.class);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
