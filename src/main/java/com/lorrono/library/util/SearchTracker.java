package com.lorrono.library.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

/**
 * The reader's analytics: page spans (xxxBegin/xxxEnd) and click events, sent to Umeng.
 */
public final class SearchTracker {
    private SearchTracker() {
    }

    public static void CommonListGridBegin(Context context) {
        MobclickAgent.onPageStart("CommonListGrid");
    }

    public static void CommonListGridEnd(Context context) {
        MobclickAgent.onPageEnd("CommonListGrid");
    }

    public static void DetailBackClick(Context context) {
        MobclickAgent.onEvent(context, "DetailBackClick");
    }

    public static void DetailComicInfoBegin(Context context) {
        MobclickAgent.onPageStart("DetailComicInfo");
    }

    public static void DetailComicInfoEnd(Context context) {
        MobclickAgent.onPageEnd("DetailComicInfo");
    }

    public static void DetailTopicsBegin(Context context) {
        MobclickAgent.onPageStart("DetailTopics");
    }

    public static void DetailTopicsEnd(Context context) {
        MobclickAgent.onPageEnd("DetailTopics");
    }

    public static void DownloadItemBegin(Context context) {
        MobclickAgent.onPageStart("DownloadItem");
    }

    public static void DownloadItemEnd(Context context) {
        MobclickAgent.onPageEnd("DownloadItem");
    }

    public static void DownloadTabBegin(Context context) {
        MobclickAgent.onPageStart("DownloadTab");
    }

    public static void DownloadTabEnd(Context context) {
        MobclickAgent.onPageEnd("DownloadTab");
    }

    public static void FavoriteTabBegin(Context context) {
        MobclickAgent.onPageStart("FavoriteTab");
    }

    public static void FavoriteTabEnd(Context context) {
        MobclickAgent.onPageEnd("FavoriteTab");
    }

    public static void MainTabAccountBegin(Context context) {
        MobclickAgent.onPageStart("MainTabAccount");
    }

    public static void MainTabAccountEnd(Context context) {
        MobclickAgent.onPageEnd("MainTabAccount");
    }

    public static void MainTabDayTopicsBegin(Context context) {
        MobclickAgent.onPageStart("MainTabDayTopics");
    }

    public static void MainTabDayTopicsEnd(Context context) {
        MobclickAgent.onPageEnd("MainTabDayTopics");
    }

    public static void MainTabDayWelfareBegin(Context context) {
        MobclickAgent.onPageStart("MainTabDayWelfare");
    }

    public static void MainTabDayWelfareEnd(Context context) {
        MobclickAgent.onPageEnd("MainTabDayWelfare");
    }

    public static void MainTabSearchBegin(Context context) {
        MobclickAgent.onPageStart("MainTabSearch");
    }

    public static void MainTabSearchEnd(Context context) {
        MobclickAgent.onPageEnd("MainTabSearch");
    }

    public static void MudBegin(Context context) {
        MobclickAgent.onPageStart("Mud");
    }

    public static void MudEnd(Context context) {
        MobclickAgent.onPageEnd("Mud");
    }

    public static void RecentTabBegin(Context context) {
        MobclickAgent.onPageStart("RecentTab");
    }

    public static void RecentTabEnd(Context context) {
        MobclickAgent.onPageEnd("RecentTab");
    }

    public static void SearchResultBegin(Context context) {
        MobclickAgent.onPageStart("SearchResult");
    }

    public static void SearchResultEnd(Context context) {
        MobclickAgent.onPageEnd("SearchResult");
    }

    public static void TopicInfoBegin(Context context) {
        MobclickAgent.onPageStart("TopicInfo");
    }

    public static void TopicInfoEnd(Context context) {
        MobclickAgent.onPageEnd("TopicInfo");
    }

    public static void accountDownload(Context context) {
        MobclickAgent.onEvent(context, "accountDownload");
    }

    public static void accountEditUser(Context context) {
        MobclickAgent.onEvent(context, "accountEditUser");
    }

    public static void accountFavorite(Context context) {
        MobclickAgent.onEvent(context, "accountFavorite");
    }

    public static void accountRecent(Context context) {
        MobclickAgent.onEvent(context, "accountRecent");
    }

    public static void accountReply(Context context) {
        MobclickAgent.onEvent(context, "accountReply");
    }

    public static void accountSignInOrSignUp(Context context) {
        MobclickAgent.onEvent(context, "accountSignInOrSignUp");
    }

