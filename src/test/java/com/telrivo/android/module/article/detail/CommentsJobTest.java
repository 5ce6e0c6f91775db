package com.telrivo.android.module.article.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrivo.android.R;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.common.DialogHelper;
import com.telrivo.android.module.login.LoginActivity;
import com.telrivo.android.module.setting.BindPhoneActivity;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.widget.TipView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)

public class CommentsJobTest {
    Activity host;

    @Before
    public void setUp() {
        host = JobSupport.host();
    }

    ArticleDetailActivity openArticle() {
        Navigator.openArticleDetail(host, 1001, "Ep 1", "First day");
        ArticleDetailActivity activity = JobSupport.open(ArticleDetailActivity.class, JobSupport.nextStarted(host));
        ArticleDetailFragment fragment = ArticleDetailJobTest.fragmentOf(activity);
        JobSupport.await(() -> fragment.article != null && !fragment.comments.isEmpty());
        return activity;
    }

    @Test
    public void postsRepliesAndLikesComments() {
        JobSupport.signIn("alice", "alice123");
        ArticleDetailActivity activity = openArticle();
        ArticleDetailFragment fragment = ArticleDetailJobTest.fragmentOf(activity);

        int before = fragment.comments.size();
        activity.etComment.setText("Nice desk");
        assertTrue(activity.icfSend.isEnabled());
        JobSupport.click(activity.icfSend);
        JobSupport.await(() -> fragment.comments.size() == before + 1);
        assertEquals("Nice desk", fragment.comments.get(0).content);
        assertEquals("", activity.etComment.getText().toString());

        CommentBean bobs = null;
        for (CommentBean c : fragment.comments) if ("bob".equals(c.user.login)) bobs = c;
        final CommentBean target = bobs;
        BaseViewHolder row = fragment.commentAdapter.createViewHolder(new FrameLayout(activity), 0);
        fragment.commentAdapter.bindViewHolder(row, fragment.comments.indexOf(target));

        DialogHelper.showCommentDialog(activity, target);
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply));
        JobSupport.settle(100);
        assertTrue(activity.etComment.hasMentions());
        activity.etComment.append("thanks");
        int replies = target.children.size();
        JobSupport.click(activity.icfSend);
        JobSupport.await(() -> target.children.size() == replies + 1);
        assertEquals("thanks", target.children.get(replies).content.trim());

        TipView like = row.getView(R.id.tip_like);
        assertEquals(activity.getString(R.string.icf_like), ((TextView) like.findViewById(R.id.tip_icf)).getText().toString());
        int likes = like.getCount();
        JobSupport.click(like);
        JobSupport.await(() -> like.getCount() != likes);
        assertEquals(likes + 1, like.getCount());
    }

    @Test
    public void aNewReplyUnderAManyReplyCommentStaysShownWhenTheRowIsBoundAgain() {
        JobSupport.signIn("alice", "alice123");
        ArticleDetailActivity activity = openArticle();
        ArticleDetailFragment fragment = ArticleDetailJobTest.fragmentOf(activity);
        CommentBean target = null;
        for (CommentBean c : fragment.comments) if ("More cats please.".equals(c.content)) target = c;
        final CommentBean answered = target;
        BaseViewHolder row = fragment.commentAdapter.createViewHolder(new FrameLayout(activity), 0);
        fragment.commentAdapter.bindViewHolder(row, fragment.comments.indexOf(answered));

        for (int i = answered.children.size(); i < 4; i++) {
            DialogHelper.showCommentDialog(activity, answered);
            JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply));
            JobSupport.settle(100);
            activity.etComment.append("me too " + i);
            int replies = i;
            JobSupport.click(activity.icfSend);
            JobSupport.await(() -> answered.children.size() == replies + 1);
        }
        // The list redraws the row after a reply is added.
        fragment.commentAdapter.bindViewHolder(row, fragment.comments.indexOf(answered));
        RecyclerView replies = row.getView(R.id.rcv_sub_comments);
        assertEquals(4, ((BaseQuickAdapter) replies.getAdapter()).getData().size());
    }

    @Test
    public void aCommentTypedAfterDroppingAReplyIsSentWhole() {
        JobSupport.signIn("alice", "alice123");
        ArticleDetailActivity activity = openArticle();
        ArticleDetailFragment fragment = ArticleDetailJobTest.fragmentOf(activity);
        DialogHelper.showCommentDialog(activity, fragment.comments.get(0));
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply));
        JobSupport.settle(100);
        // One backspace takes the whole mention away.
        Editable text = activity.etComment.getText();
        text.delete(text.length() - 1, text.length());
        assertFalse(activity.etComment.hasMentions());

        activity.etComment.append("ok");
        int before = fragment.comments.size();
        JobSupport.click(activity.icfSend);
        JobSupport.await(() -> fragment.comments.size() == before + 1);
        assertEquals("ok", fragment.comments.get(0).content);
    }

    @Test
    public void aReplyWithTextBeforeItsMentionIsSentWithoutTheMention() {
        JobSupport.signIn("alice", "alice123");
        ArticleDetailActivity activity = openArticle();
        ArticleDetailFragment fragment = ArticleDetailJobTest.fragmentOf(activity);
        CommentBean target = fragment.comments.get(0);
        BaseViewHolder row = fragment.commentAdapter.createViewHolder(new FrameLayout(activity), 0);
        fragment.commentAdapter.bindViewHolder(row, 0);
        DialogHelper.showCommentDialog(activity, target);
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply));
        JobSupport.settle(100);
        activity.etComment.getText().insert(0, "Well ");
        activity.etComment.append("said");
        int replies = target.children.size();
        JobSupport.click(activity.icfSend);
        JobSupport.await(() -> target.children.size() == replies + 1);
        assertEquals("Well said", target.children.get(replies).content);
    }

    @Test
    public void aReplyStartsOnlyOnTheScreenOfItsArticle() {
        ArticleDetailActivity first = openArticle();
        Navigator.openArticleDetail(first, 1005, "Ep 2", "Printer");
        ArticleDetailActivity second = JobSupport.open(ArticleDetailActivity.class, JobSupport.nextStarted(first));
        ArticleDetailFragment fragment = ArticleDetailJobTest.fragmentOf(second);
        JobSupport.await(() -> fragment.article != null && !fragment.comments.isEmpty());
        DialogHelper.showCommentDialog(second, fragment.comments.get(0));
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply));
        JobSupport.settle(100);
        assertTrue(second.etComment.hasMentions());
        assertFalse(first.etComment.hasMentions());
    }

    @Test
    public void loadingMoreCommentsPastTheLastPageSaysThereAreNoMore() {
        ArticleDetailActivity activity = openArticle();
        ArticleDetailFragment fragment = ArticleDetailJobTest.fragmentOf(activity);
        int shown = fragment.comments.size();
        fragment.mRefreshContainer.autoLoadMore();
        JobSupport.await(() -> fragment.bottomText.getVisibility() == View.VISIBLE);
        assertEquals(shown, fragment.comments.size());
        assertEquals("没有更多了", fragment.bottomText.getText().toString());
    }

    @Test
    public void sendingNeedsTextASignedInUserAndABoundPhone() {
        ArticleDetailActivity activity = openArticle();
        activity.etComment.setText("");
        assertFalse(activity.icfSend.isEnabled());

        activity.etComment.setText("hello");
        JobSupport.click(activity.icfSend);
        Intent login = JobSupport.nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        JobSupport.signUp("gina");
        JobSupport.click(activity.icfSend);
        Intent bind = JobSupport.nextStarted(activity);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
    }
}
