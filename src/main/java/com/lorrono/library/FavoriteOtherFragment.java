/*
 * Shows, three to a row, the comics favorited by the user whose id comes in the fragment
 * arguments, fetched from the server one page at a time. onActivityCreated starts the first fetch.
 * Pull-to-refresh fetches the current page again. When the grid is scrolled to its end, the base
 * class calls registerPush, which asks for the next page. fetchFavorites sets loadingData and
 * passes this fragment and its loadNext flag to the response and error listeners. The comics list
 * is the same object ComicAdapter reads. onDestroyView cancels pending requests and clears
 * loadingData itself.
 */
package com.lorrono.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.library.model.Comic;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.ImageUrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteOtherFragment extends ListBaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * The fragment and ComicAdapter hold the same list object; onDestroy clears it.
     */
    List<Comic> comics;
    ComicAdapter adapter;
    PullToRefreshGridView gridView;

    private LinearLayout.LayoutParams coverParams;
    private LinearLayout.LayoutParams leftParams;
    private LinearLayout.LayoutParams centerParams;
    private LinearLayout.LayoutParams rightParams;
    private int itemWidth;
    private int itemHeight;
    private int edgeMargin;
    private int firstColumnMargin;
    private int middleColumnMargin;
    private int lastColumnMargin;

    /**
     * Shown in emptyImage only while the comics list is empty.
     */
    final int emptyImageRes = R.drawable.zero_favorite_other;

    /**
     * Id of the user whose favorites are shown: -1 when there are no arguments, and 0 when the
     * arguments lack "id", because Bundle.getInt defaults to 0.
     */
    int targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comics = new ArrayList<Comic>();
        adapter = new ComicAdapter(getActivity(), comics);

        // Three cells share the screen width less 40dp. For example, with a width of 1080px and
        // density 3, 40dp is 120px, so each cell is (1080 - 120) / 3 = 320px wide.
        itemWidth = (int) ((metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics)) / 3.0f);
        // Covers are 4:3 portrait. Integer math gives 320 * 4 / 3 = 1280 / 3 = 426px.
        itemHeight = itemWidth * 4 / 3;
        // These are dp values turned into pixels and cut to ints. At density 3 the edge margin is
        // 12px, and the text margins are 30, 18 and 6px for the first, middle and last column.
        edgeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        firstColumnMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        middleColumnMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        lastColumnMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);

        coverParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // All four params share the cell size. The left column gets the edge margin on its left,
        // the right column on its right, and the center none.
        leftParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        leftParams.leftMargin = edgeMargin;
        centerParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        rightParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        rightParams.rightMargin = edgeMargin;

        // Read once here, and used for every fetch: first page, refresh and next page.
        targetId = getArguments() == null ? -1 : getArguments().getInt("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (container.getChildCount() > 0) {
            // Views left in the container are removed before the new layout is inflated, so they
            // are not stacked under it.
            container.removeAllViews();
        }
        View v = inflater.inflate(R.layout.fragment_favorite, container, false);
        gridView = (PullToRefreshGridView) v.findViewById(R.id.favorite_gridview);
        // A transparent selector hides the pressed highlight on grid cells.
        gridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Scroll events go to ListBaseFragment.onScroll, which starts paging when the end is
        // reached.
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Skipped while a request is running. With loadNext false, pageIndex stays the
                // same, so the same page is requested again without the progress view.
                if (!loadingData) {
                    fetchFavorites(false, false, targetId);
                }
            }
        });
        bindProgressViews(v);

        emptyImage = (ImageView) v.findViewById(R.id.zero_favorite_bg);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView.setAdapter(adapter);
        progressLayout.setVisibility(View.GONE);
        // First time only: pageIndex goes from 0 to 1 before the request, so pages count from 1.
        // The progress view shows only if no comics are held yet.
        if (!loadingData && pageIndex == 0) {
            pageIndex += 1;
            fetchFavorites(false, comics.size() <= 0, targetId);
        } else {
            // When the view is rebuilt after data came in, or while a load is running, only the
            // empty image is set from the list size.
            emptyImage.setVisibility(comics.size() <= 0 ? View.VISIBLE : View.INVISIBLE);
            if (emptyImage.getVisibility() == View.VISIBLE) {
                emptyImage.setImageResource(emptyImageRes);
            } else {
                emptyImage.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // If the view goes away mid-load with nothing loaded, pageIndex returns to 0, so the next
        // onActivityCreated fetches page 1 again.
        if (loadingData && comics.size() <= 0) {
            pageIndex = 0;
        }
        // The activity's requests are cancelled next, so no response will come to clear the flag.
        // Clearing it here lets later fetches start.
        loadingData = false;
        ApiRequests.cancelAll(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (comics != null) {
            comics.clear();
        }
    }

    void fetchFavorites(boolean loadNext, boolean showProgress, int id) {
        // Loading the next page raises pageIndex before the request; for example, 1 becomes 2.
        if (loadNext) {
            pageIndex += 1;
        }

        if (showProgress) {
            showProgress(R.string.loading);
        }

        // fetch favorite comics
        loadingData = true;

        // loadingData was set just before this call, so neither onScroll nor refresh starts a
        // second request. The user id is sent as a string, and both listeners get the loadNext
        // flag.
        ApiRequests.fetchOtherFavoriteV2(getActivity(), String.valueOf(id), pageIndex,
                new FavoriteOtherResponseListener(this, loadNext),
                new FavoriteOtherErrorListener(this, loadNext));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's getItem returns the Comic at that position.
        Comic comic = (Comic) parent.getItemAtPosition(position);
        openComic(comic);
    }

    @Override
    protected void registerPush() {
        super.registerPush();
        // Called by onScroll once the last cell is visible and nothing is loading. It always asks
        // for the next page without the progress view.
        fetchFavorites(true, false, targetId);
    }

    /**
     * Turns the comics list into cells. Each cell's cover size and text margins are set by its
     * column in a three-column grid.
     */
    class ComicAdapter extends BaseAdapter {

        private final List<Comic> comics;
        private final LayoutInflater inflater;

        public ComicAdapter(Context context, List<Comic> comics) {
            // Keeps the caller's list object rather than a copy, so changes the fragment makes to
            // comics show up here.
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
            // The position is the id. Nothing else uses it as a stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // New cells get an ItemHolder stored as their tag, and recycled cells reuse it, so
            // findViewById runs once per cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_other_favorite_comic, parent, false);
                holder = new ItemHolder();
                holder.findViews(convertView);
                // This is only a starting size; the column branch below replaces it on every bind.
                holder.coverView.setLayoutParams(coverParams);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            Comic comic = (Comic) getItem(position);
            // Column = position % 3: 0 is left, 1 is center, 2 is right. For example, position 7
            // gives 1, the center. Each branch sets the margins again, because a recycled cell may
            // come from another column.
            if (position % 3 == 0) {
                holder.coverView.setLayoutParams(leftParams);
                LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
                nameParams.leftMargin = firstColumnMargin;
                nameParams.gravity = Gravity.LEFT;
                holder.nameView.setLayoutParams(nameParams);
                LinearLayout.LayoutParams tagParams = (LinearLayout.LayoutParams) holder.tagView.getLayoutParams();
                tagParams.leftMargin = firstColumnMargin;
                tagParams.gravity = Gravity.LEFT;
                holder.tagView.setLayoutParams(tagParams);
            } else if (position % 3 == 2) {
                holder.coverView.setLayoutParams(rightParams);
                LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
                nameParams.gravity = Gravity.LEFT;
                nameParams.leftMargin = lastColumnMargin;
                holder.nameView.setLayoutParams(nameParams);
                LinearLayout.LayoutParams tagParams = (LinearLayout.LayoutParams) holder.tagView.getLayoutParams();
                tagParams.leftMargin = lastColumnMargin;
                tagParams.gravity = Gravity.LEFT;
                holder.tagView.setLayoutParams(tagParams);
            } else {
                holder.coverView.setLayoutParams(centerParams);
                LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
                nameParams.gravity = Gravity.LEFT;
                nameParams.leftMargin = middleColumnMargin;
                holder.nameView.setLayoutParams(nameParams);
                LinearLayout.LayoutParams tagParams = (LinearLayout.LayoutParams) holder.tagView.getLayoutParams();
                tagParams.leftMargin = middleColumnMargin;
                tagParams.gravity = Gravity.LEFT;
                holder.tagView.setLayoutParams(tagParams);
            }
            // A null item blanks the cell, so a recycled cell shows no earlier comic.
            if (comic == null) {
                holder.nameView.setText("");
                holder.tagView.setText("");
                holder.coverView.setImageDrawable(null);
            } else {
                bindFinishedText(holder.nameView, comic.getName(), comic.getFinished());
                bindVolumeText(holder.tagView, comic);
                // With no cover, the image is cleared rather than loaded, so the recycled image
                // goes away.
                if (TextUtils.isEmpty(comic.getCover_img())) {
                    holder.coverView.setImageDrawable(null);
                } else {
                    // The cover URL is sized for the screen width and loaded by the base class's
                    // imageLoader with roundedLoadingResetOptions.
                    imageLoader.displayImage(ImageUrlUtils.getComicCoverImage(
                            getCoverUrl(comic), metrics.widthPixels),
                            holder.coverView, roundedLoadingResetOptions);
                }
            }
            return convertView;
        }
    }

    /**
     * Holds one cell's views, so getView reaches them through the tag instead of searching again.
     */
    static class ItemHolder {

        TextView nameView;
        TextView tagView;
        ImageView coverView;
        ImageView badgeView;

        /**
         * Looks up name, tag and cover; it must run before getView uses the holder.
         */
        public void findViews(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.name);
            tagView = (TextView) convertView.findViewById(R.id.tag);
            coverView = (ImageView) convertView.findViewById(R.id.image);
        }

    }

}