    public static void accountTopics(Context context) {
        MobclickAgent.onEvent(context, "accountTopics");
    }

    public static void author(Context context) {
        MobclickAgent.onEvent(context, "author");
    }

    public static void detailDownload(Context context) {
        MobclickAgent.onEvent(context, "detailDownload");
    }

    public static void detailFavorite(Context context, boolean add) {
        MobclickAgent.onEvent(context, "detailFavorite", add ? "add" : "remove");
    }

    public static void detailTabChange(Context context, String value) {
        MobclickAgent.onEvent(context, "detailTabChange", value);
    }

    public static void feedback(Context context) {
        MobclickAgent.onEvent(context, "feedback");
    }

    public static void mud(Context context, String value) {
        MobclickAgent.onEvent(context, "mud", value);
    }

    public static void mud_button(Context context, String value) {
        MobclickAgent.onEvent(context, "mud_button", value);
    }

    public static void openUrl(Context context, String value) {
        MobclickAgent.onEvent(context, "openUrl", value);
    }

    public static void qqGroupList(Context context) {
        MobclickAgent.onEvent(context, "qqGroupList");
    }

    public static void readerHandChange(Context context) {
        MobclickAgent.onEvent(context, "readerHandChange");
    }

    public static void readerHintShowChange(Context context) {
        MobclickAgent.onEvent(context, "readerHintShowChange");
    }

    public static void readerLoadImageFailed(Context context, boolean network, String comicId, String sectionId, int page, FailReason reason) {
        MobclickAgent.onEvent(context, "readerLoadImageFailed", comicId + "/" + sectionId + "/" + page + (network ? "" : " offline") + " " + (reason == null ? "" : reason.getType()));
    }

    public static void readerOrientation(Context context, int which) {
        MobclickAgent.onEvent(context, "readerOrientation", String.valueOf(which));
    }

    public static void readerPortMode(Context context, int which) {
        MobclickAgent.onEvent(context, "readerPortMode", String.valueOf(which));
    }

    public static void readerReloadSections(Context context) {
        MobclickAgent.onEvent(context, "readerReloadSections");
    }

    public static void readerScreenChange(Context context, boolean full) {
        MobclickAgent.onEvent(context, "readerScreenChange", full ? "full" : "normal");
    }

    public static void readerSectionsShowChange(Context context) {
        MobclickAgent.onEvent(context, "readerSectionsShowChange");
    }

    public static void search(Context context) {
        MobclickAgent.onEvent(context, "search");
    }

    public static void setting(Context context) {
        MobclickAgent.onEvent(context, "setting");
    }

    public static void submit_comment(Context context, String value) {
        MobclickAgent.onEvent(context, "submit_comment", value);
    }

    public static void submit_topic(Context context) {
        MobclickAgent.onEvent(context, "submit_topic");
    }

    public static void tabChangedOnDay(Context context, String value) {
        MobclickAgent.onEvent(context, "tabChangedOnDay", value);
    }

    public static void tabChangedOnDayWelfares(Context context, int tab) {
        MobclickAgent.onEvent(context, "tabChangedOnDayWelfares", String.valueOf(tab));
    }

    public static void tabChangedOnMain(Context context, String value) {
        MobclickAgent.onEvent(context, "tabChangedOnMain", value);
    }

    public static void tabChangedOnMyComic(Context context, String value) {
        MobclickAgent.onEvent(context, "tabChangedOnMyComic", value);
    }

    public static void theme(Context context, String value) {
        MobclickAgent.onEvent(context, "theme", value);
    }

    public static void welfareImageDownload(Context context) {
        MobclickAgent.onEvent(context, "welfareImageDownload");
    }
    public static void beginReader(Context context, boolean primary, boolean secondary, boolean forward) {
        MobclickAgent.onEvent(context, "beginReader", (primary ? "land" : "port") + (secondary ? "-list" : "") + (forward ? "-l2r" : "-r2l"));
    }

    public static void endReader(Context context, boolean primary, boolean secondary, boolean forward) {
        MobclickAgent.onEvent(context, "endReader", (primary ? "land" : "port") + (secondary ? "-list" : "") + (forward ? "-l2r" : "-r2l"));
    }

    public static void endPrevBeginNextReader(Context context, boolean primary, boolean secondary, boolean forward) {
        MobclickAgent.onEvent(context, "endPrevBeginNextReader", (primary ? "land" : "port") + (secondary ? "-list" : "") + (forward ? "-l2r" : "-r2l"));
    }
}
