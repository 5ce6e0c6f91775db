/*
 * Shows a comment list for either new messages (type 0) or history (type 1), reusing the comment
 * UI of ArticleDetailActivity. For type 0, loadComments pages through buildCommentUrl with
 * pageIndex; for type 1 it starts a single HistoryCommentsTask. Comments are stored as a Gson JSON
 * list in the "comment_sp" preferences under "comments" and capped at MAX_COMMENTS. saveComments
 * writes the on-screen list in front of the stored list when the activity is destroyed. An
 * ArticleDeletedEvent, delivered through EventBus between onCreate's register and onDestroy's
 * unregister, removes that article's comments and rebuilds the adapter's tree.
 * deleteCommentByArticleIdNoActive applies the same removal to the stored list alone.
 */
package com.telrivo.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.systembar.AppActivityStack;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.CommentTreeElement;
import com.sky.manhua.entity.Comments;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewCommentActivity extends ArticleDetailActivity {

    private static final String TAG = "NewCommentActivity";

    /**
     * Upper bound on the stored comments, applied both by saveComments and by mergeWithCache.
     */
    private static final int MAX_COMMENTS = 500;

    TextView titleView;
    TextView manageView;
    /**
     * 0 代表消息 | 1 代表历史
     */
    int type;
    View bottomLine;
    private SharedPreferences prefs;
    View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so article is already non-null while the base class sets
        // itself up.
        article = new Article();
        article.setId(-1000);

        // Read before super.onCreate so that type is set before base setup that may call the
        // overridden initViews or loadComments, both of which branch on it.
        type = getIntent().getIntExtra("type", 0);

        AppUtils.setSystemBarAppColor(this);
        super.onCreate(savedInstanceState);
        if (AppUtils.canImm()) {
            View mContainer = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            //获取状态栏高度
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            View find = mContainer.findViewById(R.id.comment_bg);
            find.setPadding(0, statusBarHeight, 0, 0);
        }
        AppActivityStack.getInstance().putActivity(this);
        View mContainer = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        View find1 = mContainer.findViewById(R.id.comment_layout);
        find1.setBackgroundDrawable(AppUtils.isNightMode() ? new ColorDrawable(Color.parseColor("#1f1f1f")) : new ColorDrawable(Color.parseColor("#ffffff")));
        // Must stay paired with the unregister in onDestroy, or the destroyed activity would keep
        // receiving events.
        EventBus.getDefault().register(this);

    }


    protected Handler handler2 = new NewCommentHandler(this);
    /**
     * Becomes false after the history load, so later loadComments calls only hide the list footer
     * instead of loading again.
     */
    private boolean firstPage = true;
    AtomicBoolean isLoading2 = new AtomicBoolean(false);

    @Override
    protected void loadComments(boolean isFirst) {
        if (!firstPage) {
            commentListView.findViewWithTag("footview").setVisibility(View.GONE);
        } else {
            if (type == 0) {
                // The isLoading check prevents overlapping requests; isFirst restarts at page 1
                // with a 200 ms fade-in, and otherwise the page advances, e.g. 1, 2, 3 on
                // successive scrolls.
                if (!isLoading) {
                    if (isFirst) {
                        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                        animation.setDuration(200);
                        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.3f);
                        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                        commentListView.setLayoutAnimation(controller);
                        pageIndex = 1;
                    } else {
                        pageIndex++;
                    }

                    // Set before the request is started, so a second call made while it is in
                    // flight is ignored.
                    isLoading = true;
                    UserApi articleUserapi = new UserApi();
                    loadTask = articleUserapi.loadComments(buildCommentUrl(), new NewCommentLoadListener(this));

                }
            } else {
                // History loads once, and firstPage is cleared right away so that later calls do
                // not start another task.
                new HistoryCommentsTask(this).execute();
                firstPage = false;
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        View mContainer = findViewById(R.id.comment_layout);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        rl.setMargins(0, 0, 0, 0);
        mContainer.setLayoutParams(rl);

        findViewById(R.id.ll_top_layout).setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.my_title_tv);
        titleView.setText(type == 0 ? "神作消息" : "历史消息");
        titleView.setVisibility(View.VISIBLE);

        View backBtn = findViewById(R.id.my_back_btn);
        backBtn.setOnClickListener(this);
        backBtn.setVisibility(View.VISIBLE);

        findViewById(R.id.comment_bg_two).setBackgroundColor(Color.WHITE);

        bottomLine = findViewById(R.id.line_bottom);
        bottomLine.setVisibility(View.GONE);

        keyboardLayout.setOnKeyboardStateChangedListener(new NewCommentKeyboardListener(this));
        findViewById(R.id.comment_bottom).setVisibility(View.GONE);
        manageView = (TextView) findViewById(R.id.my_manage_tv);
        if (type == 0) {
            manageView.setTypeface(ApplicationContext.mIconfont);
            manageView.setText(R.string.icons_new_msg_more);
            manageView.setTextColor(getResources().getColorStateList(R.color.more_btn_selector));
            manageView.setVisibility(View.VISIBLE);
            manageView.setOnClickListener(this);

            manageView.setVisibility(View.GONE);
            manageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else {
            manageView.setVisibility(View.GONE);
            // For history the list gets no scroll listener, since that screen has no further pages
            // to request.
            commentListView.setOnScrollListener(null);
        }

        bottomView = findViewById(R.id.comment_bottom);
    }

    @Override
    protected String buildCommentUrl() {
        // pageIndex has already been set by loadComments before this URL is built.
        return MUrl.getNewCommentsUrl(ApplicationContext.user, pageIndex, pageSize);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the background are ignored; every other click goes to the base class first,
        // and the back button then finishes the activity.
        if (v.getId() == R.id.comment_bg) {

        } else {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.my_back_btn:
                    finish();
                    break;
            }
        }
    }


    /**
     * Returns a fresh list parsed from the stored JSON, which callers may change freely; a missing
     * key (Gson parses "" to null) or malformed JSON gives null.
     */
    static ArrayList<Comments> getCustomFacePath() {
        ArrayList<Comments> list = null;
        try {
            SharedPreferences s = null;
            if (null == s) {
                s = ApplicationContext.mContext.getSharedPreferences("comment_sp", Context.MODE_PRIVATE);
            }
            String path = s.getString("comments", "");
            Logger.i("DEBUG_ZQN", "read  :" + path);
            list = new Gson().fromJson(path,
                    new TypeToken<ArrayList<Comments>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Appends the comments to commentList, or adopts the list if there is none yet, then rebuilds
     * the tree; a null argument only rebuilds what is already there.
     */
    final void expandNode(
            ArrayList<Comments> comments) {
        try {
            if (commentList != null && comments != null) {
                commentList.addAll(comments);
            } else if (commentList == null && comments != null) {
                this.commentList = comments;
            }
            canSendComment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts source in front of the stored comments and trims from the end down to MAX_COMMENTS,
     * e.g. 30 new plus 480 stored gives 510, and the last 10 are removed; with nothing stored,
     * source is returned untrimmed.
     */
    private ArrayList<Comments> mergeWithCache(ArrayList<Comments> source) {
        ArrayList<Comments> customFacePath =
                NewCommentActivity.getCustomFacePath();
        ArrayList<Comments> mirror = null;
        if (customFacePath != null) {
            customFacePath.addAll(0, source);
            mirror = (ArrayList<Comments>) customFacePath.clone();
            int size = customFacePath.size();
            for (int i = size - 1; i >= MAX_COMMENTS; i--) {
                mirror.remove(customFacePath.get(i));
            }
            // Clearing the stored list does not touch mirror, because ArrayList.clone copies the
            // list structure.
            customFacePath.clear();
        } else {
            mirror = source;
        }
        return mirror;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists the on-screen comments so the next opening of the screen sees them.
        saveComments();
        AppActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    public static class ArticleDeletedEvent {
        public int articleId;

        public ArticleDeletedEvent(int articleId) {
            this.articleId = articleId;
        }
    }

    /**
     * Removes every comment of the deleted article through the iterator, which avoids
     * ConcurrentModificationException, then refreshes the adapter.
     */
    private void removeExpandId(int deletedId) {
        if (commentList != null) {
            Iterator<Comments> iterator = commentList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getArticleId() == deletedId) {
                    iterator.remove();
                }
            }
            canSendComment();
        }
    }

    /**
     * Builds a comment tree from commentList and replaces the contents of the adapter's own tree
     * list in place before handing it back with reSetList; it does nothing when commentList is
     * null.
     */
    private void canSendComment() {
        if (commentList != null) {
            ArrayList<CommentTreeElement> list = buildCommentTree(commentList);
            if (commentAdapter != null) {
                ArrayList<CommentTreeElement> treeList = commentAdapter.getTreeList();
                treeList.clear();
                treeList.addAll(list);
                commentAdapter.reSetList(treeList);
            }
        }
    }

    /**
     * Used while this screen is not open: it edits only the stored JSON, and writes nothing when
     * no list is stored.
     */
    public static void deleteCommentByArticleIdNoActive(int id) {
        List<Comments> customFacePath = NewCommentActivity.getCustomFacePath();
        if (customFacePath != null) {
            Iterator<Comments> iterator = customFacePath.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getArticleId() == id) {
                    iterator.remove();
                }
            }
            SharedPreferences s = ApplicationContext.mContext.getSharedPreferences("comment_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = s.edit();
            edit.putString("comments", new Gson().toJson(customFacePath));
            edit.commit();

        }
    }

    /**
     * Removes the current comments from the stored list (by equals) and reinserts them at the
     * front, so each appears once and the newest come first; if a stored list exists but
     * commentList is null, nothing is written.
     */
    private void saveComments() {
        try {
            Gson gson = new Gson();
            List<Comments> list = NewCommentActivity.getCustomFacePath();
            if (list != null) {
                if (commentList != null) {
                    list.removeAll(commentList);
                    list.addAll(0, commentList);
                } else {
                    list = null;
                }
            } else {
                // With nothing stored, list is commentList itself, so the trim below also shortens
                // the in-memory list.
                list = commentList;
            }
            if (list != null) {
                if (list.size() > MAX_COMMENTS) {
                    // Keeps only the first MAX_COMMENTS entries, e.g. with 520 comments, indices
                    // 500 to 519 are cleared.
                    list.subList(MAX_COMMENTS, list.size()).clear();
                }
                String path = gson.toJson(list);
                if (prefs == null) {
                    prefs = getSharedPreferences("comment_sp",
                            Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("comments", path);
                // commit writes synchronously, so the data is on disk before onDestroy returns.
                edit.commit();
                Logger.i("DEBUG_ZQN", "save  :" + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the input bar and its divider whenever input is requested; onPrepare hides both again.
     */
    @Override
    public void requestInputForcus(int keyboardHeight, int hasShow, String atValue, int parentPos) {
        super.requestInputForcus(keyboardHeight, hasShow, atValue, parentPos);
        findViewById(R.id.comment_bottom).setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * greenrobot EventBus calls this method on the main thread because of its onEventMainThread
     * name, so changing the adapter here is done on the UI thread.
     */
    public void onEventMainThread(ArticleDeletedEvent event) {
        removeExpandId(event.articleId);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        hideSoftInputFromWindow();
        // Resets the comment layout to fill the parent with a 43dp top margin, after the keyboard
        // has been hidden.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setMargins(AppUtils.dip2px(this, 0), AppUtils.dip2px(this, 43), AppUtils.dip2px(this, 0), AppUtils.dip2px(this, 0));
        commentLayout.setLayoutParams(rl);
        bottomLine.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }
}
