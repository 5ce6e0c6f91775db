/*
 * Shows a home screen made of a list of themed comic rows, with an auto-rotating banner pager as a
 * list header and a suggestion form as a footer. On first creation a CursorLoader reads cached
 * home JSON stored under id "0". If the cache has content, TagParseTask applies it and then
 * fetches fresh data; otherwise the data is fetched at once with a progress dialog. Network
 * responses pass through TagSaveTask, which caches the JSON and an update time before applyTag
 * refills the banners and themeItems lists that back the two adapters. AdRotateHandler advances
 * the banner every 4 seconds through message 10, and each step posts the next.
 */
package com.lorrono.library;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorrono.library.db.SearchCacheDatabase;
import com.lorrono.library.model.Banner;
import com.lorrono.library.model.Comic;
import com.lorrono.library.model.MainTag;
import com.lorrono.library.model.ThemeInfo;
import com.lorrono.library.model.ThemeItem;
import com.lorrono.library.provider.contract.SearchHistoryContract;
import com.lorrono.library.service.LoadDownloadComicsService;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.DensityUtil;
import com.lorrono.library.util.EventTracker;
import com.lorrono.library.util.ImageUrlUtils;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.UserUtils;
import com.lorrono.library.view.CustomViewPager;
import com.lorrono.library.view.TouchInterctSwipeRefreshLayout;
import com.lorrono.library.view.ViewPager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns the list, the banner pager and the cache and network round trips behind them.
 * It listens to its own clicks, banner page changes and the loader that reads the cached JSON.
 */
public class InfoFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, LoaderManager.LoaderCallbacks<Cursor>{

    private ListView listView;
    /**
     * Adapter over themeItems; applyTag mutates that same list and then notifies this adapter.
     */
    private ThemeAdapter themeAdapter;
    private List<ThemeItem> themeItems;

    private CirclePageIndicator adIndicator;
    private RelativeLayout adLayout;
    private CustomViewPager adViewPager;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Shared with bannerAdapter, which keeps this reference, so clearing or refilling it here
     * changes what the pager shows once notifyDataSetChanged runs.
     */
    private List<Banner> banners;
    private TextView adTitle;
    /**
     * Height is a fixed share of the screen width, computed in onCreate and reapplied whenever
     * banners reappear after clearAds has collapsed the layout to 0 by 0.
     */
    private AbsListView.LayoutParams adLayoutParams;
    /**
     * Width of one comic cover, with three covers per row; itemHeight keeps a 3:4 portrait ratio.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Created by createSuggestionFooter; null until onCreateView has built the footer, so every
     * reader checks it.
     */
    EditText suggestionInput;

    private PauseOnScrollListener pauseOnScrollListener;
    private LayoutInflater inflater;
    private TagParseTask parseTask;

    private TagSaveTask saveTask;

    private LinearLayout.LayoutParams comicCoverParams;
    private LinearLayout.LayoutParams comicTitleParams;
    private LinearLayout.LayoutParams halfCoverParams;
    TouchInterctSwipeRefreshLayout swipeRefresh;
    /**
     * Kept across view recreations so that the list, its headers and its footer are built only
     * once per fragment instance.
     */
    private View rootView2;

    /**
     * Stays true only while the first view is in use. A reused view turns it false, which stops
     * onActivityCreated from loading the cache again and lets onResume refetch instead.
     */
    boolean isFirstCreate=true;
    
    /**
     * Posts message 10 to rotate banners; it holds the fragment weakly, so a queued message cannot
     * keep a destroyed fragment alive.
     */
    final AdRotateHandler adHandler = new AdRotateHandler(this);
    
    /**
     * Set to true after a successful home response and to false after a failed one.
     */
    boolean pendingRefresh = false;

    /**
     * Read only while onCreateView builds the view for the first time, so setAddBlockHeader must
     * run before that.
     */
    boolean addBlockHeader = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	try{
	        super.onCreate(savedInstanceState);
	        banners = new ArrayList<Banner>();
	        themeItems = new ArrayList<ThemeItem>();
	
	        bannerAdapter = new BannerPagerAdapter(banners);
	        themeAdapter = new ThemeAdapter(themeItems, getActivity());
	        // Three covers share the width left after 40dp of spacing. For example, 1080px at
	        // density 3 gives (1080 − 120) / 3 = 320px wide and 320 * 4 / 3 = 426px high.
	        itemWidth = (int) ((metrics.widthPixels - TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 40, metrics)) / 3);
	        itemHeight = itemWidth * 4 / 3;
	        comicCoverParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
	        comicTitleParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
	        comicTitleParams.topMargin = (int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 1, metrics);

