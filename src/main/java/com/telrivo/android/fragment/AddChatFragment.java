/*
 * Shows a paged list of Fun entries inside a pull-to-refresh view: followings or followers, chosen
 * by the TYPE argument. loadFuns picks the page and starts a UserApi request. Each request gets
 * its own FunsLoadCallback, which drops answers for a page that is no longer current, then
 * replaces or appends to funs and notifies the adapter. The fragment and its adapter share the
 * funs list, so it is changed in place. The scroll listener, the footer retry, the empty-view
 * click and pull-to-refresh all call loadFuns, which reads page, loadFailed and hasMore to decide
 * what to request.
 */
package com.telrivo.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.adapter.FunsListAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Fun;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.MainViewPullToRefresh;

import java.util.ArrayList;
import java.util.List;

public class AddChatFragment extends Fragment implements View.OnClickListener, MainViewPullToRefresh.PullUpdateHandle {

    public final static String FUNS = "funs";
    public final static String FOCUS = "focus";
    private TextView noDataView;
    private ListView funsListView;

    private View rootView;

    private UserApi msgLoader;
    /**
     * Index of the last visible row, written on every scroll and read when scrolling stops.
     */
    private int lastVisiblePosition;
    @SuppressWarnings("rawtypes")
    FunsListAdapter adapter;
    ArrayList<Fun> funs;
    private String type = FOCUS;
    /**
     * 1-based page of the latest request: load-more raises it, refreshes reset it to 1, and a
     * failure leaves it alone so a retry asks for the same page.
     */
    private int page = 1;

    /**
     * Set when the last answer was null or empty; while it is set, loadFuns repeats the current
     * page instead of advancing.
     */
    private boolean loadFailed = false;

    MainViewPullToRefresh pullToRefreshView;
    boolean hasMore = true;
    /**
     * Taken from the first item of page 1; a value of -1, or reaching it, ends paging.
     */
    int totalCount = 0;

    /**
     * This Handler is bound to the looper of the thread that constructs the fragment; each message
     * refreshes the adapter. The load callback (on the main thread) refreshes it at once, in the
     * same step that changes the list, so no layout sees the list changed unannounced.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TYPE 0 selects followings and 1 followers; any other value keeps the FOCUS default.
        // getArguments() must not be null.
        int type = getArguments().getInt("TYPE");
        if (type == 0) {
            this.type = FOCUS;
        } else if (type == 1) {
            this.type = FUNS;
        }
        funs = new ArrayList<Fun>();
        msgLoader = new UserApi();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_addchat, container, false);
        noDataView = (TextView) rootView.findViewById(R.id.no_data);
        noDataView.setOnClickListener(this);
        funsListView = (ListView) rootView.findViewById(R.id.msg_funs_list);
        funsListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // The adapter wraps the same funs list, so changes made in the callback appear after
        // notifyDataSetChanged.
        adapter = new FunsListAdapter(funs, getActivity(), funsListView);
        adapter.setType(type);
        funsListView.setAdapter(adapter);

        funsListView.setOnScrollListener(new FunsScrollListener());
        pullToRefreshView = (MainViewPullToRefresh) rootView.findViewById(R.id.pullDownView);
        pullToRefreshView.setUpdateHandle(this);
        pullToRefreshView.setUpdateDate("\u7b2c\u4e00\u6b21\u7684\u65f6\u95f4");
        // Shows the refresh header and starts the first-page load; stopRefreshing closes the
        // header when the answer arrives.
        pullToRefreshView.update();
        loadFuns(true, false, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullToRefreshView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                    }
                });
    }

    class FunsLoadCallback implements UserApi.DataCallback {
        /**
         * Captured when the callback is built, right after loadFuns has set page, so it equals the
         * page being requested.
         */
        private final int requestPage = page;

