package com.lorrono.library;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.library.model.QQGroup;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.SearchTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a single fragment listing QQ groups under the tag "qq_list".
 */
public class AppListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_placeholder);
        if (savedInstanceState != null) {
            return;
        }

        SearchTracker.qqGroupList(this);
        ListFragment comic = new ListFragment();
        if (comic != null) {
            // Allowing state loss avoids an exception if state is already saved, at the cost of
            // possibly losing this transaction on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, comic, "qq_list").commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void back() {
        finish();
    }

    /**
     * Paged group list. A refresh resets to page 1 and each pull-up requests the next page.
     */
    public static class ListFragment extends ListBaseFragment {

        com.handmark.pulltorefresh.library.PullToRefreshListView listView;

        List<QQGroup> groups;
        GroupListAdapter adapter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The list is created once and the adapter holds this same reference. Loaded groups
            // must be added to this list for the adapter to see them.
            groups = new ArrayList<QQGroup>();
            adapter = new GroupListAdapter(getActivity(), groups);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Leftover children are removed first, so only the newly inflated layout remains in
            // the container.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            final View view = inflater.inflate(R.layout.fragment_app_list, container, isOffline);
            showNightMode(view);
            initListView(view);
            bindProgressViews(view);
            view.findViewById(R.id.back).setOnClickListener(this);
            emptyText = (TextView) view.findViewById(R.id.title);
            emptyText.setOnClickListener(this);
            emptyText.setText("暴走漫画官方群");

            return view;
        }

        private void initListView(View view) {
            listView = (PullToRefreshListView) view.findViewById(R.id.listview);
            listView.setShowIndicator(false);
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(appListItemClickListener);

            listView.setAdapter(adapter);

            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pulling down reloads from page 1. Pulling up appends the next page.
                    if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        // pull down
                        hasProgressViews();
                    } else {
                        // pull up
                        fetchGroups(true);
                    }
                }
            });
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Loads only when nothing is in flight and no page has been requested yet (pageIndex
            // 0).
            if (!loadingData && pageIndex == 0) {
                this.hasProgressViews();
            }
        }

        /**
         * Resets to page 1 and fetches without incrementing.
         */
        final void hasProgressViews() {
            pageIndex = 1;
            fetchGroups(false);
        }

        @Override
        public void onDestroyView() {
            // Pending requests are cancelled with the view. loadingData is cleared so a later load
            // is not blocked by a request that will never finish.
            loadingData = false;

            ApiRequests.cancelAll(getActivity());
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            if (groups != null) {
                groups.clear();
            }
        }

        private void fetchGroups(boolean isPullUp) {
            if (isPullUp) {
                // The page advances before the request. For example, after page 1 a pull-up asks
                // for page 2. Both listeners receive isPullUp.
                pageIndex++;
            }

            showProgress(R.string.loading);
            loadingData = true;
            ApiRequests.fetchQQGroupListV2(getActivity(), pageIndex,
                    new QQGroupListListener(this, isPullUp),
                    new QQGroupListErrorListener(this, isPullUp)
            );
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.back) {
                ((AppListActivity)getActivity()).back();
            } else if (id == R.id.title) {
            }
        }

        @Override
        protected void registerPush() {
            super.registerPush();
        }

        class GroupListAdapter extends BaseAdapter {

            private final List<QQGroup> groups;
            private final LayoutInflater inflater;

            public GroupListAdapter(Context context, List<QQGroup> groups) {
                this.groups = groups;
                this.inflater = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                return groups.size();
            }

            @Override
            public Object getItem(int position) {
                return groups.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Item ids are positions, so they are not stable across data changes.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GroupViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_app, parent, false);

                    holder = new GroupViewHolder();
                    holder.findViews(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }

                QQGroup  group = (QQGroup)getItem(position);
                // Every holder view is reset for a null item, so a recycled row never shows stale
                // data.
                if (group == null) {
                    holder.titleView.setText("");
                    holder.subtitleView.setText("");
                    holder.iconView.setImageDrawable(null);
                } else {
                    if (TextUtils.isEmpty(group.getGroup_icon())) {
                        // The icon is cleared explicitly; otherwise a recycled row would keep the
                        // previous group's icon.
                        holder.iconView.setImageDrawable(null);
                    } else {
                        imageLoader.displayImage(group.getGroup_icon(), holder.iconView, roundedUserIconOptions);
                    }
                    holder.titleView.setText(emptyIfNull(group.getTitle()));
                    holder.subtitleView.setText(emptyIfNull(group.getSubtitle()));
                }

                return convertView;
            }
        }

        static class GroupViewHolder {
            // ...managed item views
            TextView titleView, subtitleView;
            ImageView iconView;

            public void findViews(View view) {
                titleView = (TextView) view.findViewById(R.id.title);
                subtitleView = (TextView) view.findViewById(R.id.text);
                iconView = (ImageView) view.findViewById(R.id.icon);
            }
        }

    }

}