	        // Subject covers come two to a row after 30dp of spacing, with a 16:7 shape. For
	        // example, 1080px at density 3 gives (1080 − 90) / 2 = 495px wide and 495 * 7 / 16 =
	        // 216px high.
	        int width = (int) ((metrics.widthPixels - TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 30, metrics)) / 2);
	        halfCoverParams = new LinearLayout.LayoutParams(width,
	                width * 7 / 16);
	        // Image loading pauses during a fling but keeps going during an ordinary scroll.
	        pauseOnScrollListener = new PauseOnScrollListener(imageLoader, false, true);
	
	        // The banner keeps a 640:280 shape across the full width. For example, 1080 * 280 /
	        // 640 = 472px (integer division).
	        int adHeight = metrics.widthPixels * 280 / 640;
	        adLayoutParams = new AbsListView.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
	
	        inflater = LayoutInflater.from(getActivity());
	
	        // Device info is posted only when no device ID has been stored yet.
	        if(TextUtils.isEmpty(UserUtils.getDeviceId(getActivity()))){
	            postDeviceInfo(false, 0);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void setAddBlockHeader(boolean addHeader){
        this.addBlockHeader = addHeader;
    }

    /**
     * Adds an empty header as tall as the title bar dimension and moves the refresh spinner's end
     * position to 60dp. List headers appear in the order they are added, so this must come before
     * the banner header to sit on top.
     */
    private void addTopPadding(){
        TextView fakePadding = new TextView(getActivity());
        int height = (int) getActivity().getResources().getDimension(R.dimen.height_title_rankingactivity);
        fakePadding.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        listView.addHeaderView(fakePadding);
        int offset = DensityUtil.dip2px(getActivity(), 60.0F);
        swipeRefresh.setProgressViewOffset(false,0,offset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The first call builds the view tree and adds the headers and footer; later calls
            // reuse rootView2 and only mark that this is no longer the first creation.
            if (rootView2 == null) {
                rootView2 = inflater.inflate(R.layout.fragment_info, null);
                listView = (ListView) rootView2.findViewById(R.id.main_listview);
                swipeRefresh = (TouchInterctSwipeRefreshLayout)rootView2.findViewById(R.id.swipeRefreshLayout);
                swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.common_baodian_red));
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe refresh fetches without the progress dialog; fromRefresh = true
                        // makes the response handler stop the spinner.
                        fetchHome(false,true);
                    }
                });
                if (addBlockHeader) {
                    addTopPadding();
                }
                // The banner header is added before the footer and before the adapter is set in
                // onActivityCreated.
                listView.addHeaderView(hasProgressViews());
                listView.addFooterView(createSuggestionFooter());
            } else {
                isFirstCreate = false;
            }
            bindProgressViews(rootView2);
            // A reused root view may still be attached to the container of an earlier view, and a
            // view can have only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup)rootView2.getParent();
            if(parent != null) {
                parent.removeView(rootView2);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return rootView2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	try{
	        super.onActivityCreated(savedInstanceState);
	        listView.setAdapter(themeAdapter);
	        // Both branches start loader 0, which reads the cached home JSON. When the stored flag
	        // is set, it is cleared first so the service starts only once, and the service is
	        // started next to the load.
	        if(isFirstCreate){
	        	if(PreferenceUtil.getBoolean(getActivity(), "need_export_and_load_comic_key")){
	        		PreferenceUtil.putBoolean(getActivity(), "need_export_and_load_comic_key", false);
	        		reInitLoader();
	        		FragmentActivity atv=getActivity();
	        		if(atv!=null){
	        			atv.startService(new Intent(atv, LoadDownloadComicsService.class));
	        		}
	        	}else{
	        		getLoaderManager().initLoader(0, null, this);
	        	}
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	try{
	        super.onViewCreated(view, savedInstanceState);
	
	        // The listener returns false, so the list still handles the event and scrolls while
	        // the keyboard is hidden.
	        listView.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                hideKeyboardOnScroll(event);
	                return false;
	            }
	        });
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    @Override
    public void onStart() {
    	try{
	        super.onStart();
	        // Banner rotation resumes only when there is something to rotate; applyTag starts it
	        // again once data arrives.
	        if (banners.size() > 0) {
	            adHandler.sendEmptyMessageDelayed(10, 4000L);
	        }
	        EventTracker.MainTabInfoBegin(getActivity());
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }


    @Override
    public void onStop() {
    	try{
	        super.onStop();
	        if(suggestionInput!=null){
	            suggestionInput.clearFocus();
	        }
	        // Stops the rotation loop, because gotoNextAd would otherwise keep reposting message
	        // 10 while the fragment is not visible.
	        adHandler.removeMessages(10);
	        EventTracker.MainTabInfoEnd(getActivity());
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    @Override
	public void onResume(){
    	try{
	        super.onResume();
	        MobclickAgent.onPageStart("InfoF");
	        // Refetches only for a reused view whose last cached update is at least 3 * 60 * 1000
	        // = 180000 ms (three minutes) old. A first creation instead relies on the loader
	        // started in onActivityCreated.
	        if(!isFirstCreate){
	            long lastUpdate=PreferenceUtil.getLong(getActivity(), "info_update_key");
	            if(System.currentTimeMillis()-lastUpdate>=3*60*1000){
	                fetchHome(false,false);
	            }
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    @Override
	public void onPause(){
    	super.onPause();
    	MobclickAgent.onPageEnd("InfoF");
    }

    @Override
    public void onDestroyView() {
    	try{
	        super.onDestroyView();
	        // Cancels the pending rotation and any running parse or save task, so that none of
	        // them touch views after they are gone.
	        adHandler.removeMessages(10);
	        if (parseTask != null) {
	            parseTask.cancel(true);
	        }
	        if (saveTask != null) {
	            saveTask.cancel(true);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    		FragmentActivity atv=getActivity();
    		if(atv!=null){
    			atv.finish();
    		}
    	}
    }

    @Override
    public void onDestroy() {
    	try{
	        super.onDestroy();
	        // Cancels outstanding network requests tied to the activity, so their listeners do not
	        // fire after destruction.
	        ApiRequests.cancelAll(getActivity());
	        if (adLayout != null) {
	            adLayout.removeAllViews();
	        }
	        // Clearing the weak reference makes any message still queued a no-op, because
	        // handleMessage checks for null.
	        adHandler.fragmentRef.clear();
	        inflater = null;
	        if(bannerAdapter != null){
	            bannerAdapter = null;
	        }
	        if (banners != null) {
	            banners.clear();
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    		FragmentActivity atv=getActivity();
    		if(atv!=null){
    			atv.finish();
    		}
    	}
    }

    /**
     * Uses loader id 0, the same id that onLoadFinished destroys after reading the cursor once.
     */
    public void reInitLoader(){
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Builds the banner header: the pager with the shared adapter, a circle indicator that relays
     * page changes to this fragment, and a title view that onPageSelected updates.
     */
    private View hasProgressViews() {
        View result = inflater.inflate(R.layout.list_item_ad_viewpager, null, false);
        try {
            adLayout = (RelativeLayout) result.findViewById(R.id.ad_layout);
            adLayout.setLayoutParams(adLayoutParams);
            adTitle = (TextView)adLayout.findViewById(R.id.ad_name);
            adViewPager = (CustomViewPager) adLayout.findViewById(R.id.adviewpager);
            adViewPager.setAdapter(bannerAdapter);
            adViewPager.setMonTouch(new CustomViewPager.OnTouch(){

                @Override
                public boolean onTouch(MotionEvent event) {
                    // Touching the pager pauses auto-rotation, and lifting or cancelling the touch
                    // schedules the next step 4 seconds later. Returning false lets the pager
                    // still handle the swipe.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            adHandler.removeMessages(10);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            adHandler.sendEmptyMessageDelayed(10, 4000L);break;

                    }
                    return false;
                }

            });
            adIndicator = (CirclePageIndicator) adLayout.findViewById(R.id.titles);
            adIndicator.setViewPager(adViewPager);
            // Page change events reach this fragment through the indicator rather than straight
            // from the pager.
            adIndicator.setOnPageChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests the home data unless the fragment is detached. showPro controls the loading dialog,
     * and fromRefresh controls whether a success stops the swipe spinner; an error always stops
     * it.
     */
    private void fetchHome(boolean showPro,final boolean fromRefresh) {
        if(!isDetached()){
            if(showPro){
                showProgress(R.string.loading);
            }
            ApiRequests.fetchHomeInfoV2(getActivity(), new Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    hideProgress();
                    pendingRefresh = true;
                    if(fromRefresh){
                        swipeRefresh.setRefreshing(false);
                    }
                    try {
                        if (!isDetached()) {
                            String content = response.toString();
                            // The response is mapped with Gson and handed to the save task with
                            // shouldCache = true, so it is cached and timestamped before applyTag
                            // shows it.
                            runSaveTask(new Gson().fromJson(content, MainTag.class), false, false, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    pendingRefresh = false;
                    hideProgress();
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Refills both shared lists from a parsed response. A null theme list clears the rows; a null
     * or empty banner list hides the header. Rotation is always restarted afterwards.
     */
    private void applyTag(MainTag tag) {
        if (themeItems != null && themeAdapter != null) {
            if (tag.getLists() != null) {
                themeItems.clear();
                themeItems.addAll(tag.getLists());
                themeAdapter.notifyDataSetChanged();
            } else {
                clearThemes();
            }
            if (tag.getBanners() != null) {
                if (banners != null && bannerAdapter != null) {
                    banners.clear();
                    banners.addAll(tag.getBanners());
                    bannerAdapter.notifyDataSetChanged();
                    if (banners.size() > 0) {
                        Banner banner = banners.get(0);
                        if (banner != null) {
                            // The title is set for the first banner by hand because onPageSelected
                            // fires only when the page changes, not when the data is first filled.
                            if (adTitle != null) {
                                adTitle.setText(emptyIfNull(banner.getContent()));
                            }
                        }
                        if (adLayout != null) {
                            adLayout.setLayoutParams(adLayoutParams);
                            adLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        clearAds();
                    }
                }
            } else {
                clearAds();
            }
            // Removing before posting keeps a single rotation loop running even when applyTag runs
            // several times in a row.
            adHandler.removeMessages(10);
            adHandler.sendEmptyMessageDelayed(10, 4000L);
        }
    }

    private void clearAds() {
        if (banners == null || bannerAdapter == null) {
            return;
        }
        banners.clear();
        bannerAdapter.notifyDataSetChanged();
        // Setting the header to 0 by 0 as well as GONE keeps the list from reserving space for it;
        // applyTag restores adLayoutParams later.
        adLayout.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        adLayout.setVisibility(View.GONE);
    }

    private void clearThemes() {
        if(themeItems != null && themeAdapter != null) {
            themeItems.clear();
            themeAdapter.notifyDataSetChanged();
        }
    }

    private View createSuggestionFooter() {
        View view = inflater.inflate(R.layout.item_info_suggestion, null, false);
        suggestionInput = (EditText) view.findViewById(R.id.bottom_et_name);
        view.findViewById(R.id.suggest_submit_button).setOnClickListener(this);
        return view;
    }


    /**
     * Advances one page and wraps to the start; with 3 banners, page 2 goes to 3 > 2, so 0. It
     * then posts the next step, which keeps rotation going until a caller removes message 10.
     */
    public void gotoNextAd() {
        if (adViewPager != null && banners != null && banners.size() > 0) {
            int index = adViewPager.getCurrentItem() + 1;
            if (index > banners.size() - 1) {
                index = 0;
            }
            adViewPager.setCurrentItem(index, true);
            adHandler.sendEmptyMessageDelayed(10, 4000L);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The suggestion is sent only when the network is available and the text is not empty; the
        // keyboard is hidden first in every case.
        if (id == R.id.suggest_submit_button) {
            hideKeyboard();
            if (AppUtils.isNetInvalid(getActivity())) {
                showToast(R.string.network_invalid_toast);
                return;
            }

            String deviceId = UserUtils.getDeviceId(getActivity());
            int baodianUserId = getBaodianUserId();


            if (suggestionInput != null) {
                String suggestion = suggestionInput.getText().toString();
                if (!TextUtils.isEmpty(suggestion)) {
                    postSuggestion(deviceId, baodianUserId, suggestion);
                }
            }
        } else if (id == R.id.search) {
            EventTracker.mainTitleBarRightButton(getActivity());
            Intent intent = new Intent(getActivity(), MyComicActivity.class);
            // Extra "tab" = 1 tells MyComicActivity which tab to open.
            intent.putExtra("tab", 1);
            startActivity(intent);
        } else if (id == R.id.back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Sends the suggestion with the user ID and the device ID, then shows the server's "message"
     * field as a toast, or the load failed text on a network error.
     */
    private void postSuggestion(String deviceId, int baodianUserId, String suggestion) {
        ApiRequests.postSuggestionV2(getActivity(), baodianUserId, deviceId,
                suggestion, new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            showToast(response.optString("message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(R.string.load_failed);
                    }
                });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Sets the isInterect flag on the refresh layout to false once the banner settles (offset 0)
     * while refresh is enabled, and to true during a banner drag unless a refresh is already
     * running.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (swipeRefresh != null) {
            if (positionOffset == 0 && swipeRefresh.isEnabled()) {
                swipeRefresh.isInterect = false;
            } else if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.isInterect = true;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        String title = "";
        try {
            // The title comes from the adapter's getPageTitle, which falls back to an empty string
            // for a null banner.
            if(adViewPager != null && adViewPager.getAdapter() != null){
                title = adViewPager.getAdapter().getPageTitle(position).toString();
            }
            swipeRefresh.isInterect = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        adTitle.setText(title);
    }

    /**
     * The database is closed in finally, so it closes even if the insert throws.
     */
    private void insertTagCache(String tag) {
        SearchCacheDatabase db = null;
        try {
            db = new SearchCacheDatabase(getActivity());
            db.insert("0", tag);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Stores the JSON under key "0" and records when, giving onResume the age it compares with
     * three minutes.
     */
    private void cacheTag(String tag){
        insertTagCache(tag);
        PreferenceUtil.putLong(getActivity(), "info_update_key", System.currentTimeMillis());
    }

    /**
     * Builds one full-width image page per banner over the shared banners list.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private final List<Banner> banners;
        private final LayoutInflater inflater;


        public BannerPagerAdapter(List<Banner> banners) {
            this.banners = banners;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A null banner gets an empty title, so the toString call in onPageSelected still has a
         * value to work on.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Banner banner = banners.get(position);
            return banner != null ? banner.getContent() : "";
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
         * replaced banner list shows at once instead of keeping stale images.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = (ImageView) inflater.inflate(R.layout.item_ad,
                    null, false);
            Banner banner = banners.get(position);
            if (banner != null) {
                ThemeInfo theme_info = banner.getTheme_info();
                if (theme_info != null) {
                    // Stores the theme URL as the view tag next to the shared click listener;
                    // banners with no theme info get a reset view with no listener.
                    image.setTag(theme_info.getUrl());
                    image.setOnClickListener(onLikeClickListener);
                    imageLoader.displayImage(ImageUrlUtils.getThemeCoverImage(
                                    AppUtils.formatImageUrl(theme_info.getCover()),
                                    metrics.widthPixels), image,
                            bannerOptions);
                } else {
                    resetImage(image);
                }

            } else {
                resetImage(image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView image = (ImageView) object;
            // Clears the listener, drawable and tag before removal, so a discarded page keeps no
            // image or target.
            resetImage(image);
            container.removeView(image);
        }

        /**
         * Used both for pages with no data and for destroyed pages, so a page with nothing to show
         * never keeps an old drawable or click target.
         */
        private void resetImage(ImageView image) {
            image.setOnClickListener(null);
            image.setImageDrawable(null);
            image.setTag("");
        }

    }

    /**
     * View references for one comic slot: its clickable container, cover image, tag line and
     * title.
     */
    static class ComicCellHolder{
        LinearLayout layout;
        ImageView cover;
        TextView tag;
        TextView name;
    }
    /**
     * Cached views for a book row: a clickable category header and six comic slots that getView
     * fills or clears.
     */
    static class ThreeBookHolder{
        ViewGroup category;
        TextView categoryName;
        ImageView categoryIcon;
        TextView categoryNote;
        ComicCellHolder cell1 = new ComicCellHolder();
        ComicCellHolder cell2 = new ComicCellHolder();
        ComicCellHolder cell3 = new ComicCellHolder();
        ComicCellHolder cell4 = new ComicCellHolder();
        ComicCellHolder cell5 = new ComicCellHolder();
        ComicCellHolder cell6 = new ComicCellHolder();
    }

    /**
     * Cached views for a subject row; getView sets only category, categoryName, categoryMore and
     * subjectLayout.
     */
    static class SubjectRowHolder{
        ViewGroup category;
        View dividerA;
        View dividerB;
        TextView categoryName;
        TextView categoryMore;
        LinearLayout subjectLayout;
        ImageView headerImage;
        ImageView headerIcon;
        ViewGroup spacerA;
        TextView headerSubtitle;
        ViewGroup spacerB;
    }

    /**
     * Adapter with two row types. A book row shows comics, and a subject row shows themes two per
     * line; the type follows whether the item has a theme list.
     */
    class ThemeAdapter extends BaseAdapter{

        private static final int TYPE_BOOK = 0;
        private static final int TYPE_SUBJECT = 1;
        private final List<ThemeItem> items;
        private final LayoutInflater inflater;

        public ThemeAdapter(List<ThemeItem> items,Context context) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Must match the number of distinct values getItemViewType can return, so that the
         * ListView keeps separate recycling pools.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Any non-null theme list, even an empty one, makes the row a subject row.
            if (items.get(position).getTheme_list() != null) {
                return TYPE_SUBJECT;
            }
            return TYPE_BOOK;
        }

        @Override
        public View getView(int position,View convertView, ViewGroup parent) {
            int itemViewType;
            View view;
            Object tag = null;
            try{
                itemViewType = getItemViewType(position);
                // A recycled view whose holder belongs to the other type is dropped (view = null)
                // so that the next block inflates the right layout. A view with no tag is kept as
                // it is.
                if (convertView == null) {
                    if (itemViewType == TYPE_BOOK) {
                        view = inflater.inflate(R.layout.list_item_three_book, parent, false);
                    } else if (itemViewType == TYPE_SUBJECT) {
                        view = inflater.inflate(R.layout.list_item_two_subjects, parent, false);
                    } else {
                        view = null;
                    }
                }else {
                    view = convertView;
                    tag = view.getTag();
                    if (tag != null) {
                        if (tag instanceof ThreeBookHolder) {
                            if (itemViewType != TYPE_BOOK) {
                                view = null;
                            }
                        } else if (tag instanceof SubjectRowHolder) {
                            if (itemViewType != TYPE_SUBJECT) {
                                view = null;
                            }
                        }
                    }
                }
            }catch(Exception e){
                // If the type cannot be worked out, for example when the position is out of range,
                // the recycled view is returned unbound.
                return convertView;
            }

            ThreeBookHolder threeBookHolder = null;
            SubjectRowHolder subjectRowHolder = null;
            try{
                // freshly inflated rows and recycled rows of the wrong type get a new holder
                if (convertView == null || view == null) {
                    if (itemViewType == TYPE_BOOK) {
                        if (view == null) {
                            view = inflater.inflate(R.layout.list_item_three_book, parent, false);
                        }
                        threeBookHolder = new ThreeBookHolder();
                        threeBookHolder.category = (ViewGroup) view
                                .findViewById(R.id.category);
                        threeBookHolder.categoryName = (TextView) view
                                .findViewById(R.id.category_name);
                        threeBookHolder.cell1.layout = (LinearLayout) view.findViewById(R.id.layout1);
                        threeBookHolder.cell1.cover = (ImageView) view.findViewById(R.id.image1);
                        threeBookHolder.cell1.name = (TextView) view.findViewById(R.id.name1);
                        threeBookHolder.cell1.tag = (TextView) view.findViewById(R.id.tag1);
                        threeBookHolder.cell2.layout = (LinearLayout) view.findViewById(R.id.layout2);
                        threeBookHolder.cell2.cover = (ImageView) view.findViewById(R.id.image2);
                        threeBookHolder.cell2.name = (TextView) view.findViewById(R.id.name2);
                        threeBookHolder.cell2.tag = (TextView) view.findViewById(R.id.tag2);
                        threeBookHolder.cell3.layout = (LinearLayout) view.findViewById(R.id.layout3);
                        threeBookHolder.cell3.cover = (ImageView) view.findViewById(R.id.image3);
                        threeBookHolder.cell3.name = (TextView) view.findViewById(R.id.name3);
                        threeBookHolder.cell3.tag = (TextView) view.findViewById(R.id.tag3);
                        threeBookHolder.cell4.layout = (LinearLayout) view.findViewById(R.id.layout4);
                        threeBookHolder.cell4.cover = (ImageView) view.findViewById(R.id.image4);
                        threeBookHolder.cell4.name = (TextView) view.findViewById(R.id.name4);
                        threeBookHolder.cell4.tag = (TextView) view.findViewById(R.id.tag4);
                        threeBookHolder.cell5.layout = (LinearLayout) view.findViewById(R.id.layout5);
                        threeBookHolder.cell5.cover = (ImageView) view.findViewById(R.id.image5);
                        threeBookHolder.cell5.name = (TextView) view.findViewById(R.id.name5);
                        threeBookHolder.cell5.tag = (TextView) view.findViewById(R.id.tag5);
                        threeBookHolder.cell6.layout = (LinearLayout) view.findViewById(R.id.layout6);
                        threeBookHolder.cell6.cover = (ImageView) view.findViewById(R.id.image6);
                        threeBookHolder.cell6.name = (TextView) view.findViewById(R.id.name6);
                        threeBookHolder.cell6.tag = (TextView) view.findViewById(R.id.tag6);
                        view.setTag(threeBookHolder);
                    } else if (itemViewType == TYPE_SUBJECT) {
                        if (view == null) {
                            view = inflater.inflate(R.layout.list_item_two_subjects,parent, false);
                        }
                        subjectRowHolder = new SubjectRowHolder();
                        subjectRowHolder.category = (ViewGroup) view.findViewById(R.id.category);
                        subjectRowHolder.categoryName = (TextView) view
                                .findViewById(R.id.category_name);
                        subjectRowHolder.categoryMore = (TextView) view.findViewById(R.id.category_more);
                        subjectRowHolder.subjectLayout = (LinearLayout) view
                                .findViewById(R.id.subject_layout);
                        view.setTag(subjectRowHolder);
                    }
                } else {
                    if (itemViewType == TYPE_BOOK) {
                        threeBookHolder = (ThreeBookHolder) view
                                .getTag();
                    } else if (itemViewType == TYPE_SUBJECT) {
                        subjectRowHolder = (SubjectRowHolder) view
                                .getTag();
                    }
                }
            }catch(Exception e){
                // A failed holder lookup returns the view without binding data to it.
                return view;
            }

            try{
                    ThemeItem item = (ThemeItem) getItem(position);
                    if (item != null) {
                        // The row title falls back to the theme's name when the item has no name
                        // of its own, and stays "" when neither exists.
                        String name = "";
                        if(TextUtils.isEmpty(item.getName())){
                            if(item.getTheme_info()!=null){
                                name = item.getTheme_info().getName();
                            }
                        }else{
                            name = item.getName();
                        }
                        if (itemViewType == TYPE_BOOK && threeBookHolder != null) {
                            ThemeInfo theme = item.getTheme_info();
                            if (theme != null) {
                                // The header gets the theme as its tag along with the shared click
                                // listener; without a theme, both are cleared so a recycled row
                                // keeps no old target.
                                threeBookHolder.category.setTag(theme);
                                threeBookHolder.category.setOnClickListener(onShareClickListener);
                            } else {
                                threeBookHolder.category.setTag(null);
                                threeBookHolder.category.setOnClickListener(null);
                            }
                            threeBookHolder.categoryName.setText(emptyIfNull(name));
                            if (item.getComics() != null) {
                                // Each of the first three comic slots is bound when the comic list
                                // reaches that index and cleared when the list is shorter. For
                                // example, two comics bind cells 1 and 2 and clear cell 3; a null
                                // comic leaves its cell as it was.
                                for (int index = 0; index < 3; index++) {
                                    if (index < item.getComics().size()) {
                                        Comic comic = item.getComics().get(index);
                                        switch (index) {
                                            case 0:
                                                if (comic != null) {
                                                    bindComicCell(threeBookHolder.cell1, comic);
                                                }
                                                break;
                                            case 1:
                                                if (comic != null) {
                                                    bindComicCell(threeBookHolder.cell2, comic);
                                                }
                                                break;
                                            case 2:
                                                if (comic != null) {
                                                    bindComicCell(threeBookHolder.cell3, comic);
                                                }
                                                break;
                                            case 3:
                                                if (comic != null) {
                                                    bindComicCell(threeBookHolder.cell4, comic);
                                                }
                                                break;
                                            case 4:
                                                if (comic != null) {
                                                    bindComicCell(threeBookHolder.cell5, comic);
                                                }
                                                break;
                                            case 5:
                                                if (comic != null) {
                                                    bindComicCell(threeBookHolder.cell6, comic);
                                                }
                                                break;
                                        }
                                    } else {
                                        switch (index) {
                                            case 0:
                                                clearComicCell(threeBookHolder.cell1);
                                                break;
                                            case 1:
                                                clearComicCell(threeBookHolder.cell2);
                                                break;
                                            case 2:
                                                clearComicCell(threeBookHolder.cell3);
                                                break;
                                            case 3:
                                                clearComicCell(threeBookHolder.cell4);
                                                break;
                                            case 4:
                                                clearComicCell(threeBookHolder.cell5);
                                                break;
                                            case 5:
                                                clearComicCell(threeBookHolder.cell6);
                                                break;
                                        }
                                    }
                                }
                            } else {
                                clearComicCell(threeBookHolder.cell1);
                                clearComicCell(threeBookHolder.cell2);
                                clearComicCell(threeBookHolder.cell3);
                                clearComicCell(threeBookHolder.cell4);
                                clearComicCell(threeBookHolder.cell5);
                                clearComicCell(threeBookHolder.cell6);
                            }
                        } else if (itemViewType == TYPE_SUBJECT && subjectRowHolder != null) {
                            subjectRowHolder.category.setVisibility(View.VISIBLE);
                            ThemeInfo theme = item.getTheme_info();
                            if (theme != null) {
                                // The "more" label is shown only when the header has a theme to
                                // open.
                                subjectRowHolder.categoryMore.setVisibility(View.VISIBLE);
                                subjectRowHolder.category.setTag(theme);
                                subjectRowHolder.category.setOnClickListener(onShareClickListener);
                            } else {
                                subjectRowHolder.categoryMore.setVisibility(View.GONE);
                                subjectRowHolder.category.setTag(null);
                                subjectRowHolder.category.setOnClickListener(null);
                            }
                            subjectRowHolder.categoryName.setText(item.getName());

                            // Keeps child 0 and removes every pair line added the last time this
                            // recycled row was bound, so the lines do not pile up. This assumes
                            // the layout always has at least one fixed child.
                            subjectRowHolder.subjectLayout.removeViews(1,
                                    subjectRowHolder.subjectLayout
                                            .getChildCount() - 1);

                            final List<ThemeInfo> list = item.getTheme_list();
                            if (list != null) {
                                // Themes are laid out two per inflated line. For example, 5 themes
                                // give lines for i = 0, 2 and 4, and the last line has only a left
                                // cell.
                                for (int i = 0; i < list.size(); i += 2) {
                                    ThemeInfo theme1 = null;
                                    ThemeInfo theme2 = null;
                                    View itemView = inflater
                                            .inflate(
                                                    R.layout.list_item_two_subject_item,
                                                    parent, false);
                                    if (i < list.size()) {
                                        theme1 = list.get(i);
                                    }
                                    if (i + 1 < list.size()) {
                                        theme2 = list.get(i + 1);
                                    }
                                    if (theme1 != null) {
                                        ViewGroup subjectLayout1 = (ViewGroup) itemView
                                                .findViewById(R.id.layout1);
                                        subjectLayout1.setTag(theme1);
                                        subjectLayout1.setOnClickListener(onShareClickListener);
                                        ((TextView) itemView
                                                .findViewById(R.id.text1))
                                                .setText(theme1.getName());
                                        ImageView image1 = ((ImageView) itemView
                                                .findViewById(R.id.image1));
                                        image1.setLayoutParams(halfCoverParams);
                                        // A theme with no cover gets a null drawable, so a
                                        // recycled image view does not keep an old cover.
                                        if (TextUtils.isEmpty(theme1.getCover())) {
                                            image1.setImageDrawable(null);
                                        } else {
                                            imageLoader
                                                    .displayImage(
                                                            ImageUrlUtils
                                                                    .getThemeCoverHalfImage(
                                                                            theme1.getCover(),
                                                                            metrics.widthPixels),
                                                            image1,
                                                            roundedBannerOptions);
                                        }
                                    }
                                    // A missing right theme makes its cell INVISIBLE rather than
                                    // GONE, so it still takes half the width and the left cover
                                    // keeps its size.
                                    if (theme2 == null) {
                                        itemView.findViewById(R.id.layout2)
                                                .setVisibility(View.INVISIBLE);
                                        itemView.findViewById(R.id.image2)
                                                .setLayoutParams(halfCoverParams);
                                    } else {
                                        ViewGroup subjectLayout2 = (ViewGroup) itemView
                                                .findViewById(R.id.layout2);
                                        subjectLayout2.setTag(theme2);
                                        subjectLayout2.setOnClickListener(onShareClickListener);
                                        ((TextView) itemView
                                                .findViewById(R.id.text2))
                                                .setText(theme2.getName());
                                        ImageView image2 = ((ImageView) itemView
                                                .findViewById(R.id.image2));
                                        image2.setLayoutParams(halfCoverParams);
                                        if (TextUtils.isEmpty(theme2.getCover())) {
                                            image2.setImageDrawable(null);
                                        } else {
                                            imageLoader
                                                    .displayImage(
                                                            ImageUrlUtils
                                                                    .getThemeCoverHalfImage(
                                                                            theme2.getCover(),
                                                                            metrics.widthPixels),
                                                            image2,
                                                            roundedBannerOptions);
                                        }
                                    }
                                    subjectRowHolder.subjectLayout.addView(itemView);
                                }
                            }
                        }
                }
            }catch(Exception e){
                // a row that fails to bind is shown as it is
            }
            return view;
        }


        /**
         * Shows a comic slot, stores the comic as its tag for the shared click listener, loads the
         * cover only when a cover path exists, and fills the volume and name. The name and
         * finished flag are then passed to bindFinishedText.
         */
        private void bindComicCell(ComicCellHolder cell,Comic comic){
            if(cell!=null){
                cell.layout.setVisibility(View.VISIBLE);
                cell.layout.setTag(comic);
                cell.layout.setOnClickListener(onCommentClickListener);
                cell.cover.setLayoutParams(comicCoverParams);
                if (TextUtils.isEmpty(comic.getCover_img())) {
                    cell.cover.setImageDrawable(null);
                } else {
                    imageLoader.displayImage(
                            ImageUrlUtils.getComicCoverImage(
                                    getCoverUrl(comic),
                                    metrics.widthPixels), cell.cover,
                            roundedLoadingResetOptions);
                }
                cell.tag.setText(emptyIfNull(comic.getLast_volume()));
                cell.name.setLayoutParams(comicTitleParams);
                cell.name.setText(emptyIfNull(comic.getName()));
                bindFinishedText(cell.name,comic.getName(),comic.getFinished());
            }
        }

        /**
         * Hides a slot and removes its tag, listener, image and text, so a recycled row does not
         * show or open an earlier comic.
         */
        private void clearComicCell(ComicCellHolder cell){
            if(cell!=null){
                cell.layout.setTag(null);
                cell.layout.setOnClickListener(null);
                cell.layout.setVisibility(View.GONE);
                cell.cover.setLayoutParams(comicCoverParams);
                cell.cover.setImageDrawable(null);
                cell.tag.setText("");
                cell.name.setLayoutParams(comicTitleParams);
                cell.name.setText("");
            }
        }

    }

    /**
     * Starts a save only when none exists or the last one has finished. A call made while one is
     * pending or running is ignored, and its tag is not applied.
     */
    final void runSaveTask(MainTag tag, boolean showPro,boolean fromCache, boolean shouldCache) {
        if (saveTask == null) {
            saveTask = new TagSaveTask(showPro,fromCache, shouldCache);
            saveTask.execute(tag);
        } else if (saveTask.getStatus() == AsyncTask.Status.FINISHED) {
            saveTask = new TagSaveTask(showPro,fromCache, shouldCache);
            saveTask.execute(tag);
        }
    }

    /**
     * Same single-task rule as runSaveTask: a parse requested while one is in flight is dropped.
     */
    private void runParseTask(String str, boolean showPro,boolean fromCache) {
        if (parseTask == null) {
            parseTask = new TagParseTask(showPro,fromCache);
            parseTask.execute(str);
        } else if (parseTask.getStatus() == AsyncTask.Status.FINISHED) {
            parseTask = new TagParseTask(showPro,fromCache);
            parseTask.execute(str);
        }
    }

    /**
     * Parses cached JSON off the main thread, then applies it on the main thread. The refreshAfter
     * flag then fetches fresh network data, which is how onLoadFinished shows the cache first and
     * updates afterwards.
     */
    class TagParseTask extends AsyncTask<String, Void, MainTag> {

        private boolean showProgress = false;
        private boolean refreshAfter = false;
        private boolean failed = false;

        public TagParseTask(boolean showProgress, boolean refreshAfter) {
            this.showProgress = showProgress;
            this.refreshAfter = refreshAfter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                showProgress(R.string.loading);
            }
        }

        @Override
        protected MainTag doInBackground(String... params) {
            try {
                Gson gson = new Gson();
                // An empty string returns null without setting failed, so no toast appears; only a
                // parse exception shows the load failed toast.
                if (!TextUtils.isEmpty(params[0])) {
                    return gson.fromJson(params[0], MainTag.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(MainTag result) {
            super.onPostExecute(result);
            hideProgress();
            if (failed) {
                showToast(R.string.load_failed);
            }
            if (result != null) {
                applyTag(result);
            }
            if (refreshAfter) {
                fetchHome(false,false);
            }
        }
    }

    /**
     * Takes an already parsed response, optionally caches it off the main thread, then applies it.
     * fetchHome runs it with shouldCache = true and refreshAfter = false, so a network result does
     * not trigger another fetch.
     */
    class TagSaveTask extends AsyncTask<MainTag, Void, MainTag> {

        private boolean showProgress = false;
        private boolean refreshAfter = false;
        private boolean save = false;
        private boolean failed = false;

        public TagSaveTask(boolean showProgress, boolean refreshAfter, boolean shouldCache) {
            this.showProgress = showProgress;
            this.refreshAfter = refreshAfter;
            this.save = shouldCache;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                showProgress(R.string.loading);
            }
        }

        @Override
        protected MainTag doInBackground(MainTag... params) {
            try {
                Gson gson = new Gson();
                // Serialising back to JSON gives insertTagCache the string that TagParseTask will
                // later parse from the cache.
                if (save) {
                    cacheTag(gson.toJson(params[0]));
                }
                return params[0];
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(MainTag result) {
            super.onPostExecute(result);
            hideProgress();
            if (failed) {
                showToast(R.string.load_failed);
            }
            if (result != null) {
                applyTag(result);
            }
            if (refreshAfter) {
                fetchHome(false,false);
            }
        }
    }

    /**
     * Queries the row whose id is "0", the key that insertTagCache writes the home JSON under.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(getActivity(), SearchHistoryContract.CONTENT_URI, null,
                "id=?", new String[]{"0"}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Empty or missing cached content falls back to a network fetch with the progress dialog.
        // Cached content is parsed with a progress dialog and refreshAfter = true, so the network
        // fetch follows it.
        if (cursor.moveToFirst()) {
            String tag = cursor.getString(cursor.getColumnIndex("content"));
            if (TextUtils.isEmpty(tag)) {
                fetchHome(true,false);
            } else {
                runParseTask(tag, true,true);
            }
        } else {
            fetchHome(true,false);
        }
        // Destroying the loader after one read stops later cache writes from redelivering a cursor
        // and starting this flow again.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * True after a move event has already hidden the keyboard, so the rest of that drag skips it;
     * any other event resets it.
     */
    boolean keyboardHidden = false;

    private void hideKeyboardOnScroll(MotionEvent event) {
    	try{
	        // Any non-move event (down, up, cancel) lets the next call hide the keyboard again.
	        // Within one drag only the first move does the work.
	        if (event.getAction() != MotionEvent.ACTION_MOVE) {
	            keyboardHidden = false;
	        }
	        if (!keyboardHidden) {
	            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            // With no focused view, getCurrentFocus returns null and the call throws; the
	            // catch below absorbs it, so nothing is hidden.
	            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	            getActivity().getCurrentFocus().clearFocus();
	            if (event.getAction() == MotionEvent.ACTION_MOVE) {
	                keyboardHidden = true;
	            }
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Handler on the thread that created the fragment, so gotoNextAd runs there. It holds the
     * fragment through a WeakReference, so queued delayed messages do not keep it alive.
     */
    static class AdRotateHandler extends Handler
    {
    	final private WeakReference<InfoFragment> fragmentRef;
    	
        public AdRotateHandler(InfoFragment frg) {
        	fragmentRef=new WeakReference<InfoFragment>(frg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoFragment frg=fragmentRef.get();
            if(frg!=null){
	            switch (msg.what) {
	                // Message 10 is the only one handled, and it is the code that every rotation
	                // post and removal in the fragment uses.
	                case 10:
	                	frg.gotoNextAd();
	                    break;
	    			default:
	    				break;
	            }
            }
        }
    }
}
