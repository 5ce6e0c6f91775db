/*
 * Shows the comic download tasks read from the database as a list and lets the user enter a manage
 * mode, select rows and delete them after a confirmation dialog. bindViews builds a fresh adapter
 * and pulls the shared title and bottom-bar views from the host OfflineDownloadActivity, so it
 * must run (it does, in onResume) before manage, finish, selectAll or delete touch those views.
 * The adapter keeps per-row visibility and selection maps keyed by position, which manage, finish
 * and selectAll rewrite before asking for a redraw. While resumed, the fragment's handler is
 * registered with ComicDownloadManager, and confirmed deletions run through runInBackground on a
 * one-off worker thread.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.my.OfflineDownloadActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.db.MovieDbHelper;
import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.ComicDownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OfflineSeriesFragment extends Fragment {

    public static final int MESSAGE_CHANGE_DOWMLOAD_STATE = 0x1;

    public static final int MESSAGE_CHANGE_DOWMLOAD_SIZE = 0x2;

    public static final int MESSAGE_CHANGE_DOWMLOAD_ERROR = 0x3;

    public static final int MESSAGE_CHANGE_LOADING_BUTTON = 0x4;

    Activity activity;

    ListView seriesList;

    ArrayList<ComicInfoLoad> infoList;

    OfflineSeriesAdapter adapter;

    /**
     * Parity counter for selectAll: an even value means the next call selects every row, an odd
     * value means it clears them; it is reset to 0 in onResume and finish.
     */
    private int selectAllCount = 0;

    /**
     * 控制是否在管理状态
     */
    private boolean inManageMode = false;

    private TextView manageTv;

    private TextView finishTv;

    private LinearLayout bottomLayout;

    TextView selectAllTv;

    TextView deleteTv;

    private TextView videoTv;

    private TextView seriesTv;

    private TextView booksTv;

    /**
     * Thumbnails are cached on disk only, decoded as RGB_565 (2 bytes per pixel instead of 4) and
     * downsampled by an integer factor to limit memory per row.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    /**
     * Registered with ComicDownloadManager in onResume and cleared in onPause, so it is only
     * registered while the fragment is resumed.
     */
    private final Handler handler = new SeriesStateHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached here because bindViews, manage, finish and the delete dialog all use it, most of
        // them by casting it to OfflineDownloadActivity.
        activity = getActivity();
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.offline_download_series, null);
        seriesList = (ListView) v.findViewById(R.id.offline_download_series_lv);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Requeried on every resume so the list reflects downloads that changed meanwhile;
        // bindViews then replaces the adapter, which drops any earlier selection.
        infoList = MovieDbHelper.queryAllInfoLoadingList();
        bindViews();
        // Matches the new adapter, whose selection map starts all false, so the next selectAll
        // selects rather than clears.
        selectAllCount = 0;
        // Checkboxes still show after the rebind because getView reads inManageMode; only the
        // bottom-bar buttons need restoring to the nothing-selected state.
        if (inManageMode) {
            selectAllTv.setSelected(true);
            deleteTv.setSelected(false);
        }
        // onPause sets this back to null.
        ComicDownloadManager.setStateHandler(handler);
        super.onResume();
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        ComicDownloadManager.setStateHandler(null);
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any host that is not an OfflineDownloadActivity makes these casts throw ClassCastException.
     */
    private void bindViews() {
        adapter = new OfflineSeriesAdapter(infoList);
        seriesList.setAdapter(adapter);
        seriesList.setOnItemClickListener(new SeriesItemClickListener(this));
        seriesList.setOnItemLongClickListener(new SeriesItemLongClickListener(this));
        manageTv = ((OfflineDownloadActivity) activity).getMymanagetv();
        finishTv = ((OfflineDownloadActivity) activity).getMyfinishtv();
        bottomLayout = ((OfflineDownloadActivity) activity).getOfflinebottomlayout();
        selectAllTv = ((OfflineDownloadActivity) activity).getSelectalltv();
        deleteTv = ((OfflineDownloadActivity) activity).getDeletetv();
        videoTv = ((OfflineDownloadActivity) activity).getVideotv();
        seriesTv = ((OfflineDownloadActivity) activity).getSeriestv();
        booksTv = ((OfflineDownloadActivity) activity).getBookstv();
    }

    /**
     * Marks every row visible, locks the pager's swiping and the three tab labels so the user
     * cannot leave the list while selecting, and shows the bottom bar.
     */
    public void manage() {
        for (int i = 0; i < infoList.size(); i++) {
            adapter.getIsVisible().put(i, true);
        }
        inManageMode = true;
        ((OfflineDownloadActivity) activity).offline_download_viewpager.setPagingEnabled(false);
        manageTv.setVisibility(View.GONE);
        finishTv.setVisibility(View.VISIBLE);
        selectAllTv.setSelected(true);
        bottomLayout.setVisibility(View.VISIBLE);
        videoTv.setClickable(false);
        seriesTv.setClickable(false);
        booksTv.setClickable(false);
        deleteTv.setSelected(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears both maps and the parity counter, so re-entering manage mode starts with nothing
     * checked.
     */
    public void finish() {
        for (int i = 0; i < infoList.size(); i++) {
            adapter.getIsVisible().put(i, false);
            adapter.getIsSelected().put(i, false);
        }
        inManageMode = false;
        selectAllCount = 0;
        ((OfflineDownloadActivity) activity).offline_download_viewpager.setPagingEnabled(true);
        manageTv.setVisibility(View.VISIBLE);
        finishTv.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        videoTv.setClickable(true);
        seriesTv.setClickable(true);
        booksTv.setClickable(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: with the counter at 0 every row is selected, the counter becomes 1, selectAllTv is
     * deselected and deleteTv selected; the next call sees 1 (odd), clears every row and leaves
     * the counter at 2.
     */
    public void selectAll() {
        if (selectAllCount % 2 == 0) {
            for (int i = 0; i < infoList.size(); i++) {
                adapter.getIsSelected().put(i, true);
            }
            selectAllCount++;
            selectAllTv.setSelected(false);
            deleteTv.setSelected(true);
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < infoList.size(); i++) {
                adapter.getIsSelected().put(i, false);
            }
            selectAllCount++;
            selectAllTv.setSelected(true);
            deleteTv.setSelected(false); // 去掉选择状态
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts rows whose selection entry is true; a missing entry counts as unselected, and the
     * dialog appears only when at least one row is chosen.
     */
    public void delete() {
        int chooseItems = 0;
        for (int position = infoList.size() - 1; position >= 0; position--) {
            if (adapter.getIsSelected().get(position) != null && adapter.getIsSelected().get(position)) {
                chooseItems++;
            }
        }
        if (chooseItems != 0) {
            deleteInfoload();
        }
    }

    /**
     * Both dialog listeners get the fragment, so confirming or cancelling acts on its current
     * state.
     */
    public void deleteInfoload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("删除下载任务");
        builder.setPositiveButton("确定", new DeleteConfirmListener(this));
        builder.setNegativeButton("取消", new DeleteCancelListener(this));
        AlertDialog dialog = builder.create();
        // Showing a window for an activity that is gone or closing would fail, so the dialog is
        // skipped then.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Each call creates a single-thread pool; shutdown still lets the queued task run and then
     * lets the thread end, so no pool outlives the call.
     */
    final void runInBackground(int id) {
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new SeriesBackgroundTask(this, id));
        executor.shutdown();
    }

    /**
     * position indexes the current infoList; the stop request is sent only if the download manager
     * has a service listener, otherwise nothing happens.
     */
    public void pauseInfoload(int position) {
        int id = infoList.get(position).getId();
        if (ComicDownloadManager.getServiceListener() != null) {
            ComicDownloadManager.getServiceListener().onStopDownload(id);
        }
    }

    /**
     * visibleMap and selectedMap hold one Boolean per row position, both filled with false at
     * construction when the list is not null.
     */
    class OfflineSeriesAdapter extends BaseAdapter {

        private HashMap<Integer, Boolean> visibleMap;

        private HashMap<Integer, Boolean> selectedMap;

        ArrayList<ComicInfoLoad> infoList;

        public OfflineSeriesAdapter(ArrayList<ComicInfoLoad> infoList) {
            this.infoList = infoList;
            visibleMap = new HashMap<Integer, Boolean>();
            selectedMap = new HashMap<Integer, Boolean>();
            if (infoList != null) {
                initMaps();
            }
        }

        /**
         * Replaces the list and redraws but leaves both maps as they are.
         */
        public void setInfoList(ArrayList<ComicInfoLoad> infoList) {
            this.infoList = infoList;
            notifyDataSetChanged();
        }

        private void initMaps() {
            for (int i = 0; i < infoList.size(); i++) {
                getIsVisible().put(i, false);
            }
            for (int i = 0; i < infoList.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        public HashMap<Integer, Boolean> getIsVisible() {
            return visibleMap;
        }

        public void setIsVisible(HashMap<Integer, Boolean> visibleMap) {
            this.visibleMap = visibleMap;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return selectedMap;
        }

        public void setIsSelected(HashMap<Integer, Boolean> selectedMap) {
            this.selectedMap = selectedMap;
        }

        @Override
        public int getCount() {
            return null == infoList ? 0 : infoList.size();
        }

        @Override
        public ComicInfoLoad getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return infoList.get(position).getId();
        }

        /**
         * Reuses a recycled row's ViewHolder when one exists, so findViewById runs only when a new
         * row is inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_offline_download_series, null);
                // 实例化控件
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Cleared first so a recycled row no longer carries the previous item's text or tag.
            holder.sizeText.setText("");
            holder.sizeText.setTag("");

            ComicInfoLoad info = getItem(position);

            // load picture
            holder.pictureView
                    .setImageResource(AppUtils.isNightMode() ? R.drawable.loading_bg_night : R.drawable.loading_bg);
            if (info.getPicUrl() != null && !info.getPicUrl().equals("no")) {
                String path = "file://" + info.getPicUrl();
                com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                        .displayImage(path, holder.pictureView, imageOptions);
            }

            holder.nameText.setText(info.getBookName() + "_" + info.getName());

            holder.allSizeText.setTag("all_size_" + info.getLoadUrl());
            // Sizes use integer division, so 5,767,168 bytes shows as "5M" and anything under 1 MB
            // shows as "0M".
            if (info.getPercent() == 100) {
                holder.sizeText.setText(info.getFileLength() / 1024 / 1024 + "M");
                holder.loadStatusButton.setVisibility(View.GONE);
                holder.waitStatusButton.setVisibility(View.GONE);
                holder.allSizeText.setText("");
            } else {
                long currentSize = info.getLoadLength();
                holder.sizeText.setText("已下载" + currentSize / 1024 / 1024 + "M");
                holder.sizeText.setTag("percent_text_" + info.getLoadUrl());

                // Only the task whose id matches the manager's current loading id shows the
                // loading button; every other unfinished task shows the waiting one.
                if (info.getId() == ComicDownloadManager.getServiceCurrLoadingId()) {
                    holder.loadStatusButton.setVisibility(View.VISIBLE);
                    holder.waitStatusButton.setVisibility(View.GONE);
                } else {
                    holder.loadStatusButton.setVisibility(View.GONE);
                    holder.waitStatusButton.setVisibility(View.VISIBLE);
                }
            }

            // A new listener tied to this position is set before setChecked, so the programmatic
            // check below also reaches it when the state changes.
            holder.checkBox.setOnCheckedChangeListener(new SeriesCheckedChangeListener(this, position));
            // 根据isSelected来设置checkbox的选中状况
            if (getIsVisible().get(position)) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(getIsSelected().get(position));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // This block runs after the map-based one and decides the final checkbox visibility
            // from inManageMode alone.
            if (inManageMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(getIsSelected().get(position));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Caches the row's child views so recycled rows skip repeated lookups.
     */
    public class ViewHolder {

        CheckBox checkBox;

        ImageView pictureView;

        TextView nameText;

        TextView sizeText;

        TextView allSizeText;

        ImageButton loadStatusButton;

        ImageButton waitStatusButton;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.select);
            pictureView = (ImageView) view.findViewById(R.id.picture_iv);
            loadStatusButton = (ImageButton) view.findViewById(R.id.load_status);
            nameText = (TextView) view.findViewById(R.id.series_name_tv);
            sizeText = (TextView) view.findViewById(R.id.series_size_tv);
            allSizeText = (TextView) view.findViewById(R.id.series_all_tv);
            waitStatusButton = (ImageButton) view.findViewById(R.id.wait_status);
        }
    }

}
