/*
 * Shows one tab of smilies as either a paged grid of image files or a single card that offers a
 * recommended pack for download, chosen by the smilies_type argument. For grids, setupPages
 * collects the image paths and works out the page count and the cell count of the last page. It
 * then builds one SmiliesPage per page, each with its own SmiliesGridAdapter, and gives them to
 * the ViewPager through PagerAdapter, with dots in radioGroup marking the pages. For the card,
 * onActivityCreated reads the pack's stored download record to pick the button state,
 * downloadSmilies queues a download, and onEventMainThread moves the progress bar from
 * DownloadProgressEvent posts. The fragment is on EventBus from onCreate to onDestroy, so events
 * can arrive before its views exist.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.AddSmiliesActivity;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.SmiliesIntentService;
import com.telrivo.greendao.SmiliesDownloadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.analytics.FileTypeFilter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.analytics.SmiliesFileFilter;
import com.sky.manhua.db.SmiliesDao;
import com.sky.manhua.entity.SmiliesListEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.tool.DownloadProgressEvent;
import com.sky.manhua.tool.DownloadQueueManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/***
 * 表情视图的fragment
 */
public class SmiliesFragment extends Fragment {

    private ViewPager viewPager;
    /**
     * Image paths shown in the grid, sorted by path for local packs; setupPages replaces the list
     * with a new one each time it runs.
     */
    private ArrayList<String> smiliesPaths;
    private PagerAdapter pagerAdapter;
    private LinearLayout radioGroup;
    /**
     * Number of ViewPager pages, set in setupPages and read live by PagerAdapter.getCount and
     * SmiliesPage.initData.
     */
    int pageCount;
    ArrayList<ImageView> pageIndicators;
    /**
     * One entry per page, rebuilt by setupPages; PagerAdapter looks pages up by position, so its
     * size has to match pageCount while the adapter is in use.
     */
    private List<SmiliesPage> pages  = new ArrayList<SmiliesPage>();
    /**
     * Cell count of the last page; 0 means the last page is full, and SmiliesPage.initData then
     * gives it 12 cells.
     */
    private int lastPageCount = -1;
    /**
     * Picks the mode. "recommend_smilies" shows the download card, "" shows a local pack read from
     * localUrl, "my_smilies" shows the collected images behind an add tile, and any other value
     * also shows the collected images.
     */
    String smiliesType;
    private String localUrl;
    ArrayList<String> editSmiliesPaths;
    String smiliesName;
    /**
     * Id of the local pack, used to delete its database record when its folder cannot be listed.
     */
    int smiliesId;
    /**
     * Page the ViewPager returns to when the my_smilies grid is rebuilt; setupPages falls back to
     * page 0 when that page no longer exists.
     */
    int currentPage = 0;

    private RelativeLayout recommendLayout;
    private ImageView recommendIcon;
    private TextView recommendName;
    private TextView recommendAuthor;
    TextView downloadButton;
    ProgressBar downloadProgress;
    /**
     * Highest percentage shown so far for the recommended pack, so a late event with a lower value
     * cannot move the bar back; reset to 0 once the download reaches 100.
     */
    private int downloadPercent;


    SmiliesListEntity.Smilies recommendSmilies;

