/*
 * Shows the downloaded comics from the download content provider through a cursor loader, and
 * reloads it on every resume. Item taps open a per-comic section screen unless edit mode is on.
 * Callers drive edit mode, clearing everything and deleting one comic through changeEditMode,
 * doClear and doPositiveClick. Deletion and cache clearing run as AsyncTasks that remove database
 * rows, then the matching folders under every storage directory, and then reload the list.
 * startDownloadService switches one comic's download state in the database and starts
 * DownloadService, and FreeSizeTask records the free space on the download path in freeSize.
 */
package com.lorrono.library;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.fragment.DownloadVolumeNetworkAlertFragment;
import com.lorrono.library.provider.DownloadProvider;
import com.lorrono.library.service.DownloadService;
import com.lorrono.library.util.FileUtils;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.StorageManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class DownloadFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener{


    private ListView listView;
    /**
     * Each task is kept so a second request is refused while one is still running; onDestroyView
     * cancels both.
     */
    private DeleteComicTask deleteTask;
    private ClearCacheTask clearCacheTask;

    private ImageView zeroDownloadImage;
    /**
     * Set on zeroDownloadImage only while the list is empty, and cleared otherwise so the bitmap
     * is not held.
     */
    private final int zeroDownloadBgRes = R.drawable.zero_download_bg;

    /**
     * Filled by hasProgressViews: the adapter index of the top row and that row's pixel offset
     * from the top of the list.
     */
    private int firstVisiblePosition;
    private int firstVisibleTop;


    private int itemWidth;
    private int itemHeight;
    LinearLayout.LayoutParams itemLayoutParams;

    SimpleCursorAdapter adapter;
    boolean editMode = false;

    FreeSizeTask freeSizeTask = null;
    /**
     * Last value reported by FreeSizeTask; a failed measurement (-1) leaves the previous value in
     * place.
     */
    long freeSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cover cells are one sixth of the screen width with a 3:4 aspect, using integer division:
        // a 1080-pixel-wide screen gives 180 by 240.
        itemWidth = metrics.widthPixels/6;

        itemHeight = itemWidth*4/3;
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // Starts with no cursor, which arrives in onLoadFinished; the six columns map in order
        // onto the six view ids, and DownloadViewBinder does the binding.
        adapter = new SimpleCursorAdapter(getActivity(),
                R.layout.list_item_download_main,
                null,
                new String[]{"cover", "comic_name",
                            "isfinished", "new_volume", "favorited", "volume_update"},
                new int[]{R.id.image, R.id.name, R.id.content, R.id.progressbar, R.id.image_select, R.id.image_status},
                0);
        adapter.setViewBinder(new DownloadViewBinder(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_download, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        zeroDownloadImage = (ImageView) rootView.findViewById(R.id.zero_download_bg);


        //bind views
        bindProgressViews(rootView);


        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A recreated view always starts in browse mode, so taps open comics again.
        editMode = false;
        listView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();

        // restartLoader rather than initLoader, so the query runs again on each resume and picks
        // up downloads that changed while the fragment was paused.
        getLoaderManager().restartLoader(0, null, this);
        MobclickAgent.onPageStart("DownloadFragment");


        // An AsyncTask can execute only once, so a pending or running task is left alone and a
        // finished one is replaced by a fresh instance.
        if(freeSizeTask != null) {
            if(freeSizeTask.getStatus() == AsyncTask.Status.PENDING || freeSizeTask.getStatus() == AsyncTask.Status.RUNNING) {

            } else {
                freeSizeTask = new FreeSizeTask();
                freeSizeTask.execute(0);
            }
        } else {
            freeSizeTask = new FreeSizeTask();
            freeSizeTask.execute(0);
        }



    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        SearchTracker.DownloadTabBegin(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        SearchTracker.DownloadTabEnd(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both tasks' onPostExecute touch views and the loader, so they are cancelled
        // (interrupting if running) before the view goes away.
        if(clearCacheTask != null) {
            clearCacheTask.cancel(true);
            clearCacheTask = null;
        }
        if(deleteTask != null) {
            deleteTask.cancel(true);
            deleteTask = null;
        }
        if(listView != null) {
            listView.setOnItemClickListener(null);
            listView.setAdapter(null);
        }

        if(zeroDownloadImage != null) {
            zeroDownloadImage.setImageDrawable(null);
        }
    }

    /**
     * Confirmation dialog for downloading over a mobile network, shown under the tag "dialog" and
     * carrying the comic id.
     */
    private void showNetworkAlert(String comicId) {

        DownloadVolumeNetworkAlertFragment.newInstance(
                R.string.mobile_network_download_title,
                R.string.mobile_network_download_message,
                comicId
        ).show(getFragmentManager(), "dialog");
    }


    public void doDownloadPositiveClick(String comicId) {
        startDownloadService(comicId);
    }

    private void startDownloadService(String comicId) {

        int new_comic_id = -1;
        int new_section_id = -1;
        int doColumnStatus = -1;
        DownloadDatabase downloadDatabase = null;

        try {
            downloadDatabase = new DownloadDatabase(getActivity());
            // itemDo's result decides the rest: only 1 leads to a search for the next waiting
            // comic section.
            doColumnStatus = downloadDatabase.itemDo(comicId);
            //查找下一个处于waiting状态的漫画section
            if(doColumnStatus ==1 ) {
                int[] ids = downloadDatabase.getNextComicWaiting();
                if(ids != null) {
                    new_comic_id = ids[0];
                    new_section_id = ids[1];
                }
            }
            // Observers are told of the change whatever itemDo returned.
            downloadDatabase.notifyChangeDownload(getActivity());
        } finally {
            if(downloadDatabase != null) {
                downloadDatabase.close();
            }
        }

        // The service gets DOWNLOAD_STATUS_GOON when another waiting section was found or itemDo
        // returned 0, and DOWNLOAD_STATUS_PAUSE_MANUAL only when itemDo returned something else
        // and nothing is waiting.
        int from_status = DownloadService.DOWNLOAD_STATUS_GOON;
        // Example: itemDo returns 1 and getNextComicWaiting gives {12, 3}, so the service gets
        // comic 12, section 3, GOON. itemDo returns 2 with nothing waiting, so it gets this
        // comic's id, section 0, PAUSE_MANUAL.
        if(new_comic_id == -1) {
            from_status = (doColumnStatus == 0) ? DownloadService.DOWNLOAD_STATUS_GOON : DownloadService.DOWNLOAD_STATUS_PAUSE_MANUAL;
        }

        //启动service下载状态
        Intent serviceIntent = new Intent(getActivity(), DownloadService.class);


        serviceIntent.putExtra("from_status", from_status);

        if(new_comic_id != -1) {
            serviceIntent.putExtra("new_comic_id", new_comic_id);
        } else {
            // With no waiting comic found, the tapped id is parsed as an int, so a non-numeric
            // comicId throws NumberFormatException here.
            serviceIntent.putExtra("new_comic_id", Integer.valueOf(comicId));
        }
        if(new_section_id != -1) {
            serviceIntent.putExtra("new_section_id", new_section_id);
        } else {
            serviceIntent.putExtra("new_section_id", 0);
        }

        getActivity().startService(serviceIntent);
    }


    //记录列表当前的滚动位置
    private void hasProgressViews() {

        if (listView != null) {
            firstVisiblePosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            // getTop is negative when the top row is partly scrolled off, and 0 is used when the
            // list has no children.
            firstVisibleTop = (v == null) ? 0 : v.getTop();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the cursor and binder; adapter is null from here on.
        if (adapter != null) {
            adapter.swapCursor(null);
            adapter.setViewBinder(null);
            adapter = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!editMode) {

            // For a cursor adapter getItem returns the shared cursor, so the position is set
            // explicitly before reading columns. getColumnIndex gives -1 for a missing column, and
            // that case is skipped.
            Cursor cursor = (Cursor) parent.getAdapter().getItem(position);

            if (cursor != null) {
                cursor.moveToPosition(position);

                int comicId = cursor.getColumnIndex("comic_id");
                int comicNameId = cursor.getColumnIndex("comic_name");
                if (comicId != -1) {
                    Intent intent = new Intent(getActivity(), DownloadSectionActivity.class);
                    intent.putExtra("comic_id", cursor.getString(comicId));
                    if(comicNameId != -1) {
                        intent.putExtra("comic_name", cursor.getString(comicNameId));
                    }
                    startActivity(intent);
                }

            }
        }

    }

    /**
     * 清空所有下载任务
     */
    public int doClear() {

        // The row deletion runs on the calling thread, while the file removal goes to
        // ClearCacheTask.
        int count = 0;
        DownloadDatabase downloadDatabase = null;
        try {
            downloadDatabase = new DownloadDatabase(getActivity());
            count = downloadDatabase.deleteAll();
            if(count > 0) {
                downloadDatabase.notifyChangeDownload(getActivity());
            }
        } finally {
            if(downloadDatabase != null)  {
                downloadDatabase.close();
            }
        }

        // Nothing is refreshed or deleted from disk when no rows were removed. If a clearing task
        // is still running, this request only logs and its files are left for that task.
        if (count > 0) {

            adapter.notifyDataSetChanged();
            if (clearCacheTask == null) {
                clearCacheTask = new ClearCacheTask();
                clearCacheTask.execute();
            } else if (clearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
                clearCacheTask = new ClearCacheTask();
                clearCacheTask.execute();
            } else {
                Log.d("","文件删除中...");
            }
        }
        return count;
    }


    /**
     * Notifying the adapter makes every visible row rebind, so the binder can redraw them for the
     * new mode.
     */
    public void changeEditMode(boolean isEditMode) {
        editMode = isEditMode;
        adapter.notifyDataSetChanged();
    }


    /**
     * downloadId is used as the comic id for deleteByComicId, and hasMore is passed on to decide
     * whether the parent pager is told afterwards; a running deletion makes this call only log.
     */
    public void doPositiveClick(String downloadId, boolean hasMore) {


        if (deleteTask == null) {
            deleteTask = new DeleteComicTask(hasMore);
            deleteTask.execute(downloadId);
        } else if (deleteTask.getStatus() == AsyncTask.Status.FINISHED) {
            deleteTask = new DeleteComicTask(hasMore);
            deleteTask.execute(downloadId);
        } else {
            Log.d("","文件删除中...");
        }
    }

    public void doNegativeClick() {

    }


    /**
     * Deletes one comic's rows off the main thread, then its folder in every storage directory,
     * showing a progress indicator meanwhile.
     */
    class DeleteComicTask extends AsyncTask<String, Object, Integer> {

        private boolean notifyParent;
        public DeleteComicTask(boolean hasMore) {
            notifyParent = hasMore;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("删除处理中...");
        }

        @Override
        protected Integer doInBackground(String... params) {

            DownloadDatabase downloadDatabase = null;
            int count = 0;
            try {
                downloadDatabase = new DownloadDatabase(getActivity());
                // Files are touched only if rows were actually deleted, so an unknown id leaves
                // the disk as it is.
                count = downloadDatabase.deleteByComicId(params[0]);
                if(count >0) {
                    downloadDatabase.notifyChangeDownload(getActivity());
                }
            } finally {
                if(downloadDatabase != null) {
                    downloadDatabase.close();
                }
            }

            if(count > 0 ) {
                StorageManager storageManager = StorageManager.getInstance();
                // The comic may sit on any storage volume, so its folder is cleared under each
                // directory StorageManager lists.
                for(String dir : storageManager.getStorageDirectories(getActivity())) {
                    File path = new File(storageManager.getComicFolder(dir, params[0]));
                    FileUtils.clearCacheFolder(path);
                }
            }

            return count;
        }


        @Override
        protected void onPostExecute(Integer aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            // The adapter is null-checked because onDestroy may already have run.
            if(aVoid > 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                //补缺
                getLoaderManager().restartLoader(0, null, DownloadFragment.this);
            }

            // The parent is told only when the caller asked for it and something was deleted;
            // getParentFragment is cast directly to MyComicPagerFragment.
            if(notifyParent) {
                if(aVoid > 0) {
                    ((MyComicPagerFragment)getParentFragment()).cleared();
                }
            }
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries every column and row of the download table with no filter or sort order.
        return new CursorLoader(getActivity(),
                DownloadProvider.DownloadTable.LIVE_FOLDER_URI,
                null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        int count = cursor.getCount();
        // The empty-state image is visible exactly when the cursor has no rows, e.g. 0 rows gives
        // VISIBLE and 3 rows give INVISIBLE.
        zeroDownloadImage.setVisibility( (count > 0) ? View.INVISIBLE : View.VISIBLE);
        if(zeroDownloadImage.getVisibility() == View.VISIBLE) {
            zeroDownloadImage.setImageResource(zeroDownloadBgRes);
        } else {
            zeroDownloadImage.setImageDrawable(null);
        }

        // The parent's edit button is shown unless the list is already in edit mode or the pager's
        // current position is 2.
        if(!editMode && MyComicPagerFragment.CURRENT_POSITION != 2) {
            ((MyComicPagerFragment) getParentFragment()).showEditButton(true);
        }
        // swapCursor does not close the old cursor, which the loader owns and closes itself.
        adapter.swapCursor(cursor);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference before the loader closes the cursor.
        adapter.swapCursor(null);
    }

    /**
     * Empties the comics folder of every storage directory while keeping the folders themselves,
     * then always reloads the list.
     */
    class ClearCacheTask extends AsyncTask<String, Object, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("删除处理中...");
        }


        @Override
        protected Integer doInBackground(String... params) {

            StorageManager storageManager = StorageManager.getInstance();
            for(String dir : storageManager.getStorageDirectories(getActivity())) {
                File path = new File(storageManager.getComicsFolder(dir));
                FileUtils.clearCacheFolderKeepDir(path);
            }

            return 0;
        }


        @Override
        protected void onPostExecute(Integer aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            getLoaderManager().restartLoader(0, null, DownloadFragment.this);
        }
    }

    /**
     * Reports -1 for any failure, including a missing config or path, so onPostExecute can tell an
     * error from a real size.
     */
    public class FreeSizeTask extends  AsyncTask<Integer, Integer, Long> {

        @Override
        protected Long doInBackground(Integer... integers) {

            Long m = -1l;
            try {
                StorageManager storageManager = StorageManager.getInstance();

                m = storageManager.getPathFreeSize(storageManager.getConfig(getActivity()).getDownload_path());
            } catch (Exception e) {
                e.printStackTrace();
                m = -1l;
            }
            return m;
        }

        @Override
        protected void onPostExecute(Long aVoid) {
            super.onPostExecute(aVoid);
            // Only a successful reading replaces freeSize.
            if(aVoid != -1) {
                freeSize = aVoid;
            }
        }
    }

}
