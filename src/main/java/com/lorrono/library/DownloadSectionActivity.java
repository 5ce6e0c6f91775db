/*
 * Shows the downloaded and queued sections of one comic, named by the "comic_id" and "comic_name"
 * intent extras, and lets the user open, start, pause, select and delete them. A CursorLoader
 * filtered by comic_id feeds a SimpleCursorAdapter whose rows are bound by DownloadItemViewBinder.
 * Each change of download state is written through DownloadDatabase or the content resolver, then
 * sent to DownloadService as an intent carrying from_status, new_comic_id and new_section_id. An
 * AsyncQueryHandler reads the last-read position and the section list off the main thread, while
 * AsyncTasks measure free space, compute folder sizes and remove section folders. The editMode,
 * selectedSectionIds, allSelected and deleting fields are shared by the click handlers and the
 * delete task, and decide which bottom bar shows, which section ids are marked and whether leaving
 * is allowed.
 */
package com.lorrono.library;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.fragment.DownloadVolumeDeleteConfirmAlertFragment;
import com.lorrono.library.fragment.DownloadVolumeNetworkAlertFragment;
import com.lorrono.library.model.Config;
import com.lorrono.library.model.Recent;
import com.lorrono.library.provider.DownloadProvider;
import com.lorrono.library.provider.RecentProvider;
import com.lorrono.library.service.DownloadService;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.FileUtils;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.StorageManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表activity
 *
 */
