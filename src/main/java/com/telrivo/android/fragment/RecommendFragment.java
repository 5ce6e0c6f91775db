/*
 * Shows a paged list of recommended users in a ListView, with pull-to-refresh, a tap-to-retry
 * empty view and a footer that loads the next page when scrolling stops at the end. loadUsers
 * picks which page to request from its flags and from isLastPageEmpty. DataCallback writes the
 * result into userList, which the adapter was built over, then updates the empty view, the footer
 * and hasMore. isRequesting lets only one request run at a time. onActivityCreated must run before
 * the first refresh, since it creates the loader, list and adapter.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.adapter.RecommendUserAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.RecommendUsers;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment {

    /**
     * Cached in onCreate and passed to the adapter.
     */
    private Activity activity;
    private ListView listView;
    private RecommendUserAdapter adapter;
    private UserApi loader;
    private ArrayList<RecommendUsers.RecomUser> userList; // 推荐用户列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // The "type" argument is passed into every recommend-user URL.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.caoshen_fragment, null);
        listView = (ListView) view.findViewById(R.id.recommend_lv);
        // Turns off the overscroll glow and stretch at the list edges.
        listView.setOverScrollMode(listView.OVER_SCROLL_NEVER);
        loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
        loadLayout.setVisibility(View.VISIBLE);
        noDataView = (TextView) view.findViewById(R.id.no_data);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pullDownView);
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUsers(true, false, false);
            }
        });

        return view;
    }

    /**
     * The loader, list and adapter are created here, before the first load, because loadUsers and
     * DataCallback use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loader = new UserApi();
        userList = new ArrayList<RecommendUsers.RecomUser>();
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUsers(true, false, false);
            }
        });
        listView.setOnScrollListener(new ScrollListener());
        adapter = new RecommendUserAdapter(activity, listView, userList);
        listView.setAdapter(adapter);
        loadUsers(true, false, false);
    }

    /**
     * 1-based page number; a refresh resets it to 1 and each footer load adds 1.
     */
    private int page = 1;

    private int type = 0;
    LinearLayout loadLayout;

    TextView noDataView;
    private SwipeRefreshLayout refreshLayout;
    private int lastVisiblePosition;
    /**
     * True after a reply with no users; the next non-refresh load then repeats the same page
     * instead of advancing.
     */
    boolean isLastPageEmpty = false;
    /**
     * Set before a request and cleared in dataBack. While it is true, further calls return at
     * once.
     */
    private boolean isRequesting = false;

    /**
     * Checks the branches in order: refresh, then repeat after an empty page, then next page
     * (onlyAddFoot), then upload. isUpload reloads page 1 like a refresh. A call with none of
     * these set just releases the request flag.
     */
    final void loadUsers(final boolean isRefresh, boolean onlyAddFoot, boolean isUpload) {

        // Offline, only a toast is shown and the spinner and loading layout are hidden;
        // isRequesting is left unchanged.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showNoNetToast();
            refreshLayout.setRefreshing(false);
            loadLayout.setVisibility(View.GONE);
        } else if (isRequesting) {
            return;
        } else {
            isRequesting = true;
            if (isRefresh) {
                page = 1;
                refreshLayout.setRefreshing(true);
                if (type == 0) {
                    loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(true, 0));
                } else {
                    loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(true, 0));
                }
            } else if (isLastPageEmpty) {
                if (page == 1) {
                    refreshLayout.setRefreshing(true);
                    if (type == 0) {
                        loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(true, 0));
                    } else {
                        loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(true, 0));
                    }
                } else {
                    if (type == 0) {
                        // Example: with 20 users loaded, the list is reselected at position 17
                        // when the reply arrives.
                        loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(true, userList.size() - 3));
                    } else {
                        loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(true, userList.size() - 3));
                    }
                }
            } else if (onlyAddFoot) {
                // The page number advances before the request, so an empty reply leaves it
                // pointing at the page that just failed.
                page += 1;
                if (type == 0) {
                    loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(false, -1));
                } else {
                    loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(false, -1));
                }
            } else if (isUpload) {
                page = 1;
                refreshLayout.setRefreshing(true);
                if (type == 0) {
                    loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(true, 0));
                } else {
                    loader.loadRecommendUserList(MUrl.getRecommendUserUrl(page, ApplicationContext.user, type), new DataCallback(true, 0));
                }
            } else {
                isRequesting = false;
            }
        }
    }

    /**
     * hasMore turns false only when the list holds exactly this many users.
     */
    int totalCount = 1000;
    boolean hasMore = true;

    /**
     * isRefresh clears the adapter's added list when the reply arrives. selectPosition is the row
     * to jump to afterwards: 0 for the top, -1 for no jump.
     */
    class DataCallback implements UserApi.DataCallbackInterface {
        boolean isRefresh = false;
        int selectPosition;

        public DataCallback(boolean isRefresh, int selectPosition) {
            this.isRefresh = isRefresh;
            this.selectPosition = selectPosition;
        }

        @Override
        public void dataBack(String info, List<?> result) {
            refreshLayout.setRefreshing(false);
            isRequesting = false;
            if (isRefresh && adapter.getAddedList() != null) {
                adapter.getAddedList().clear();
            }

            loadLayout.setVisibility(View.GONE);
            ArrayList<RecommendUsers.RecomUser> uList = (ArrayList<RecommendUsers.RecomUser>) result;
            // An empty first page shows the tappable no-data view. An empty later page turns the
            // footer into a tip that reloads from page 1 when tapped.
            if (result == null || result.size() == 0) {
                isLastPageEmpty = true;
                if (page == 1) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    View footView = listView.findViewWithTag("footview");
                    footView.setVisibility(View.VISIBLE);
                    final TextView tipView = (TextView) footView
                            .findViewById(R.id.footer_tip_tv);
                    footView.findViewById(R.id.footer_bar).setVisibility(View.GONE);
                    tipView.setClickable(true);
                    tipView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Disabled before reloading, so a second tap cannot start another load
                            // from this tip.
                            tipView.setClickable(false);
                            loadUsers(true, false, false);
                        }
                    });
                }
            } else {
                isLastPageEmpty = false;
                noDataView.setVisibility(View.GONE);
                // Page 1 replaces the list and later pages append; either way the adapter is
                // notified because it holds this list.
                if (page == 1) {
                    userList.clear();
                    userList.addAll(uList);
                } else {
                    userList.addAll(uList);
                }
                if (totalCount == userList.size()) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The selection runs only when the target is within the list, so a jump computed
                // from a shorter list is skipped.
                if (selectPosition != -1 && selectPosition <= userList.size()) {
                    listView.setSelection(selectPosition);
                }
            }
        }
    }

    class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Index of the last row on screen; for example, first 15 with 6 visible gives 20.
            lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A position equal to the user count is the row after the last user. The footer action
            // runs once scrolling stops or flings rather than during a finger drag, and it loads
            // the next page only while hasMore is true.
            if (lastVisiblePosition == userList.size()
                    && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                View footView = listView.findViewWithTag("footview");
                footView.setVisibility(View.VISIBLE);
                if (hasMore) {
                    footView.findViewById(R.id.footer_bar).setVisibility(
                            View.VISIBLE);
                    loadUsers(false, true, false);
                } else {
                    footView.setVisibility(View.GONE);
                }
            }
        }

    }
}