    /**
     * Options for the recommended pack's icon: disk cache only, RGB_565 (2 bytes per pixel instead
     * of 4 for ARGB_8888), downsampling by whole-number factors, and corners rounded by 6 pixels.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(6)).build();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so arguments have to be set before the fragment
        // is created; a missing type becomes "", which setupPages treats as a local pack.
        smiliesType = getArguments().getString("smilies_type","");

        if (smiliesType.equals("recommend_smilies")) {
            recommendSmilies = getArguments().getParcelable("recommend_smilies");

        }else {
            localUrl = getArguments().getString("smilies_local_url");
            smiliesName = getArguments().getString("smilies_name");
            smiliesId = getArguments().getInt("smilies_id");
        }

        // Paired with unregister in onDestroy; without it the bus would keep holding this
        // fragment.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The onEventMainThread name makes EventBus deliver on the main thread, which the view updates
     * below need.
     */
    public void onEventMainThread(DownloadProgressEvent event) {

        if (event.isDownloadProgress()) {
            // Progress is read back from the database record for the event's id, not from the
            // event itself. The record is then matched to this card by package URL, so events for
            // other packs change nothing.
            SmiliesDownloadInfo smiliesDownloadInfo = SmiliesDao.querySmilies(getActivity(), event.getSmiliesId());

            if (smiliesDownloadInfo != null && smiliesDownloadInfo.getPackage_url() != null &&
                    recommendSmilies != null &&
                    smiliesDownloadInfo.getPackage_url().equals(recommendSmilies.package_url)) {
                // These views stay null in grid tabs and before onCreateView, so the checks keep
                // events in those states from touching them.
                if (downloadProgress != null) {
                    if (downloadButton != null) {
                        int currentPercent = smiliesDownloadInfo.getSmilies_percent();
                        if (currentPercent < 100) {
                            downloadButton.setVisibility(View.GONE);
                            downloadProgress.setVisibility(View.VISIBLE);
                            // Example: once 40 is shown, a later read of 35 is skipped and the bar
                            // stays at 40, while 45 moves it on.
                            if (currentPercent >= downloadPercent) {
                                downloadPercent = smiliesDownloadInfo.getSmilies_percent();
                                downloadProgress.setProgress(smiliesDownloadInfo.getSmilies_percent());
                            }
                        } else {
                            // At 100 the bar is hidden and the button becomes a non-clickable
                            // unzipping label, with its background picked by AppUtils.isNightMode.
                            downloadPercent = 0;
                            downloadProgress.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.VISIBLE);
                            Drawable btBgDrawable;
                            if (AppUtils.isNightMode()) {
                                btBgDrawable = getResources().getDrawable(R.drawable.pwd_find_no_night_test);
                            } else {
                                btBgDrawable = getResources().getDrawable(R.drawable.pwd_find_no_text);
                            }
                            downloadButton.setClickable(false);
                            downloadButton.setText("正在解压");
                            downloadButton.setTextColor(Color.parseColor("#000000"));
                            downloadButton.setBackgroundDrawable(btBgDrawable);
                        }
                    }
                }
            }

        }

        // Only the my_smilies tab rebuilds on a refresh event; every other tab ignores it.
        if (event.isRefreshMySmiliesData() && "my_smilies".equals( smiliesType)){
            // setupPages appends to radioGroup, so it is emptied first. Otherwise the indicators
            // would double.
            smiliesPaths.clear();
            pageIndicators.clear();
            pages.clear();
            radioGroup.removeAllViews();
            setupPages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with no parent, so the layout_ attributes on the layout's root element are not
        // applied against the container.
        View root = inflater.inflate(R.layout.smilies_fragment_layout, null);

        viewPager = (ViewPager) root.findViewById(R.id.smilies_view_pager);
        radioGroup = (LinearLayout) root.findViewById(R.id.radiogroup_smilies);

        recommendLayout = (RelativeLayout) root.findViewById(R.id.recommend_smilies_rl);


        // Exactly one of the two UIs is shown: the recommended card, or the pager with its dots.
        if (smiliesType.equals("recommend_smilies")) {
            viewPager.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);

            recommendLayout.setVisibility(View.VISIBLE);

            recommendIcon = (ImageView) root.findViewById(R.id.recommend_smilies_icon);
            recommendName = (TextView) root.findViewById(R.id.recommend_smilies_name);
            recommendAuthor = (TextView) root.findViewById(R.id.recommend_smilies_author);
            // These views are looked up only in recommend mode, so they stay null in grid tabs.
            downloadButton = (TextView) root.findViewById(R.id.recommend_smilies_download);
            downloadProgress = (ProgressBar) root.findViewById(R.id.download_progressbar);

        }else {
            viewPager.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);