        @Override
        public void dataBack(String result, List<?> datas) {
            // Drops stale answers: if page 3 was requested and a refresh then reset page to 1, the
            // page-3 answer sees 3 != 1 and is ignored.
            if (requestPage != page) {
                return;
            }
            stopRefreshing();
            @SuppressWarnings("unchecked")
            ArrayList<Fun> list = (ArrayList<Fun>) datas;
            if (list == null || list.size() == 0) {
                loadFailed = true;
                Logger.i("test", "加载失败==数量: " + funs.size());
                // Only later pages turn the footer into a retry tip; on page 1 the list is left as
                // it was.
                if (page != 1) {
                    View view = funsListView.findViewWithTag("footview");
                    view.setVisibility(View.VISIBLE);
                    TextView tip = (TextView) view.findViewById(R.id.footer_tip_tv);
                    View pb = view.findViewById(R.id.footer_bar);
                    pb.setVisibility(View.GONE);
                    tip.setText("网络异常,点击重试!");
                    tip.setVisibility(View.VISIBLE);
                    tip.setClickable(true);
                    // tapping the footer tip retries loading the next page
                    tip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tip.setVisibility(View.GONE);
                            view.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
                            // loadFailed is still true, so this retries the same page instead of
                            // advancing it.
                            loadFuns(false, true, false);
                        }
                    });
                }
            } else {
                loadFailed = false;
                noDataView.setVisibility(View.GONE);
                if (page == 1) {
                    funs.clear();
                    funs.addAll(list);
                    totalCount = funs.get(0).getCount();
                } else {
                    funs.addAll(list);
                }
                Logger.i("test", "加载成功==粉丝列表数量: " + funs.size());
                // Example: with totalCount 45 and pages of 20, 20 and 5, funs reaches 45 items and
                // hasMore becomes false.
                if (totalCount == funs.size() || totalCount == -1) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                // Setting loadFailed routes loadFuns to the branch that reloads the current page.
                loadFailed = true;
                noDataView.setVisibility(View.GONE);
                loadFuns(false, false, false);
                break;
        }
    }

    class FunsScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Example: first visible 14 with 7 rows visible gives 20.
            lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs when the list stops or flings with the last visible index equal to the adapter
            // count, e.g. 20 items with rows 14 to 20 visible. With no more pages, the footer is
            // hidden again at once.
            if (lastVisiblePosition == adapter.getCount() && scrollState != SCROLL_STATE_TOUCH_SCROLL) {
                View footView = funsListView.findViewWithTag("footview");
                footView.setVisibility(View.VISIBLE);
                if (hasMore) {
                    View pb = footView.findViewById(R.id.footer_bar);
                    pb.setVisibility(View.VISIBLE);
                    loadFuns(false, true, false);
                } else {
                    footView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The flags are checked in order: firsttime, then a pending failure, then load-more, then
     * update. A pending failure overrides load-more, and with no flag set nothing is requested.
     */
    final void loadFuns(boolean firsttime, boolean isLoadMore, boolean isUpdate) {
        if (firsttime) {
            page = 1;
            msgLoader.loadMsgFuns(buildUrl(page), new FunsLoadCallback());
        } else if (loadFailed) {
            if (page == 1) {
                msgLoader.loadMsgFuns(buildUrl(page), new FunsLoadCallback());
            } else {
                msgLoader.loadMsgFuns(buildUrl(page), new FunsLoadCallback());
            }

        } else if (isLoadMore) {
            page++;
            msgLoader.loadMsgFuns(buildUrl(page), new FunsLoadCallback());
        } else if (isUpdate) {
            page = 1;
            msgLoader.loadMsgFuns(buildUrl(page), new FunsLoadCallback());
        }
    }

    private String buildUrl(int page) {
        String url = "";
        // Without a signed-in user the url stays empty; otherwise type, which holds one of the two
        // constants, picks followings or followers.
        if (ApplicationContext.getUser(true, getActivity()) != null) {
            if (type == FOCUS) {
                url = MUrl.getFollowingsUrl(page);
            } else if (type == FUNS) {
                url = MUrl.getFollowersUrl(page);
            }
        }
        return url;
    }

    @Override
    public void onUpdate() {
        // Pull-to-refresh reloads page 1, unless a failure is pending; then loadFuns repeats the
        // current page.
        loadFuns(false, false, true);
    }

    private void stopRefreshing() {
        // Closes the pull-to-refresh header, labelled with the time AppUtils reports.
        String t = AppUtils.getUpdateTime();
        pullToRefreshView.endUpdate(t);
    }
}
