/*
 * Shows a paged list of ThemeComic items in one of four layouts, picked by a one-letter type from
 * the host activity: a three-column grid ("g"), a search-style list ("l"), a ranked list ("r") or
 * a staggered image grid ("p"). onCreate reads the theme id, mode and type from the host, or an
 * author name that forces the grid in "ca" mode. It also turns screen metrics into pixel sizes and
 * builds five adapters that all wrap one shared comics list. onCreateView inflates only the
 * matching ViewStub and wires scroll, item click and pull-to-refresh. onActivityCreated then
 * requests page 1 of the author or theme feed, and later pages go through the same fetch methods
 * with append set, which advances pageIndex before the request.
 */
package com.lorrono.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.library.model.ThemeComic;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.ImageUrlUtils;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.view.HeaderGridView;
import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The scroll listener passed as this, and the fields metrics, pageIndex, loadingData, imageLoader
 * and the image options, come from ListBaseFragment; this class only uses them.
 */
public class CommonFragment extends ListBaseFragment implements OnClickListener {

    /**
     * Only one of staggeredGridView, gridView and listView is assigned for a given listType; the
     * other two stay null, which is why onClick checks each one before scrolling.
     */
    StaggeredGridView staggeredGridView;
    HeaderGridView gridView;
    ListView listView;
    TextView titleView;
    WelfareAdapter welfareAdapter;
    ComicGridAdapter comicGridAdapterAlt;
    ComicGridAdapter2 comicGridAdapter;
    SearchResultAdapter searchAdapter;
    RankingAdapter rankingAdapter;

    /**
     * Built from the second of the three column-width passes in onCreate (61 dp of side space),
     * unlike the private column params below.
     */
    RelativeLayout.LayoutParams posterParams;

    private RelativeLayout.LayoutParams rankingCoverParams;
    private RelativeLayout.LayoutParams searchCoverParams;
    private LayoutParams leftColumnParams;
    private LayoutParams middleColumnParams;
    private LayoutParams rightColumnParams;
    private RelativeLayout.LayoutParams authorHeaderParams;

    /**
     * columnWidth and columnHeight are overwritten three times in onCreate; after it returns they
     * hold the last pass (40 dp of side space), used by the three column params.
     */
    private int smallCoverWidth;
    private int columnWidth;
    private int columnHeight;
    private int smallMargin;
    private int columnMarginLeft;
    private int middleMargin;
    private int tinyMargin;

    /**
     * The single list instance handed to all five adapters, so filling or clearing it changes what
     * every adapter reports from getCount.
     */
    List<ThemeComic> comics;
    private String themeId;
    String authorName;
    HeaderHolder headerHolder;
    /**
     * listType selects the container ("g", "l", "r", "p"), defaulting to "l"; listMode selects the
     * header and adapter variant ("a", "s", "ca"), defaulting to the empty string.
     */
    String listMode, listType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = "l";
        listMode = "";

