/*
 * Shows one article as a vertical picture list with a text header on top and a footer holding the
 * series card, like and share buttons, rater avatars and a comment list. The fragment reads its
 * article id from the arguments, builds the views and starts a refresh whose listener receives
 * this fragment. Server replies come back through observer objects that also hold this fragment.
 * showArticle fills the views from an ArticleDetailBean, stores the bean through the DAO manager,
 * builds the share dialog and loads comment page 1. It also creates fragments for the previous and
 * next articles, so a host can page between them.
 */
package com.telrivo.android.module.article.detail;

import android.os.Bundle;
import android.os.Handler;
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
import com.telrivo.android.widget.RatioImageView;
import com.telrivo.android.widget.TipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.FalsifyFooter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key that newInstance writes and initData reads; it is package-visible so other
     * classes in this package can use the same key.
     */
    static final String ARTICLE_ID_KEY = "ARTICLE_ID";

    @BindView(R.id.rcv_pics)
    RecyclerView mRcvPics;

    @BindView(R.id.refresh_container)
    SmartRefreshLayout mRefreshContainer;

    private LinearLayoutManager picsLayoutManager;

    private TextView headerText;
    private RatioImageView coverImage;
    private TextView nameText;
    private TextView writerText;
    private TextView descriptionText;
    private TextView likeCountText;
    private LinearLayout rateUsersLayout;
    private LinearLayout seriesLayout;
    private TextView subscribeButton;
    private View footerView;
    TextView bottomText;

    private LinearLayout likeButton;
    private LinearLayout shareButton;
    private IconFontTextView likeIcon;
    private TipView commentCountView;

    /**
     * Stays 0 when the fragment has no arguments, because initData then skips the read.
     */
    long articleId;
    private long seriesId;
    /**
     * Holds whether the current user likes the article, seeded from data.rated; the like button
     * sends the opposite value to articleUp.
     */
    boolean liked;
    /**
     * Seeded from the series in showArticle; the subscribe button sends the opposite value to
     * watch.
     */
    boolean subscribed;
    ArticleDetailBean article;
    /**
     * Own copy of the rater list, so updateRateUsers can add or remove the current user and redraw
     * without the bean.
     */
    ArrayList<UserBean> rateUsers = new ArrayList<>();
    /**
     * Last comment page loaded; loadMoreComments asks for page + 1, while loadComments always asks
     * for page 1 and does not change this field.
     */
    int page = 1;
    /**
     * The same list instance is handed to ArticlePicAdapter, so adding pictures here changes what
     * the adapter shows.
     */
    List<PicBean> pics = new ArrayList<>();
    ArticlePicAdapter picAdapter;
    List<CommentBean> comments = new ArrayList<>();
    CommentAdapter commentAdapter;
    RecyclerView commentsRecycler;

    /**
     * Null until showArticle runs, so the share button and share() do nothing before the article
     * has loaded.
     */
    ShareDialog shareContent;

    /**
     * Built from the loaded bean's neighbour ids in showArticle; null before that.
     */
    private ArticleDetailFragment preFragment;

    private ArticleDetailFragment nextFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_detial;
    }

    /**
     * The id goes into the arguments bundle, so it survives the fragment being recreated by the
     * system.
     */
    public static ArticleDetailFragment newInstance(long articleId) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARTICLE_ID_KEY, articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            articleId = getArguments().getLong(ARTICLE_ID_KEY);
        }
        initViews();
        // With a FalsifyFooter and auto load-more off, load-more only fires when the user pulls up
        // past the end.
        mRefreshContainer.setRefreshFooter(new FalsifyFooter(getActivity()));
        mRefreshContainer.setEnableAutoLoadMore(false);
        mRefreshContainer.setEnableOverScrollBounce(true);
        mRefreshContainer.setFooterHeight(20.0F);

    }

    private void initViews() {
        // The listener gets this fragment, so it can call back into the package-visible methods
        // for refresh and load-more.
        mRefreshContainer.setOnRefreshLoadMoreListener(new FragmentRefreshListener(this));

        picsLayoutManager = new LinearLayoutManager(getActivity());
        mRcvPics.setLayoutManager(picsLayoutManager);
        picAdapter = new ArticlePicAdapter(getActivity(), pics);
        mRcvPics.setAdapter(picAdapter);

        // Stops the picture list from taking focus, so focus changes do not scroll it on their
        // own.
        mRcvPics.setFocusable(false);
        mRcvPics.setFocusableInTouchMode(false);

        // Both views are inflated with no parent and become the adapter's footer and header; the
        // header layout's root must be a TextView for the cast.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer_article_detail, null);
        headerText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_header_article_detail, null);

        coverImage = footerView.findViewById(R.id.iv_footer_cover);
        nameText = footerView.findViewById(R.id.tv_name);
        writerText = footerView.findViewById(R.id.tv_writer);
        descriptionText = footerView.findViewById(R.id.tv_description);
        rateUsersLayout = footerView.findViewById(R.id.ll_rate_user);
        seriesLayout = footerView.findViewById(R.id.ll_series);
        likeCountText = footerView.findViewById(R.id.tv_like_count);
        subscribeButton = footerView.findViewById(R.id.btn_subscribe);
        likeButton = footerView.findViewById(R.id.btn_like);
        shareButton = footerView.findViewById(R.id.btn_share);
        likeIcon = footerView.findViewById(R.id.icf_like);

        rateUsersLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        picAdapter.setHeaderView(headerText);

        // The footer is attached 800 ms later on the main thread; its child views were already
        // found above, so fields can be set before it is attached. The posted task is not removed
        // anywhere in this class.
        new Handler().postDelayed(() -> picAdapter.setFooterView(footerView), 800);

        commentsRecycler = footerView.findViewById(R.id.rcv_comments);
        commentCountView = footerView.findViewById(R.id.icf_comment_count);
        bottomText = footerView.findViewById(R.id.tv_bottom);
        initCommentList();
        initScrollListener();

        // Starts a refresh with no delay, so the refresh listener runs as soon as the screen
        // opens.
        mRefreshContainer.autoRefresh(0);
        mRefreshContainer.setEnableOverScrollBounce(false);
        mRefreshContainer.setEnableOverScrollDrag(false);
        mRefreshContainer.setReboundDuration(100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rate_user:
                Navigator.openRatings(getActivity(), articleId);
                break;
            case R.id.btn_subscribe:
                // Sends the flipped state; seriesId is still 0 if showArticle found no series id.
                ApiClient.getInstance().watch(className, seriesId, !subscribed, new FragmentSeriesWatchObserver(this));
                break;
            case R.id.ll_series:
                Navigator.openSeriesDetail(getActivity(), seriesId);
                break;
            case R.id.btn_like:
                ApiClient.getInstance().articleUp(className, articleId, !liked, new FavoriteToggleObserver(this));
                break;
            case R.id.btn_share:
                if (null != shareContent) {
                    DialogHelper.showDialog(shareContent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always asks for the first page, for the initial list after an article loads.
     */
    private void loadComments() {
        ApiClient.getInstance().getArticleComments(className, articleId, 1, new FragmentCommentsRefreshObserver(this));
    }

    private void loadMoreComments() {
        ApiClient.getInstance().getArticleComments(className, articleId, page + 1, new FragmentCommentsLoadMoreObserver(this));
    }

    /**
     * Comments sit in a nested list inside the footer view, with an empty-comment view handed to
     * the adapter.
     */
    private void initCommentList() {
        commentsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter = new CommentAdapter(getActivity(), comments);

        TextView emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_comment, null);
        commentAdapter.setEmptyView(emptyView);
        commentsRecycler.setAdapter(commentAdapter);

        commentsRecycler.setFocusable(false);
        commentsRecycler.setFocusableInTouchMode(false);
    }

    /**
     * Non-private entry point to the private loadMoreComments, for the helper classes that receive
     * this fragment.
     */
    final void loadNextCommentPage() {
        loadMoreComments();
    }

    /**
     * The observer keeps the requested id along with this fragment.
     */
    void loadArticle(long articleId) {
        ApiClient.getInstance().getArticleDetail(className, articleId, new FragmentArticleLoadObserver(this, articleId));
    }

    void showArticle(final ArticleDetailBean data) {
        // Replies that arrive after the fragment is detached are dropped, including the DAO
        // insert, since getString and getActivity need an attached fragment.
        if (isAdded()) {
            ArticleDetailBeanDaoManager.insert(data);

            this.article = data;
            if (!TextUtils.isEmpty(data.content)) {
                headerText.setText(data.content);
                headerText.setVisibility(View.VISIBLE);
            } else {
                headerText.setVisibility(View.GONE);
            }

            // The series card is filled only when the series and its id are both present;
            // otherwise the whole series row is hidden and seriesId keeps its old value.
            if (data.series != null && data.series.id != null) {
                coverImage.setRatio(0.75f);

                SeriesBean bean = data.series;
                ImageLoadUtils.loadRoundedImage(getActivity(), bean.book_cover, coverImage, R.dimen.dp_2);

                nameText.setText(bean.name);
                writerText.setText(String.format(getString(R.string.detail_writer), bean.user_name));
                descriptionText.setText(ScreenUtils.formatText(bean.description));

                subscribed = data.series.subscribed;
                updateSubscribeButton(subscribed);

                seriesId = data.series.id;
            } else {
                seriesLayout.setVisibility(View.GONE);
            }

            String shareTitle;

            // With a series named Dawn the title is 《Dawn》 followed by the formatted words and
            // title; without a series name the formatted text itself goes inside the 《》 marks.
            if (data.series != null && data.series.name != null) {
                shareTitle = "《" + data.series.name + "》 " + String.format(getString(R.string.words_title), data.words, data.title);
            } else {
                shareTitle = "《" + String.format(getString(R.string.words_title), data.words, data.title) + "》";
            }
            // The share description is the series description, or null when there is no series.
            String shareDescription = data.series != null ? data.series.description : null;
            shareContent = new ShareDialog(getActivity(), shareTitle, shareDescription, String.format(getString(R.string.article_share_link_url), data.id), data.cover_picture, data.id, seriesId, data.watched);

            showRateUsers(data.rate_users);

            // Any non-zero rated value counts as liked. preLoad is true, so the count is not
            // changed and the avatar row, just drawn by showRateUsers, is not rebuilt.
            liked = data.rated != 0;
            updateLikeState(liked, true);

            commentCountView.setText(String.format(getString(R.string.bz_comment_count), data.public_comments_count));

            loadComments();

            // Neighbour fragments are created for every shown article, using whatever ids the bean
            // holds.
            preFragment = ArticleDetailFragment.newInstance(data.pre_article_id);
            nextFragment = ArticleDetailFragment.newInstance(data.next_article_id);

            // Shown 1000 ms later, after the footer has been attached at 800 ms.
            new Handler().postDelayed(() -> footerView.setVisibility(View.VISIBLE), 1000);
        }
    }

    void updateSubscribeButton(boolean subscribed) {
        if (subscribed) {
            subscribeButton.setText(getString(R.string.detail_subscribed));
            subscribeButton.setTextColor(getResources().getColor(R.color.grey_a3));
            subscribeButton.setBackground(getResources().getDrawable(R.drawable.bg_text_white_solid_12));
        } else {
            subscribeButton.setText(getString(R.string.detail_subscribe));
            subscribeButton.setTextColor(getResources().getColor(R.color.white_ff));
            subscribeButton.setBackground(getResources().getDrawable(R.drawable.bg_text_green_solid_12));
        }
    }

    /**
     * With preLoad false this is a user toggle: pos goes from 12 to 13 on like, or from 12 to 11
     * on unlike, and the current user's avatar is added or removed. article must already be set by
     * showArticle.
     */
    final void updateLikeState(boolean like, boolean preLoad) {
        if (like) {
            if (!preLoad) {
                article.pos += 1;
            }
            likeCountText.setText(String.format(getString(R.string.like_count), article.pos));
            likeIcon.setTextColor(getResources().getColor(R.color.yellow_main));
            likeCountText.setTextColor(getResources().getColor(R.color.black_3d));
        } else {
            if (!preLoad) {
                article.pos -= 1;
            }
            likeCountText.setText(String.format(getString(R.string.like_count), article.pos));

            likeIcon.setTextColor(getResources().getColor(R.color.grey_b8));
            likeCountText.setTextColor(getResources().getColor(R.color.grey_b8));

        }
        if (!preLoad) {
            updateRateUsers(like);
        }
    }

    /**
     * Avatars overlap through a -5 dp start margin, and an arrow icon is added after them when the
     * list is not empty. A null list would throw on size().
     */
    private void showRateUsers(ArrayList<UserBean> users) {
        if (users.size() == 0) {
            rateUsersLayout.setVisibility(View.GONE);
        } else {
            rateUsersLayout.setVisibility(View.VISIBLE);
        }
        rateUsers.clear();
        rateUsers.addAll(users);
        rateUsersLayout.removeAllViews();
        for (UserBean bean : users) {
            CircleImageView circleView = new CircleImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_24), (int) getResources().getDimension(R.dimen.dp_24));
            params.setMarginStart(ScreenUtils.dp2px(-5.0F));
            circleView.setBorderWidth(4);
            circleView.setBorderColor(getResources().getColor(R.color.white_ff));
            circleView.setLayoutParams(params);
            ImageLoadUtils.loadAvatar(getActivity(), bean.avatar, circleView);
            rateUsersLayout.addView(circleView);
        }
        if (users.size() > 0) {
            IconFontTextView textView = new IconFontTextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginStart((int) getResources().getDimension(R.dimen.dp_6));
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.grey_cc));
            textView.setTextSize(15);
            textView.setText(R.string.icf_right_arrow);
            rateUsersLayout.addView(textView);
        }
    }

    /**
     * A UserBean is built from the stored id and avatar, and UserBean equality is used to find it
     * in rateUsers. Liking moves the user to the front and never adds a duplicate; unliking
     * removes the user. The row is then drawn again the same way as in showRateUsers.
     */
    private void updateRateUsers(boolean like) {
        UserBean currentUser = new UserBean(PreferenceUtils.getInstance().getUserId(), PreferenceUtils.getInstance().getUserAvatar());
        if (like) {
            if (rateUsers.contains(currentUser)) {
                rateUsers.remove(currentUser);
            }
            rateUsers.add(0, currentUser);
        } else {
            if (rateUsers.contains(currentUser)) {
                rateUsers.remove(currentUser);
            }
        }

        rateUsersLayout.removeAllViews();
        if (rateUsers.size() == 0) {
            rateUsersLayout.setVisibility(View.GONE);
        } else {
            rateUsersLayout.setVisibility(View.VISIBLE);
        }
        for (UserBean bean : rateUsers) {
            CircleImageView circleView = new CircleImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_24), (int) getResources().getDimension(R.dimen.dp_24));
            params.setMarginStart(ScreenUtils.dp2px(-5.0F));
            circleView.setBorderWidth(4);
            circleView.setBorderColor(getResources().getColor(R.color.white_ff));
            circleView.setLayoutParams(params);
            ImageLoadUtils.loadAvatar(getActivity(), bean.avatar, circleView);
            rateUsersLayout.addView(circleView);
        }
        if (rateUsers.size() > 0) {
            IconFontTextView textView = new IconFontTextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginStart((int) getResources().getDimension(R.dimen.dp_6));
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.grey_cc));
            textView.setTextSize(15);
            textView.setText(R.string.icf_right_arrow);
            rateUsersLayout.addView(textView);
        }
    }

    /**
     * Needs article to be loaded; before showArticle these getters would throw on the null bean.
     */
    public long getPreArticleId() {
        return article.pre_article_id;
    }

    public long getNextArticleId() {
        return article.next_article_id;
    }

    public ArticleDetailFragment getPreFragment() {
        return preFragment;
    }

    public ArticleDetailFragment getNextFragment() {
        return nextFragment;
    }

    /**
     * Narrowing cast keeps the low 32 bits, so an id of 2147483648 comes back as -2147483648.
     */
    public int getIntArticleId() {
        return (int) articleId;
    }

    public RecyclerView getPicsRecycler() {
        return mRcvPics;
    }

    /**
     * The header takes position 0 and pictures take 1 to size, so a position above size means the
     * footer is on screen. This stays false until the footer has been attached.
     */
    public boolean isLastPicVisible() {
        return picsLayoutManager.findLastVisibleItemPosition() > pics.size();
    }

    private void initScrollListener() {
        mRcvPics.addOnScrollListener(new FragmentScrollListener(this));
    }

    /**
     * A user with no access token is sent to login. A user whose state is not "active" is sent to
     * phone binding. Otherwise the comment is posted with parent 0 for a new comment, or with the
     * reply's id, in which case replyComment must not be null.
     */
    public void postComment2(String commentContent, boolean reply, @Nullable CommentBean replyComment) {
        if (TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken())) {
            Navigator.openLoginScreen(getActivity());
            return;
        }

        if (PreferenceUtils.getInstance().getUserState().equals("active")) {
            if (reply) {
                ApiClient.getInstance().postComment(className, articleId, replyComment.id, commentContent, new ReplyCommentObserver(this, replyComment));
            } else {
                ApiClient.getInstance().postComment(className, articleId, 0L, commentContent, new NewCommentObserver(this));
            }
        } else {
            Navigator.openBindPhone(getActivity());
        }
    }

    public void share() {
        if (null != shareContent) {
            DialogHelper.showDialog(shareContent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading dialog the activity is showing when this fragment comes back to the
        // foreground.
        LoadingDialogs.dismissLoading(getActivity());
    }

    /**
     * True only when the content is at least as tall as the list and the visible window reaches
     * its end. For example, height 1000, range 3000, offset 2000 and extent 1000 give true.
     * Content shorter than the list, such as a range of 800, always gives false.
     */
    public boolean isPicsScrolledToEnd() {
        int containerHeight;
        int scrollOffset;
        int scrollExtent;
        int scrollRange;
        if (mRcvPics != null) {
            containerHeight = mRcvPics.getHeight();
            scrollRange = mRcvPics.computeVerticalScrollRange();
            scrollOffset = mRcvPics.computeVerticalScrollOffset();
            scrollExtent = mRcvPics.computeVerticalScrollExtent();
            return containerHeight <= scrollRange && scrollRange <= scrollOffset + scrollExtent;
        } else {
            return false;
        }
    }
}
