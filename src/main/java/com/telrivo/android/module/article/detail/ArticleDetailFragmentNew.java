/*
 * Shows one article in a fragment: the picture list, the series footer, the like and subscribe
 * buttons, the users who rated it and a comment list. initData reads the article id from the
 * arguments and builds both lists, then starts a refresh through the pull-to-refresh container. A
 * loaded ArticleDetailBean reaches showDetail, which stores it, fills every view, sets the liked
 * and subscribed flags and the series id, and then requests the first comment page. A like or
 * subscribe click sends the opposite of the current flag to ApiClient. The observer flips the flag
 * only when the call succeeds, then redraws through updateLikeState or updateSubscribeButton.
 */
package com.telrivo.android.module.article.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseFragment;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.ArticleDetailBean;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.data.bean.PicBean;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.data.bean.UserBean;
import com.telrivo.android.data.greendao.db.ArticleDetailBeanDaoManager;
import com.telrivo.android.module.article.adapter.ArticlePicAdapter;
import com.telrivo.android.module.article.adapter.CommentAdapter;
import com.telrivo.android.module.common.DialogHelper;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.module.common.ShareDialog;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.widget.IconFontTextView;
import com.telrivo.android.widget.NoScrollRecyclerView;
import com.telrivo.android.widget.RatioImageView;
import com.telrivo.android.widget.TipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance, which writes the id, and initData, which reads it back.
     */
    private static final String ARGUMENT_ARTICLE_ID = "ARTICLE_ID";

    @BindView(R.id.refresh_container)
    SmartRefreshLayout mRefreshContainer;

    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    @BindView(R.id.ll_header)
    TextView mHeader;

    @BindView(R.id.rcv_pics)
    NoScrollRecyclerView mRcvPics;

    @BindView(R.id.iv_footer_cover)
    RatioImageView ivFooterCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_writer)
    TextView tvWriter;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_subscribe)
    TextView btnSubscribe;
    @BindView(R.id.ll_series)
    LinearLayout llSeries;

    @BindView(R.id.icf_like)
    IconFontTextView icfLike;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.btn_like)
    LinearLayout btnLike;
    @BindView(R.id.btn_share)
    LinearLayout btnShare;
    @BindView(R.id.ll_rate_user)
    LinearLayout llRateUser;

    @BindView(R.id.icf_comment_count)
    TipView icfCommentCount;
    @BindView(R.id.ll_footer)
    LinearLayout llFooter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Null until showDetail runs, so getPreArticleId, getNextArticleId and updateLikeState(...,
     * false) must not be called before the detail has loaded.
     */
    ArticleDetailBean detail;

    @BindView(R.id.rcv_comments)
    NoScrollRecyclerView mRcvComments;

    ArticlePicAdapter picAdapter;
    CommentAdapter commentAdapter;

    long articleId;
    private long seriesId;
    /**
     * Local mirrors of the server state. onClick sends their negation, and only the success
     * observers flip them, so they stay matched to the last confirmed answer.
     */
    boolean liked;
    boolean subscribed;

    /**
     * Fresh fragments for the neighbouring articles, built in showDetail from pre_article_id and
     * next_article_id. They are not attached here.
     */
    private ArticleDetailFragmentNew preArticleFragment;
    private ArticleDetailFragmentNew nextArticleFragment;

    /**
     * Working copy of the rated-by list. showRateUsers replaces it from the server, and
     * updateSelfRateUser edits it in place when the like toggles.
     */
    ArrayList<UserBean> rateUsers = new ArrayList<>();

    /**
     * Built only in showDetail. Until then both share paths do nothing because of their null
     * checks.
     */
    ShareDialog shareInfo;


    /**
     * Page number that requestNextCommentPage adds one to. Nothing in this class advances it.
     */
    int commentPage = 1;

    /**
     * These lists are handed by reference to the adapters in initViews and initCommentList, so
     * later changes to them show up in the adapters.
     */
    List<PicBean> pics = new ArrayList<>();
    List<CommentBean> comments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_detial_new;
    }

    public static ArticleDetailFragmentNew newInstance(long articleId) {
        ArticleDetailFragmentNew fragment = new ArticleDetailFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putLong(ARGUMENT_ARTICLE_ID, articleId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * If there are no arguments, articleId stays 0. initViews must run before the RecyclerView
     * settings below because it attaches the layout managers and adapters.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        if (getArguments() != null) {
            articleId = getArguments().getLong(ARGUMENT_ARTICLE_ID);
        }

        initViews();
        // Nested scrolling is turned off on both lists so the outer refresh container handles the
        // scroll gestures.
        mRcvPics.setHasFixedSize(false);
        mRcvPics.setNestedScrollingEnabled(false);

        mRcvComments.setHasFixedSize(false);
        mRcvComments.setNestedScrollingEnabled(false);
    }

    private void initViews() {

        // Refresh and load-more gestures go to DetailRefreshListener, which holds this fragment.
        mRefreshContainer
                .setOnRefreshLoadMoreListener(new DetailRefreshListener(this));

        // Kept in a field because isScrolledPastPics asks it for the last visible position.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRcvPics.setLayoutManager(linearLayoutManager);
        picAdapter = new ArticlePicAdapter(getActivity(), pics);
        mRcvPics.setAdapter(picAdapter);

        initCommentList();
        setupScrollListener();

        mRefreshContainer.setEnableOverScrollBounce(false);
        mRefreshContainer.setEnableOverScrollDrag(false);

        mRefreshContainer.setReboundDuration(100);
        // Starts a refresh after a 100 ms delay with no user pull, so the first load takes the
        // same route as a pull-to-refresh.
        mRefreshContainer.autoRefresh(100);
    }


    @Override
    public void onClick(View v) {
        // The like and subscribe cases send the opposite of the current flag, for example liked ==
        // true sends false. The local state and buttons change only when the success observer
        // runs.
        switch (v.getId()) {
            case R.id.btn_subscribe:
                ApiClient.getInstance().watch(className, seriesId, subscribed ? false : true, new SeriesWatchObserver(this));
                break;
            case R.id.ll_series:
                Navigator.openSeriesDetail(getActivity(), seriesId);
                break;
            case R.id.btn_like:
                ApiClient.getInstance().articleUp(className, articleId, liked ? false : true, new ArticleLikeObserver(this));
                break;

            case R.id.btn_share:
                if (shareInfo != null) {
                    DialogHelper.showDialog(shareInfo);
                }
                break;
            case R.id.ll_rate_user:
                Navigator.openRatings(getActivity(), articleId);
                break;

            default:
                break;
        }
    }

    @OnClick({R.id.btn_subscribe, R.id.ll_series, R.id.btn_like, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }

    }

    /**
     * Always requests page 1. The refresh observer receives the result, while later pages use a
     * separate load-more observer.
     */
    private void loadFirstComments() {
        ApiClient.getInstance().getArticleComments(className, articleId, 1, new NewFragmentCommentsRefreshObserver(this));
    }

    private void requestNextCommentPage() {
        // The page asked for is one past commentPage, so with the starting value 1 this requests
        // page 2.
        ApiClient.getInstance().getArticleComments(className, articleId, commentPage + 1, new NewFragmentCommentsLoadMoreObserver(this));
    }

    private void initCommentList() {
        mRcvComments.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter = new CommentAdapter(getActivity(), comments);
        // Shown by the adapter when the comment list is empty. It is inflated with no parent
        // because the adapter places it.
        TextView emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_comment, null);
        commentAdapter.setEmptyView(emptyView);
        mRcvComments.setAdapter(commentAdapter);
        // With focus off, the comment list cannot pull the scroll position to itself when it
        // fills.
        mRcvComments.setFocusable(false);
        mRcvComments.setFocusableInTouchMode(false);
    }

    final void onLoadMore() {
        requestNextCommentPage();
    }

    void loadDetail(long articleId) {
        // The article id is passed to the observer as well, so the result can be matched to the
        // article that was requested.
        ApiClient.getInstance().getArticleDetail(className, articleId, new NewFragmentArticleLoadObserver(this, articleId));
    }

    void showDetail(ArticleDetailBean info) {
        // A response can arrive after the fragment has been detached. getString and getResources
        // below would then fail, so the response is dropped.
        if (!isAdded()) return;

        // The bean is cached in the local database before any view is touched.
        ArticleDetailBeanDaoManager.insert(info);

        this.detail = info;

        ivFooterCover.setRatio(0.75F);
        SeriesBean seriesBean = info.series;

        // The footer is filled from info.series, and the cover is drawn at a fixed 0.75 ratio.
        ImageLoadUtils.loadRoundedImage(getActivity(), seriesBean.book_cover, ivFooterCover, R.dimen.dp_2);
        tvName.setText(seriesBean.name);

        tvWriter.setText(String.format(getString(R.string.detail_writer), seriesBean.user_name));

        tvDescription.setText(ScreenUtils.formatText(seriesBean.description));
        showRateUsers(info.rate_users);

        // 显示订阅按钮
        subscribed = info.series.subscribed;
        updateSubscribeButton(subscribed);

        // Read by the subscribe and series clicks, so those clicks work only after a detail has
        // been shown.
        seriesId = info.series.id;

        // The share title puts the series name in 《》 before a formatted words/title string, and
        // the link is built from the article id.
        shareInfo = new ShareDialog(getActivity(),
                "《" + info.series.name + "》 " + String.format(getString(R.string.words_title), info.words, info.title),
                info.series.description,
                String.format(getString(R.string.article_share_link_url), info.id),
                info.cover_picture, info.id, info.series.id, info.watched);

        // An empty or null content hides the header text instead of leaving a blank line.
        if (!TextUtils.isEmpty(info.content)) {
            mHeader.setText(info.content);
            mHeader.setVisibility(View.VISIBLE);
        } else {
            mHeader.setVisibility(View.GONE);
        }

        // 显示赞按钮
        liked = info.rated != 0;
        // init == true shows the server count pos unchanged and leaves the rated-by list as the
        // server sent it.
        updateLikeState(liked, true);

        // 评论
        icfCommentCount.setText(String.format(getString(R.string.bz_comment_count), info.public_comments_count));
        loadFirstComments();

        // A new pair of neighbouring fragments is created on every showDetail, including on each
        // refresh.
        preArticleFragment = newInstance(info.pre_article_id);
        nextArticleFragment = newInstance(info.next_article_id);
    }

    void updateSubscribeButton(boolean subscribed) {
        if (subscribed) {
            btnSubscribe.setText(getString(R.string.detail_subscribed));
            btnSubscribe.setTextColor(getResources().getColor(R.color.grey_a3));
            btnSubscribe.setBackground(getResources().getDrawable(R.drawable.bg_text_white_solid_12));
        } else {
            btnSubscribe.setText(getString(R.string.detail_subscribe));
            btnSubscribe.setTextColor(getResources().getColor(R.color.white_ff));
            btnSubscribe.setBackground(getResources().getDrawable(R.drawable.bg_text_green_solid_12));
        }
    }

    /**
     * When init is false, the call follows a confirmed toggle. pos moves by one, for example 10
     * becomes 11 on a like and goes back to 10 on an unlike, and the user's own avatar is added or
     * removed.
     */
    final void updateLikeState(boolean liked, boolean init) {
        if (liked) {

            if (!init) {
                detail.pos++;
            }
            tvLikeCount.setText(String.format(getString(R.string.like_count), detail.pos));
            icfLike.setTextColor(getResources().getColor(R.color.yellow_main));
            tvLikeCount.setTextColor(getResources().getColor(R.color.black_3d));
        } else {
            if (!init) {
                detail.pos--;
            }
            tvLikeCount.setText(String.format(getString(R.string.like_count), detail.pos));
            icfLike.setTextColor(getResources().getColor(R.color.grey_b8));
            tvLikeCount.setTextColor(getResources().getColor(R.color.grey_b8));
        }

        if (!init) {
            updateSelfRateUser(liked);
        }
    }

    private void showRateUsers(ArrayList<UserBean> userList) {

        // An empty list hides the whole row, including the arrow.
        if (userList.size() == 0) {
            llRateUser.setVisibility(View.GONE);
        } else {
            llRateUser.setVisibility(View.VISIBLE);
        }

        rateUsers.clear();
        rateUsers.addAll(userList);
        llRateUser.removeAllViews();

        // Each avatar is 24 dp square with a start margin of -5 dp, so neighbouring avatars
        // overlap. The 4 px white border keeps each one visible over the last.
        for (UserBean userBean : userList) {
            CircleImageView circleImageView = new CircleImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_24),
                    (int) getResources().getDimension(R.dimen.dp_24));
            layoutParams.setMarginStart(ScreenUtils.dp2px(-5.0F));
            circleImageView.setBorderWidth(4);
            circleImageView.setBorderColor(getResources().getColor(R.color.white_ff));
            circleImageView.setLayoutParams(layoutParams);
            ImageLoadUtils.loadAvatar(getActivity(), userBean.avatar, circleImageView);
            llRateUser.addView(circleImageView);
        }

        // One trailing arrow follows the avatars. The row opens the ratings screen in onClick.
        if (userList.size() > 0) {
            IconFontTextView iconFontTextView = new IconFontTextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.dp_6));
            iconFontTextView.setLayoutParams(layoutParams);
            iconFontTextView.setTextColor(getResources().getColor(R.color.grey_cc));
            iconFontTextView.setTextSize(15);
            iconFontTextView.setText(R.string.icf_right_arrow);
            llRateUser.addView(iconFontTextView);
        }
    }

    // 将当前用户加入或移出点赞头像列表，并重新绘制
    private void updateSelfRateUser(boolean liked) {
        // The user's own entry is built from the stored id and avatar. contains and remove match
        // it against list items through UserBean equality.
        UserBean selfUser = new UserBean(PreferenceUtils.getInstance().getUserId(), PreferenceUtils.getInstance().getUserAvatar());
        if (liked) {
            if (rateUsers.contains(selfUser)) {
                rateUsers.remove(selfUser);
            }
            // On a like, any older copy is removed first so the user appears exactly once, at the
            // front.
            rateUsers.add(0, selfUser);
        } else {
            if (rateUsers.contains(selfUser)) {
                rateUsers.remove(selfUser);
            }
        }

        // The row is rebuilt from rateUsers with the same layout as showRateUsers, so the server
        // list and local edits look the same.
        llRateUser.removeAllViews();
        if (rateUsers.size() == 0) {
            llRateUser.setVisibility(View.GONE);
        } else {
            llRateUser.setVisibility(View.VISIBLE);
        }
        for (UserBean userBean : rateUsers) {
            CircleImageView circleImageView = new CircleImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_24),
                    (int) getResources().getDimension(R.dimen.dp_24));
            layoutParams.setMarginStart(ScreenUtils.dp2px(-5.0F));
            circleImageView.setBorderWidth(4);
            circleImageView.setBorderColor(getResources().getColor(R.color.white_ff));
            circleImageView.setLayoutParams(layoutParams);
            ImageLoadUtils.loadAvatar(getActivity(), userBean.avatar, circleImageView);
            llRateUser.addView(circleImageView);
        }

        if (rateUsers.size() > 0) {
            IconFontTextView iconFontTextView = new IconFontTextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.dp_6));
            iconFontTextView.setLayoutParams(layoutParams);
            iconFontTextView.setTextColor(getResources().getColor(R.color.grey_cc));
            iconFontTextView.setTextSize(15);
            iconFontTextView.setText(R.string.icf_right_arrow);
            llRateUser.addView(iconFontTextView);
        }
    }


    /**
     * Both getters read detail, so they need a shown article.
     */
    public long getPreArticleId() {
        return detail.pre_article_id;
    }

    public long getNextArticleId() {
        return detail.next_article_id;
    }

    public ArticleDetailFragmentNew getPreArticle() {
        return preArticleFragment;
    }

    public ArticleDetailFragmentNew getNextArticle() {
        return nextArticleFragment;
    }

    /**
     * A narrowing cast. Ids above Integer.MAX_VALUE keep only their low 32 bits.
     */
    public int getIntArticleId() {
        return (int) articleId;
    }

    public RecyclerView getPicRecyclerView(){
        return mRcvPics;
    }

    public boolean isScrolledPastPics(){
        // This is true once the last visible adapter position is beyond the picture count. With 3
        // pictures, that means position 4 or later.
        return linearLayoutManager.findLastVisibleItemPosition() > pics.size();
    }

    private void setupScrollListener() {
        mRcvPics.addOnScrollListener(new ArticleDetailScrollListener(this));
    }

    /**
     * When isReply is true, toComment must be non-null because its id becomes the parent comment
     * id. A top-level comment sends 0 as the parent. A missing access token opens login, and any
     * user state other than "active" opens phone binding.
     */
    public void postComment3(String content, boolean isReply, @Nullable CommentBean toComment) {
        if (TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken())) {
            Navigator.openLoginScreen(getActivity());
            return;
        }
        String userState = PreferenceUtils.getInstance().getUserState();
        if (userState.equals("active")) {
            if (isReply) {
                ApiClient.getInstance().postComment(className, articleId, toComment.id, content, new ReplySendObserver(this, toComment));
            } else {
                ApiClient.getInstance().postComment(className, articleId, 0L, content, new CommentSendObserver(this));
            }
        } else {
            Navigator.openBindPhone(getActivity());
        }
    }

    public void share() {
        if (shareInfo != null) {
            DialogHelper.showDialog(shareInfo);
        }
    }

    /**
     * Returns false if the list is not bound. Otherwise both conditions must hold: the content is
     * at least as tall as the viewport, and the scroll offset plus the visible extent reaches the
     * full range. For example, with a range of 2000, an extent of 800 and an offset of 1200, it is
     * at the bottom.
     */
    public boolean isAtBottom() {
        boolean atBottomOfView = false;

        if (mRcvPics != null) {
            int viewportHeight = mRcvPics.getHeight();
            int scrollViewContentHeight = mRcvPics.computeVerticalScrollRange();
            int scrolledDistance = mRcvPics.computeVerticalScrollOffset();
            int scrollExtent = mRcvPics.computeVerticalScrollExtent();

            if (viewportHeight <= scrollViewContentHeight
                    && scrollViewContentHeight <= scrolledDistance + scrollExtent) {
                atBottomOfView = true;
            }
        }
        return atBottomOfView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any loading dialog left open on the host activity is closed when this fragment becomes
        // active.
        LoadingDialogs.dismissLoading(getActivity());
    }
}
