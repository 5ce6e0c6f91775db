/*
 * Shows one column's GIFs in a two-column staggered grid, paged from the server and downloaded
 * item by item. loadGifs fetches a page into gifList and is started by the first view creation, by
 * pull-to-refresh and by the end-of-list scroll listener; page and hasMore track how far the
 * column has been read. GifAdapter binds each row through bindGifItem. That method sizes the
 * frame, keeps a GifViewListInfo per position in gifInfoCache and starts a download whose
 * GifHttpHandler hands the file to the row's GifView. All rows share one GestureDetector and
 * GifGestureListener, and fragment pause and resume reach every attached GifView through the
 * adapter.
 */
package com.telrivo.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.CommentGifSendActivity;
import com.telrivo.android.GifView;
import com.telrivo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.entity.CommentGif;
import com.sky.manhua.entity.GifViewListInfo;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;
import com.sky.manhua.view.GridSpacingDecoration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用以展示某个栏目的动图列表。
 */
public class GifFragment extends Fragment implements View.OnClickListener {
    /**
     * GifAdapter reads this list directly for its count and for binding, so each change made in
     * loadGifs is followed by notifyDataSetChanged.
     */
    List<CommentGif> gifList = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerView;
    GifAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    RelativeLayout loadFailLayout;
    TextView loadFailText;
    Button loadFailButton;
    ImageView loadFailImage;
    /**
     * While true, loadGifs returns without doing anything, so a pull-to-refresh during a
     * load-more, or the reverse, is dropped rather than queued.
     */
    boolean loading;
    /**
     * Starts at 1 and is reset to 1 by a refresh. It advances only after a non-empty response, so
     * once pages 1 and 2 have arrived it is 3. A failed or empty response leaves it unchanged, and
     * the same page is asked for again.
     */
    int page = 1;//当前要请求gif列表作品所在的页数。
    private int pageSize = 20;//每次请求gif列表时，每页返回的最大数据条数。
    /**
     * Set to false by an empty page and back to true by any non-empty one. Only the scroll
     * listener checks it, so pull-to-refresh still works after the end has been reached.
     */
    boolean hasMore = true;//当前所请求的栏目下是否还有数据。
    GifInfoCache gifInfoCache = new GifInfoCache();//按列表位置缓存gif的加载信息。
    private String columnId = "";//栏目号，请求不同栏目的gif列表时使用。
    /**
     * The pixel gap between grid cells. The decoration uses it, and so does the column-width
     * formula in bindGifItem and ImageLoadListener, so frame sizes and spacing agree.
     */
    static final int itemSpacing = AppUtils.dip2px(2f);
    /**
     * Decoded bitmaps stay out of the memory cache while files are cached on disk. RGB_565 uses
     * two bytes per pixel, and ImageScaleType.NONE decodes at full size, leaving any scaling to
     * the caller.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).build();//图像加载配置。
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadMore() {
            // Stops paging once the server has returned an empty page; loadGifs also ignores the
            // call while a request is running.
            if (!hasMore)
                return;
            loadGifs(false);
        }
    };
    /**
     * Shared by all rows and created in the GifAdapter constructor, so touches can only be handled
     * after initViews has built the adapter.
     */
    GestureDetector gestureDetector;//手势监听。
    GifGestureListener gestureListener;//gif触摸时监听。

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding an int under column_id. The number becomes the string sent as
        // the column in every list URL, and a missing key gives 0.
        columnId = getArguments().getInt("column_id") + "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built once and kept for the fragment's lifetime, so the first page is
        // requested only once. When the view is asked for again, the kept tree is detached from
        // its old parent before being returned, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gif, container, false);
            initViews(rootView);
            loadGifs(true);
        } else {
            AppUtils.removeFromParent(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        loadFailLayout = (RelativeLayout) rootView.findViewById(R.id.load_fail);
        loadFailText = (TextView) rootView.findViewById(R.id.load_fail_text);
        loadFailImage = (ImageView) rootView.findViewById(R.id.load_fail_image);
        loadFailButton = (Button) rootView.findViewById(R.id.load_fail_btn);
        loadFailButton.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pullDownView);
        initRefresh();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gif_list);

        // Two vertical columns. GridSpacingDecoration gets the same span count so the gaps match
        // the width formula used when binding.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(scrollListener);
        // The GifAdapter constructor also creates the shared gesture listener and detector, which
        // the row touch listeners rely on.
        adapter = new GifAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        GridSpacingDecoration decoration = new GridSpacingDecoration(2, itemSpacing, false);
        recyclerView.addItemDecoration(decoration);
    }

    private void initRefresh() {
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        // The spinner starts 30dp above the top and travels to 45dp below it; showRefresh
        // reapplies the same offset each time it shows the spinner.
        refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(getActivity(), 30), AppUtils.dip2px(getActivity(), 45));
        refreshLayout.setProgressViewEndTarget(false, AppUtils.dip2px(getActivity(), 45));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGifs(true);
            }
        });
    }

    /**
     * refresh true asks for page 1 and replaces the list when the answer arrives; false appends
     * the next page. Whether a failure shows the full-screen placeholder or only a toast depends
     * on whether any item is already shown.
     */
    private void loadGifs(final boolean refresh) {
        if (!loading) {
            showRefresh();
            // Without a network no request is made, and page, hasMore and loading stay as they
            // were. An empty list gets the placeholder with its button hidden; a non-empty one
            // gets only a toast.
            if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
                hideRefresh();
                if (gifList == null || gifList.size() == 0) {
                    loadFailLayout.setVisibility(View.VISIBLE);
                    loadFailButton.setVisibility(View.GONE);
                    loadFailImage.setImageResource(R.drawable.data_tip_2);
                    loadFailText.setText("未连接到网络，请检查网络重试");
                } else {
                    AppUtils.showToast("未连接到网络，请检查网络重试");
                }
            } else {
                if (refresh) {
                    page = 1;
                }
                // Set before the request and cleared in either callback, even when the fragment
                // is no longer added.
                loading = true;
                HttpUtils.doGet(MUrl.getCommentGifListUrl(page, pageSize, columnId), new HttpUtils.HttpGetHandler() {

                    @Override
                    public void onResponse(Object data) {
                        super.onResponse(data);
                        hideRefresh();
                        loading = false;
                        if (isAdded()) {
                            loadFailLayout.setVisibility(View.GONE);
                            JSONObject response = (JSONObject) data;
                            // A missing rows array is treated like an empty page.
                            JSONArray jsonArray = response.optJSONArray("rows");
                            int length = jsonArray == null ? 0 : jsonArray.length();
                            // On refresh the old items are cleared only now, after the new page
                            // has arrived, so a refresh that fails keeps the previous list on
                            // screen.
                            if (refresh) {
                                gifList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // For example, 20 rows on page 1 leave 20 items in the list, set page
                            // to 2 and keep hasMore true.
                            if (length != 0) {
                                hasMore = true;
                                page++;
                                for (int i = 0; i < length; i++) {
                                    CommentGif gif = new CommentGif(jsonArray.optJSONObject(i));
                                    gifList.add(gif);
                                }
                                recyclerView.smoothScrollBy(0, 10);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page ends paging. With nothing on screen the
                                // placeholder appears with its button visible; otherwise a toast
                                // is shown.
                                hasMore = false;
                                if (recyclerView == null || gifList == null || gifList.size() == 0) {
                                    loadFailButton.setVisibility(View.VISIBLE);
                                    loadFailLayout.setVisibility(View.VISIBLE);
                                    loadFailImage.setImageResource(R.drawable.data_tip_2);
                                    loadFailText.setText("没有更多内容");
                                } else {
                                    AppUtils.showToast("没有更多内容");
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        hideRefresh();
                        loading = false;
                        if (isAdded()) {
                            // Errors leave page and hasMore untouched, so the next load asks for
                            // the same page again.
                            if (gifList == null || gifList.size() == 0) {
                                loadFailLayout.setVisibility(View.VISIBLE);
                                loadFailButton.setVisibility(View.GONE);
                                loadFailImage.setImageResource(R.drawable.data_tip_1);
                                loadFailText.setText("笨蛋服务器开小差啦~");
                            } else {
                                AppUtils.showToast("笨蛋服务器开小差啦~");
                            }
                        }
                    }
                });
            }
        }
    }

    private void showRefresh() {
        // Does nothing until initViews has found the layout.
        if (refreshLayout != null) {
            refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(this.getActivity(), 30), AppUtils.dip2px(this.getActivity(), 45));
            refreshLayout.setRefreshing(true);
        }
    }

    final void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the GifViews attached to the RecyclerView; the adapter is null
        // until the view is first created.
        if (adapter != null)
            adapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.onResume();
    }

    /**
     * GIF列表中每一个item要执行的绑定事件。
     */
    private void bindGifItem(final GifViewHolder holder, final CommentGif gif, final int position) {
        // Each bind starts from a hidden GifView, play button and spinner, because the holder may
        // still show the state of the item it was last bound to.
        holder.gifView.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        final String picUrl = gif.getPicUrl();

        //检查一下view的tag是否正确，正常则直接重用。
        if (holder.gifView.getTag() != null && holder.gifView.getTag().equals(picUrl)) {
            // Fast path: the holder already shows this URL, and the downloaded file on disk has
            // the same length as the data the GifView holds. The animation is shown again without
            // redoing size, listener or download.
            if (gifInfoCache.cache.get(position) != null) {
                File file = new File(gifInfoCache.cache.get(position).getFileDire());
                if (file.exists() && holder.gifView.getDataLength() == file.length()) {
                    holder.gifView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // The tag records which URL the holder now belongs to. GifHttpHandler compares against it
        // to ignore downloads that finish for an item this holder no longer shows.
        holder.gifView.setTag(gif.getPicUrl());
        //设置背景图片显示出来时，依然要刷新。状态初始化。
        holder.backgroundImage.setTag(R.string.image_load_state, null);
        // 给GifView添加监听事件
        holder.gifLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isLoadingBlocked()) {
                    return false;
                }
                if (gif != null) {
                    // The shared listener is re-pointed at this row's gif, view and cached info on
                    // every event, before the detector sees it, so a tap confirmed later reports
                    // the item touched last.
                    gestureListener.setInfo(gif);
                    gestureListener.setView(v);
                    gestureListener.setGifInfo(gifInfoCache.cache.get(position));
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
        //没有图片链接，就返回不继续下去了。
        if (gif.getPicUrl() == null)
            return;
        AppUtils.recyclyImageView(holder.backgroundImage);
        if (AppUtils.isNightMode()) {
            holder.backgroundImage.setBackgroundDrawable(ApplicationContext.mContext.getResources().getDrawable(R.drawable.loading_bg_night));
        } else {
            holder.backgroundImage.setBackgroundDrawable(ApplicationContext.mContext.getResources().getDrawable(R.drawable.loading_bg));
        }
        //设置一下图片框子的大小，宽度铺满，按比例计算高度。
        int width = (ApplicationContext.dWidth - itemSpacing) / 2;
        // Height keeps the image's aspect ratio. With a 1080px screen and 6px spacing the column
        // is (1080 − 6) / 2 = 537px, and a 300×200 image gets 200 / 300 × 537 = 358px. A zero
        // image width makes the float division infinite, or NaN if the height is also 0.
        float height = (float) gif.getImageHeight() / (float) gif.getImageWidth() * width;
        ViewGroup.LayoutParams layoutParams = holder.gifLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) height;
        holder.gifLayout.setLayoutParams(layoutParams);

        // One GifViewListInfo per position, created on the first bind and reused on later binds,
        // so download state outlives the recycling of the holder.
        GifViewListInfo gifInfo = gifInfoCache.cache.get(position);
        if (gifInfo == null) {
            gifInfo = new GifViewListInfo();
            gifInfoCache.cache.put(position, gifInfo);
        }
        // A new handler per bind ties this download's callbacks to the current holder and
        // position.
        final GifHttpHandler handler = new GifHttpHandler(position, holder, gif);
        gifInfo.start(gif.getPicUrl(), handler);//异步加载该gif文件。

        // Any state other than LOADING and COMPLETE leaves only the background showing until the
        // handler reports.
        switch (gifInfo.getDownloaderState()) {
            case LOADING:
                // 显示菊花
                if (!isLoadingBlocked()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case COMPLETE:
                // 已经加载好了，隐藏播放符号并重新交给回调显示。
                holder.playButton.setVisibility(View.GONE);
                gifInfo.start(gif.getPicUrl(), handler);
                break;
        }
    }

    /**
     * 是否阻止加载动图，目前总是不阻止。
     */
    final boolean isLoadingBlocked() {
        return false;
    }

    /**
     * GifView的监听器。
     */
    public class GifGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * These fields hold the item touched last; the row's touch listener sets them just before
         * each event reaches the detector.
         */
        private CommentGif gif;
        /**
         * Held weakly so the shared listener does not keep a recycled row's view alive.
         */
        private WeakReference<View> viewRef;
        GifViewListInfo gifViewInfo;


        public void setView(View v) {
            viewRef = new WeakReference<View>(v);
        }

        public CommentGif getInfo() {
            return gif;
        }

        public void setInfo(CommentGif gif) {
            this.gif = gif;
        }

        public void setGifInfo(GifViewListInfo gifInfo) {
            gifViewInfo = gifInfo;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Consuming the double tap means two quick taps do not open the send screen.
            // onSingleTapConfirmed fires only after the double-tap window passes without a second
            // tap.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Analytics.homePageEvent("首页-动图图片的点击数");
            // Passes the URL and the original size; the local path is added only when the row has
            // cached download info.
            Intent intent = new Intent(getActivity(), CommentGifSendActivity.class);
            intent.putExtra("url", gif.getPicUrl());
            intent.putExtra("width", gif.getImageWidth());
            intent.putExtra("height", gif.getImageHeight());
            if (gifViewInfo != null)
                intent.putExtra("path", gifViewInfo.getGifPath());
            getActivity().startActivity(intent);
            return true;
        }
    }

    /**
     * 异步加载图片，主要是显示完成以后，要检查图片的宽高，来调整缩放比例以适应框子宽度。
     */
    private class ImageLoadListener implements ImageLoadingListener {

        public ImageLoadListener() {
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // Scales both axes evenly so the bitmap's width fills one grid column. A 268px-wide
            // bitmap in a 537px column gets a scale of 537 / 268 ≈ 2.0.
            if (bitmap != null) {
                ImageView imgView = (ImageView) view;
                int width = bitmap.getWidth();
                Matrix matrix = new Matrix();
                int image_column_width = (ApplicationContext.dWidth - itemSpacing) / 2;
                float scale = (float) image_column_width / width;
                matrix.postScale(scale, scale);
                imgView.setScaleType(ImageView.ScaleType.MATRIX);
                imgView.setImageMatrix(matrix);
            }
            // Set whether or not a bitmap arrived; bindGifItem resets this tag to null on each
            // full rebind.
            view.setTag(R.string.image_load_state, true);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    }

    /**
     * gif文件加载的回调，加载完成后在对应的GifView上显示动图。
     */
    private class GifHttpHandler extends FileDownCallback {

        /**
         * The holder is held weakly so a pending download does not keep a recycled row alive.
         * position selects this item's GifViewListInfo in gifInfoCache.
         */
        private WeakReference<GifViewHolder> vhRef;
        private CommentGif gif;
        private int position;

        public GifHttpHandler(int position, GifViewHolder vh, CommentGif gif) {
            this.position = position;
            this.vhRef = new WeakReference<GifViewHolder>(vh);
            this.gif = gif;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Each callback acts only if the holder still exists and its GifView tag still equals
            // this gif's URL; otherwise the holder now shows another item and the event is
            // dropped. Exceptions inside are swallowed.
            if (vhRef != null && vhRef.get() != null) {
                GifViewHolder vh = vhRef.get();
                if (vh != null)
                    try {
                        if (gif.getPicUrl().equals(vh.gifView.getTag())) {
                            vh.progressBar.setVisibility(View.VISIBLE);
                            vh.gifView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
            }
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (vhRef != null && vhRef.get() != null) {
                GifViewHolder vh = vhRef.get();
                if (vh != null)
                    try {
                        // On success the spinner is hidden and the downloaded file is handed to
                        // the GifView.
                        if (gif.getPicUrl().equals(vh.gifView.getTag())) {
                            vh.progressBar.setVisibility(View.GONE);
                            setGifFile(vh.gifView);
                        }
                    } catch (Exception e) {
                    }
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (vhRef != null && vhRef.get() != null) {
                GifViewHolder vh = vhRef.get();
                if (vh != null)
                    try {
                        if (gif.getPicUrl().equals(vh.gifView.getTag())) {
                            vh.progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
            }
        }

        public void setGifFile(GifView gifView) {
            String path = (String) gifView.getTag();
            // Needs cached info for this position and a view tag matching this gif's URL;
            // otherwise nothing is loaded.
            if (gifInfoCache.cache.get(position) != null && path.equals(gif.getPicUrl())) {
                try {
                    // Stays 0 (SCROLL_STATE_IDLE) unless the item's parent is a RecyclerView. An
                    // unknown state therefore plays as if idle.
                    int scrollState = 0;
                    if (vhRef != null && vhRef.get() != null) {
                        ViewParent p = vhRef.get().itemView.getParent();
                        if (p instanceof RecyclerView) {
                            scrollState = ((RecyclerView) p).getScrollState();
                        }
                    }
                    // When the list is at rest the GIF plays at once. While the list is scrolling
                    // the file is still loaded, but it is paused and the play button is shown.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        gifView.setGifFile(gifInfoCache.cache.get(position).getFileDire());
                        vhRef.get().playButton.setVisibility(View.GONE);
                    } else {
                        gifView.setGifFile(gifInfoCache.cache.get(position).getFileDire());
                        vhRef.get().playButton.setVisibility(View.GONE);
                        gifView.pause();
                        vhRef.get().playButton.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e) {
                }
            }
        }
    }

    /**
     * Looks up the row's views once, at creation; bindGifItem and GifHttpHandler use these fields
     * instead of searching again.
     */
    class GifViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout gifLayout;
        GifView gifView;
        ProgressBar progressBar;
        // 显示播放符号
        View playButton;
        ImageView backgroundImage;

        public GifViewHolder(View itemView) {
            super(itemView);
            gifLayout = (RelativeLayout) itemView.findViewById(R.id.gif_layout);
            gifView = (GifView) itemView.findViewById(R.id.gif_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.gif_view_progressBar);
            playButton = itemView.findViewById(R.id.gif_view_play_button);
            backgroundImage = (ImageView) itemView.findViewById(R.id.gif_view_bg);
        }
    }

    class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Kept so optionAllGifView can walk the attached children.
         */
        private RecyclerView recyclerView;

        public GifAdapter(RecyclerView recyclerView) {
            super();
            this.recyclerView = recyclerView;
            gestureListener = new GifGestureListener();
            gestureDetector = new GestureDetector(gestureListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_gif_list, parent, false);
            return new GifViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GifViewHolder) {
                // Positions map straight into gifList, so the list must not change without a
                // notify call.
                CommentGif data = gifList.get(position);
                GifViewHolder vh = (GifViewHolder) holder;
                bindGifItem(vh, data, position);
            }
        }

        @Override
        public int getItemCount() {
            // Zero when gifList is null; otherwise its size.
            return gifList == null || gifList.size() == 0 ? 0 : gifList.size();
        }

        public void optionAllGifView(boolean isResume) {
            GifView view;
            // Only children currently attached to the RecyclerView are visited. A child whose
            // gif_layout is missing or not visible is skipped.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View parent = recyclerView.getChildAt(i).findViewById(R.id.gif_layout);
                if (parent != null && parent.getVisibility() == View.VISIBLE) {
                    view = (GifView) parent.findViewById(R.id.gif_view);
                    if (!isResume) {
                        view.pause();
                    } else {
                        view.resume();
                    }
                }
            }
        }

        public void onResume() {
            optionAllGifView(true);
        }

        public void onPause() {
            optionAllGifView(false);
        }
    }

    static class GifInfoCache {
        /**
         * Keyed by adapter position, not by URL. bindGifItem adds entries, and the touch listener
         * and GifHttpHandler read them.
         */
        HashMap<Integer, GifViewListInfo> cache = new HashMap<Integer, GifViewListInfo>();

        private GifInfoCache() {

        }
    }
}