        // An author host always gets grid type and "ca" mode; a CommonActivity supplies all three
        // values; any other host, or none, keeps the list defaults with no theme id.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof CommonActivity) {
                themeId = ((CommonActivity) activity).getId();
                listMode = ((CommonActivity) activity).getMode();
                listType =((CommonActivity) activity).getType();
            } else if (activity instanceof AuthorActivity) {
                authorName = ((AuthorActivity) activity).getAuthorName();
                listType = "g";
                listMode = "ca";
            }
        }

        // At density 3 these margins come to 12, 30, 18 and 6 px; the float result of
        // applyDimension is truncated by the int cast.
        smallMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        columnMarginLeft = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        middleMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        tinyMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        // Worked example at 1080 px wide and density 3: 62 dp is 186 px, (1080 - 186) / 3 = 298
        // wide, 298 * 4 / 3 = 397 high for ranking covers; search covers are 1080 / 4.5 = 240 by
        // 320.
        columnWidth = (int) ((metrics.widthPixels - TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62, metrics)) / 3f);
        columnHeight = columnWidth * 4 / 3;
        smallCoverWidth = (int) (metrics.widthPixels / 4.5);
        rankingCoverParams = new RelativeLayout.LayoutParams(columnWidth, columnHeight);
        searchCoverParams = new RelativeLayout.LayoutParams(smallCoverWidth,
                smallCoverWidth * 4 / 3);

        // Second pass: 61 dp is 183 px at density 3, giving 299 by 398 for posterParams; the
        // author header is a quarter by a third of the screen width, 270 by 360.
        columnWidth = (int) ((metrics.widthPixels - TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61, metrics)) / 3f);
        columnHeight = columnWidth * 4 / 3;
        posterParams = new RelativeLayout.LayoutParams(columnWidth, columnHeight);
        authorHeaderParams = new RelativeLayout.LayoutParams(metrics.widthPixels / 4, metrics.widthPixels / 3);

        // Third pass: 40 dp is 120 px, so each column is (1080 - 120) / 3 = 320 by 426; only the
        // outer columns get a 4 dp margin on their screen-facing side.
        columnWidth = (int) ((metrics.widthPixels - TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics)) / 3f);
        columnHeight = columnWidth * 4 / 3;
        leftColumnParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
        leftColumnParams.leftMargin = smallMargin;
        middleColumnParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
        rightColumnParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
        rightColumnParams.rightMargin = smallMargin;

        // The adapters are created here, before any view exists, so they survive view recreation
        // and keep the same list across onCreateView calls.
        comics = new ArrayList<ThemeComic>();
        searchAdapter = new SearchResultAdapter(getActivity(), comics);
        rankingAdapter = new RankingAdapter(getActivity(), comics);
        comicGridAdapter = new ComicGridAdapter2(getActivity(), comics);
        welfareAdapter = new WelfareAdapter(getActivity(), comics);
        comicGridAdapterAlt = new ComicGridAdapter(getActivity(), comics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Clears anything already in the container before inflating; the inflated layout is not
        // attached here (attachToRoot false) and is returned to the framework instead.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        View layout = inflater.inflate(R.layout.activity_all_detail,
                container, false);
        showNightMode(layout);
        // Must run before setupGrid, because the "ca" branch there writes the author name into
        // titleView.
        bindTitleAndBack(layout);
        bindProgressViews(layout);
        // An unknown listType matches no branch, so no list view is inflated and the fragment
        // shows only the shared chrome.
        if ("g".equals(listType)) {
            setupGrid(layout);
        } else if ("l".equals(listType) || "r".equals(listType)) {
            setupListView(layout, listType);
        } else if ("p".equals(listType)) {
            setupStaggeredGrid(layout);
        }

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips the first load when a request is already running or a page has already been
        // loaded, e.g. when the view is recreated while the fragment instance and its pageIndex
        // survive.
        if (loadingData || pageIndex != 0) {
            return;
        }

        // An empty authorName means a theme host, so the theme feed is loaded; otherwise the
        // author feed is.
        if (TextUtils.isEmpty(authorName)) {
            loadThemeFirstPage();
        } else {
            loadAuthorFirstPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SearchTracker.CommonListGridBegin(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        SearchTracker.CommonListGridEnd(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Resets the in-flight flag before asking ApiRequests to cancel calls keyed on the
        // activity, so a view created later is not blocked by the guard in onActivityCreated.
        loadingData = false;
        ApiRequests.cancelAll(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the list is shared, this empties every adapter at once.
        if (comics != null) {
            comics.clear();
        }
    }
    
    /**
     * Inflates the author header and replaces headerHolder with a holder bound to it; the cover
     * gets authorHeaderParams so its size depends on screen width, not on the layout file.
     */
    private View hasProgressViews() {
        View layout = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_author_header, null, false);
        headerHolder = new HeaderHolder();
        headerHolder.findByView(layout);
        headerHolder.coverView.setLayoutParams(authorHeaderParams);
        return layout;
    }

    
    /**
     * Same as the author header but from item_x_header and without resizing the cover;
     * headerHolder again points at the newest header.
     */
    private View createSpecialHeader() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.item_x_header, null, false);
        headerHolder = new HeaderHolder();
        headerHolder.findByView(layout);
        return layout;
    }
    
    /**
     * Page numbers start at 1; append is false so fetchAuthorPage keeps that value instead of
     * incrementing it.
     */
    final void loadAuthorFirstPage() {
        pageIndex = 1;
        fetchAuthorPage(authorName, false);
    }

    final void loadThemeFirstPage() {
        pageIndex = 1;
        fetchThemePage(false);
    }

    private void bindTitleAndBack(View layout) {
        titleView = (TextView) layout.findViewById(R.id.title);
        titleView.setOnClickListener(this);
        layout.findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * The stub can be inflated only once, so this and the other setup methods rely on onCreateView
     * calling exactly one of them per inflated layout.
     */
    private void setupStaggeredGrid(View layout) {
        ViewStub staggeredGridViewStub = (ViewStub) layout
                .findViewById(R.id.refresh_staggered_gridview_stub);
        staggeredGridViewStub.inflate();
        staggeredGridView = (StaggeredGridView) layout
                .findViewById(R.id.refresh_staggeredgridview);
        staggeredGridView.setVisibility(View.VISIBLE);
        staggeredGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        staggeredGridView.setOnScrollListener(this);
        staggeredGridView.setOnItemClickListener(openItemClickListener);
        staggeredGridView.setAdapter(welfareAdapter);
        SwipeRefreshLayout mPullToRefreshLayout =(SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(new StaggeredRefreshListener(this));
        // The refresh layout is stored as the grid's tag, so code that holds only the grid can
        // reach its SwipeRefreshLayout.
        staggeredGridView.setTag(mPullToRefreshLayout);
    }

    private void setupGrid(View layout) {
        ViewStub gridViewStub = (ViewStub) layout
                .findViewById(R.id.refresh_gridview_stub);
        gridViewStub.inflate();
        gridView = (HeaderGridView) layout.findViewById(R.id.refresh_gridview);
        gridView.setVisibility(View.VISIBLE);
        gridView.setType(0);

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(openItemClickListener);
        // listMode is lower-cased before comparing, so "A" or "CA" from the host behave like "a"
        // or "ca"; listMode must not be null here.
        if ("a".equals(listMode.toLowerCase())) {
            // Headers are added as non-selectable with no data, so item positions passed to the
            // click listener include the header row.
            gridView.addHeaderView(hasProgressViews(), null, false);
        } else if ("s".equals(listMode.toLowerCase())) {
            gridView.addHeaderView(createSpecialHeader(), null, false);
        }
        
        // Author mode binds the alternate adapter and a refresh listener tied to the author feed;
        // every other grid mode uses the theme feed and the other adapter.
        if("ca".equals(listMode.toLowerCase())){
            titleView.setText(authorName);
            gridView.setAdapter(comicGridAdapterAlt);
            SwipeRefreshLayout mPullToRefreshLayout =(SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
            mPullToRefreshLayout.setOnRefreshListener(new AuthorGridRefreshListener(this));
            gridView.setTag(mPullToRefreshLayout);
        }else{
            gridView.setAdapter(comicGridAdapter);
            SwipeRefreshLayout mPullToRefreshLayout =(SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
            mPullToRefreshLayout.setOnRefreshListener(new ThemeGridRefreshListener(this));
            gridView.setTag(mPullToRefreshLayout);
        }
       
    }
    
    private void setupListView(View layout, String type) {
        ViewStub viewStub = (ViewStub) layout
                .findViewById(R.id.refresh_listview_stub);
        viewStub.inflate();
        listView = (ListView) layout.findViewById(R.id.refresh_listview);
        listView.setVisibility(View.VISIBLE);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(openItemClickListener);
        // Headers are added before setAdapter; older ListView versions reject addHeaderView once
        // an adapter is set.
        if ("a".equals(listMode.toLowerCase())) {
            listView.addHeaderView(hasProgressViews(), null, false);
        } else if ("s".equals(listMode.toLowerCase())) {
            listView.addHeaderView(createSpecialHeader(), null, false);
        }
        // The type argument repeats listType; "l" gets the search-style rows and "r" the ranked
        // rows, and any other value would leave the list without an adapter.
        if ("l".equals(type)) {
            listView.setAdapter(searchAdapter);
        } else if ("r".equals(type)) {
            listView.setAdapter(rankingAdapter);
        }
        SwipeRefreshLayout mPullToRefreshLayout =(SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(new ListRefreshListener(this));
        listView.setTag(mPullToRefreshLayout);
    }

    @Override
    public void onClick(View v) {
        // Back is delegated to whichever host activity type is attached; tapping the title scrolls
        // the active container to the top.
        int id = v.getId();
        if (id == R.id.back) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof CommonActivity) {
                    ((CommonActivity) activity).back();
                } else if (activity instanceof AuthorActivity) {
                    ((AuthorActivity) activity).back();
                }
            }
        } else if (id == R.id.title) {
            // Tests the same type letters as onCreateView, so it targets the container that was
            // actually inflated.
            if ("g".equals(listType)) {
                if (gridView != null) {
                    gridView.smoothScrollToPosition(0);
                }
            } else if ("l".equals(listType)||"r".equals(listType)) {
                if (listView != null) {
                    listView.smoothScrollToPosition(0);
                }
            }else if ("p".equals(listType)) {
                if (staggeredGridView != null) {
                    staggeredGridView.smoothScrollToPosition(0);
                }
            }
        }
    }

    /**
     * Returns without touching pageIndex, the progress view or loadingData when the name is empty,
     * so an author-less call is a no-op.
     */
    private void fetchAuthorPage(String authorName, boolean append) {
        if (TextUtils.isEmpty(authorName)) {
            return;
        }
        // With append true the page is advanced first, so after page 1 the next request asks for
        // page 2; the listeners get the same append flag to decide how to apply results.
        if (append) {
            pageIndex++;

        }
        // loadingData is set before the request so the guard in onActivityCreated sees a load in
        // progress.
        showProgress(R.string.loading);
        loadingData = true;
        ApiRequests.fetchAuthorV2(getActivity(), authorName, pageIndex,
                new AuthorPageSuccessListener(this, append), new AuthorPageErrorListener(this, append));
    }

    /**
     * Same flow as fetchAuthorPage but with no early exit, so it runs even when themeId was never
     * set.
     */
    private void fetchThemePage(boolean append) {
        if (append) {
            pageIndex++;
        }
        showProgress(R.string.loading);
        loadingData = true;
        ApiRequests.fetchThemeCommonV2(getActivity(), themeId, pageIndex,
                new ThemePageSuccessListener(this, append), new ThemePageErrorListener(this, append));
    }

    /**
     * Caches the grid cell's views once per inflated cell so recycled cells skip findViewById;
     * only the three views found here are filled.
     */
    static class GridItemHolder {
        TextView nameView, tagView;
        ImageView coverView, iconView;

        public void findViews(View rootView) {
            nameView = (TextView) rootView.findViewById(R.id.name);
            tagView = (TextView) rootView.findViewById(R.id.tag);
            coverView = (ImageView) rootView.findViewById(R.id.image);
        }

    }

    /**
     * findViews must run once after inflation; the adapter then resizes coverView a single time,
     * since every ranking row uses the same cover size.
     */
    static class RankingHolder {
        TextView nameView;
        TextView contentView;
        TextView statusView;
        TextView rankingView;
        ImageView coverView;

        public void findViews(View rootView) {
            nameView = (TextView) rootView.findViewById(R.id.name);
            contentView = (TextView) rootView.findViewById(R.id.content);
            statusView = (TextView) rootView.findViewById(R.id.content_status);
            rankingView = (TextView) rootView.findViewById(R.id.ranking_number);
            coverView = (ImageView) rootView.findViewById(R.id.image);
        }

    }

    /**
     * Filled field by field in SearchResultAdapter.getView rather than by a findViews method.
     */
    static class SearchResultHolder {
        TextView nameView;
        TextView contentView;
        TextView statusView;
        TextView updateView;
        ImageView coverView;
    }

    /**
     * Grid adapter used in "ca" mode; it lays cells out three per row by position.
     */
    class ComicGridAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<ThemeComic> comics;

        public ComicGridAdapter(Context context, List<ThemeComic> comics) {
            this.comics = comics;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return comics.size();
        }

        @Override
        public Object getItem(int position) {
            return comics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change meaning whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comic_for_grid,
                        parent, false);
                holder = new GridItemHolder();
                holder.findViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }

            ThemeComic comic = (ThemeComic) getItem(position);
            // position % 3 gives the column: 0 is left, 1 middle, 2 right; e.g. position 7 gives
            // 1, so it gets middleColumnParams and an 18 px margin at density 3.
            if (position % 3 == 0) {
                // The same params object is shared by every cell in that column, so editing one of
                // them resizes all of those cells at once.
                holder.coverView.setLayoutParams(leftColumnParams);
                // Margins are reset on every bind because a recycled cell may come from a
                // different column; the cast needs name and tag views whose parent is a
                // LinearLayout.
                LinearLayout.LayoutParams nameParams = (LayoutParams) holder.nameView
                        .getLayoutParams();
                nameParams.leftMargin = columnMarginLeft;
                nameParams.gravity = Gravity.LEFT;
                holder.nameView.setLayoutParams(nameParams);

                LinearLayout.LayoutParams tagParams = (LayoutParams) holder.tagView
                        .getLayoutParams();
                tagParams.leftMargin = columnMarginLeft;
                tagParams.gravity = Gravity.LEFT;
                holder.tagView.setLayoutParams(tagParams);
            } else if (position % 3 == 2) {
                holder.coverView.setLayoutParams(rightColumnParams);
                LinearLayout.LayoutParams nameParams = (LayoutParams) holder.nameView
                        .getLayoutParams();
                nameParams.gravity = Gravity.LEFT;
                nameParams.leftMargin = tinyMargin;
                holder.nameView.setLayoutParams(nameParams);

                LinearLayout.LayoutParams tagParams = (LayoutParams) holder.tagView
                        .getLayoutParams();
                tagParams.leftMargin = tinyMargin;
                tagParams.gravity = Gravity.LEFT;
                holder.tagView.setLayoutParams(tagParams);
            } else {
                holder.coverView.setLayoutParams(middleColumnParams);
                LinearLayout.LayoutParams nameParams = (LayoutParams) holder.nameView
                        .getLayoutParams();
                nameParams.gravity = Gravity.LEFT;
                nameParams.leftMargin = middleMargin;
                holder.nameView.setLayoutParams(nameParams);

                LinearLayout.LayoutParams tagParams = (LayoutParams) holder.tagView
                        .getLayoutParams();
                tagParams.leftMargin = middleMargin;
                tagParams.gravity = Gravity.LEFT;
                holder.tagView.setLayoutParams(tagParams);
            }

            // A null entry clears the text and image so a recycled cell does not keep the previous
            // comic.
            if (comic == null) {
                holder.nameView.setText("");
                holder.tagView.setText("");
                holder.coverView.setImageDrawable(null);
            } else {
                // The cover URL is rewritten by ImageUrlUtils for the screen width before loading;
                // an empty cover clears the image instead of starting a load.
                bindFinishedText(holder.nameView, comic.getName(), comic.getFinished());
                holder.tagView.setText(emptyIfNull(comic.getLast_volume()));
                if (TextUtils.isEmpty(comic.getCover_img())) {
                    holder.coverView.setImageDrawable(null);
                } else {
                    imageLoader.displayImage(
                            ImageUrlUtils.getComicCoverImage(
                                    comic.getCover_img(),
                                    metrics.widthPixels),
                            holder.coverView,
                            roundedLoadingResetOptions);
                }
            }
            return (convertView);
        }

    }
    
    /**
     * Only coverImage is assigned by WelfareAdapter; it is looked up once when the cell is
     * inflated.
     */
    static class WelfareHolder {
        Button button;
        DynamicHeightImageView coverImage;
        
    }

    /**
     * Adapter for the staggered grid; each position gets a random height ratio that is remembered
     * so a cell keeps its height when scrolled away and back.
     */
    class WelfareAdapter extends BaseAdapter {
        private final Random random;
        private final SparseArray<Double> positionHeightRatios = new SparseArray<Double>();
        private final LayoutInflater mLayoutInflater;
        private final List<ThemeComic> comics;

        public WelfareAdapter(Context context, List<ThemeComic> comics) {
            this.comics = comics;
            mLayoutInflater = LayoutInflater.from(context);
            random = new Random();
        }

        @Override
        public int getCount() {
            return comics.size();
        }

        @Override
        public Object getItem(int position) {
            return comics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WelfareHolder welfareHolder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.list_item_welfare, parent, false);
                welfareHolder = new WelfareHolder();
                welfareHolder.coverImage = (DynamicHeightImageView) convertView
                        .findViewById(R.id.imageview);
                convertView.setTag(welfareHolder);
            } else {
                welfareHolder = (WelfareHolder) convertView.getTag();
            }

            // Unlike the other adapters this reads the list directly with no null check, and the
            // cover URL goes to the loader unchanged.
            ThemeComic comic = comics.get(position);
            // Setting the ratio before loading lets the image view size itself before the image
            // arrives.
            double positionHeight = getPositionRatio(position);
            welfareHolder.coverImage.setHeightRatio(positionHeight);
            if (TextUtils.isEmpty(comic.getCover_img())) {
                welfareHolder.coverImage.setImageDrawable(null);
            } else {
                imageLoader.displayImage(comic.getCover_img(),
                        welfareHolder.coverImage, exifOptions);
            }
            return convertView;
        }

        private double getPositionRatio(final int position) {
            // 0.0 is the default for a missing entry and can never be a real ratio, since
            // generated ratios are at least 1.0, so it means not yet chosen.
            double ratio = positionHeightRatios.get(position, 0.0);
            if (ratio == 0) {
                ratio = randomHeightRatio();
                // Stored by position, so the same position keeps its first ratio for the life of
                // this adapter, even after the list changes.
                positionHeightRatios.append(position, ratio);
            }
            return ratio;
        }

        private double randomHeightRatio() {
            // For example, nextDouble of 0.4 gives 0.4 / 2 + 1 = 1.2.
            return random.nextDouble() / 2.0 + 1.0; // height will be 1.0 - 1.5 times.
        }
    }

    /**
     * Grid adapter used for every grid mode except "ca"; its binding is the same as
     * ComicGridAdapter, so changes to cell layout must be made in both.
     */
    class ComicGridAdapter2 extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<ThemeComic> comics;

        public ComicGridAdapter2(Context context, List<ThemeComic> comics) {
            this.comics = comics;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return comics.size();
        }

        @Override
        public Object getItem(int position) {
            return comics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder posterHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comic_for_grid, parent, false);
                posterHolder = new GridItemHolder();
                posterHolder.findViews(convertView);
                convertView.setTag(posterHolder);
            } else {
                posterHolder = (GridItemHolder) convertView.getTag();
            }

            ThemeComic comic = (ThemeComic) getItem(position);
            // Same column rule: positions 0, 3, 6 go left, 2, 5, 8 go right, the rest middle.
            if (position % 3 == 0) {
                posterHolder.coverView.setLayoutParams(leftColumnParams);
                LinearLayout.LayoutParams nameParams = (LayoutParams) posterHolder.nameView
                        .getLayoutParams();
                nameParams.leftMargin = columnMarginLeft;
                nameParams.gravity = Gravity.LEFT;
                posterHolder.nameView.setLayoutParams(nameParams);

                LinearLayout.LayoutParams tagParams = (LayoutParams) posterHolder.tagView
                        .getLayoutParams();
                tagParams.leftMargin = columnMarginLeft;
                tagParams.gravity = Gravity.LEFT;
                posterHolder.tagView.setLayoutParams(tagParams);
            } else if (position % 3 == 2) {
                posterHolder.coverView.setLayoutParams(rightColumnParams);
                LinearLayout.LayoutParams nameParams = (LayoutParams) posterHolder.nameView
                        .getLayoutParams();
                nameParams.gravity = Gravity.LEFT;
                nameParams.leftMargin = tinyMargin;
                posterHolder.nameView.setLayoutParams(nameParams);

                LinearLayout.LayoutParams tagParams = (LayoutParams) posterHolder.tagView
                        .getLayoutParams();
                tagParams.leftMargin = tinyMargin;
                tagParams.gravity = Gravity.LEFT;
                posterHolder.tagView.setLayoutParams(tagParams);
            } else {
                posterHolder.coverView.setLayoutParams(middleColumnParams);
                LinearLayout.LayoutParams nameParams = (LayoutParams) posterHolder.nameView
                        .getLayoutParams();
                nameParams.gravity = Gravity.LEFT;
                nameParams.leftMargin = middleMargin;
                posterHolder.nameView.setLayoutParams(nameParams);

                LinearLayout.LayoutParams tagParams = (LayoutParams) posterHolder.tagView
                        .getLayoutParams();
                tagParams.leftMargin = middleMargin;
                tagParams.gravity = Gravity.LEFT;
                posterHolder.tagView.setLayoutParams(tagParams);
            }

            // Clears stale content for null entries, as in the other grid adapter.
            if (comic == null) {
                posterHolder.nameView.setText("");
                posterHolder.tagView.setText("");
                posterHolder.coverView.setImageDrawable(null);
            } else {
                bindFinishedText(posterHolder.nameView, comic.getName(), comic.getFinished());
                posterHolder.tagView.setText(emptyIfNull(comic.getLast_volume()));
                if (TextUtils.isEmpty(comic.getCover_img())) {
                    posterHolder.coverView.setImageDrawable(null);
                } else {
                    imageLoader.displayImage(
                            ImageUrlUtils.getComicCoverImage(
                                    comic.getCover_img(),
                                    metrics.widthPixels),
                            posterHolder.coverView,
                            roundedLoadingResetOptions);
                }
            }

            return (convertView);
        }

    }

    /**
     * List adapter for "r" type; the rank shown comes from the row position, not from the comic
     * data.
     */
    class RankingAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<ThemeComic> comics;

        public RankingAdapter(Context context, List<ThemeComic> comics) {
            this.comics = comics;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return comics.size();
        }

        @Override
        public Object getItem(int position) {
            return comics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RankingHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_ranking,
                        parent, false);
                holder = new RankingHolder();
                holder.findViews(convertView);
                // The cover size is set once per inflated row, since every ranking row shares
                // rankingCoverParams.
                holder.coverView
                        .setLayoutParams(rankingCoverParams);
                convertView.setTag(holder);
            } else {
                holder = (RankingHolder) convertView.getTag();
            }

            ThemeComic comic = (ThemeComic) getItem(position);
            // Numbers are one-based and set even for null entries, so position 0 always shows 1.
            holder.rankingView.setText(String.valueOf(position + 1));
            if (comic == null) {
                holder.nameView.setText("");
                holder.contentView.setText("");
                holder.statusView.setText("");
                holder.coverView.setImageDrawable(null);
            } else {
                if (TextUtils.isEmpty(comic.getCover_img())) {
                    holder.coverView.setImageDrawable(null);
                } else {
                    imageLoader.displayImage(
                            ImageUrlUtils.getComicCoverImage(
                                    comic.getCover_img(), metrics.widthPixels),
                            holder.coverView, loadingOptions);
                }
                holder.nameView.setText(emptyIfNull(comic.getName()));
                holder.contentView.setText(getThemeComicUpdateText(comic));
                // The status text and its colour both depend on the finished flag, so they are set
                // together.
                holder.statusView.setText(getVolumeStatusTextByValue(comic.getFinished(),
                        comic.getLast_volume()));
                holder.statusView.setTextColor(getFinishedColorByStatus(comic
                        .getFinished()));
            }
            return (convertView);
        }
    }

    /**
     * List adapter for "l" type; each row shows name, info text, status, last update time and a
     * small cover.
     */
    class SearchResultAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        private final List<ThemeComic> comics;

        public SearchResultAdapter(Context context, List<ThemeComic> comics) {
            this.comics = comics;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return comics.size();
        }

        @Override
        public Object getItem(int position) {
            return comics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchResultHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.list_item_search_result, parent, false);
                holder = new SearchResultHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.content);
                holder.statusView = (TextView) convertView.findViewById(R.id.content_status);
                holder.updateView = (TextView) convertView.findViewById(R.id.content_update);
                holder.coverView = (ImageView) convertView
                        .findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (SearchResultHolder) convertView.getTag();
            }

            ThemeComic comic = (ThemeComic) getItem(position);
            if (comic != null) {
                holder.nameView.setText(emptyIfNull(comic.getName()));
                // The info line uses getThemeComicInfoText, unlike the ranking rows, which use the
                // update text.
                holder.contentView.setText(getThemeComicInfoText(comic));
                holder.statusView.setText(getVolumeStatusTextByValue(comic.getFinished(),
                        comic.getLast_volume()));
                holder.statusView.setTextColor(getFinishedColorByStatus(comic.getFinished()));
                holder.updateView.setText(getUpdateTimeText(comic.getLast_volume_updated_at()));
                
                if (TextUtils.isEmpty(comic.getCover_img())) {
                    holder.coverView.setImageDrawable(null);
                } else {
                    imageLoader.displayImage(
                            ImageUrlUtils.getComicCoverImage(
                                    comic.getCover_img(), metrics.widthPixels),
                            holder.coverView, loadingOptions);
                }
                // The cover size is reapplied on every bind, in both the filled and the null
                // branch.
                holder.coverView.setLayoutParams(searchCoverParams);
            } else {
                holder.nameView.setText("");
                holder.contentView.setText("");
                holder.statusView.setText("");
                holder.updateView.setText("");
                holder.coverView.setImageDrawable(null);
                holder.coverView.setLayoutParams(searchCoverParams);
            }
            return convertView;
        }

    }

    /**
     * Runs the superclass hook first, then requests the following page with append true, so
     * pageIndex is incremented inside the fetch method.
     */
    @Override
    protected void registerPush() {
        super.registerPush();
        if(listMode ==  "ca"){
            fetchAuthorPage(authorName, true);
        }else{
            fetchThemePage(true);
        }
    }
    
    /**
     * Holds the views of whichever header was inflated last; findByView keeps the root so the
     * whole header can be reached through the holder.
     */
    public static class HeaderHolder {
        ImageView coverView;
        TextView titleView;
        TextView subtitleView;
        TextView categoryView;
        View rootView;

        public void findByView(View layout) {
            rootView = layout;
            coverView = (ImageView) layout.findViewById(R.id.cover);
            titleView = (TextView) layout.findViewById(R.id.text1);
            subtitleView = (TextView) layout.findViewById(R.id.text2);
            categoryView = (TextView) layout.findViewById(R.id.category_name);
        }

    }
}
