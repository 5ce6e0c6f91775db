/*
 * Runs the article detail screen, which holds one ArticleDetailFragment in the content frame, a
 * fading toolbar, a comment box and previous/next arrows. The article id, word and title come from
 * intent extras. loadArticle puts in the fragment (added on first load, replaced with slide
 * animations for previous/next) and requests the article detail through ApiClient with an observer
 * bound to this activity. Clicks go through onViewClicked; sending a comment and the "more" button
 * both call into the current detailFragment, so it must exist before those clicks. Bus events
 * either clear the comment box after a send or start an @-reply to a comment on the shown article.
 */
package com.telrivo.android.module.article.detail;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.ArticleDetailBean;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.IconFontTextView;
import com.telrivo.android.widget.MsgEditText;

public class ArticleDetailActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    IconFontTextView mToolbarBack;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    LinearLayout mToolbar;

    @BindView(R.id.et_comment)
    MsgEditText etComment;
    @BindView(R.id.ll_next_pre)
    LinearLayout llNextPre;
    @BindView(R.id.icf_send)
    IconFontTextView icfSend;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;

    @BindView(R.id.icf_pre)
    IconFontTextView icfPre;
    @BindView(R.id.icf_next)
    IconFontTextView icfNext;
    @BindView(R.id.view_blur)
    View vBlur;
    @BindView(R.id.btn_more)
    IconFontTextView mToolbarMore;

    long articleId;
    long preArticleId;
    long nextArticleId;
    SeriesBean series;
    ArticleDetailBean article;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.contentFrame)
    FrameLayout mFrame;
    private ArticleDetailFragment detailFragment;
    private String articleWord;
    private String articleTitle;
    private int lastOffset;
    private int sourceFlag;
    private int targetFlag;
    private boolean replyMode;
    private CommentBean replyComment;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // All three extras are read from getExtras() with no null check, so the launching intent
        // must carry an extras bundle.
        articleId = getIntent().getExtras().getLong("extra_article_id");
        articleWord = getIntent().getExtras().getString("extra_article_word");
        articleTitle = getIntent().getExtras().getString("extra_article_title");
        // Binding must follow setContentView and come before bindListeners and the mToolbar calls,
        // which use the bound fields.
        ButterKnife.bind(this);
        // On recreation the fragment manager restores the fragment in contentFrame; reusing it
        // avoids adding a second fragment on top. Flag -1 matches no case in loadArticle, so no
        // transaction runs and only the detail request is repeated, for the restored fragment's
        // id, which after previous/next navigation differs from the id in the extras.
        detailFragment = savedInstanceState == null ? null
                : (ArticleDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (detailFragment == null) {
            loadArticle(articleId, 1);
        } else {
            loadArticle(detailFragment.getArguments().getLong(ArticleDetailFragment.ARTICLE_ID_KEY), -1);
        }

        bindListeners();

        mToolbar.requestFocus();
        mToolbar.setFocusableInTouchMode(true);
        setToolbarTitle(articleWord, articleTitle);
    }

    @OnClick({
            R.id.btn_more, R.id.btn_back, R.id.view_blur, R.id.icf_send, R.id.ll_comment,
            R.id.icf_pre, R.id.icf_next
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_more:
                setTransparentStatusBar();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.view_blur:
                vBlur.setVisibility(View.GONE);
                break;
            case R.id.icf_send:
                sendComment();
                break;
            case R.id.icf_pre:
                // Flag 0 slides the previous article in from the left. The app bar is re-expanded
                // 300 ms later, after the transaction has been queued, and the comment box is
                // emptied, its span length reset and focus dropped, so a draft does not carry over
                // to the new article.
                loadArticle(preArticleId, 0);
                new Handler().postDelayed(() -> {
                    setAppBarExpanded(true);
                }, 300);
                etComment.setText("");
                etComment.resetSpanLength();
                etComment.clearFocus();

                break;
            case R.id.icf_next:
                loadArticle(nextArticleId, 2);
                new Handler().postDelayed(() -> {
                    setAppBarExpanded(true);
                }, 300);
                etComment.setText("");
                etComment.resetSpanLength();
                etComment.clearFocus();
                break;
            default:
                break;
        }
    }

    private void sendComment() {
        // replyComment stays null until an ARTICLE_SHOW_REPLY event sets it, so a plain comment is
        // posted with a null reply target.
        detailFragment.postComment2(etComment.getMsgText(), etComment.hasMentions(), replyComment);
    }

    final void bindAppBarOffset() {
        // Alpha is (half - offset) / half, where half is the integer result of
        // getTotalScrollRange() / 2. With a range of 200: offset 0 gives 1.0, 50 gives 0.5 and 100
        // gives 0, so the back button, title and more button fade out by half collapse.
        mAppbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            int offset = Math.abs(verticalOffset);
            mToolbarBack.setAlpha(
                    (appBarLayout.getTotalScrollRange() / 2 - offset * 1.0f)
                            / (appBarLayout.getTotalScrollRange() / 2));
            mToolbarTitle.setAlpha((appBarLayout.getTotalScrollRange() / 2 - offset * 1.0f)
                    / (appBarLayout.getTotalScrollRange() / 2));
            mToolbarMore.setAlpha((appBarLayout.getTotalScrollRange() / 2 - offset * 1.0f)
                    / (appBarLayout.getTotalScrollRange() / 2));
        });
    }

    /**
     * The parameters shadow the fields of the same names. With no series the whole arrow row is
     * hidden. Otherwise an id of 0 means there is no neighbour, and INVISIBLE keeps its space so
     * the other arrow does not move.
     */
    void updateNavVisibility(long preArticleId, long nextArticleId) {
        if (series == null || series.id == null) {
            llNextPre.setVisibility(View.GONE);
            return;
        }
        icfPre.setVisibility(preArticleId == 0 ? View.INVISIBLE : View.VISIBLE);
        icfNext.setVisibility(nextArticleId == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    void setToolbarTitle(String articleWord, String articleTitle) {
        // The words_title format takes the word first, then the title.
        mToolbarTitle.setText(String.format(getString(R.string.words_title), articleWord, articleTitle));
    }

    // sourceFlag: 0 = previous article, 1 = first load, 2 = next article
    private void loadArticle(long articleId, int sourceFlag) {
        // A flag outside 0 to 2 skips the transaction but still sends the request below. Previous
        // enters from the left and exits right, next does the reverse. Only first load uses add.
        // commitAllowingStateLoss commits even after state is saved, at the risk of losing the
        // change if the activity is then recreated.
        switch (sourceFlag) {
            case 0:
                detailFragment = ArticleDetailFragment.newInstance(articleId);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(R.id.contentFrame, detailFragment)
                        .commitAllowingStateLoss();

                break;
            case 1:
                detailFragment = ArticleDetailFragment.newInstance(articleId);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentFrame, detailFragment)
                        .commitAllowingStateLoss();
                break;
            case 2:
                detailFragment = ArticleDetailFragment.newInstance(articleId);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                        .replace(R.id.contentFrame, detailFragment)
                        .commitAllowingStateLoss();
                break;
        }
        ApiClient.getInstance().getArticleDetail(className, articleId, new ActivityArticleLoadObserver(this));
    }

    public void setCommentVisible(boolean visible) {
        llComment.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFrameBottomMargin(boolean margin) {
        ViewGroup.LayoutParams layoutParams = mFrame.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // The frame's params may not support margins; in that case a MarginLayoutParams is built
        // from them, which keeps width and height.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // true sets a 50 dp bottom margin, converted to pixels; false resets it to 0.
        marginLayoutParams.setMargins(0, 0, 0, margin ? ScreenUtils.dp2px(50.0f) : 0);
        mFrame.setLayoutParams(marginLayoutParams);
    }

    private void bindListeners() {
        View decorView = getWindow().getDecorView();
        // A global layout listener on the decor view is called for every layout pass of the whole
        // window.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(this, decorView));
        etComment.addTextChangedListener(new CommentTextWatcher(this));
    }

    final void updateSendMode(boolean sendMode) {
        // Send mode hides the arrows and shows the send icon and blur overlay. Leaving it hides
        // the blur at once and posts NextPreRevealRunnable 100 ms later.
        if (sendMode) {
            llNextPre.setVisibility(View.GONE);
            icfSend.setVisibility(View.VISIBLE);
            vBlur.setVisibility(View.VISIBLE);
        } else {
            vBlur.setVisibility(View.GONE);
            new Handler().postDelayed(new NextPreRevealRunnable(this), 100);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so it follows changes made while the screen was in the
        // background.
        immersive = ScreenUtils.isImmersive(this, getWindow());
    }

    private boolean immersive;
    private int[] blurLocation = new int[3];

    public void startReply(String userName) {
        replyMode = true;
        etComment.requestFocus();
        // After clearing, the cursor sits at position 0 and the "@" mention for userName is put
        // there with id 0L, and then the soft keyboard is forced to stay visible.
        etComment.setText("");
        etComment.setSelection(etComment.getText().length());
        etComment.insertMention("@", userName, 0L);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override public void onExitEvent(BusEvent event) {
        super.onExitEvent(event);
        Logger.logInfoObject("onRxEvent -> " + event);
        switch (event.eventType) {
            case "ARTICLE_COMMENT_SEND":
                etComment.setText("");
                etComment.resetSpanLength();
                etComment.clearFocus();
                break;
            case "ARTICLE_SHOW_REPLY":
                if (event.extra != null) {
                    // The comment is read under the same key as the event type. replyComment is
                    // later passed along by sendComment. Every open article screen hears the
                    // event; only the one showing the comment's article starts the reply.
                    CommentBean comment = event.extra.getParcelable("ARTICLE_SHOW_REPLY");
                    // The check is against the current fragment's article id, which after
                    // previous/next navigation is no longer the activity's articleId field.
                    if (comment == null || comment.article_id != detailFragment.articleId) return;
                    replyComment = comment;
                    startReply(replyComment.user.login);
                }

                break;
        }
    }

    public void setTransparentStatusBar() {
        // Reached from the "more" toolbar button; sharing is done by the fragment.
        detailFragment.share();
    }

    public void setAppBarExpanded(boolean expanded) {
        mAppbar.setExpanded(expanded);
    }
}
