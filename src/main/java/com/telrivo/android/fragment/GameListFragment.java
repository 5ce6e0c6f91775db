/*
 * Shows a paged four-column grid of games and lets each item be downloaded, paused, resumed,
 * installed or opened. The first onCreateView call inflates the layout, wires the views and calls
 * loadGameList. When offline, loadGameList reads the cached list JSON. Otherwise it sends an HTTP
 * GET and hands the result to GameListCallback along with this fragment. The adapter binds entries
 * from the shared games list. Each holder looks up a DownloadInfo keyed by the game URL's hash
 * code and relabels its button from that record's status, both when bound and on every download
 * callback through RefreshingDownloadListener.
 */
package com.telrivo.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.GameDetailsActivity;
import com.telrivo.android.R;
import com.telrivo.android.cache.CacheUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Game;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.NotificationHelper;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GameListFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "GameListFragment";
    /**
     * Database file name given to the downloader config in the adapter constructor, so this list's
     * download records live in their own database.
     */
    private static final String DATABASE_NAME = "game_download_info.db";

    /**
     * Kept across view recreations so the list, its scroll state and its loaded data survive when
     * the fragment's view is torn down and rebuilt.
     */
    private View rootView;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView gameRecycler;
    private GridLayoutManager layoutManager;
    /**
     * Reads the games field directly, so its item count always reflects whatever list games
     * currently points to.
     */
    GameListAdapter adapter;

    RelativeLayout loadFailLayout;
    ImageView loadFailImage;
    TextView loadFailText;
    Button loadFailButton;

    /**
     * One-based page index used both in the request URL and in the load-more check; a top request
     * resets it to 1.
     */
    int page = 1;
    private int pageSize = 20;
    boolean loadEnabled = true;
    /**
     * Set just before a network request is sent; while it is true, loadGameList does nothing, so
     * swipe and scroll cannot start overlapping requests.
     */
    boolean requesting;
    /**
     * Shared by the adapter and the scroll listener; the offline path replaces it with the parsed
     * cache, which may be null.
     */
    ArrayList<Game> games = new ArrayList<>();

    /**
     * Number of grid columns; onBindViewHolder also divides the usable width by 4 to size each
     * cell.
     */
    private final int spanCount = 4;

    /**
     * Assigned in the GameListAdapter constructor, so it is null until the adapter has been built.
     */
    cn.woblog.android.downloader.callback.DownloadManager downloadManager;
    /**
     * Two fixed decimals for the button label, e.g. progress 1234 of size 5000 gives 24.68.
     */
    private DecimalFormat percentFormat = new DecimalFormat("0.00");

    private DisplayImageOptions imageOptions;

    public GameListFragment() {
        // Caches icons in memory and on disk and rounds their corners by 5dp. RGB_565 uses two
        // bytes per pixel and has no alpha. ImageScaleType.NONE loads the image at its full size
        // without downsampling.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dip2px(5.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and triggers the initial load. Later calls detach the
        // cached view from its old parent, because an Android view that already has a parent
        // cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_list, container, false);
            initViews(rootView);
            loadGameList(true);
        } else {
            AppUtils.removeFromParent(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.load_fail);
        loadFailText = (TextView) view.findViewById(R.id.load_fail_text);
        loadFailImage = (ImageView) view.findViewById(R.id.load_fail_image);
        loadFailButton = (Button) view.findViewById(R.id.load_fail_btn);
        // Routes the retry button to this fragment's onClick, which only reloads when the button
        // shows the retry text.
        loadFailButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pullDownView);
        initRefreshLayout();

        gameRecycler = (RecyclerView) view.findViewById(R.id.game_list);
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        gameRecycler.setLayoutManager(layoutManager);
        // The scroll listener is an instance field initializer, so it already exists when
        // initViews runs after construction.
        gameRecycler.addOnScrollListener(scrollListener);
        // Building the adapter also obtains downloadManager, which every holder's bindData needs.
        adapter = new GameListAdapter();
        gameRecycler.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        if (AppUtils.isNightMode()) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        // The spinner starts 30dp above the top edge and settles 45dp down; showRefreshing sets
        // the same offset again before each load.
        refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(getActivity(), 30.0F), AppUtils.dip2px(getActivity(), 45.0F));
        refreshLayout.setProgressViewEndTarget(false, AppUtils.dip2px(getActivity(), 45.0F));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes false, so page is not reset; it re-requests whatever page
                // is current.
                loadGameList(false);
            }
        });
    }

    /**
     * On an offline device, it stops the spinner, loads the cached list into games and returns
     * without touching requesting. On an empty or unparsable cache, it shows the failure layout
     * with its button hidden. With cached data, it only shows a toast. When online, it resets page
     * when requestTop is true, sets requesting and issues the GET.
     */
    private void loadGameList(boolean requestTop) {
        if (!requesting) {
            showRefreshing();
            // The network check comes before requesting is set, so an offline attempt never blocks
            // a later online one.
            if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
                hideRefreshing();
                String gameListJson = CacheUtils.readGameList("game_list_json");
                // Replaces the shared list outright; getItemCount tolerates the null this may
                // produce.
                games = DataParser.parseGameList(gameListJson);
                if (games == null || games.size() == 0) {
                    loadFailLayout.setVisibility(View.VISIBLE);
                    loadFailButton.setVisibility(View.GONE);
                    loadFailImage.setImageResource(R.drawable.data_tip_2);
                    loadFailText.setText("未连接到网络，请检查网络重试");
                } else {
                    AppUtils.showToast("未连接到网络，请检查网络重试");
                }
                return;
            }
            if (requestTop) {
                page = 1;
            }
            requesting = true;
            String url = MUrl.getGameListUrl(page, pageSize);
            Logger.v("http", "请求游戏列表 url = " + url);
            // The callback receives the fragment and requestTop, so it can tell a first-page load
            // from a follow-up one.
            HttpUtils.doGet(url, new GameListCallback(this, requestTop));
        }
    }

    private void showRefreshing() {
        // Does nothing if the refresh layout has not been bound yet; hideRefreshing has no such
        // check.
        if (refreshLayout != null) {
            refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(getActivity(), 30.0F), AppUtils.dip2px(getActivity(), 45.0F));
            refreshLayout.setRefreshing(true);
        }
    }

    final void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * A config naming the private database is passed in, so download state is read from and
         * written to that file.
         */
        public GameListAdapter() {
            cn.woblog.android.downloader.config.Config downloadConfig = new cn.woblog.android.downloader.config.Config();
            downloadConfig.setDatabaseName(DATABASE_NAME);
            downloadManager = DownloadService.getDownloadManager(ApplicationContext.mContext, downloadConfig);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GameViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_game_list, parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GameViewHolder) {
                // Cell width in pixels. For example, a 1080px screen at density 3 gives (1080 -
                // 240) / 4 = 210, which is then applied to the icon (square), name, size and
                // button.
                int icSize = (ApplicationContext.dWidth - AppUtils.dip2px(80.0F)) / 4;
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) ((GameViewHolder)holder).iconView.getLayoutParams();
                iconParams.width = icSize;
                iconParams.height = icSize;
                ((GameViewHolder)holder).iconView.setLayoutParams(iconParams);
                LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) ((GameViewHolder)holder).nameView.getLayoutParams();
                nameParams.width = icSize;
                ((GameViewHolder)holder).nameView.setLayoutParams(nameParams);
                LinearLayout.LayoutParams sizeParams = (LinearLayout.LayoutParams) ((GameViewHolder)holder).sizeView.getLayoutParams();
                sizeParams.width = icSize;
                ((GameViewHolder)holder).sizeView.setLayoutParams(sizeParams);
                RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) ((GameViewHolder)holder).downloadButton.getLayoutParams();
                buttonParams.width = icSize;
                ((GameViewHolder)holder).downloadButton.setLayoutParams(buttonParams);

                // position is always below getItemCount, which is games.size() here.
                final Game game = games.get(position);
                // Loads asynchronously with the rounded, cached options; a recycled holder's image
                // is replaced when the new URL loads.
                ImageLoader.getInstance().displayImage(game.getLogo(), ((GameViewHolder)holder).iconView, imageOptions);

                ((GameViewHolder)holder).nameView.setText(game.getTitle());
                ((GameViewHolder)holder).sizeView.setText(game.getSize());

                ((GameViewHolder)holder).iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGameDetails(game);
                    }
                });
                ((GameViewHolder)holder).nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGameDetails(game);
                    }
                });

                ((GameViewHolder)holder).bindData(game);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 both for a null list and for an empty one, so a failed cache parse leaves
            // an empty grid instead of crashing.
            return games == null || games.size() == 0 ? 0 : games.size();
        }
    }


    class GameViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView sizeView;
        TextView downloadButton;
        private ImageView cancelButton;
        /**
         * The record currently tied to this holder. It changes on each bind and in startDownload,
         * and listeners compare against it to drop callbacks meant for a previous binding.
         */
        DownloadInfo downloadInfo;

        public GameViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.game_icon);
            nameView = (TextView) itemView.findViewById(R.id.game_name);
            sizeView = (TextView) itemView.findViewById(R.id.game_size);
            downloadButton = (TextView) itemView.findViewById(R.id.down_load_btn);
            cancelButton = (ImageView) itemView.findViewById(R.id.down_load_cancel_btn);
        }

        public void bindData(final Game game) {
            // Records are found by the hash code of the game URL, so the same URL always maps to
            // the same stored record.
            downloadInfo = downloadManager.getDownloadById(game.getUrl().hashCode());
            // An installed package takes precedence over any stored download state.
            if (!AppUtils.checkApkExist(game.getPackageName())) {
                if (downloadInfo == null) {
                    downloadButton.setText("下载");
                    cancelButton.setVisibility(View.GONE);
                } else {
                    switch (downloadInfo.getStatus()) {
                        case DownloadInfo.STATUS_NONE:
                            downloadButton.setText("下载");
                            cancelButton.setVisibility(View.GONE);
                            break;
                        case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                        case DownloadInfo.STATUS_DOWNLOADING:
                            // A size of 0 means the total is not known yet; the check avoids
                            // dividing by zero.
                            if (downloadInfo.getSize() == 0) {
                                downloadButton.setText("0.00%");
                            } else {
                                downloadButton.setText(percentFormat.format(downloadInfo.getProgress()*100.0/downloadInfo.getSize()) + "%");
                            }
                            cancelButton.setVisibility(View.VISIBLE);
                            break;
                        case DownloadInfo.STATUS_WAIT:
                            downloadButton.setText("等待下载");
                            cancelButton.setVisibility(View.VISIBLE);
                            break;
                        case DownloadInfo.STATUS_PAUSED:
                        case DownloadInfo.STATUS_ERROR:
                            // A paused or failed record is kept only if a file still exists at the
                            // game's download path. Otherwise the record is removed and the item
                            // starts over from the download label.
                            if (isApkDownloaded(game.getTitle())) {
                                downloadButton.setText("暂停中");
                                cancelButton.setVisibility(View.VISIBLE);
                            } else {
                                downloadManager.remove(downloadInfo);
                                downloadButton.setText("下载");
                                cancelButton.setVisibility(View.GONE);
                            }
                            break;
                        case DownloadInfo.STATUS_COMPLETED:
                            cancelButton.setVisibility(View.GONE);
                            // A completed record whose file has been deleted is discarded, so the
                            // next tap downloads again instead of trying to install a missing
                            // file.
                            if (isApkDownloaded(game.getTitle())) {
                                downloadButton.setText("安装");
                            } else {
                                downloadManager.remove(downloadInfo);
                                downloadButton.setText("下载");
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                downloadButton.setText("打开");
                cancelButton.setVisibility(View.GONE);

                // the app is installed, so the downloaded package is no longer needed
                File file = new File(DownloadPathHelper.getDownloadPath(apkFileName(game.getTitle())));
                if (file.exists()) {
                    file.delete();
                }
            }

            if (downloadInfo != null) {
                final DownloadInfo boundInfo = downloadInfo;
                // The holder is wrapped in a SoftReference before being handed to the downloader's
                // listener base class.
                downloadInfo.setDownloadListener(new RefreshingDownloadListener(new SoftReference<>(this))
                {
                    @Override
                    public void onRefresh() {
                        // Ignores callbacks after this holder has been rebound to another record
                        // or has started a new download.
                        if (GameViewHolder.this.downloadInfo != boundInfo) return;

                        updateProgress(game);
                    }
                });
            }

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap with no record starts a download. Otherwise the status decides: an
                    // active download pauses, a paused or failed one resumes, a completed one
                    // opens or installs the app, and anything else starts a download.
                    if (downloadInfo == null) {
                        startDownload(game);

                    } else {

                        switch (downloadInfo.getStatus()) {

                            case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                            case DownloadInfo.STATUS_DOWNLOADING:
                                downloadManager.pause(downloadInfo); // 暂停按钮被按下
                                break;
                            case DownloadInfo.STATUS_PAUSED:
                                downloadManager.resume(downloadInfo);
                                break;
                            case DownloadInfo.STATUS_ERROR:
                                downloadManager.resume(downloadInfo);
                                break;
                            case DownloadInfo.STATUS_COMPLETED:
                                // The package may have been installed since the last bind, so the
                                // check runs again at tap time.
                                if (AppUtils.checkApkExist(game.getPackageName())) {
                                    openApp(game.getPackageName());
                                } else {
                                    File file = new File(DownloadPathHelper.getDownloadPath(apkFileName(game.getTitle())));
                                    installApk(Uri.fromFile(file));
                                }
                                break;
                            // STATUS_WAIT has no case of its own, so a tap while waiting also
                            // reaches startDownload.
                            case DownloadInfo.STATUS_NONE:
                            default:
                                startDownload(game);
                                break;
                        }
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the record fires onRemoved, which resets the button through
                    // updateProgress.
                    if (downloadInfo == null) return;
                    downloadManager.remove(downloadInfo);
                }
            });
        }

        private void startDownload(final Game game) {
            String path = DownloadPathHelper.getDownloadPath(apkFileName(game.getTitle()));
            // Replaces the holder's record before the listener is attached, so the identity check
            // below matches from the first callback.
            downloadInfo = new DownloadInfo.Builder().setUrl(game.getUrl()).setPath(path).build();
            final DownloadInfo startedInfo = downloadInfo;
            downloadInfo.setDownloadListener(new RefreshingDownloadListener(new SoftReference<>(this)) {
                @Override
                public void onRefresh() {
                    if (GameViewHolder.this.downloadInfo != startedInfo) return;

                    updateProgress(game);
                }
            });
            downloadManager.download(downloadInfo); // 开始下载
        }

        /**
         * Maps the record status to the button label and the matching notification, keyed by the
         * URL hash code. The notification gets a whole-number percent from integer math while the
         * button keeps two decimals, e.g. 1234 of 5000 gives 24 and 24.68%.
         */
        private void updateProgress(Game game) {
            if (downloadInfo == null) {
                downloadButton.setText("下载");
                cancelButton.setVisibility(View.GONE);
            } else {
                switch (downloadInfo.getStatus()) {
                    case DownloadInfo.STATUS_NONE:
                        downloadButton.setText("下载");
                        cancelButton.setVisibility(View.GONE);
                        break;
                    case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                    case DownloadInfo.STATUS_DOWNLOADING:
                        if (downloadInfo.getSize() == 0) {
                            downloadButton.setText("0.00%");
                        } else {
                            String progress = percentFormat.format(downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()) + "%";
                            downloadButton.setText(progress);

                            int percent = (int) (downloadInfo.getProgress() * 100L / downloadInfo.getSize());
                            NotificationHelper.updateNotificationProgress(game.getUrl().hashCode(), percent, "正在下载 " + progress);
                        }
                        cancelButton.setVisibility(View.VISIBLE);
                        break;
                    case DownloadInfo.STATUS_WAIT:
                        NotificationHelper.updateNotificationText(game.getUrl().hashCode(), "等待下载");

                        downloadButton.setText("等待下载");
                        cancelButton.setVisibility(View.VISIBLE);
                        break;
                    case DownloadInfo.STATUS_PAUSED:
                    case DownloadInfo.STATUS_ERROR:
                        downloadButton.setText("暂停中");
                        cancelButton.setVisibility(View.VISIBLE);
                        NotificationHelper.updateNotificationText(game.getUrl().hashCode(), "暂停中");
                        break;
                    case DownloadInfo.STATUS_COMPLETED:
                        NotificationHelper.cancelNotification(game.getUrl().hashCode());

                        downloadButton.setText("安装");
                        cancelButton.setVisibility(View.GONE);
                        // The installer opens as soon as a download completes, without a tap;
                        // installApk returns if the fragment is no longer attached.
                        installApk(Uri.fromFile(new File(DownloadPathHelper.getDownloadPath(apkFileName(game.getTitle())))));
                        break;
                    // Only callbacks reach this case; bindData has no branch for a removed record.
                    case DownloadInfo.STATUS_REMOVED:
                        NotificationHelper.cancelNotification(game.getUrl().hashCode());

                        downloadButton.setText("下载");
                        cancelButton.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }


    }

    private void openGameDetails(Game game) {
        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
        // Passes the whole Game under the key "game".
        intent.putExtra("game", game);
        getActivity().startActivity(intent);
    }

    private void installApk(Uri uri) {
        // Download callbacks can arrive after the fragment has left its activity; without this
        // check, getActivity() would be null.
        if (getActivity() == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getActivity().startActivity(intent);
    }

    private void openApp(String packageName) {
        // getLaunchIntentForPackage returns null when the package has no launchable activity, in
        // which case nothing happens.
        Intent i = ApplicationContext.mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null) {
            startActivity(i);
        }
    }

    /**
     * Takes a game title despite its parameter name, and checks the same path the download writes
     * to.
     */
    private boolean isApkDownloaded(String fileName) {
        File file = new File(DownloadPathHelper.getDownloadPath(apkFileName(fileName)));
        return file.exists();
    }

    private static String apkFileName(String title) {
        // getName keeps only the last path segment, so a title "a/b" yields "b.apk" and the file
        // stays inside the download directory.
        return new File(title + ".apk").getName();
    }

    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadMore(int currentPage) {
            Logger.v(TAG, "下拉到底部，开始加载更多");
            // Loads more only when the list holds at least page * pageSize items, i.e. the last
            // page came back full. For example, on page 2 with size 20, at least 40 games are
            // needed.
            if (games != null && games.size() >= page * pageSize) {
                loadGameList(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_btn:
                // Reloads only when the button shows the retry text; the offline branch above
                // hides the button entirely.
                if ("刷新重试".equals(loadFailButton.getText().toString())) {
                    loadGameList(true);
                }

                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Rebinding every item re-checks installed packages and stored download files, for example
        // after returning from the system installer.
        adapter.notifyDataSetChanged();
    }


    /**
     * Forwards every download state change to {@link #onRefresh()}.
     */
    abstract class RefreshingDownloadListener extends cn.woblog.android.downloader.callback.AbsDownloadListener {

        public RefreshingDownloadListener() {
        }

        /**
         * The reference is handed to the downloader's base listener, which holds the holder softly
         * instead of strongly.
         */
        public RefreshingDownloadListener(SoftReference<Object> reference) {
            super(reference);
        }

        @Override
        public void onStart() {
            onRefresh();
        }

        @Override
        public void onWaited() {
            onRefresh();
        }

        @Override
        public void onDownloading(long progress, long size) {
            // Progress and size are ignored here; onRefresh implementations read them from the
            // DownloadInfo instead.
            onRefresh();
        }

        @Override
        public void onRemoved() {
            onRefresh();
        }

        @Override
        public void onDownloadSuccess() {
            onRefresh();
        }

        @Override
        public void onDownloadFailed(DownloadException e) {
            onRefresh();
        }

        @Override
        public void onPaused() {
            onRefresh();
        }

        /**
         * Called for every state change; implementations must check that their holder still owns
         * the record before updating views.
         */
        public abstract void onRefresh();
    }
}
