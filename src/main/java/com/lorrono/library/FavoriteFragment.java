/*
 * Shows the user's favorite comics in a three-column pull-to-refresh grid. A FavoriteLoader cursor
 * feeds a SimpleCursorAdapter whose FavoriteViewBinder is given this fragment, and the loader is
 * restarted on every resume and account refresh. Separately, loadData and the UserChangedEvent
 * handler pass the user id and token, or 0 and an empty token when there is no user, plus the
 * device id to fetchMyFavorites. onDataLoaded then ends the pull-to-refresh. An empty cursor shows
 * a placeholder image.
 */
package com.lorrono.library;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.loader.FavoriteLoader;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

public class FavoriteFragment extends BaseListFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    LinearLayout.LayoutParams sharedParams;
    private int itemWidth;
    private int itemHeight;
    private int edgeMargin;
    private int firstColumnMargin;
    private int middleColumnMargin;
    private int lastColumnMargin;
    private LinearLayout.LayoutParams leftItemParams;
    private LinearLayout.LayoutParams centerItemParams;
    private LinearLayout.LayoutParams rightItemParams;
    private PullToRefreshGridView gridView;
    private SimpleCursorAdapter cursorAdapter;
    private final int emptyImageRes = R.drawable.zero_favorite_bg;
    private ImageView emptyView2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three columns share the width left after 40dp of spacing. At 1080px and density 3 that
        // is (1080-120)/3 = 320px wide, and 320*4/3 = 426px tall, a 3:4 cell.
        itemWidth = (int) ((metrics.widthPixels - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, metrics)) / 3f);
        itemHeight = itemWidth * 4 / 3;
        edgeMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, metrics);

        // Caption left margins per column, applied by applyTextMargins.
        firstColumnMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        middleColumnMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        lastColumnMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        sharedParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // One params object per column, so each outer column gets the 4dp edge margin on its outer
        // side only. Each object is shared by every image in its column.
        leftItemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        leftItemParams.leftMargin = edgeMargin;
        centerItemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);

        rightItemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        rightItemParams.rightMargin = edgeMargin;
        // Maps cursor columns to item views. The cursor starts null until the loader delivers one,
        // and flags 0 means no automatic requery.
        cursorAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.item_favorite_comic, null, new String[] {
                        "comic_name", "cover",
                        "new_volume", "comic_id",
                        "is_new" }, new int[] { R.id.name,
                        R.id.image, R.id.tag, R.id.root_layout, R.id.tag_new },
                0);
        cursorAdapter
                .setViewBinder(new FavoriteViewBinder(FavoriteFragment.this));
    }

    /**
     * The column is position % 3: 0 is left, 2 is right and 1 is middle. For example, position 5
     * is in the right column and gets lastColumnMargin. Gravity is left in every case.
     */
    void applyTextMargins(TextView txtView, int position) {
        if (position % 3 == 0) {
            LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) txtView
                    .getLayoutParams();
            tvLayoutParams.leftMargin = firstColumnMargin;
            tvLayoutParams.gravity = Gravity.LEFT;
            txtView.setLayoutParams(tvLayoutParams);
        } else if (position % 3 == 2) {
            LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) txtView
                    .getLayoutParams();
            tvLayoutParams.gravity = Gravity.LEFT;
            tvLayoutParams.leftMargin = lastColumnMargin;
            txtView.setLayoutParams(tvLayoutParams);
        } else {
            LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) txtView
                    .getLayoutParams();
            tvLayoutParams.gravity = Gravity.LEFT;
            tvLayoutParams.leftMargin = middleColumnMargin;
            txtView.setLayoutParams(tvLayoutParams);
        }
    }

    /**
     * Same column rule and margins as applyTextMargins.
     */
    private void applyTextMarginsAlt(TextView txtView, int position) {
        if (position % 3 == 0) {
            LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) txtView
                    .getLayoutParams();
            tvLayoutParams.leftMargin = firstColumnMargin;
            tvLayoutParams.gravity = Gravity.LEFT;
            txtView.setLayoutParams(tvLayoutParams);
        } else if (position % 3 == 2) {
            LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) txtView
                    .getLayoutParams();
            tvLayoutParams.leftMargin = lastColumnMargin;
            tvLayoutParams.gravity = Gravity.LEFT;
            txtView.setLayoutParams(tvLayoutParams);
        } else {
            LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) txtView
                    .getLayoutParams();
            tvLayoutParams.leftMargin = middleColumnMargin;
            tvLayoutParams.gravity = Gravity.LEFT;
            txtView.setLayoutParams(tvLayoutParams);
        }
    }

    /**
     * Reuses the column's shared params; position 4 (4 % 3 = 1) gets centerItemParams.
     */
    void applyImageParams(ImageView imgView, int position) {
        if (position % 3 == 0) {
            imgView.setLayoutParams(leftItemParams);
        } else if (position % 3 == 2) {
            imgView.setLayoutParams(rightItemParams);
        } else {
            imgView.setLayoutParams(centerItemParams);
        }
    }

    public void loadData() {
        BaoDianUser user = getBaodianUser();
        // Without a signed-in user the request goes out with id 0 and an empty token, alongside
        // the device id.
        int id = 0;
        String token = "";
        if (user != null) {
            id = user.getId();
            token = user.getToken();
        }
        fetchMyFavorites(id, UserUtils.getDeviceId(getActivity()), token);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorite, container, false);
        gridView = (PullToRefreshGridView) v
                .findViewById(R.id.favorite_gridview);
        gridView.setOnScrollListener(FavoriteFragment.this);
        // A transparent selector removes the grid's press highlight.
        gridView.getRefreshableView().setSelector(new ColorDrawable(0));
        gridView.setOnRefreshListener(new FavoriteRefreshListener(FavoriteFragment.this));
        emptyView2 = (ImageView) v.findViewById(R.id.zero_favorite_bg);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetching runs on each view creation, while the adapter is attached only in
        // onActivityCreated.
        loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView.setAdapter(cursorAdapter);
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // Ends the pull-to-refresh animation once data arrives.
        completeGridRefresh(gridView);
    }

    @Override
    protected void refreshAccountTabs() {
        super.refreshAccountTabs();
        if (isAdded()) {
            // Re-queries the local cursor after account changes, but only while the fragment is
            // attached.
            getLoaderManager().restartLoader(0, null, FavoriteFragment.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting rather than initializing forces a fresh query on every resume.
        getLoaderManager().restartLoader(0, null, FavoriteFragment.this);
        MobclickAgent.onPageStart("FavoriteFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FavoriteFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        SearchTracker.FavoriteTabBegin(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        SearchTracker.FavoriteTabEnd(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gridView != null) {
            gridView.setAdapter(null);
        }
        if (emptyView2 != null) {
            emptyView2.setImageDrawable(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sharedParams = null;
        if (cursorAdapter != null) {
            // Detaches the adapter's cursor and drops the binder, which holds this fragment.
            cursorAdapter.swapCursor(null);
            cursorAdapter.setViewBinder(null);
            cursorAdapter = null;
        }
    }

    /**
     * Same request as loadData, but with the user carried by the event.
     */
    public void onEvent(UserChangedEvent event) {
        int id = 0;
        String token = "";
        BaoDianUser user = event.getUser();
        if (user != null) {
            id = user.getId();
            token = user.getToken();
        }
        fetchMyFavorites(id, UserUtils.getDeviceId(getActivity()), token);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return new FavoriteLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Zero rows shows the placeholder image. Otherwise the view is hidden and its drawable
        // released.
        int count = cursor.getCount();
        emptyView2.setVisibility(count > 0 ? View.INVISIBLE : View.VISIBLE);
        if (emptyView2.getVisibility() == View.VISIBLE) {
            emptyView2.setImageResource(emptyImageRes);
        } else {
            emptyView2.setImageDrawable(null);
        }
        // swapCursor, unlike changeCursor, does not close the previous cursor, leaving that to the
        // loader.
        cursorAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Detaches the cursor before the loader releases it.
        cursorAdapter.swapCursor(null);
    }

}
