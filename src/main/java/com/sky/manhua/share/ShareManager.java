package com.sky.manhua.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sky.manhua.entity.Article;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** Shares an article (its video, else its picture) to WeChat, QQ or Qzone through the share SDK. */
public class ShareManager {
    private final Activity activity;

    private ShareManager(Activity activity) {
        this.activity = activity;
    }

    public static ShareManager getInstance(Activity activity) {
        return new ShareManager(activity);
    }

    /** The platform list; a video share (isVideo) links the video. */
    public void showShareDialog(final Article article, final boolean isVideo) {
        new AlertDialog.Builder(activity).setItems(new String[]{"微信", "QQ", "QQ空间"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(article, which == 0 ? SHARE_MEDIA.WEIXIN : which == 1 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE, isVideo);
                    }
                }).show();
    }

    public void shareToWx(Article article) {
        share(article, SHARE_MEDIA.WEIXIN);
    }

    public void shareToQQ(Article article) {
        share(article, SHARE_MEDIA.QQ);
    }

    public void shareToQZone(Article article) {
        share(article, SHARE_MEDIA.QZONE);
    }

    private void share(Article article, SHARE_MEDIA platform) {
        share(article, platform, true);
    }

    private void share(Article article, SHARE_MEDIA platform, boolean isVideo) {
        String url = isVideo && !TextUtils.isEmpty(article.getVideoUrl()) ? article.getVideoUrl()
                : !TextUtils.isEmpty(article.getBiliUrl()) ? article.getBiliUrl() : article.getPicUrl();
        UMWeb web = new UMWeb(url);
        web.setTitle(article.getTitle());
        web.setDescription(article.getContent());
        new ShareAction(activity).withMedia(web).setPlatform(platform).share();
    }
}