public class DownloadSectionActivity extends BaseFragmentActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView sectionListView;
    private SimpleCursorAdapter cursorAdapter;
    /**
     * Created in onCreate with a Handler made on the main thread. When its onChange fires it only
     * asks the adapter to redraw, and onDestroy drops the reference.
     */
    private SectionObserver observer;

    private TextView titleView;
    private TextView editButton;
    private TextView selectAllText;
    private LinearLayout bottomBarLayout;
    private LinearLayout editBarLayout;

    /**
     * The last clear-folder task started from the context menu. onDestroy cancels it if it has not
     * finished.
     */
    private DownloadSectionActivity.ClearCacheTask clearCacheTask;
    /**
     * At most one delete runs at a time. doPositiveClick starts a new one only when this is null
     * or FINISHED, and onDestroy cancels an unfinished one.
     */
    private DownloadSectionActivity.DeleteSectionsTask deleteTask;

    /**
     * Taken from the "comic_id" extra and passed through Integer.valueOf before each
     * DownloadService intent, so a missing or non-numeric extra throws NumberFormatException at
     * that point rather than when the screen loads.
     */
    private String currentComicId;
    private String comicName;

    /**
     * Created in onCreate on the main thread, so its onQueryComplete callbacks run there too.
     */
    private SectionQueryHandler queryHandler;
    /**
     * Replaced only when null or FINISHED, so a section list that arrives while sizes are still
     * being computed is dropped.
     */
    DownloadSectionActivity.CalcSizeTask calcSizeTask;

    //是否编辑模式
    boolean editMode = false;
    /**
     * Current select-all state. The select-all bar flips it, and it is reset to false when edit
     * mode is toggled and after a delete that removed rows.
     */
    private boolean allSelected = false;
    //选中的sectionId
    SparseBooleanArray selectedSectionIds = new SparseBooleanArray();
    /**
     * Only ever cleared, on edit toggle and in onDestroy.
     */
    private SparseBooleanArray checkedItems = new SparseBooleanArray();
    /**
     * True from the delete task's onPreExecute until it finishes or is cancelled. While it is set,
     * the back key and the back view show a toast instead of leaving.
     */
    private boolean deleting = false;

    /**
     * These three are filled from the recent query in SectionQueryHandler and reset to 0 when no
     * row or no cursor comes back. onItemClick resumes at a page only when a finished row's
     * section_id equals lastSectionId.
     */
    int lastSectionId = 0;// 上次最近阅读的章节
    private int lastPage = 0;// 上次最近阅读的页
    private int lastShowPage = 0;// 上次最近阅读的显示页
    /**
     * Reread from preferences on each onResume and handed to Recent.fetchPage when resuming a
     * finished section.
     */
    private boolean useRightToLeftControl = false;

    /**
     * The tokens let SectionQueryHandler tell results apart. TOKEN_UPDATE_SIZE tags the size
     * writes from CalcSizeTask; no update callback is overridden, so their results are not read.
     */
    private static final int TOKEN_QUERY_RECENT = 0;
    private static final int TOKEN_QUERY_SECTIONS = 1;
    private static final int TOKEN_UPDATE_SIZE = 2;
    /**
     * Kept so that onResume starts a new lookup only when the previous one has finished, since an
     * AsyncTask instance can be executed only once.
     */
    FreeSpaceTask freeSpaceTask = null;
    /**
     * Stays 0 until a free-space lookup returns something other than -1, so start-all on Wi-Fi
     * shows the not-enough-space alert until then. The clear and delete tasks also refresh it
     * after removing files.
     */
    long freeSize = 0l;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_section);
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        setNightMode(findViewById(R.id.container));
        observer = new SectionObserver(new Handler());
        bindProgressViews();
        bottomBarLayout = (LinearLayout) findViewById(R.id.download_bottom_bar_layout);
        editBarLayout = (LinearLayout) findViewById(R.id.download_bottom_bar_edit_layout);
        editButton = (TextView) findViewById(R.id.title_bar_right_button);
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);

        //全部暂停
        findViewById(R.id.all_pause_layout).setOnClickListener(this);
        //全部开始
        findViewById(R.id.all_start_layout).setOnClickListener(this);
        //添加下载
        findViewById(R.id.add_download_layout).setOnClickListener(this);
        //章列表
        findViewById(R.id.sections_layout).setOnClickListener(this);

        selectAllText = (TextView) findViewById(R.id.all_select);
        findViewById(R.id.all_select_layout).setOnClickListener(this);

        findViewById(R.id.all_delete_layout).setOnClickListener(this);

        sectionListView = (ListView) findViewById(R.id.listview);
        sectionListView.setOnItemClickListener(this);
        // The cursor starts null and is set by onLoadFinished. The four columns are mapped to the
        // name, content, progressbar and image views, and DownloadItemViewBinder does the binding.
        cursorAdapter = new SimpleCursorAdapter(
                this,
                R.layout.list_item_download,
                null,
                new String[] { "section_name", "current", "total", "status" },
                new int[] { R.id.name, R.id.content, R.id.progressbar, R.id.image }, 0
        );
        cursorAdapter.setViewBinder(new DownloadItemViewBinder(this));
        sectionListView.setAdapter(cursorAdapter);
        queryHandler = new SectionQueryHandler(getContentResolver());

        currentComicId = getIntent().getStringExtra("comic_id");
        comicName = getIntent().getStringExtra("comic_name");
        titleView = (TextView) findViewById(R.id.title);
        titleView.setOnClickListener(this);
        titleView.setText(nullToEmpty(comicName));
        findViewById(R.id.back).setOnClickListener(this);
        // editMode is still false here, so this shows the normal bottom bar and hides the edit
        // bar.
        setEditMode(editMode);
        // Initializes the loader
        Bundle args = new Bundle();
        args.putString("comic_id", currentComicId);
        // Loader id 0. onCreateLoader reads the comic id back out of these args.
        getSupportLoaderManager().initLoader(0, args, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SearchTracker.DownloadItemBegin(this);
        // Requeried on every start, so coming back from the reader refreshes the resume position
        // used for finished rows.
        updateReadRecent();
    }

    public void updateReadRecent() {
        queryHandler.startQuery(TOKEN_QUERY_RECENT, null, RecentProvider.RecentTable.CONTENT_URI,
                new String[]{"section_id", "page", "show_page"},
                "comic_id=?", new String[]{currentComicId}, null);
    }

    /**
     * The result arrives under TOKEN_QUERY_SECTIONS, ordered by sort_id descending, and becomes
     * the section list that CalcSizeTask measures.
     */
    public void calcDownloadSize() {
        queryHandler.startQuery(TOKEN_QUERY_SECTIONS, null, DownloadProvider.DownloadTable.CONTENT_URI, new String[]{"section_id"},
                "comic_id=?", new String[]{currentComicId}, "sort_id DESC");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SearchTracker.DownloadItemEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        useRightToLeftControl = PreferenceUtil.getBoolean(this, "use_right_to_left_control_key");
        // A task that is still PENDING or RUNNING is left alone. A FINISHED one is replaced,
        // because it cannot run again. On the first resume the field is null, so a task is
        // created.
        if(freeSpaceTask != null) {
            if(freeSpaceTask.getStatus() != AsyncTask.Status.PENDING && freeSpaceTask.getStatus() != AsyncTask.Status.RUNNING) {
                freeSpaceTask = new FreeSpaceTask();
                freeSpaceTask.execute(0);
            }
        } else {
            freeSpaceTask = new FreeSpaceTask();
            freeSpaceTask.execute(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // While a delete runs, the back key is consumed and only a toast is shown, so the activity
        // stays open until onDeleteSectionsFinished.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& deleting ) {
            showToast("等待完成删除操作。");
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        observer = null;
        // cancel(true) may interrupt the worker thread. DeleteSectionsTask's onCancelled then
        // clears deleting.
        if (clearCacheTask != null && clearCacheTask.getStatus() != AsyncTask.Status.FINISHED) {
            clearCacheTask.cancel(true);
        }
        if (deleteTask != null && deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteTask.cancel(true);
        }
        if(sectionListView != null) {
            sectionListView.setOnItemClickListener(null);
            sectionListView.setAdapter(null);
        }
        if(cursorAdapter != null) {
            // swapCursor returns the old cursor without closing it, leaving it to the loader that
            // owns it.
            cursorAdapter.swapCursor(null);
            cursorAdapter.setViewBinder(null);
        }
        if(checkedItems != null) {
            checkedItems.clear();
        }
        if(selectedSectionIds != null) {
            selectedSectionIds.clear();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        // Only item id 0 is handled. It deletes one download row by its _id and then clears that
        // section's folders.
        switch (item.getItemId()) {
            case 0:
                Cursor adapterCursor = cursorAdapter.getCursor();
                // When the position is no longer in the cursor, nothing happens.
                if(adapterCursor.moveToPosition(position)) {
                    int currentSectionId = adapterCursor.getInt(adapterCursor.getColumnIndex("_id"));
                    int comicId = adapterCursor.getInt(adapterCursor.getColumnIndex("comic_id"));
                    int sectionId = adapterCursor.getInt(adapterCursor.getColumnIndex("section_id"));
                    // The service intent and folder clearing run only when a row was really
                    // deleted. The service gets DOWNLOAD_STATUS_GOON for the comic with section id
                    // 0.
                    if(getContentResolver().delete(DownloadProvider.DownloadTable.CONTENT_URI, "_id=?", new String[]{currentSectionId + ""}) > 0) {
                        cursorAdapter.notifyDataSetChanged();
                        // 发消息给服务端
                        Intent intent = new Intent(this, DownloadService.class);
                        intent.putExtra("from_status", DownloadService.DOWNLOAD_STATUS_GOON);
                        intent.putExtra("new_comic_id", Integer.valueOf(comicId));
                        intent.putExtra("new_section_id", 0);
                        startService(intent);
                        // params[0] of ClearCacheTask is the comic id, and the rest are section
                        // ids. If a clear is still running, this section's clear is queued to run
                        // after it.
                        if(clearCacheTask != null && clearCacheTask.getStatus() != AsyncTask.Status.FINISHED) {
                            Log.d("", "文件删除中...");
                        }
                        // A fresh task replaces the reference each time, since an AsyncTask
                        // instance runs only once.
                        clearCacheTask = new DownloadSectionActivity.ClearCacheTask();
                        clearCacheTask.execute(String.valueOf(comicId), String.valueOf(sectionId));
                    }
                }
                break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Changes only the button label and which bottom bar shows. The caller resets the selection
     * state.
     */
    private void setEditMode(boolean isEdit) {
        editButton.setText(isEdit ? "完成" : "编辑");
        bottomBarLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        editBarLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Codes 0 to 3 are the same status values onItemClick acts on: 0 finished, 1 waiting, 2
     * downloading, 3 paused. Any other value gives an empty string.
     */
    String getStatusText(int current) {
        String status_text = "";
        switch (current) {
            case 0:
                status_text = "已完成";
                break;
            case 1:
                status_text = "等待中";
                break;
            case 2:
                status_text = "下载中";
                break;
            case 3:
                status_text = "已暂停";
                break;

        }
        return status_text;
    }

    /**
     * 返回按钮、全部暂停、全部开始、添加下载、编辑下载
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Back is refused while a delete runs, matching onKeyDown.
        if ( viewId == R.id.back) {
            if(deleting) {
                showToast("等待完成删除操作。");
            } else {
                finish();
            }
        } else if (viewId == R.id.title) {
            // Tapping the title scrolls the list back to the first row.
            if(sectionListView != null) {
                sectionListView.smoothScrollToPosition(0);
            }
        } else if ( viewId == R.id.add_download_layout) {
            // Adding downloads needs a network. Otherwise DownloadSelectActivity opens with
            // load_sections set to true.
            if(AppUtils.isNetInvalid(getApplicationContext())) {
                showToast(R.string.network_invalid_toast);
            } else {
                Intent download_select_intent = new Intent(this, DownloadSelectActivity.class);
                download_select_intent.putExtra("id", currentComicId);
                download_select_intent.putExtra("comic_name", comicName);
                download_select_intent.putExtra("load_sections", true);
                startActivity(download_select_intent);
            }
        } else if ( viewId == R.id.sections_layout) {
            Intent sectionsIntent = new Intent(this, ComicActivity.class);
            sectionsIntent.putExtra("id", currentComicId);
            sectionsIntent.putExtra("name", comicName);
            startActivity(sectionsIntent);
        } else if (viewId == R.id.all_start_layout) {
            // Start-all with no network gives a toast. On Wi-Fi it needs freeSize above 1048576,
            // so a value of exactly 1048576, or 0 before the free-space task returns, shows the
            // alert. On a mobile network it asks first through registerPush.
            if(AppUtils.isNetInvalid(getApplicationContext())) {
                showToast(R.string.network_invalid_toast);
            } else if(AppUtils.isWifi(getApplicationContext())) {
                if(freeSize <= 1048576) {
                    showAlertDialog(R.string.free_size_not_enough);
                } else {
                    isProgressViewsBound();
                }
            } else {
                registerPush();
            }
        } else if (viewId == R.id.all_pause_layout) {
            // The pause is written to the database, observers are notified and the database is
            // closed in finally. Only then does the service get DOWNLOAD_STATUS_PAUSE_MANUAL for
            // the comic with section id 0.
            DownloadDatabase downloadDatabase = null;
            try {
                downloadDatabase = new DownloadDatabase(getApplicationContext());
                downloadDatabase.pauseAll(Integer.valueOf(currentComicId));
                downloadDatabase.notifyChangeDownload(getApplicationContext());
            } finally {
                if (null != downloadDatabase) downloadDatabase.close();
            }
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("from_status", DownloadService.DOWNLOAD_STATUS_PAUSE_MANUAL);
            intent.putExtra("new_comic_id", Integer.valueOf(currentComicId));
            intent.putExtra("new_section_id", 0);
            startService(intent);
        } else if (viewId == R.id.all_select_layout) {
            // On an empty list nothing changes. Otherwise every row gets the same new value: with
            // three rows, a first tap marks all three true and sets the label to "取消全选", and a
            // second tap marks all three false.
            if(cursorAdapter.getCount() == 0) return;
            allSelected = !allSelected;
            Cursor cursor;
            for(int i = 0; i < cursorAdapter.getCount(); i++) {
                cursor = (Cursor) cursorAdapter.getItem(i);
                int adapterSectionId = cursor.getInt(cursor.getColumnIndex("section_id"));
                //更新已选的卷
                selectedSectionIds.put(adapterSectionId, allSelected);
            }
            selectAllText.setText(allSelected ? "取消全选" : "全选");
            cursorAdapter.notifyDataSetChanged();

        } else if (viewId == R.id.all_delete_layout){
            // Only keys whose value is true count, because deselected rows stay in the array with
            // the value false.
            List<String> needlessSections = new ArrayList<String>();
            for(int i = 0; i < selectedSectionIds.size(); i++) {
                if (selectedSectionIds.valueAt(i) == true) {
                    needlessSections.add(String.valueOf(selectedSectionIds.keyAt(i)));
                }
            }
            if(needlessSections.size() > 0) {
                boolean isAll = false;
                int message = R.string.delete_select_section_message;
                // When every row is selected, for example 5 of 5, the dialog gets the delete-all
                // message and isAll set to true. Otherwise it gets the selected-sections message.
                if(needlessSections.size() == cursorAdapter.getCount()) {
                    isAll = true;
                    message = R.string.delete_select_all_section_message;
                }
                DownloadVolumeDeleteConfirmAlertFragment.newInstance(0, message, comicName, needlessSections, String.valueOf(currentComicId), isAll)
                        .show(getSupportFragmentManager(), "delete dialog");
            }
        } else if (viewId == R.id.title_bar_right_button){
            // Toggling edit mode resets the selection, the select-all state and its label, and
            // redraws the rows.
            editMode = !editMode;
            selectedSectionIds.clear();
            setEditMode(editMode);
            allSelected = false;
            checkedItems.clear();
            selectAllText.setText("全选");
            cursorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the same start-all step as the Wi-Fi branch of onClick, but without the free-space
     * check.
     */
    public void doDownloadPositiveClick() {
        isProgressViewsBound();
    }

    public void doDownloadNegativeClick() {

    }

    /**
     * Forwards the action and section id unchanged to startDownloadItem.
     */
    public void doDownloadItemPositiveClick(int action, int sectionId) {
        startDownloadItem(action, sectionId);
    }

    public void doDownloadItemNegativeClick() {

    }

    /**
     * The start-all prompt gives the dialog only a title and a message, unlike the per-row
     * version, which also passes an action and a section id.
     */
    private void registerPush() {
        DownloadVolumeNetworkAlertFragment.newInstance(R.string.mobile_network_download_title, R.string.mobile_network_download_message).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Used for paused rows on a mobile network. The action and section id go into the dialog's
     * newInstance arguments.
     */
    private void showMobileNetworkAlertForItem(int action, int sectionId) {
        DownloadVolumeNetworkAlertFragment.newInstance(R.string.mobile_network_download_title, R.string.mobile_network_download_message, action, sectionId).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Calls downloading2waitingAndWaitingAllUnfinished for this comic and notifies observers, then
     * sends DOWNLOAD_STATUS_GOON for the comic with section id 0. The database is closed in
     * finally even if the update throws.
     */
    private void isProgressViewsBound() {
        DownloadDatabase downloadDatabase = null;
        try {
            downloadDatabase = new DownloadDatabase(getApplicationContext());
            downloadDatabase.downloading2waitingAndWaitingAllUnfinished(currentComicId);
            downloadDatabase.notifyChangeDownload(getApplicationContext());
        } finally {
            if (null != downloadDatabase) downloadDatabase.close();
        }

        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("from_status", DownloadService.DOWNLOAD_STATUS_GOON);
        intent.putExtra("new_comic_id", Integer.valueOf(currentComicId));
        intent.putExtra("new_section_id", 0);
        startService(intent);
    }

    /**
     * from_status carries the caller's action unchanged. When called from onItemClick it is the
     * row's status, 3 for a paused row.
     */
    private void startDownloadItem(int action, int sectionId) {
        // 发消息给服务端
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("from_status", action);
        intent.putExtra("new_comic_id", Integer.valueOf(currentComicId));
        intent.putExtra("new_section_id", sectionId);
        startService(intent);
    }

    // 确定删除
    public void doPositiveClick(List<String> sectionIds, String comicNameAndIds, boolean finishWhenDone) {
        // An empty list does nothing. A request that arrives while the previous delete is
        // unfinished is only logged and dropped. comicNameAndIds becomes params[0] of the task,
        // which uses it as the comic id in folder paths.
        if(sectionIds.size() > 0) {
            if(deleteTask == null) {
                deleteTask = new DownloadSectionActivity.DeleteSectionsTask(sectionIds, finishWhenDone);
                deleteTask.execute(comicNameAndIds);
            } else {
                if(deleteTask.getStatus() == AsyncTask.Status.FINISHED) {
                    deleteTask = new DownloadSectionActivity.DeleteSectionsTask(sectionIds, finishWhenDone);
                    deleteTask.execute(comicNameAndIds);
                } else {
                    Log.d("", "文件删除中...");
                }
            }
        }
    }

    public void doNegativeClick() {

    }

    private class SectionObserver extends ContentObserver {
        public SectionObserver(Handler handler) {
            super(handler);
        }

        /**
         * The one-argument form forwards to the two-argument one, so either call path redraws the
         * list.
         */
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if(cursorAdapter != null) {
                cursorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the free space of the configured download path in the background and stores it in
     * freeSize from onPostExecute on the main thread.
     */
    public class FreeSpaceTask extends AsyncTask<Integer, Integer, Long> {
        @Override
        protected Long doInBackground(Integer... params) {
            return queryFreeSpace(params);
        }

        @Override
        protected void onPostExecute(Long result) {
            onFreeSpaceLoaded(result);
        }


        protected Long queryFreeSpace(Integer... params) {
            // -1 marks a failed lookup. Any exception is printed and -1 returned, and
            // onFreeSpaceLoaded then keeps the previous freeSize.
            Long free = -1l;
            try {
                StorageManager sm = StorageManager.getInstance();
                Config config = sm.getConfig(getApplicationContext());
                free = sm.getPathFreeSize(config.getDownload_path());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return free;
        }

        protected void onFreeSpaceLoaded(Long result) {
            super.onPostExecute(result);
            if(result != -1) {
                freeSize = result;
            }
        }
    }

    /**
     * Creates the loader for the downloaded sections of the comic
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // onCreate puts the comic id in args. The null projection returns all columns, and the
        // null sort order leaves ordering to the provider.
        String comicId = args.getString("comic_id");
        Loader<Cursor> loader = new CursorLoader(
                this,
                DownloadProvider.DownloadTable.DOWNLOAD_VOLUMES_FOR_DOWNLOAD_LIST_URI,
                null,
                "comic_id=?",
                new String[]{comicId}, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // swapCursor rather than changeCursor, so the old cursor is not closed here. The loader
        // manages cursor lifetimes.
        cursorAdapter.swapCursor(c);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader releases its cursor.
        cursorAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // For a cursor adapter, getItem returns the shared cursor moved to this position.
        Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        if(editMode) {
            // The toggle works like this: an absent id becomes true, true becomes false and false
            // becomes true. For example, tapping section 12 twice leaves 12 mapped to false, which
            // the delete bar skips.
            int adapterSectionId = cursor.getInt(cursor.getColumnIndex("section_id"));
            //更新已选的卷
            if(selectedSectionIds.indexOfKey(adapterSectionId) >= 0) {
                if(selectedSectionIds.get(adapterSectionId)) {
                    selectedSectionIds.put(adapterSectionId, false);
                } else {
                    selectedSectionIds.put(adapterSectionId, true);
                }
            } else {
                selectedSectionIds.put(adapterSectionId, true);
            }
            cursorAdapter.notifyDataSetChanged();
        } else {
            //当点击条目为已完成，则打开，否则开启下载
            if(cursor.moveToPosition(position)) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                int sectionId = cursor.getInt(cursor.getColumnIndex("section_id"));
                // Status values outside 0 to 3 do nothing.
                switch (status) {
                    case 0:
                        // Only the last-read section resumes at the page from
                        // Recent.fetchPage(useRightToLeftControl, lastPage, lastShowPage). Other
                        // finished sections open without a page.
                        if (lastSectionId == sectionId) {
                            LoginNavigator.gotoRead(this, currentComicId,
                                    String.valueOf(sectionId), "",
                                    Recent.fetchPage(useRightToLeftControl, lastPage, lastShowPage));
                        } else {
                            LoginNavigator.gotoRead(this, currentComicId,
                                    String.valueOf(sectionId));
                        }
                        break;
                    // For a waiting or downloading row, the row's status is sent as from_status
                    // for this section.
                    case 1:
                    case 2:
                        // 发消息给服务端
                        Intent intent = new Intent(this, DownloadService.class);
                        intent.putExtra("from_status", status);
                        intent.putExtra("new_comic_id", Integer.valueOf(currentComicId));
                        intent.putExtra("new_section_id", sectionId);
                        startService(intent);
                        break;
                    // For a paused row, if another download is in progress the row is only set to
                    // status 1 (waiting) and observers are notified. Otherwise it starts at once
                    // on Wi-Fi, asks first on a mobile network, or shows a toast with no network.
                    // The database is closed in finally on every path.
                    case 3:
                        DownloadDatabase downloadDatabase = null;
                        try {
                            downloadDatabase = new DownloadDatabase(getApplicationContext());
                            if(downloadDatabase.getDownloadIngCount() > 0) {
                                downloadDatabase.updateDownloadStatus(sectionId, 1);
                                downloadDatabase.notifyChangeDownload(getApplicationContext());
                            } else {
                                if(AppUtils.isNetInvalid(getApplicationContext())) {
                                    showToast(R.string.network_invalid_toast);
                                } else if(AppUtils.isWifi(getApplicationContext())) {
                                    startDownloadItem(status, sectionId);
                                } else {
                                    showMobileNetworkAlertForItem(status, sectionId);
                                }
                            }
                        } finally {
                            if (null != downloadDatabase) downloadDatabase.close();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Measures each listed section's folders across all storage directories and writes the total
     * into that download row's size column.
     */
    class CalcSizeTask extends AsyncTask<String, Integer, Integer> {
        String[] mStorageDirs, mSectionIds;

        public CalcSizeTask(String[] storageDirs, String[] sectionIds) {
            mStorageDirs = storageDirs;
            mSectionIds = sectionIds;
        }

        @Override
        protected Integer doInBackground(String... params) {
            return calcFolderSizes(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onCalcSizesFinished(result);
        }

        /**
         * @param params params[0] is the comic id
         */
        protected Integer calcFolderSizes(String... params) {
            // For example, with 2 storage directories and 3 sections this measures 6 folders and
            // issues up to 3 updates, one per section whose total is above 0. A section with no
            // files leaves its stored size untouched.
            for (int i = 0; i < mSectionIds.length; i++){
                StorageManager sm = StorageManager.getInstance();
                long size = 0;
                String sectionFolder = null;
                for(int j = 0; j < mStorageDirs.length; j++) {
                    sectionFolder = sm.getComicSectionFolder(mStorageDirs[j], params[0], mSectionIds[i]);
                    File f = new File(sectionFolder);
                    size += FileUtils.getFolderSize(f);
                }
                if(size > 0) {
                    ContentValues value = new ContentValues();
                    value.put("size", Long.valueOf(size));
                    // startUpdate hands the write to the AsyncQueryHandler's worker thread, so
                    // this loop does not wait for it.
                    queryHandler.startUpdate(TOKEN_UPDATE_SIZE, null, DownloadProvider.DownloadTable.CONTENT_URI, value,
                            "comic_id=? AND section_id=?", new String[]{params[0], mSectionIds[i]});
                }
            }
            // The return value is always 0 and is only passed on to onCalcSizesFinished.
            return 0;
        }

        protected void onCalcSizesFinished(Integer result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Removes section folders in every storage directory, then refreshes freeSize. It has no
     * onPostExecute, so nothing on screen changes when it ends.
     */
    class ClearCacheTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return clearCacheFolders(params);
        }

        protected Integer clearCacheFolders(String... params) {
            StorageManager sm = StorageManager.getInstance();
            // Starts at 1 because params[0] is the comic id.
            for (int i = 1; i < params.length; i++){
                for(String dir : sm.getStorageDirectories(getApplicationContext())) {
                    FileUtils.clearCacheFolder(new File(sm.getComicSectionFolder(dir, params[0], params[i])));
                }
            }
            // If reading the config or the free space throws, the error is printed and freeSize
            // keeps its old value.
            try {
                Config config = sm.getConfig(getApplicationContext());
                freeSize = sm.getPathFreeSize(config.getDownload_path());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Deletes the chosen sections' rows, notifies DownloadService and removes their folders. While
     * it runs, deleting blocks leaving the screen.
     */
    class DeleteSectionsTask extends AsyncTask<String, Integer, Integer> {
        private List<String> sectionIds;
        private boolean finishWhenDone;

        @Override
        protected Integer doInBackground(String... params) {
            return deleteSections(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onDeleteSectionsFinished(result);
        }

        public DeleteSectionsTask(List<String> sectionIds, boolean finishWhenDone) {
            this.sectionIds = sectionIds;
            this.finishWhenDone = finishWhenDone;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so deleting is true and
            // progress is shown before any row is removed.
            deleting = true;
            showProgress("删除处理中...");
        }

        protected Integer deleteSections(String... params) {
            int affect_rows = 0;
            int sectionSize = sectionIds.size();
            if(sectionSize > 0) {
                // Builds one placeholder per id to match the argument array passed with it; for
                // example, 3 ids give "?,?,?".
                StringBuilder builder = new StringBuilder(sectionSize * 2);
                for (int i = 0; i < sectionSize; i++) {
                    if (i > 0)
                        builder.append(",");
                    builder.append("?");
                }
                DownloadDatabase downloadDatabase = null;
                try {
                    downloadDatabase = new DownloadDatabase(getApplicationContext());
                    // affect_rows counts the deleted rows. Folders are removed only when it is
                    // above 0.
                    affect_rows = downloadDatabase.deleteInSectionIds(builder.toString(), sectionIds.toArray(new String[]{}));
                    downloadDatabase.notifyChangeDownload(getApplicationContext());
                } finally {
                    if (null != downloadDatabase) downloadDatabase.close();
                }
                // 发消息给服务端
                Intent intent = new Intent(DownloadSectionActivity.this, DownloadService.class);
                intent.putExtra("from_status", DownloadService.DOWNLOAD_STATUS_GOON);
                intent.putExtra("new_comic_id", Integer.valueOf(currentComicId));
                intent.putExtra("new_section_id", 0);
                startService(intent);

                StorageManager sm = StorageManager.getInstance();
                if(affect_rows > 0) {
                    // Every storage directory is cleared for every id, using params[0] from
                    // doPositiveClick as the comic id.
                    for(String dir : sm.getStorageDirectories(getApplicationContext())) {
                    for (int i = 0; i < sectionIds.size(); i++) {
                            FileUtils.clearCacheFolder(new File(sm.getComicSectionFolder(dir, params[0], sectionIds.get(i))));
                        }
                    }
                }
                // A failed lookup leaves freeSize unchanged.
                try {
                    Config config = sm.getConfig(getApplicationContext());
                    freeSize = sm.getPathFreeSize(config.getDownload_path());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An empty id list removes nothing and returns 0.
                Log.d("", "没有可删除项");
            }
            return affect_rows;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Only deleting is reset here, which re-enables the back key and back view.
            deleting = false;
        }

        /**
         * Runs on the main thread with the deleted row count. The selection and select-all label
         * are reset only when rows were deleted, but finishWhenDone closes the activity whatever
         * the count.
         */
        protected void onDeleteSectionsFinished(Integer result) {
            super.onPostExecute(result);
            deleting = false;
            hideProgress();
            if (result > 0) {
                allSelected = false;
                selectAllText.setText(allSelected ? "取消全选" : "全选");
                selectedSectionIds.clear();
            }
            if(finishWhenDone) {
                finish();
            }
        }
    }

    /**
     * Handles the recent-reading query and the downloaded-sections query.
     */
    class SectionQueryHandler extends AsyncQueryHandler {

        public SectionQueryHandler(ContentResolver cr) {
            super(cr);
        }

        /**
         * Runs on the main thread. A null cursor resets the recent position whatever the token.
         */
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            super.onQueryComplete(token, cookie, c);
            if (null == c) {
                lastSectionId = 0;
                lastPage = 0;
                lastShowPage = 0;
            } else {
                switch (token) {
                    case TOKEN_QUERY_RECENT:
                        try {
                            if (c.getCount() > 0) {
                                // Only the first row is read.
                                c.moveToFirst();
                                lastSectionId = c.getInt(c.getColumnIndex("section_id"));
                                lastPage = c.getInt(c.getColumnIndex("page"));
                                lastShowPage = c.getInt(c.getColumnIndex("show_page"));
                            } else {
                                lastSectionId = 0;
                                lastPage = 0;
                                lastShowPage = 0;
                            }
                            // Redraws the rows so they reflect the new recent position.
                            cursorAdapter.notifyDataSetChanged();
                        } finally {
                            if (null != c) c.close();
                        }
                        break;
                    case TOKEN_QUERY_SECTIONS:
                        try {
                            if (c.getCount() > 0){
                                StorageManager sm = StorageManager.getInstance();
                                String[] storageDirs = sm.getStorageDirectories(getApplicationContext());
                                String[] sectionIds = new String[c.getCount()];
                                int columnIndex = c.getColumnIndex("section_id");
                                int cnt = 0;
                                // The cursor starts before its first row, so moveToNext visits
                                // every row in sort_id descending order and fills the array
                                // exactly.
                                while (c.moveToNext()) {
                                    sectionIds[cnt] = c.getString(columnIndex);
                                    cnt++;
                                }
                                // A new CalcSizeTask starts only when none exists or the last one
                                // has finished. Otherwise this list is discarded.
                                if (null == calcSizeTask) {
                                    calcSizeTask = new DownloadSectionActivity.CalcSizeTask(storageDirs, sectionIds);
                                    calcSizeTask.execute(currentComicId);
                                } else if (calcSizeTask.getStatus() == AsyncTask.Status.FINISHED) {
                                    calcSizeTask = new DownloadSectionActivity.CalcSizeTask(storageDirs, sectionIds);
                                    calcSizeTask.execute(currentComicId);
                                }
                            }
                        } finally {
                            // The cursor is closed here for both tokens, because AsyncQueryHandler
                            // hands it to this callback to own.
                            if(c!=null) c.close();
                        }
                        break;
                }
            }
        }
    }
}
