/*
 * Lists the downloaded and downloading videos read from BookPositionStore and shows each row's
 * state (finished, downloading, queued or paused) from DownloadManager's current id and its queue
 * and pause maps. onResume reloads the list, builds a fresh adapter and registers stateHandler
 * with DownloadManager; onPause clears it, so state messages only reach this fragment while it is
 * resumed. A manage mode shows a checkbox on each row and drives select-all and delete through the
 * adapter's per-index maps. The host must be OfflineDownloadActivity, because initData casts to it
 * to reach its title bar, tab and bottom-bar views.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.VideoViewActivity;
import com.telrivo.android.my.OfflineDownloadActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.db.BookPositionStore;
import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadManager;
import com.sky.manhua.tool.DownloadPathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OfflineVideoFragment extends Fragment {

    ListView listView;
    private TextView manageTextView;
    private TextView finishTextView;
    TextView selectAllTextView;
    TextView deleteTextView;
    private TextView videoTextView;
    private TextView bookTextView;
    private LinearLayout bottomLayout;
    /**
     * Parity decides what selectAll does next: even selects every row, odd clears every row. It is
     * reset to 0 in onResume and finish.
     */
    private int selectAllState = 0;
    /**
     * While true, getView shows every row's checkbox whatever the adapter's visible map holds;
     * manage sets it and finish clears it.
     */
    private boolean manageMode = false;
    ArrayList<MovieInfoLoad> movieInfoList;
    OfflineVideoAdapter adapter;
    Activity activity;
    int pendingCount;
    int lastCount;
    /**
     * Thumbnails are local files. They are cached on disk only, decoded as RGB_565 and subsampled
     * by an integer factor to keep bitmap memory small.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    int loadingId = -1;

    public static final int MESSAGE_CHANGE_DOWMLOAD_STATE = 1;
    public static final int MESSAGE_CHANGE_DOWMLOAD_SIZE = 2;
    public static final int MESSAGE_CHANGE_DOWMLOAD_ERROR = 3;
    public static final int MESSAGE_CHANGE_LOADING_BUTTON = 4;

    /**
     * Handed to DownloadManager only between onResume and onPause, and built with a reference to
     * this fragment.
     */
    private final Handler stateHandler = new OfflineVideoHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached here so initData, getView and playVideo can use the activity, and initData can
        // cast it.
        activity = getActivity();
        View view = View.inflate(activity, R.layout.offline_download_video, null);
        listView = (ListView) view.findViewById(R.id.offline_download_video_lv);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The list is queried again on every resume so rows added or removed while away show up.
        movieInfoList = BookPositionStore.queryAllMovieLoadingList();
        // A new adapter is built here, which resets the visible and selected maps to false for
        // every index.
        initData();
        // Selection is lost with the old adapter, so the counter and the bar are reset to match:
        // "select all" is marked selected and delete is not, as in manage.
        selectAllState = 0;
        if (manageMode) {
            selectAllTextView.setSelected(true);
            deleteTextView.setSelected(false);
        }
        // Registered only after the list and adapter exist, so state updates find the current
        // rows.
        DownloadManager.setStateHandler(stateHandler);
        super.onResume();
    }

    boolean isPaused=false;
    @Override
    public void onPause() {
        // Cleared so the download manager no longer posts to this fragment while it is not
        // visible.
        DownloadManager.setStateHandler(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initData() {
        adapter = new OfflineVideoAdapter(movieInfoList);
        // The header is added only once across resumes. It takes ListView position 0, so ListView
        // positions run one ahead of movieInfoList indexes.
        if (listView.getHeaderViewsCount() == 0) {
            View header = View.inflate(getActivity(), R.layout.listview_header_goto_download_more, null);
            listView.addHeaderView(header);
            header.setOnClickListener(new HeaderClickListener(this));
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VideoItemClickListener(this));
        listView.setOnItemLongClickListener(new VideoItemLongClickListener(this));
        // Each cast throws ClassCastException if the host is any other activity.
        manageTextView = ((OfflineDownloadActivity) activity).getMymanagetv();
        finishTextView = ((OfflineDownloadActivity) activity).getMyfinishtv();
        bottomLayout = ((OfflineDownloadActivity) activity).getOfflinebottomlayout();
        selectAllTextView = ((OfflineDownloadActivity) activity).getSelectalltv();
        deleteTextView = ((OfflineDownloadActivity) activity).getDeletetv();
        videoTextView = ((OfflineDownloadActivity) activity).getVideotv();
        bookTextView = ((OfflineDownloadActivity) activity).getBookstv();
    }

    public void manage() {
        // Marks every current index visible. The ViewPager and the two tab views are then locked
        // so the page cannot change while rows are being selected.
        for (int i = 0; i < movieInfoList.size(); i++) {
            adapter.getIsVisible().put(i, true);
        }
        manageMode = true;
        ((OfflineDownloadActivity) activity).offline_download_viewpager
                .setPagingEnabled(false);
        manageTextView.setVisibility(View.GONE);
        finishTextView.setVisibility(View.VISIBLE);
        selectAllTextView.setSelected(true);
        bottomLayout.setVisibility(View.VISIBLE);
        videoTextView.setClickable(false);
        bookTextView.setClickable(false);
        deleteTextView.setSelected(false);
        adapter.notifyDataSetChanged();
    }

    public void finish() {
        // Clears both maps for every index, so a later manage starts with nothing checked.
        for (int i = 0; i < movieInfoList.size(); i++) {
            adapter.getIsVisible().put(i, false);
            adapter.getIsSelected().put(i, false);
        }
        manageMode = false;
        selectAllState = 0;
        ((OfflineDownloadActivity) activity).offline_download_viewpager
                .setPagingEnabled(true);
        manageTextView.setVisibility(View.VISIBLE);
        finishTextView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        videoTextView.setClickable(true);
        bookTextView.setClickable(true);
        adapter.notifyDataSetChanged();
    }

    public void selectAll() {
        // Example: state 0 selects all and becomes 1; the next press clears all and becomes 2,
        // which again selects all.
        if ((selectAllState % 2) == 0) {
            for (int i = 0; i < movieInfoList.size(); i++) {
                adapter.getIsSelected().put(i, true);
            }
            selectAllState++;
            // Once everything is selected, "select all" is shown unselected and delete is shown
            // selected; the else branch reverses both.
            selectAllTextView.setSelected(false);
            deleteTextView.setSelected(true);
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < movieInfoList.size(); i++) {
                adapter.getIsSelected().put(i, false);
            }
            selectAllState++;
            selectAllTextView.setSelected(true);
            deleteTextView.setSelected(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts checked rows. A missing map entry counts as unchecked, and the confirm dialog opens
     * only when at least one row is checked.
     */
    public void delete() {
        int count = 0;
        for (int i = movieInfoList.size() - 1; i >= 0; i--) {
            if (adapter.getIsSelected().get(i) != null
                    && adapter.getIsSelected().get(i)) {
                count++;
            }
        }
        if (count != 0) {
            deleteInfoload();
        }
    }

    /**
     * Builds a confirmation dialog. The work after confirm, cancel and dismiss is handed to
     * listener objects built with this fragment.
     */
    public void deleteInfoload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("删除下载任务");
        builder.setPositiveButton("确定", new DeleteConfirmListener(this));
        builder.setNegativeButton("取消", new DeleteCancelListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DeleteDialogDismissListener(this));
        // The dialog is shown only while the activity is attached and not finishing, since a
        // window cannot be shown for a finishing activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Each call makes its own one-thread pool. shutdown lets the queued task finish and then frees
     * the thread, so tasks from separate calls can run at the same time.
     */
    final void startDownloadTask(final int _position) {
        ExecutorService pool = Executors.newFixedThreadPool(1);
        pool.execute(new DownloadTaskRunnable(this, _position));
        pool.shutdown();
    }

    /**
     * Stops the download by movie id, not by row. Nothing happens when no service listener is
     * registered, and any exception, such as a bad index, is printed and swallowed.
     */
    public void pauseInfoload(int n) {
        try {
            int movie_id = movieInfoList.get(n).getId();
            if (DownloadManager.getServiceListener() != null) {
                DownloadManager.getServiceListener().onStopDownload(movie_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void playVideo(int n) {
        Intent intent = new Intent(activity, VideoViewActivity.class);
        // The file path comes from the movie id alone; the id and the content text as title are
        // passed along for the player.
        String path = DownloadPathUtils.getMovieDownLoadFilePath(movieInfoList.get(n).getId() + "");
        intent.putExtra("path", path);
        intent.putExtra("id", movieInfoList.get(n).getId());
        intent.putExtra("title", movieInfoList.get(n).getContent());
        startActivity(intent);
    }

    /**
     * Binds MovieInfoLoad rows and keeps per-index checkbox state in two maps that the fragment
     * reads and writes through the getters.
     */
    class OfflineVideoAdapter extends BaseAdapter {
        /**
         * Both maps are keyed by list index, not movie id. setInfoList replaces only the list and
         * leaves these maps as they were.
         */
        private HashMap<Integer, Boolean> visibleMap;
        private HashMap<Integer, Boolean> selectedMap;
        ArrayList<MovieInfoLoad> infoList;

        public OfflineVideoAdapter(ArrayList<MovieInfoLoad> infoList) {
            this.infoList = infoList;
            visibleMap = new HashMap<Integer, Boolean>();
            selectedMap = new HashMap<Integer, Boolean>();
            // A null list leaves both maps empty, and getCount then reports 0.
            if (infoList != null) {
                initStates();
            }
        }

        public void setInfoList(ArrayList<MovieInfoLoad> infoList) {
            this.infoList = infoList;
            notifyDataSetChanged();
        }

        private void initStates() {
            for (int i = 0; i < infoList.size(); i++) {
                getIsVisible().put(i, false);
            }
            for (int i = 0; i < infoList.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        /**
         * @return the isVisible
         */
        public HashMap<Integer, Boolean> getIsVisible() {
            return visibleMap;
        }

        /**
         * @param isVisible the isVisible to set
         */
        public void setIsVisible(HashMap<Integer, Boolean> isVisible) {
            this.visibleMap = isVisible;
        }

        /**
         * @return the isSelected
         */
        public HashMap<Integer, Boolean> getIsSelected() {
            return selectedMap;
        }

        /**
         * @param isSelected the isSelected to set
         */
        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.selectedMap = isSelected;
        }

        @Override
        public int getCount() {
            return infoList != null ? infoList.size() : 0;
        }

        @Override
        public MovieInfoLoad getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the movie id, not the position.
            return infoList.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            // Rows are recycled: a new view is inflated only when none is offered, and its holder
            // is stored in the view's tag.
            if (null == convertView) {
                convertView = View.inflate(activity,
                        R.layout.item_offline_download_video, null);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // A recycled view still holds the last row's text and tags, so they are blanked first.
            // A finished row thus keeps no "percent_text_" tag.
            holder.sizeText.setText("");
            holder.sizeText.setTag("");
            holder.watchProgressText.setText("");

            MovieInfoLoad movieLoad = getItem(position);
            String picUrl = null;
            if (movieLoad.getPicUrl() != null && !movieLoad.getPicUrl().equals("no")) {
                picUrl = "file://" + movieLoad.getPicUrl();
                Object tag = holder.pictureView.getTag();
                if (tag == null || !tag.equals(picUrl)) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(picUrl, holder.pictureView, displayOptions);
                }
            } else {
                holder.pictureView.setImageResource(AppUtils.isNightMode() ? R.drawable.loading_bg_night : R.drawable.loading_bg);
            }
            holder.nameText.setText("" + movieLoad.getContent());
            //Tag用来标示TextView内容信息
            holder.allSizeText.setTag("all_size_" + movieLoad.getId());
            // Percent 100 or more counts as finished. Sizes are whole megabytes by integer
            // division, e.g. 5,500,000 bytes / 1024 / 1024 = 5, shown as "5M".
            if (movieLoad.getPercent() >= 100) {
                holder.sizeText.setText(movieLoad.getFileLength() / 1024 / 1024 + "M");
                holder.allSizeText.setText("");
                holder.downloadLayout.setVisibility(View.GONE);
                holder.downloadText.setVisibility(View.GONE);
                holder.pauseText.setVisibility(View.GONE);
                holder.queueText.setVisibility(View.GONE);
            } else {
                long loadedSize = movieLoad.getLoadLength();
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.sizeText.setText("已下载"
                        + loadedSize / 1024 / 1024 + "M");
                holder.sizeText.setTag("percent_text_" + movieLoad.getId());
                //设置百分比
                holder.progressBar.setProgress(movieLoad.getPercent());
                //用id唯一标示
                holder.progressBar.setTag("progressbar_" + movieLoad.getId());
                // One label is chosen in this order: the service's current id shows downloading;
                // else a queue-map entry shows queued; else a pause-map entry shows paused;
                // anything else also shows queued.
                if (movieLoad.getId() == DownloadManager.getServiceCurrLoadingId()) {
                    holder.downloadText.setVisibility(View.VISIBLE);
                    holder.pauseText.setVisibility(View.GONE);
                    holder.queueText.setVisibility(View.GONE);
                } else {
                    holder.downloadText.setVisibility(View.GONE);
                    if (DownloadManager.getCurrQueueMap().containsKey(movieLoad.getId())) {
                        holder.pauseText.setVisibility(View.GONE);
                        holder.queueText.setVisibility(View.VISIBLE);
                    } else {
                        if (DownloadManager.getPauseMap().containsKey(movieLoad.getId())) {
                            holder.pauseText.setVisibility(View.VISIBLE);
                            holder.queueText.setVisibility(View.GONE);
                        } else {
                            holder.pauseText.setVisibility(View.GONE);
                            holder.queueText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // New listeners are made on every bind so they hold this row's item, holder and
            // position, not those of the view's earlier row.
            holder.downloadText.setOnClickListener(new DownloadClickListener(this, movieLoad, holder, position));
            holder.pauseText.setOnClickListener(new PauseClickListener(this, movieLoad, holder));
            holder.queueText.setOnClickListener(new QueueClickListener(this, movieLoad, holder));

            // The listener is set before setChecked below, so a change from restoring the checked
            // state is reported for this position and not the recycled row's old one.
            holder.selectBox.setOnCheckedChangeListener(new SelectCheckedChangeListener(this,position));
            // The visible map decides whether the stored selection is copied into the box.
            // manageMode then sets visibility regardless, so in manage mode a box is shown even
            // where the map is false.
            if (getIsVisible().get(position)) {
                holder.selectBox.setVisibility(View.VISIBLE);
                holder.selectBox.setChecked(getIsSelected().get(position));
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }

            if (manageMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated so rebinding does not
     * search the layout again.
     */
    public class ItemViewHolder {
        CheckBox selectBox;
        ImageView pictureView;
        TextView nameText;
        TextView sizeText;
        TextView watchProgressText;
        TextView allSizeText;
        RelativeLayout downloadLayout;
        TextView downloadText;
        TextView pauseText;
        TextView queueText;
        ProgressBar progressBar;

        public ItemViewHolder(View parentView) {
            selectBox = (CheckBox) parentView.findViewById(R.id.select);
            pictureView = (ImageView) parentView.findViewById(R.id.picture_iv);
            nameText = (TextView) parentView.findViewById(R.id.video_name_tv);
            sizeText = (TextView) parentView.findViewById(R.id.video_size_tv);
            watchProgressText = (TextView) parentView.findViewById(R.id.video_watch_progress_tv);
            downloadLayout = (RelativeLayout) parentView.findViewById(R.id.download_rl);
            downloadText = (TextView) parentView.findViewById(R.id.download_tv);
            pauseText = (TextView) parentView.findViewById(R.id.pause_tv);
            queueText = (TextView) parentView.findViewById(R.id.queue_tv);
            allSizeText = (TextView) parentView.findViewById(R.id.video_all_size);
            progressBar = (ProgressBar) parentView.findViewById(R.id.download_progressbar);

        }
    }
}