            recommendLayout.setVisibility(View.GONE);

        }

        return root;
    }

    /**
     * Adds the absolute paths of the files in path that pass a SmiliesFileFilter set up with three
     * suffixes. It then sorts the whole of pList, including any entries that were already in it.
     */
    public void getShowSmiliesData(String path, ArrayList pList) {
        File file = new File(path);
        SmiliesFileFilter filter = new SmiliesFileFilter();
        filter.addType("_88.png");
        filter.addType("_R.png");
        filter.addType("MACOSX");
        File[] files = file.listFiles(filter);
        // listFiles returns null when path is not a readable directory. The pack is then treated
        // as gone: its record for smiliesId is deleted and a DownloadProgressEvent flagged for a
        // smilies refresh is posted.
        if (files == null){
            SmiliesDownloadInfo downloadInfo = SmiliesDao.querySmilies(ApplicationContext.mContext
                    , smiliesId);
            if (downloadInfo != null){
                SmiliesDao.deleteSmiliesItem(ApplicationContext.mContext,downloadInfo);
                DownloadProgressEvent event = new DownloadProgressEvent();
                event.setIsRefreshSmiliesData(true);
                EventBus.getDefault().post(event);
            }

        }else {
            for (int i = 0; i < files.length; i++) {
                String filePath = files[i].getAbsolutePath();
                pList.add(filePath);
                Logger.i("xjp", "" + filePath);
            }
            // Plain string order on the full path, e.g. ".../a_10.png" sorts before ".../a_2.png".
            Collections.sort(pList);
        }

    }

    // /////在此仅显示编辑表情时所得表情/////////////////////////////////////////
    /**
     * 得到编辑表情时的表情
     */
    public ArrayList<String> getEditSmiliesData(String path) {
        // Same listing as getShowSmiliesData, but with a FileTypeFilter for "_R.png" only and a
        // new list that is returned; an unreadable folder yields an empty list after the same
        // cleanup.
        ArrayList<String> list = new ArrayList<String>();
        File file = new File(path);
        FileTypeFilter filter = new FileTypeFilter();
        filter.addType("_R.png");
        File[] files = file.listFiles(filter);
        if (files == null){
            SmiliesDownloadInfo downloadInfo = SmiliesDao.querySmilies(ApplicationContext.mContext
                    , smiliesId);
            if (downloadInfo != null){
                SmiliesDao.deleteSmiliesItem(ApplicationContext.mContext,downloadInfo);
                DownloadProgressEvent event = new DownloadProgressEvent();
                event.setIsRefreshSmiliesData(true);
                EventBus.getDefault().post(event);
            }

        }else {
            for (int i = 0; i < files.length; i++) {
                String filePath = files[i].getAbsolutePath();
                list.add(filePath);
            }
            Collections.sort(list);
        }


        return list;
    }

    // /////在此仅显示编辑表情时所得表情/////////////////////////////////////////

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recommend tabs fill the card from recommendSmilies, and every other type builds the grid
        // pages.
        if (smiliesType.equals("recommend_smilies")){
            if (recommendSmilies != null){

                recommendLayout.setOnClickListener(new RecommendSmiliesClickListener(this));

                if (recommendSmilies.icon != null){
                    ImageLoader.getInstance().displayImage(
                            recommendSmilies.icon, recommendIcon,displayOptions);
                }

                if (recommendSmilies.name != null){
                    recommendName.setText("" + recommendSmilies.name);
                }

                if (recommendSmilies.username != null){
                    recommendAuthor.setText("作者：" + recommendSmilies.username);
                }

                // The stored record sets the button. A finished record shows the downloaded label,
                // any other record shows the progress bar, and no record offers the free-download
                // button with a click listener.
                SmiliesDownloadInfo downloadInfo = SmiliesDao.querySmilies(getActivity(), recommendSmilies.id);
                Drawable btBgDrawable = null;
                if (downloadInfo != null && downloadInfo.getSmilies_id() != null && downloadInfo.getSmilies_id()
                        .intValue() == recommendSmilies.id){
                    // A null percent on an existing record counts as unfinished.
                    if (downloadInfo.getSmilies_percent() != null && downloadInfo.getSmilies_percent() >= 100) {
                        downloadProgress.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        btBgDrawable = getResources().getDrawable(R.drawable.pwd_find_no_text);
                        downloadButton.setClickable(false);
                        downloadButton.setText("已下载");
                        downloadButton.setTextColor(Color.parseColor("#000000"));
                    }else {
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                    }
                }else {
                    btBgDrawable = getResources().getDrawable(R.drawable.pwd_find_text_selector);
                    downloadButton.setClickable(true);
                    downloadButton.setText("免费下载");
                    downloadButton.setTextColor(Color.parseColor("#FFFFFF"));
                    downloadButton.setOnClickListener(new SmiliesDownloadClickListener(this));
                }
                // In the in-progress branch btBgDrawable is still null here, so the background is
                // cleared on a button that is hidden anyway.
                downloadButton.setBackgroundDrawable(btBgDrawable);
            }

        }else {
            setupPages();
        }

    }

    /**
     * 计算页数并为每一页创建表情网格
     */
    private void setupPages() {
        smiliesPaths = new ArrayList<String>();
        pageIndicators = new ArrayList<ImageView>();

        // Only the "" type reads files from localUrl; a null localUrl leaves an empty list, which
        // gives one page.
        if ("".equals(smiliesType)) {
            if (localUrl != null) {
                getShowSmiliesData(localUrl, smiliesPaths);

                editSmiliesPaths = getEditSmiliesData(localUrl);
            }
        }else {
            // Every other type, my_smilies included, takes the collected paths from
            // AddSmiliesActivity.
            smiliesPaths = AddSmiliesActivity.getCollectSmiliesPaths();
        }

        // On my_smilies, page 0 holds the add tile plus 11 images and later pages hold 12 each.
        // With 30 paths, (30 - 11) % 12 = 7 and pageCount = 19 / 12 + 2 = 3, so the pages show 11
        // + 12 + 7 = 30 images. With 23 paths the remainder is 0, pageCount = 12 / 12 + 1 = 2, and
        // the last page is full.
        if ("my_smilies".equals( smiliesType)){
            if (smiliesPaths.size() < 12) {
                // Under 12 images, everything fits on page 0 next to the add tile: 5 paths give 6
                // cells, and 11 paths give 12.
                pageCount = 1;
                lastPageCount = smiliesPaths.size() + 1;
            } else {

                lastPageCount = (smiliesPaths.size() - 11) % 12;
                if (lastPageCount == 0) {
                    pageCount = (smiliesPaths.size() - 11) / 12 + 1;
                } else {
                    pageCount = (smiliesPaths.size() - 11) / 12 + 2;
                }

            }
        }else {
            // Other types put 12 on each page. With 25 paths, lastPageCount = 1 and pageCount = 25
            // / 12 + 1 = 3. Exactly 12 paths, or none, give a single page with lastPageCount 0,
            // which means 12 cells.
            if (smiliesPaths.size() <= 12) {
                pageCount = 1;
                lastPageCount = smiliesPaths.size() % 12;
            } else {

                lastPageCount = smiliesPaths.size() % 12;
                if (lastPageCount == 0) {
                    pageCount = smiliesPaths.size() / 12;
                } else {
                    pageCount = smiliesPaths.size() / 12 + 1;
                }

            }
        }


        // A single page gets no dots. Otherwise each page gets a dot, with a spacer between
        // neighbours, and the first dot starts selected.
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                pageIndicators.add(createIndicator(i));
                radioGroup.addView(pageIndicators.get(i));
                if (i != pageCount - 1) {
                    radioGroup.addView(createSeparator());
                }
            }
            pageIndicators.get(0).setSelected(true);
        }
        // pages has to be filled before the adapter is set, because instantiateItem reads pages by
        // position.
        pages.clear();
        for (int i = 0; i < pageCount; i++) {
            pages.add(new SmiliesPage(getActivity(), i, lastPageCount));
        }
        // A new adapter makes the ViewPager drop its old pages and build every page again from the
        // rebuilt list.
        pagerAdapter = new PagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // currentPage is kept only if that page still exists; e.g. currentPage 2 with two pages
        // falls back to 0.
        if ( "my_smilies".equals(smiliesType)  && pages.size() > currentPage){
            viewPager.setCurrentItem(currentPage);
        }else {
            viewPager.setCurrentItem(0);
        }
        viewPager.setOnPageChangeListener(new SmiliesPageChangeListener(this));

    }

    /**
     * Holds the image view and the selector view of one grid cell, so a recycled cell needs no new
     * lookups.
     */
    class SmiliesViewHolder{
        ImageView smiliesImage;
        ImageView selectorImage;

        public SmiliesViewHolder(View v) {
            smiliesImage = (ImageView)v.findViewById(R.id.smilies_iv);
            selectorImage = (ImageView)v.findViewById(R.id.smilies_selector_iv);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the cells of one page; pageIndex and itemCount come from SmiliesPage.initData and
     * decide which slice of smiliesPaths the page shows.
     */
    public class SmiliesGridAdapter extends BaseAdapter {

        private EditText editText;
        int pageIndex;
        private Activity activity;
        int itemCount;

        public SmiliesGridAdapter(int pageIndex, int itemCount, Activity activity) {
            this.pageIndex = pageIndex;
            this.activity = activity;
            this.itemCount = itemCount;

        }

        @Override
        public int getCount() {

            return "my_smilies".equals(smiliesType) ? itemCount : itemCount;

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SmiliesViewHolder holder;

            // A non-null convertView is a recycled cell, and its holder comes back from the tag.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.smilies_item, null);
                holder = new SmiliesViewHolder(convertView);
                holder.smiliesImage.setMaxHeight(AppUtils.dip2px(activity, 30.0F));
                holder.smiliesImage.setMaxWidth(AppUtils.dip2px(activity, 30.0F));
                convertView.setTag(holder);
            }else {
                holder = (SmiliesViewHolder)convertView.getTag();
            }
            // Clicks are taken by selectorImage, and the image view's listener is cleared on every
            // bind.
            holder.smiliesImage.setOnClickListener(null);

            if ("my_smilies".equals(smiliesType)){

                // On page 0 of my_smilies, cell 0 is the add tile and cell n shows smiliesPaths[n
                // - 1].
                if (pageIndex == 0){
                    if (position == 0){
                        holder.smiliesImage.setImageResource(R.drawable.add_pic_smilies);
                        holder.selectorImage.setOnClickListener(new AddSmiliesClickListener(this));
                    }else {
                        final String filepath = smiliesPaths.get(position -1);
                        Object o = holder.smiliesImage.getTag(); //已经加载的大图的uri
                        String uri = "file://" + filepath; //新的uri
                        // The loaded URI is kept in the view's tag, so a recycled cell already
                        // showing this file is not loaded again.
                        if (o == null || !o.equals(uri)) {
                            ImageLoader.getInstance().displayImage(uri, holder.smiliesImage);
                            holder.smiliesImage.setTag(uri);
                        }

                        holder.selectorImage.setOnClickListener(new MySmiliesFirstPageClickListener(this, filepath));
                    }

                }else {
                    // Later pages skip the 11 images on page 0: page 1 cell 4 maps to index 15,
                    // and page 2 cell 3 maps to 11 + 12 + 3 = 26.
                    int clickPosition = position;
                    if (pageIndex == 1){
                        clickPosition += 11;
                    }else {
                        clickPosition = 11 + (pageIndex - 1) * 12 + position;
                    }

                    final String filepath = smiliesPaths.get(clickPosition) ;
                    Object o = holder.smiliesImage.getTag(); //已经加载的大图的uri
                    String uri = "file://" + filepath; //新的uri
                    if (o == null || !o.equals(uri)) {
                        ImageLoader.getInstance().displayImage(uri, holder.smiliesImage);
                        holder.smiliesImage.setTag(uri);
                    }

                    holder.selectorImage.setOnClickListener(new MySmiliesPageClickListener(this, filepath));
                }

            }else {
                // Other types use index pageIndex * 12 + position, e.g. page 1 cell 5 is index 17;
                // on a single page with fewer than 12 paths, the cells past the end stay blank.
                if (position < smiliesPaths.size()) {
                    final String filePath = smiliesPaths.get(pageIndex * 12 + position) ;
                    Object o = holder.smiliesImage.getTag(); //已经加载的大图的uri
                    String uri = "file://" + filePath; //新的uri
                    if (o == null || !o.equals(uri)) {
                        ImageLoader.getInstance().displayImage(uri, holder.smiliesImage);
                        holder.smiliesImage.setTag(uri);
                    }

                    holder.selectorImage.setOnClickListener(new SmiliesItemClickListener(this, filePath));

                }
            }



            return convertView;
        }
    }

    /**
     * One ViewPager page. The grid view is inflated once, in the constructor, and initData gives
     * it a new adapter each time the pager instantiates the page.
     */
    class SmiliesPage {
        private GridView gridView;
        private SmiliesGridAdapter smiliesGridAdapter;
        private Activity activity;
        private int pageIndex;
        private int itemsPerPage;
        private View rootView;

        public SmiliesPage(Activity activity, int pageIndex, int itemsPerPage) {
            this.activity = activity;
            this.pageIndex = pageIndex; // Page index of all pages which need to
                                        // show in view pager.
            this.itemsPerPage = itemsPerPage;
            rootView = createRootView();

        }

        /**
         * This method will return the view that contains all the child view.
         * It's like view of a page that displayed in view pager.
         */
        public View getRootView() {
            return rootView;
        }

        /**
         * Create root view for each page which will be hold by view pager.
         */
        private View createRootView() {
            rootView = View.inflate(activity, R.layout.smilies_pager_gridview, null);
            gridView = (GridView) rootView.findViewById(R.id.pager_grid);
            return rootView;
        }

        /**
         * Init data for the grid of this page.
         */
        public void initData() {
            // Page index start from 0
            if ((pageIndex + 1) == pageCount && itemsPerPage > 0) {
                // The last page gets itemsPerPage cells when that number is positive; every other
                // page, and a last page with 0, gets 12.
                smiliesGridAdapter = new SmiliesGridAdapter(pageIndex, itemsPerPage, activity);
                gridView.setAdapter(smiliesGridAdapter);
            } else {
                smiliesGridAdapter = new SmiliesGridAdapter(pageIndex, 12, activity);
                gridView.setAdapter(smiliesGridAdapter);
            }
        }
    }

    /**
     * Adapter for view pager.
     */
    public class PagerAdapter extends android.support.v4.view.PagerAdapter {

        @Override
        public int getCount() {
            // Read live from the fragment, so it changes when setupPages runs, which then sets a
            // new adapter.
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is cached in pages, so each instantiation adds it back and rebuilds
            // its grid adapter; the view itself is the object that isViewFromObject compares.
            container.addView(pages.get(position).getRootView());
            pages.get(position).initData();
            return pages.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After a rebuild, pages can be shorter than the positions being destroyed, so
            // positions out of range are skipped instead of throwing.
            if (pages.size()  > position) {
                container.removeView(pages.get(position).getRootView());
            }
        }
    }

    /**
     * Dot for one page; its background selector changes look with the selected state set in
     * setupPages.
     */
    private ImageView createIndicator(int index) {
        ImageView imageView = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.smilies_smali_radio_selector);

        return imageView;
    }

    /**
     * Blank 10 x 7 dp spacer placed between two dots.
     */
    private View createSeparator() {
        View view = new View(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(getActivity(), 10.0F),
                AppUtils.dip2px(getActivity(), 7.0F));
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Needs recommendSmilies to be set. Saves a new record with sort 9999, makes it the current
     * download when none is set, adds it to the shared queue map keyed by pack id, then queues the
     * service intent.
     */
    final void downloadSmilies() {
        SmiliesDownloadInfo info = new SmiliesDownloadInfo();
        info.setPackage_url(recommendSmilies.package_url);
        info.setSmilies_id(recommendSmilies.id);
        info.setSmilies_name(recommendSmilies.name);
        info.setSort(9999);

        SmiliesDao.insertSmilies(getActivity(), info);
        if (DownloadQueueManager.getCurrLoadingInfo() == null) {
            DownloadQueueManager.setCurrLoadingInfo(info);
        }

        // The queue map is created on first use, so the first download also creates it.
        if (DownloadQueueManager.getCurrQueueMap() == null) {
            DownloadQueueManager.setCurrQueueMap(new HashMap<>());
        }

        DownloadQueueManager.getCurrQueueMap().put(info.getSmilies_id(), info);
        startDownload(info);
    }

    private void startDownload(SmiliesDownloadInfo info) {


        // Clears the shared stop-all flag before queuing.
        DownloadQueueManager.setStopAll(false);
        Intent downloadIntent = new Intent(getActivity(), SmiliesIntentService.class);
        downloadIntent.putExtra("downloadUrl", info.getPackage_url());
        downloadIntent.putExtra("fileSaveDir", DownloadPathUtils.getSmiliesDownLoadFileDire());
        downloadIntent.putExtra("infoId", info.getSmilies_id());
        // The file name is the pack name and id joined by an underscore, e.g. name "Cat" with id
        // 42 gives "Cat_42".
        downloadIntent.putExtra("saveName", info.getSmilies_name() + "_" + info.getSmilies_id());
        downloadIntent.putExtra("date", "");

        // The intent is put into DownloadQueueManager's queue instead of being started here.
        DownloadQueueManager.addIntentToQueue(downloadIntent);
    }

}
