/*
 * Hosts two tabs, "new" and "hot", each a WelfareFragment shown in a DeViewPager that TabsAdapter
 * keeps in step with a TabHost. The outer fragment builds the tabs in onCreateView, restores the
 * selected tab by tag, and turns a TabRefreshEvent into a WelfareRefreshEvent for the visible
 * tab's type. Each WelfareFragment holds its list in a staggered grid and loads pages with
 * ApiRequests.fetchWelfares, using pageIndex and loadingData from ListBaseFragment. It reloads
 * from page 1 when the user changes or a refresh event matches its type, and a WelfareUpdateEvent
 * replaces one item in place. The order of TabsAdapter's TabInfo list is both the page position
 * and the tab index.
 */
package com.lorrono.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.library.event.TabRefreshEvent;
import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.event.WelfareRefreshEvent;
import com.lorrono.library.event.WelfareUpdateEvent;
import com.lorrono.library.model.ThemeHtmlImage;
import com.lorrono.library.model.Welfare;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.ImageUrlUtils;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.view.DeViewPager;
import com.telrivo.share.entity.BaoDianUser;
import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WelfaresFragment extends BaseFragment {
    TabHost tabHost;
    TabsAdapter tabsAdapter;
    DeViewPager viewPager;
    /**
     * Read from the "tab" argument; 0, the default, is the first tab added, "new".
     */
    private int initialTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialTab = getArguments() != null ? getArguments().getInt("tab") : 0;
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_welfares_tabs_pager, container, false);

        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setup();

        viewPager = (DeViewPager) view.findViewById(R.id.pager);

        // The constructor makes the adapter the pager's adapter and the listener of both the pager
        // and the TabHost, so it must exist before addTab is called.
        tabsAdapter = new TabsAdapter(getActivity(), this, tabHost, viewPager);

        Bundle bundle = new Bundle();
        bundle.putInt("type", WelfareFragment.WELFARE_NEW);
        // The order of the addTab calls fixes the positions: 0 is "new" and 1 is "hot", which
        // initialTab and the tab/page sync depend on.
        addTab(WelfareFragment.class, "new", "最新", R.drawable.tab_indicator_zhuizhui,
                R.drawable.tab_indicator_new, bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", WelfareFragment.WELFARE_HOT);
        addTab(WelfareFragment.class, "hot", "最热", R.drawable.tab_indicator_zhuizhui,
                R.drawable.tab_indicator_like, bundle2);

        viewPager.setCurrentItem(initialTab);

        registerPush();
        return view;
    }

    @TargetApi(11)
    private void registerPush() {
        // setShowDividers is only available from API 11, hence the version check and the TargetApi
        // annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The tag is the one saved in onSaveInstanceState; changing the tab reaches
            // onTabChanged, which moves the pager to match.
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tabHost is still null if the state is saved before onCreateView has run.
        if (tabHost != null) {
            outState.putString("tab", tabHost.getCurrentTabTag());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics time only while the screen is resumed.
        MobclickAgent.onPageStart("Welfares");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Welfares");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(TabRefreshEvent event) {
        // Only the visible tab's type is posted, and each WelfareFragment compares it with its own
        // type, so exactly one list reloads; any other tag posts nothing.
        if ("new".equals(tabHost.getCurrentTabTag())) {
            EventBus.getDefault().post(new WelfareRefreshEvent(WelfareFragment.WELFARE_NEW));
        } else if ("hot".equals(tabHost.getCurrentTabTag())) {
            EventBus.getDefault().post(new WelfareRefreshEvent(WelfareFragment.WELFARE_HOT));
        }
    }

    private void addTab(Class<?> clss, String tabName, String title, int leftDrawableId, int rightDrawableId, Bundle args) {
        // Copies args so that adding "t" does not change the caller's bundle; null args start from
        // an empty bundle.
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        bundle.putString("t", tabName);
        // Inflated without a parent; the tab widget supplies its layout parameters when the
        // indicator is added.
        View view = getActivity().getLayoutInflater().inflate(R.layout.welfares_tab_indicator, null, false);
        view.setBackgroundResource(leftDrawableId);
        ((TextView) view.findViewById(R.id.tab_name)).setText(title);
        ((TextView) view.findViewById(R.id.tab_name)).setCompoundDrawablesWithIntrinsicBounds(rightDrawableId, 0, 0, 0);
        // tabName becomes the spec's tag, which the refresh event handler and the saved state
        // compare against.
        tabsAdapter.addTab(tabHost.newTabSpec(tabName).setIndicator(view), clss, bundle);
    }

    public static class WelfareFragment extends ListBaseFragment {
        /**
         * WELFARE_HOT (0) is also the default type; loadWelfares sends "h" for hot and "t" for any
         * other type.
         */
        public static final int WELFARE_NEW = 1;
        public static final int WELFARE_HOT = 0;
        SwipeRefreshLayout refreshLayout;
        List<Welfare> welfares;
        WelfareAdapter adapter;
        /**
         * An empty token together with userId 0 stands for a signed-out user in the fetch request.
         */
        String token = "";
        int userId = 0;
        private int itemPadding;
        private FrameLayout.LayoutParams itemLayoutParams;
        /**
         * Both listeners are shared by all rows; getView attaches one or the other by liked state
         * and stores the row's welfare in the button tag.
         */
        View.OnClickListener likeListener = new LikeClickListener(this);
        View.OnClickListener unlikeListener = new UnlikeClickListener(this);
        private int type = 0;
        private StaggeredGridView staggeredGridView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            welfares = new ArrayList<Welfare>();
            // A missing argument or missing "type" key falls back to the hot list.
            type = getArguments() != null ? getArguments().getInt("type", WELFARE_HOT) : WELFARE_HOT;
            adapter = new WelfareAdapter(getActivity(), welfares);
            // Converts 8 dp to pixels with the screen metrics; at a density of 3 this gives 24 px.
            itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
            EventBus.getDefault().register(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            View view = inflater.inflate(R.layout.fragment_welfare, group, false);
            // Must run before initGrid, which sets the refresh listener on refreshLayout.
            initRefreshLayout(view);
            initGrid(view);
            bindProgressViews(view);
            return view;
        }

        private void initRefreshLayout(View view) {
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.common_baodian_red));
        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            BaoDianUser baodianUser = getBaodianUser();
            if (baodianUser != null) {
                userId = baodianUser.getId();
                token = baodianUser.getToken();
            } else {
                userId = 0;
                token = "";
            }
            // The first load happens only when nothing is loading and no page has been requested:
            // pageIndex goes from 0 to 1 and page 1 is fetched. A view rebuilt later, with
            // pageIndex already above 0, does not fetch again.
            if (!loadingData && pageIndex == 0) {
                pageIndex++;
                loadWelfares(false);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        public void onEvent(UserChangedEvent event) {
            if (event.isChanged()) {
                BaoDianUser user = event.getUser();
                if (user != null) {
                    userId = user.getId();
                    token = user.getToken();
                } else {
                    userId = 0;
                    token = "";
                }
                // Restarts at page 1 with the new credentials; isFromBottom is false, so pageIndex
                // is not advanced.
                pageIndex = 1;
                loadWelfares(false);
            }
        }

        public void onEvent(WelfareUpdateEvent event) {
            Welfare w = event.getWelfare();
            if (w != null) {
                // Items are matched by id; only the first match is replaced and redrawn, and if
                // there is no match the list is left unchanged.
                for (int i = 0; i < welfares.size(); i++) {
                    if (welfares.get(i).getId() == w.getId()) {
                        welfares.set(i, w);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        public void onEvent(WelfareRefreshEvent event) {
            // Fragments of the other type ignore the event, so a refresh reaches only the tab it
            // was posted for.
            if (type == event.getType()) {
                BaoDianUser baodianUser = getBaodianUser();
                if (baodianUser != null) {
                    userId = baodianUser.getId();
                    token = baodianUser.getToken();
                } else {
                    userId = 0;
                    token = "";
                }
                pageIndex = 1;
                loadWelfares(false);
            }
        }

        private void initGrid(View view) {
            staggeredGridView = (StaggeredGridView) view.findViewById(R.id.staggeredgridview);
            // The fragment itself listens for scrolling through ListBaseFragment; the registerPush
            // override below fetches the next page.
            staggeredGridView.setOnScrollListener(this);
            staggeredGridView.setOnItemClickListener(new WelfareItemClickListener(this));
            staggeredGridView.setAdapter(adapter);
            refreshLayout.setOnRefreshListener(new WelfareRefreshListener(this));
        }

        /**
         * With isFromBottom, pageIndex advances before the request, so from pageIndex 2 the
         * request asks for page 3. loadingData is set so that onActivityCreated does not start a
         * second load, and both listener objects receive isFromBottom to handle the result.
         */
        void loadWelfares(boolean isFromBottom) {
            if (isFromBottom) {
                pageIndex++;
            }
            showProgress(R.string.loading);
            loadingData = true;
            ApiRequests.fetchWelfares(getActivity(), type == WELFARE_HOT ? "h" : "t", pageIndex, userId, token,
                    new WelfareFetchSuccessListener(this, isFromBottom), new WelfareFetchErrorListener(this, isFromBottom));
        }

        @Override
        protected void registerPush() {
            super.registerPush();
            // Fetches the following page, with pageIndex advanced by loadWelfares.
            loadWelfares(true);
        }

        class WelfareAdapter extends BaseAdapter {
            private final List<Welfare> welfares;
            private final LayoutInflater inflater;
            private final int columnWidth;

            public WelfareAdapter(Context context, List<Welfare> welfares) {
                this.welfares = welfares;
                this.inflater = LayoutInflater.from(context);
                // Each of the two columns gets half the screen width, less twice itemPadding as it
                // stands when the adapter is built.
                columnWidth = Math.round((metrics.widthPixels - (itemPadding * 2)) / 2);
            }

            @Override
            public int getCount() {
                return welfares.size();
            }

            @Override
            public Object getItem(int position) {
                return welfares.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                WelfareViewHolder viewHolder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_welfare, parent, false);
                    viewHolder = new WelfareViewHolder();
                    viewHolder.findByView(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (WelfareViewHolder) convertView.getTag();
                }

                Welfare welfare = welfares.get(position);
                // Runs on every bind, including recycled rows, to widen the like button's tap area
                // by 50 on each side.
                AppUtils.expandViewTouchDelegate(viewHolder.likeButton, 50, 50, 50, 50);

                viewHolder.likeButton.setText(String.valueOf(welfare.getUp_count()));
                // The tag carries this row's welfare, so the shared like and unlike listeners can
                // tell which item was tapped.
                viewHolder.likeButton.setTag(welfare);
                viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
                        welfare.getUpped() == 1 ? R.drawable.like : R.drawable.welfare_item_unlike, 0, 0, 0);

                // Rows are recycled, so the listener is set again on every bind; otherwise a row
                // reused for a liked item would keep the like listener.
                if (welfare.getUpped() == 1) {
                    viewHolder.likeButton.setOnClickListener(unlikeListener);
                } else {
                    viewHolder.likeButton.setOnClickListener(likeListener);
                }

                ThemeHtmlImage themeHtmlImage = welfare.getImg();
                if (themeHtmlImage == null) {
                    viewHolder.imageView.setImageDrawable(null);
                } else {
                    // Size is set only when both dimensions are non-zero, since a zero width or
                    // height gives no usable ratio; otherwise the image is cleared.
                    if (themeHtmlImage.getH() != 0 && themeHtmlImage.getW() != 0) {
                        double ratio = themeHtmlImage.getHeightRatio();
                        viewHolder.imageView.setHeightRatio(ratio);
                        // The height is the ratio times the column width, truncated: a ratio of
                        // 1.5 with a 500 px column gives 750 px.
                        itemLayoutParams = new FrameLayout.LayoutParams(columnWidth, (int) (ratio * columnWidth));
                        viewHolder.imageView.setLayoutParams(itemLayoutParams);
                        if (TextUtils.isEmpty(themeHtmlImage.getU())) {
                            viewHolder.imageView.setImageDrawable(null);
                        } else {
                            // The URL passes through ImageUrlUtils with the screen width before
                            // loading.
                            imageLoader.displayImage(ImageUrlUtils.getWelfareImage(themeHtmlImage.getU(), metrics.widthPixels),
                                    viewHolder.imageView, exifOptions);
                        }
                    } else {
                        viewHolder.imageView.setImageDrawable(null);
                    }
                }

                return convertView;
            }

            /**
             * Multiplying by 1.0 forces floating-point division: h 900 and w 600 give 1.5 rather
             * than 1.
             */
            private double computeHeightRatio(ThemeHtmlImage image) {
                return image.getH() * 1.0 / image.getW();
            }
        }

        static class WelfareViewHolder {
            DynamicHeightImageView imageView;
            TextView likeButton;

            /**
             * Binds the views once when the row is inflated; getView then reuses them through the
             * row's tag.
             */
            public void findByView(View view) {
                imageView = (DynamicHeightImageView) view.findViewById(R.id.imageview);
                likeButton = (TextView) view.findViewById(R.id.like);
            }
        }
    }

    public static class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, DeViewPager.OnPageChangeListener {
        private final Context context;
        private final TabHost tabHost;
        private final DeViewPager viewPager;
        private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

        public TabsAdapter(FragmentActivity activity, Fragment fragment, TabHost tabHost, DeViewPager pager) {
            // Uses the child fragment manager because the pages live inside this fragment.
            super(fragment.getChildFragmentManager());
            context = activity;
            this.tabHost = tabHost;
            viewPager = pager;
            this.tabHost.setOnTabChangedListener(this);
            viewPager.setAdapter(this);
            viewPager.setOnPageChangeListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            // TabHost needs content for each tab; an empty view of zero minimum size is used
            // because the pager shows the real pages.
            tabSpec.setContent(new EmptyTabContentFactory(context));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clss, args);
            tabInfos.add(info);
            tabHost.addTab(tabSpec);
            // Tells the pager that the page count has changed.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = tabInfos.get(position);
            // Builds a new fragment from the stored class and args; FragmentPagerAdapter calls
            // getItem only for a position whose fragment its manager does not already hold.
            return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
        }

        @Override
        public void onTabChanged(String tabId) {
            // Keeps the pager on the same index as the tab just chosen.
            int position = tabHost.getCurrentTab();
            viewPager.setCurrentItem(position);
        }


        static final class TabInfo {
            private final String tag;
            private final Class<?> fragmentClass;
            private final Bundle args;

            TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
                this.tag = tag;
                this.fragmentClass = fragmentClass;
                this.args = args;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            SearchTracker.tabChangedOnDayWelfares(context, position);
            TabWidget widget = tabHost.getTabWidget();
            // Block focus on the tab widget while switching so the tab does not steal it
            int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            tabHost.setCurrentTab(position);
            // The old focus setting is restored afterwards, so focus on the tab widget only
            // changes for the moment of the switch.
            widget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        static class EmptyTabContentFactory implements TabHost.TabContentFactory {
            private final Context context;

            public EmptyTabContentFactory(Context context) {
                this.context = context;
            }

            @Override
            public View createTabContent(String tag) {
                View view = new View(context);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        }
    }

    /** Reloads the visible welfare tab (the day screen's refresh button). */
    public void refreshList() {
        // Calls the handler directly instead of posting to EventBus; the event's argument is not
        // read by onEvent.
        onEvent(new TabRefreshEvent(0));
    }
}
