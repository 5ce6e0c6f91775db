/*
 * Runs a tabbed search screen: six result fragments, one per content type, sit in a pager whose
 * page index is the type constant minus one. While the input has focus, an overlay list shows
 * per-type history, hot words or suggestions. Editor actions, overlay word taps and page changes
 * follow similar steps: put the keyword at the front of the current type's history, hide the
 * overlay, and ask the matching fragment to load. History lives in historyByType; it is loaded
 * once in onCreate and written to shared preferences in onDestroy. Hot and suggestion paging
 * counters are kept per type in hotPages and suggestPages.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.telrivo.listener.PausableFragment;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.customview.HorizontalListView;
import com.telrivo.android.customview.OfflineViewPager;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.fragment.SearchChannelFragment;
import com.telrivo.android.fragment.SearchSuperFragment;
import com.telrivo.android.fragment.SearchUserFragment;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.google.gson.Gson;
import com.sky.manhua.adapter.SearchFragmentAdapter;
import com.sky.manhua.adapter.SearchHistoryAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SearchWordsEntity;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own pager, click, focus and editor listener; initViews registers it for each of
 * these.
 */
public class SearchFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Runs the Runnable carried in msg.obj on the thread whose looper it was created with, holding
     * the activity only weakly.
     */
    static class ActivityHandler extends Handler {

        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // Messages are dropped once the activity is collected or finishing, so queued work
            // never touches a dead screen.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Messages without a Runnable payload are ignored.
            if (msg.obj != null && msg.obj instanceof Runnable) {
                Runnable runnable = (Runnable) msg.obj;
                runnable.run();
            }
        }
    }

    private SystemBarTint systemBarTint;

    private View msgLayout;

    /**
     * Intent extra keys: SEARCH_KEY carries a keyword to prefill, and SEARCH_CURRENT carries a
     * starting tab name, of which only SEARCH_TO_FRIENDS is matched.
     */
    private static final String SEARCH_KEY = "searchkey";
    public final static String SEARCH_CURRENT = "current";
    public final static String SEARCH_TO_FRIENDS = "friends";
    /**
     * viewpager和fragment部分
     */

    private OfflineViewPager vpSearch;

    private SearchFragmentAdapter pagerAdapter;

    private List<Fragment> fragments;

    /**
     * Value of the SEARCH_CURRENT extra; null or any value other than SEARCH_TO_FRIENDS opens the
     * first tab.
     */
    private String initialTab;

    private List<String> tabTitles;

    @Bind(R.id.tbl_home)
    PagerSlidingTabStrip tblHome;

    @Bind(R.id.iv_cancle)
    TextView vCancle;

    @Bind(R.id.iv_clear)
    ImageView vClear;

    private TextView nextButton;

    /**
     * Last keyword sent to a fragment, with all spaces removed; the clear control resets it to
     * empty.
     */
    private String currentKeyword;

    ActivityHandler handler;

    /**
     * search input
     */
    EditText searchInput;

    /**
     * history and search words listview
     */
    ListView historyListView;

    FrameLayout historyContainer;

    SearchHistoryAdapter historyAdapter;

    /**
     * Cap on history rows shown per type; the stored lists themselves are not trimmed, so
     * saveHistory writes every entry.
     */
    private final int maxHistoryCount = 5;

    /**
     * Content types 1 to 6: each equals its tab index plus one, and indexes hotPages, suggestPages
     * and typeNames at value minus one, so this order must match initFragments.
     */
    public final static int SERIES = 1;

    public final static int USER = 2;

    public final static int LORMEZA = 3;

    public final static int QUTU = 4;

    public final static int VIDEOS = 5;

    public final static int TEXT = 6;

    public int mCurrentType = SERIES;

    /**
     * Header rows for the overlay list, typed 0 and 2; history entries use type 1, and
     * onWordSelected maps types 3 and 4 to the hot and suggest sources.
     */
    SearchWordsEntity historyTitle = new SearchWordsEntity(0, "搜索记录");
    SearchWordsEntity hotTitle = new SearchWordsEntity(2, "热门搜索");

    // 点击的是频道列表list
    boolean isChannelTouched = false;

    /**
     * channel list
     */
    ListView channelListView;

    HorizontalListView horizontalList;

    /**
     * Lets the first onResume after onCreate skip the delayed keyboard.
     */
    private boolean isFirstResume = true;
    /**
     * Checked before each hot-word request; only a refresh clears it in this class.
     */
    boolean isLoadingHot;

    /**
     * Maps a type constant to its path name and builds a search-words URL with ten items per page
     * and no source tag; an unknown type gives an empty name. Example: getUrl(3, k, QUTU, f) asks
     * for page 3 of "qutu".
     */
    public static String getUrl(int page, String keyword, int type, String from) {
        String typeName = "";
        switch (type) {
            case SERIES:
                typeName = "series";
                break;
            case USER:
                typeName = "user";
                break;
            case LORMEZA:
                typeName = "lormeza";
                break;
            case QUTU:
                typeName = "qutu";
                break;
            case VIDEOS:
                typeName = "videos";
                break;
            case TEXT:
                typeName = "text";
                break;
            default:
                break;
        }
        return MUrl.getSearchWordsUrl(typeName, page, 10, null, keyword);
    }

    /**
     * Starts the screen with keyword as the SEARCH_KEY extra; onCreate then writes it into the
     * input.
     */
    public static void goToSearch(String keyword, Context context) {
        Intent intent = new Intent(context, SearchFragmentActivity.class);
        intent.putExtra(SEARCH_KEY, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar to match the tab strip in day or night mode; the tint object is
        // kept for onConfigurationChanged.
        if (AppUtils.isNightMode()) {
            systemBarTint = AppUtils.setSystemBarTint(this, R.color.night_tab_bg);
        } else {
            systemBarTint = AppUtils.setSystemBarTint(this, R.color.day_tab_bg);
        }
        setContentView(R.layout.activity_search_fragment_layout);
        // When canImm holds, the content is pushed down by the status bar height.
        if (com.sky.manhua.tool.AppUtils.canImm()) {
            findViewById(R.id.content).setPadding(0, com.sky.manhua.tool.AppUtils.getStatusBarHeight(this), 0, 0);
        }
        // Binding must come before initViews, which uses tblHome, vCancle and vClear.
        ButterKnife.bind(this);
        initialTab = getIntent().getStringExtra(SEARCH_CURRENT);
        // initFragments fills the lists the pager adapter needs, and initViews finds
        // historyListView before registerPushReceiver sets its adapter, so this order is required.
        initFragments();
        initViews();
        registerPushReceiver();
        // Setting the prefill text runs the text watcher added in initViews; selecting all of it
        // lets new typing replace it.
        String passKeyword = getIntent().getStringExtra(SEARCH_KEY);
        try {
            if (!TextUtils.isEmpty(passKeyword)) {
                searchInput.setText(passKeyword);
                searchInput.setSelection(0, passKeyword.length());
                searchInput.setHint("搜索内容");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar tint is fully transparent in landscape and opaque in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            systemBarTint.setStatusBarAlpha(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            systemBarTint.setStatusBarAlpha(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // On later resumes the keyboard is reopened 200 ms after posting, through ShowKeyboardTask
        // and the handler.
        if (!isFirstResume) {
            try {
                searchInput.postDelayed(new ShowKeyboardTask(this), 200);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Cleared after the check, so only the very first resume is skipped.
        isFirstResume = false;
    }

    @Override
    protected void onPause() {
        // Pausable fragments are paused before the activity's own pause, and all videos are
        // released.
        pauseFragments();
        super.onPause();
        MobclickAgent.onPause(this);
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Sets up the overlay list: attaches the adapter, takes the stored history map, fills
     * wordEntities for the current type and hands it to the adapter, then wires delete and keyword
     * taps. It also creates the handler that ShowKeyboardTask posts to, which exists before any
     * onResume runs.
     */
    private void registerPushReceiver() {
        historyAdapter = new SearchHistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);
        HashMap<Integer, List<SearchWordsEntity>> loadHistory = loadHistory();
        if (loadHistory != null) {
            historyByType = loadHistory;
        }

        showSearchHistory();
        historyAdapter.setEntities(wordEntities);
        historyAdapter.setOnDeleteClickListener(new HistoryDeleteListener(this));
        historyAdapter.setOnKeyWordsClickListener(new KeywordClickListener(this));
        handler = new ActivityHandler(this);
    }

    boolean needRefresh = true;

    /**
     * Requests one page of hot words for the current type. A refresh clears isLoadingHot, sets
     * needRefresh and restarts at page 1; other calls advance by one and are dropped while
     * isLoadingHot is set. Example: after resetPaging sets 0, a refresh gives page 1 and two later
     * plain calls give 2, then 3. With no network nothing changes.
     */
    void loadHotWords(boolean refresh) {
        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }
        if (refresh) {
            isLoadingHot = false;
            needRefresh = true;
        }
        if (isLoadingHot) {
            return;
        }
        // The two mode flags are set opposite each other; loadSuggestions sets them the other way
        // round.
        isHotMode = true;
        isSuggestMode = false;
        if (refresh) {
            hotPages[mCurrentType - 1] = 1;
        } else {
            hotPages[mCurrentType - 1] = hotPages[mCurrentType - 1] + 1;
        }
        Logger.i("DEBUG_DEV", "" + hotPages[mCurrentType - 1]);
        HttpUtils.doGet(buildHotUrl(hotPages[mCurrentType - 1]), new HotWordsCallback(this, refresh));
    }

    boolean isSuggestLoading;
    boolean canRefresh = true;
    boolean isSuggestMode;
    boolean isHotMode;
    
    /**
     * Same paging scheme as loadHotWords, for suggestions matching keyword: a refresh clears
     * isSuggestLoading and restarts at page 1, and other calls take the next page unless
     * isSuggestLoading is set. The logged URL and the requested URL use the same page value.
     */
    void loadSuggestions(String keyword, boolean refresh) {
        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }
        if (refresh) {
            isSuggestLoading = false;
        }
        if (isSuggestLoading) {
            return;
        }
        isHotMode = false;
        isSuggestMode = true;
        if (refresh) {
            suggestPages[mCurrentType - 1] = 1;
        } else {
            suggestPages[mCurrentType - 1] = suggestPages[mCurrentType - 1] + 1;
        }
        Logger.i("DEBUG_DEV", "" + suggestPages[mCurrentType - 1]);
        Logger.v("url----", "url=" + buildSuggestUrl(suggestPages[mCurrentType - 1], keyword));
        HttpUtils.doGet(buildSuggestUrl(suggestPages[mCurrentType - 1], keyword), new SuggestCallback(this));
    }

    /**
     * Builds the six fragments in tab order with their titles. The four SearchSuperFragment pages
     * differ only by their mStatus argument, which equals their type constant, 3 to 6. Index i of
     * fragments, tabTitles and the pager holds type i + 1, and onPageSelected, onWordSelected and
     * performSearch rely on that when they cast by index.
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        SearchChannelFragment mSearchChannelFragment = new SearchChannelFragment();

        SearchUserFragment mSearchUserFragment = new SearchUserFragment();

        SearchSuperFragment mSearchLormeza = new SearchSuperFragment();
        Bundle lormezaType = new Bundle();
        lormezaType.putInt("mStatus", 3);
        mSearchLormeza.setArguments(lormezaType);

        SearchSuperFragment mSearchQutu = new SearchSuperFragment();
        Bundle qutuType = new Bundle();
        qutuType.putInt("mStatus", 4);
        mSearchQutu.setArguments(qutuType);

        SearchSuperFragment mSearchVideos = new SearchSuperFragment();
        Bundle videoType = new Bundle();
        videoType.putInt("mStatus", 5);
        mSearchVideos.setArguments(videoType);

        SearchSuperFragment mSearchText = new SearchSuperFragment();
        Bundle textType = new Bundle();
        textType.putInt("mStatus", 6);
        mSearchText.setArguments(textType);
        fragments.add(mSearchChannelFragment);
        fragments.add(mSearchUserFragment);
        fragments.add(mSearchLormeza);
        fragments.add(mSearchQutu);
        fragments.add(mSearchVideos);
        fragments.add(mSearchText);

        tabTitles = new ArrayList<String>();
        tabTitles.add("频道");
        tabTitles.add("用户");
        tabTitles.add("暴漫");
        tabTitles.add("趣图");
        tabTitles.add("视频");
        tabTitles.add("文字");
    }

    /**
     * Wires the input, buttons, pager and tab strip, then selects the starting page.
     */
    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_search_input);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.requestFocus();
        searchInput.setOnClickListener(this);
        vCancle.setOnClickListener(this);
        vCancle.setTypeface(ApplicationContext.mIconfont);
        vClear.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.iv_next);
        nextButton.setTypeface(ApplicationContext.mIconfont);
        setVpSearch((OfflineViewPager) findViewById(R.id.vp_search_result));
        historyListView = (ListView) findViewById(R.id.lv_search_history);
        historyContainer = (FrameLayout) findViewById(R.id.fl_search_history);

        pagerAdapter = new SearchFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        getVpSearch().setAdapter(pagerAdapter);
        if (AppUtils.isNightMode()) {
            tblHome.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
            tblHome.setTextColor(getResources().getColor(R.color.gray));
            tblHome.setSelectedTextColor(getResources().getColor(R.color.night_toplayout_right_color));
        } else {
            tblHome.setBackgroundColor(getResources().getColor(R.color.day_tab_bg));
            tblHome.setTextColor(getResources().getColor(R.color.home_tab_color));
            tblHome.setSelectedTextColor(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        // Indicator, underline and divider are zeroed, so only the text colours mark the selected
        // tab.
        tblHome.setIndicatorColor(0);
        tblHome.setIndicatorHeight(0);
        tblHome.setUnderlineHeight(0);
        tblHome.setDividerColor(0);
        tblHome.setTabPaddingLeftRight(com.sky.manhua.tool.AppUtils.dip2px(this, 20));
        tblHome.setShouldExpand(true);
        // Must follow setAdapter, because the strip reads its tabs from the pager's adapter.
        tblHome.setViewPager(getVpSearch());
        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnEditorActionListener(this);
        getVpSearch().addOnPageChangeListener(this);
        nextButton.setOnClickListener(this);
        searchInput.requestFocus();
        // SEARCH_TO_FRIENDS opens the user tab, index 1, and raises the keyboard; any other value
        // opens index 0.
        if (initialTab != null) {
            switch (initialTab) {
                case SEARCH_TO_FRIENDS:
                    vpSearch.setCurrentItem(1);
                    AppUtils.showSoftInput(searchInput, this);
                    break;
                default:
                    vpSearch.setCurrentItem(0);
                    break;
            }
        } else {
            vpSearch.setCurrentItem(0);
        }
        // A loading footer is added to the history list, and scrollListener watches its scrolling.
        AppUtils.addListviewFooterJuhua(this, historyListView);
        historyListView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps mCurrentType in step with the page, records any typed keyword in that type's history,
     * refreshes the overlay if it is showing, then asks the new page's fragment to search. If that
     * call throws, the activity finishes. Finally the selected pausable fragment is resumed and
     * marked selected, and every other one is paused.
     */
    @Override
    public void onPageSelected(int arg0) {
        JCVideoPlayer.releaseAllVideos();
        switch (arg0) {
            case 0:
                mCurrentType = SERIES;
                break;
            case 1:
                mCurrentType = USER;
                break;
            case 2:
                mCurrentType = LORMEZA;
                break;
            case 3:
                mCurrentType = QUTU;
                break;
            case 4:
                mCurrentType = VIDEOS;
                break;
            case 5:
                mCurrentType = TEXT;
                break;

            default:
                break;
        }
        // Counters for the new type go to 0, so the next refresh starts again from page 1.
        resetPaging();
        Fragment fragment = fragments.get(arg0);
        // All spaces are removed, not just those at the ends: " a b " becomes "ab".
        String keyword = searchInput.getText().toString().trim().replaceAll(" ", "");
        if (!TextUtils.isEmpty(keyword)) {
            SearchWordsEntity historyItem = new SearchWordsEntity(1, keyword);
            // An equal entry is removed first, so the keyword appears once, at index 0.
            if (historyByType.get(mCurrentType).contains(historyItem)) {
                historyByType.get(mCurrentType).remove(historyItem);
            }
            historyByType.get(mCurrentType).add(0, historyItem);
            currentKeyword = keyword;
        }
        // With the overlay open, a keyword brings fresh page-1 suggestions for the new type; an
        // empty input shows that type's history and hot words instead.
        if (historyContainer.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(keyword)) {
                hotPages[mCurrentType - 1] = 1;
                wordEntities.clear();
                historyAdapter.notifyDataSetChanged();
                loadSuggestions(searchInput.getText().toString(), true);
            } else {
                showSearchHistory();
            }
        }
        switch (arg0) {
            case 0:
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        ((SearchChannelFragment) fragment).firstClick(keyword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        ((SearchUserFragment) fragment).firstClick(keyword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        ((SearchSuperFragment) fragment).firstClick(keyword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        ((SearchSuperFragment) fragment).firstClick(keyword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        ((SearchSuperFragment) fragment).firstClick(keyword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        ((SearchSuperFragment) fragment).firstClick(keyword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                }
                break;

        }
        for (int i = 0; i < fragments.size(); i++) {
            if (i == arg0) {
                if (fragments.get(i) instanceof PausableFragment) {
                    ((PausableFragment) fragments.get(i)).onNeedResume();
                    ((PausableFragment) fragments.get(i)).setIsSelect(true);
                }
            } else {
                if (fragments.get(i) instanceof PausableFragment) {
                    ((PausableFragment) fragments.get(i)).onNeedPause();
                    ((PausableFragment) fragments.get(i)).setIsSelect(false);
                }
            }
        }

    }

    /**
     * Pauses every pausable fragment; exceptions are swallowed, so onPause still goes on to
     * super.onPause.
     */
    private void pauseFragments() {
        try {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof PausableFragment) {
                    ((PausableFragment) fragments.get(i)).onNeedPause();
                }
            }
        } catch (Exception e) {

        }
    }

    public String getKeywords() {
        return null;
    }

    /**
     * Gaining focus shows the overlay: history and hot words for an empty input, otherwise a
     * cleared list followed by page-1 suggestions for the current text. Losing focus does nothing
     * here; performSearch and onWordSelected hide the overlay.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextUtils.isEmpty(searchInput.getText())) {
                showSearchHistory();
            } else {
                hotPages[mCurrentType - 1] = 1;
                wordEntities.clear();
                historyAdapter.notifyDataSetChanged();
                loadSuggestions(searchInput.getText().toString(), true);
            }
            historyContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until the pager has been set.
        if (getVpSearch() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_cancle:
                finish();
                break;
            // Page index is type - 1, so passing the current type selects the next tab. On type 2
            // (user, index 1), setCurrentItem(2) opens index 2, lormeza. The guard stops at type 6,
            // the last tab, and onPageSelected sets mCurrentType again from the page.
            case R.id.iv_next:
                if (mCurrentType < 6) {
                    getVpSearch().setCurrentItem(mCurrentType++, true);
                }
                break;
            case R.id.iv_clear:
                // Clearing the text here runs the text watcher, unlike the setText calls in
                // performSearch and onWordSelected.
                currentKeyword = "";
                searchInput.setText(currentKeyword);
                break;
        }
    }

    /**
     * Read and reset by onBackPressed.
     */
    private boolean isKeyboardShown = false;

    /**
     * Acts only when the input is empty. It rebuilds wordEntities from the current type's history,
     * capped at maxHistoryCount, puts historyTitle first if there is any history, and then reloads
     * hot words from page 1. Example: with 7 stored entries the list gets the title plus the first
     * 5, which is 6 rows.
     */
    final void showSearchHistory() {
        if (TextUtils.isEmpty(searchInput.getText())) {
            wordEntities.clear();
            if (historyByType.get(mCurrentType) != null) {
                for (int i = 0; i < Math.min(historyByType.get(mCurrentType).size(), maxHistoryCount); ++i) {
                    wordEntities.add(historyByType.get(mCurrentType).get(i));
                }
                if (historyByType.get(mCurrentType).size() > 0) {
                    wordEntities.add(0, historyTitle);
                }
                historyAdapter.notifyDataSetChanged();
            }
            // Runs even when the type has no history list, so hot words still load.
            loadHotWords(true);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search and unspecified actions both hide the keyboard and run a search, returning true
        // to consume the event; other actions get default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            performSearch();
            return true;
        }
        return false;
    }

    /**
     * Searches for a tapped overlay word. The word, with spaces removed, becomes currentKeyword; a
     * type-1 copy with count 0 goes to the front of the current type's history; and the matching
     * fragment loads with a source tag taken from the entity type: 3 is hot, 4 is suggest, 1 is
     * history, and anything else is empty. Null entities and empty words are ignored.
     */
    void onWordSelected(SearchWordsEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getWords())) {
            return;
        }
        com.sky.manhua.tool.AppUtils.hideSoftInput(searchInput, this);
        historyContainer.setVisibility(View.GONE);
        try {
            currentKeyword = entity.getWords().trim().replaceAll(" ", "");
            SearchWordsEntity history = entity.copy();
            history.setType(1);
            history.setCount(0);
            if (historyByType.get(mCurrentType).contains(history)) {
                historyByType.get(mCurrentType).remove(history);
            }
            historyByType.get(mCurrentType).add(0, history);
            String from = "";
            // 热门 log:hot suggest log:suggest
            if (entity.getType() == 3) {
                from = "hot";
            } else if (entity.getType() == 4) {
                from = "suggest";
            } else if (entity.getType() == 1) {
                from = "history";
            }
            // A type constant maps to fragment index type minus one; the user tab calls loadUser
            // instead of loadShenzuo.
            switch (mCurrentType) {
                case SERIES:
                    ((SearchChannelFragment) fragments.get(0)).loadShenzuo(true, currentKeyword, from);
                    break;
                case LORMEZA:
                    ((SearchSuperFragment) fragments.get(2)).loadShenzuo(true, currentKeyword, from);
                    break;
                case QUTU:
                    ((SearchSuperFragment) fragments.get(3)).loadShenzuo(true, currentKeyword, from);
                    break;
                case VIDEOS:
                    ((SearchSuperFragment) fragments.get(4)).loadShenzuo(true, currentKeyword, from);
                    break;
                case TEXT:
                    ((SearchSuperFragment) fragments.get(5)).loadShenzuo(true, currentKeyword, from);
                    break;
                case USER:
                    ((SearchUserFragment) fragments.get(1)).loadUser(true, currentKeyword, from);
                    break;
            }
            if (msgLayout == null) {
                msgLayout = findViewById(R.id.msg_layout_rl);
            }
            // The watcher is detached around setText, so writing the chosen word back is not
            // handled as typing.
            searchInput.removeTextChangedListener(textWatcher);
            searchInput.setText(currentKeyword);
            searchInput.clearFocus();
            searchInput.addTextChangedListener(textWatcher);
            // Focus moves to msg_layout_rl, taking the cursor off the input; the log records
            // whether that request succeeded.
            Logger.i("DEBUG_DEV", "vHideCursor request focus " + msgLayout.requestFocus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the current tab with the typed text. Empty input shows a toast and stops. Text made
     * only of spaces becomes empty once the spaces are removed, so the hint text is used as the
     * keyword instead.
     */
    private void performSearch() {
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            AppUtils.showToast("请输入关键字...");
            return;
        }
        // The keyboard and overlay are hidden before loading, whatever the outcome of the load.
        com.sky.manhua.tool.AppUtils.hideSoftInput(searchInput, this);
        historyContainer.setVisibility(View.GONE);

        try {
            currentKeyword = searchInput.getText().toString().trim().replaceAll(" ", "");
            if (TextUtils.isEmpty(currentKeyword)) {
                currentKeyword = searchInput.getHint().toString();
            }
            SearchWordsEntity history = new SearchWordsEntity(1, currentKeyword);
            if (historyByType.get(mCurrentType).contains(history)) {
                historyByType.get(mCurrentType).remove(history);
            }
            historyByType.get(mCurrentType).add(0, history);
            // Passes an empty source tag, unlike onWordSelected.
            switch (mCurrentType) {
                case SERIES:
                    ((SearchChannelFragment) fragments.get(0)).loadShenzuo(true, currentKeyword, "");
                    break;
                case LORMEZA:
                    ((SearchSuperFragment) fragments.get(2)).loadShenzuo(true, currentKeyword, "");
                    break;
                case QUTU:
                    ((SearchSuperFragment) fragments.get(3)).loadShenzuo(true, currentKeyword, "");
                    break;
                case VIDEOS:
                    ((SearchSuperFragment) fragments.get(4)).loadShenzuo(true, currentKeyword, "");
                    break;
                case TEXT:
                    ((SearchSuperFragment) fragments.get(5)).loadShenzuo(true, currentKeyword, "");
                    break;
                case USER:
                    ((SearchUserFragment) fragments.get(1)).loadUser(true, currentKeyword, "");
                    break;
            }
            if (msgLayout == null) {
                msgLayout = findViewById(R.id.msg_layout_rl);
            }
            // Focus moves before the text is written back, the reverse of onWordSelected; the
            // watcher is still detached for the write.
            searchInput.clearFocus();
            boolean isFocus = msgLayout.requestFocus();
            searchInput.removeTextChangedListener(textWatcher);
            searchInput.setText(currentKeyword);
            searchInput.addTextChangedListener(textWatcher);
            Logger.i("DEBUG_DEV", "vHideCursor request focus " + isFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OfflineViewPager getVpSearch() {
        return vpSearch;
    }

    public void setVpSearch(OfflineViewPager vpSearch) {
        this.vpSearch = vpSearch;
    }

    /**
     * Shared preferences key that holds the history map as JSON.
     */
    private final static String SEARCH_SP_KEY = "search_sp_key";

    // Search stuff
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Holds the activity directly. It must be posted only after handler is set, and it relies on
     * ActivityHandler to skip finishing activities. Only this task sets isKeyboardShown; back clears it.
     */
    static class ShowKeyboardTask implements Runnable {

        private SearchFragmentActivity activity;

        public ShowKeyboardTask(SearchFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The focus and keyboard work is wrapped as the message payload rather than done
            // directly in run().
            Message msg = Message.obtain();
            msg.obj = new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.searchInput.requestFocus();
                        activity.searchInput.selectAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The keyboard is attempted only if focusing did not throw; its reported
                    // result is kept for onBackPressed.
                    boolean showed = AppUtils.showSoftInput(activity.searchInput, activity);
                    activity.isKeyboardShown = showed;
                }
            };
            activity.handler.sendMessage(msg);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new HistoryScrollListener(this);

    /**
     * Added to the touch threshold in dispatchTouchEvent; at its initial -1 the threshold is 30 dp
     * plus the status bar height, minus one pixel.
     */
    private int touchOffsetY = -1;

    /**
     * Sees every touch before the child views do. A press at or below the threshold only hides the
     * keyboard; a press above it is tested against the cancel and clear bounds, which act at once
     * and consume the event. Example: with a 25 px status bar and 30 dp equal to 60 px, the
     * threshold is -1 + 60 + 25 = 84, so a press at rawY 84 only hides the keyboard. On the
     * channel tab it then checks for a hit on a horizontal list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getRawY() >= touchOffsetY + AppUtils.dip2px(this, 30) + AppUtils.getStatusBarHeight(this)) {
                    AppUtils.hideSoftInput(searchInput, this);
                    break;
                }
                // Bounds are measured on the first press and then cached, because the rect stays
                // non-empty after that.
                if (cancelBounds.isEmpty()) {
                    int[] location = new int[2];
                    vCancle.getLocationInWindow(location);
                    cancelBounds.set(location[0], location[1], location[0] + vCancle.getWidth(), location[1]
                            + vCancle.getHeight());
                }
                if (cancelBounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    finish();
                    return true;
                }
                if (clearBounds.isEmpty()) {
                    int[] location = new int[2];
                    vClear.getLocationInWindow(location);
                    clearBounds.set(location[0], location[1], location[0] + vClear.getWidth(), location[1]
                            + vClear.getHeight());
                }
                if (clearBounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    currentKeyword = "";
                    searchInput.setText(currentKeyword);
                    return true;
                }
                break;
        }
        try {
            // mCurrentType 1 is SERIES, the channel tab; isChannelTouched is worked out again on
            // each press there.
            if (mCurrentType == 1 && ev.getAction() == MotionEvent.ACTION_DOWN) {
                isChannelTouched = false;
                channelListView = ((SearchChannelFragment) fragments.get(0)).getListView();
                if (channelListView == null) {
                    return super.dispatchTouchEvent(ev);
                }
                // Every visible row is checked, so the last matching row sets horizontalList.
                int count = channelListView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = channelListView.getChildAt(i);
                    if (isTouchInView(ev, child)) {
                        // 点击的是频道列表list
                        int position = channelListView.getPositionForView(child);
                        Object item = channelListView.getItemAtPosition(position);
                        if (item instanceof SuperArticle) {
                            SuperArticle entity = (SuperArticle) item;
                            entity.getConvertType();
                        }
                        HorizontalListView list = findHorizontalList(child);
                        if (list != null && isTouchInView(ev, list)) {
                            isChannelTouched = true;
                            horizontalList = list;
                        }
                    }
                }
                // Pager swiping stays disabled while a press lands on a horizontal list, so the
                // list can scroll sideways.
                vpSearch.setPagingEnabled(!isChannelTouched);
            }
            // While isChannelTouched holds, each event of the gesture goes to the horizontal list
            // directly and still goes through super as well.
            if (isChannelTouched) {
                if (horizontalList != null) {
                    horizontalList.dispatchTouchEvent(ev);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Subtracts the view's window position from the event's x and y, then compares the result with
     * the visible rect using strict bounds, so a point on an edge counts as outside. A null view
     * is never hit.
     */
    private boolean isTouchInView(MotionEvent event, View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        view.getLocalVisibleRect(rect);
        float x = event.getX() - (float) location[0];
        float y = event.getY() - (float) location[1];
        if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Depth-first search that returns the first HorizontalListView in the subtree, the view itself
     * included, or null if there is none.
     */
    private HorizontalListView findHorizontalList(View view) {
        if (view instanceof HorizontalListView) {
            return (HorizontalListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                HorizontalListView found = findHorizontalList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Per-type page counters at index type minus one; resetPaging sets both to 0, and a refresh
     * load sets the one it uses to 1.
     */
    int[] hotPages = new int[6];
    int[] suggestPages = new int[6];

    /**
     * Cached hit rects for the cancel and clear controls; they stay empty until dispatchTouchEvent
     * first measures them.
     */
    private Rect cancelBounds = new Rect();
    private Rect clearBounds = new Rect();

    /**
     * Type path names in constant order, matching the switch in getUrl.
     */
    String[] typeNames = { "series", "user", "lormeza", "qutu", "videos", "text" };

    private void resetPaging() {
        suggestPages[mCurrentType - 1] = 0;
        hotPages[mCurrentType - 1] = 0;
    }

    /**
     * Ten suggestions per page for the current type, tagged "suggest"; buildHotUrl does the same
     * with "hot" and no keyword.
     */
    private String buildSuggestUrl(int page, String keyword) {
        return MUrl.getSearchWordsUrl(typeNames[mCurrentType - 1], page, 10, "suggest", keyword);
    }

    private String buildHotUrl(int page) {
        return MUrl.getSearchWordsUrl(typeNames[mCurrentType - 1], page, 10, "hot", null);
    }

    /**
     * Rows shown by the overlay adapter: the optional history title and capped history from
     * showSearchHistory; it is cleared before each suggestion refresh.
     */
    List<SearchWordsEntity> wordEntities = new ArrayList<>();

    /**
     * Maps each type constant to its history, newest first; after registerPushReceiver every type
     * from 1 to 6 has a list, which the unchecked get calls rely on.
     */
    HashMap<Integer, List<SearchWordsEntity>> historyByType = new HashMap<>();

    /**
     * Writes the whole map as JSON under SEARCH_SP_KEY using commit, which finishes the write
     * before returning. If serialising fails, the stored value is blanked, so earlier history is
     * lost.
     */
    private void saveHistory() {
        try {
            String json = new Gson().toJson(historyByType, new HistoryMapToken(this).getType());
            ApplicationContext.sharepre.edit().putString(SEARCH_SP_KEY, json).commit();
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationContext.sharepre.edit().putString(SEARCH_SP_KEY, "").commit();
        }
    }

    /**
     * Always returns a map with an empty list for each type from 1 to 6, filled from the stored
     * JSON when it parses.
     */
    private HashMap<Integer, List<SearchWordsEntity>> loadHistory() {
        HashMap<Integer, List<SearchWordsEntity>> result = new HashMap<>();
        try {
            result.put(1, new ArrayList<SearchWordsEntity>());
            result.put(2, new ArrayList<SearchWordsEntity>());
            result.put(3, new ArrayList<SearchWordsEntity>());
            result.put(4, new ArrayList<SearchWordsEntity>());
            result.put(5, new ArrayList<SearchWordsEntity>());
            result.put(6, new ArrayList<SearchWordsEntity>());
            String json = ApplicationContext.sharepre.getString(SEARCH_SP_KEY, "");
            HashMap<Integer, List<SearchWordsEntity>> loadedMap = new Gson().fromJson(json, new HistoryLoadToken(this)
                    .getType());
            // Each type is copied in its own try, so a failure for one type does not stop the
            // others; a failure outside that loop blanks the stored value and the empty lists are
            // returned.
            for (int i = 1; i <= 6; i++) {
                try {
                    List<SearchWordsEntity> list = loadedMap.get(i);
                    if (list != null) {
                        result.get(i).addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationContext.sharepre.edit().putString(SEARCH_SP_KEY, "").commit();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // History is saved only here, so changes made during this screen are persisted when it is
        // destroyed.
        saveHistory();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the video player first; if the keyboard was shown by ShowKeyboardTask, one
        // press only hides it; otherwise the activity handles back normally.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        if (isKeyboardShown) {
            com.sky.manhua.tool.AppUtils.hideSoftInput(searchInput, this);
            isKeyboardShown = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
