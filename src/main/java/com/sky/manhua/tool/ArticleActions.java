package com.sky.manhua.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;

import java.util.HashMap;
import java.util.List;

/**
 * What a reader does to an article of the lists: like (ding) it, share it, follow its author,
 * and the pass actions of a work under review (buy a pass, ask friends to pass it, help it pass).
 * The server is told through HttpUtils; a signed-in user is needed for all but sharing.
 */
public class ArticleActions {

    static boolean signedIn() {
        String token = MUrl.token();
        if (TextUtils.isEmpty(token)) {
            AppUtils.showToast("请先登录");
            return false;
        }
        return true;
    }

    /**
     * Likes article once: its count goes up at once, it reads as liked and the list (a list view or an adapter) shows it;
     * the server is told, and when it cannot be reached the like is taken back and the failure told.
     */
    public static void dingArticle(Activity activity, final Article article, final Object list) {
        if (!signedIn() || article.getRated() > 0) return;
        article.setRated(1);
        article.setLikeCount(article.getLikeCount() + 1);
        notifyList(list);
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/articles/" + article.getId() + "/like"), new HashMap<String, String>(), new HttpUtils.HttpCallBack() {
            @Override
            public void success(String result) {
            }

            @Override
            public void fail(int code) {
                article.setRated(0);
                article.setLikeCount(article.getLikeCount() - 1);
                notifyList(list);
                AppUtils.showNetFailureToast();
            }
        });
    }

    /** Shares the article's title and page through the apps that take text. */
    public static void shareArticle(Activity activity, Article article) {
        String title = TextUtils.isEmpty(article.getTitle()) ? article.getContent() : article.getTitle();
        String text = (title == null ? "" : title + " ") + AppUtils.getHost("/articles/" + article.getId());
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /** Shares article of a list; its share count goes up and the list (adapter) shows it. */
    public static void shareArticle(Activity activity, Article article, List<SuperArticle> articles, Object adapter, View view) {
        shareArticle(activity, article);
        article.setSharedCount(article.getSharedCount() + 1);
        if (adapter instanceof RecyclerView.Adapter) ((RecyclerView.Adapter<?>) adapter).notifyDataSetChanged();
        else if (adapter instanceof BaseAdapter) ((BaseAdapter) adapter).notifyDataSetChanged();
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/articles/" + article.getId() + "/share"), new HashMap<String, String>(), null);
    }

    /** Follows (following) or unfollows the user; the answer text goes to callback. */
    public static void doFollowUser(Activity activity, int userId, boolean following, UserApi.LoadCallback<String> callback) {
        if (!signedIn()) return;
        UserApi.text(MUrl.build(MUrl.API_V2 + "/users/" + userId + (following ? "/follow" : "/unfollow")),
                new HashMap<String, String>(), callback);
    }

    /** Buys a pass for the work under review; the button says so once the server took it. */
    public static void buyPublishArticle(Activity activity, Article article, Button button) {
        passAction(article, "buy_pass", button, "已购买");
    }

    /** Helps another user's work under review to pass. */
    public static void helpPassArticle(Activity activity, Article article, Button button) {
        passAction(article, "help_pass", button, "已助攻");
    }

    /** Asks friends to pass the work: the random people (adapter) are offered to pick from. */
    public static void seekingPassArticle(final Activity activity, final Article article, final Button button, ListAdapter people) {
        if (!signedIn()) return;
        new AlertDialog.Builder(activity).setTitle("请好友帮忙").setAdapter(people, null)
                .setPositiveButton("求助", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        passAction(article, "seeking_pass", button, "已求助");
                    }
                }).setNegativeButton("取消", null).show();
    }

    static void passAction(Article article, String action, final Button button, final String doneText) {
        if (!signedIn()) return;
        if (button != null) button.setEnabled(false);
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/pending_articles/" + article.getId() + "/" + action),
                new HashMap<String, String>(), new HttpUtils.HttpCallBack() {
                    @Override
                    public void success(String result) {
                        if (button != null) button.setText(doneText);
                    }

                    @Override
                    public void fail(int code) {
                        if (button != null) button.setEnabled(true);
                        AppUtils.showNetFailureToast();
                    }
                });
    }

    static void notifyList(Object list) {
        if (list instanceof BaseAdapter) {
            ((BaseAdapter) list).notifyDataSetChanged();
        } else if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null) {
            ((RecyclerView) list).getAdapter().notifyDataSetChanged();
        } else if (list instanceof AbsListView) {
            ListAdapter adapter = ((AbsListView) list).getAdapter();
            if (adapter instanceof android.widget.HeaderViewListAdapter) adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
            if (adapter instanceof BaseAdapter) ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /** ArticleAdapter's follow button: follows or unfollows the author, then flips the button; a failure is told. */
    public static void followArticle(Activity activity, int userId, int articleId, final Article article,
            final boolean followed, final com.sky.manhua.adapter.ArticleBaseHolder holder) {
        doFollowUser(activity, userId, !followed, new UserApi.LoadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                article.setFollowed(!followed);
                holder.commonUserInfoViewHolder.followUser.setBackgroundResource(!followed
                        ? com.telrivo.android.R.drawable.article_detail_unfollow
                        : com.telrivo.android.R.drawable.article_detail_follow);
            }

            @Override
            public void onFailure(String msg) {
                AppUtils.showToast("操作失败，请稍后重试");
            }
        });
    }
}
