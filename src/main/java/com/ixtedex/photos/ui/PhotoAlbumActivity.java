/*
 * Shows the folders on storage that hold images as a list. onCreate reads the selection limit and
 * returns early when the SD card check fails. Otherwise it starts a scan built from AlbumScanTask
 * on the RxJava IO scheduler, whose results reach AlbumLoadAction on the main thread. scanAlbums
 * walks the directory tree recursively and fills albums, with albumPaths making sure each folder
 * is added once. A ShareEvent with value 0, the back key or the top-left button closes the screen.
 * onDestroy drops both the EventBus registration and the scan subscription.
 */
package com.ixtedex.photos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.telrivo.android.R;
import com.telrivo.share.event.ShareEvent;
import com.ixtedex.photos.model.AlbumInfo;
import com.ixtedex.photos.util.PhotoUtils;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.AutoSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoAlbumActivity extends Activity implements
        View.OnClickListener {

    /**
     * One AlbumInfo per folder that contains at least one image, appended by scanAlbums in the
     * order folders are reached.
     */
    final ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    /**
     * Absolute paths of folders already turned into an AlbumInfo; scanAlbums checks it so that a
     * folder with many images yields a single entry.
     */
    HashSet<String> albumPaths = new HashSet<String>();
    int maxSelectCount = 0;
    AutoSwipeRefreshLayout swipeRefresh;
    /**
     * Kept so onDestroy can cancel the scan; stays null when onCreate returns early on the SD card
     * check.
     */
    private Subscription loadSubscription;

    public PhotoAlbumActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_album);

        // Falls back to 0 when the caller did not supply the "num_pic_select" extra.
        maxSelectCount = getIntent().getIntExtra("num_pic_select", 0);

        // Returning here leaves the layout inflated but starts no scan and skips the EventBus
        // registration below.
        if (!PhotoUtils.isSDcardOK()) {
            PhotoUtils.showToast(this, "SD卡不可用。");
            return;
        }

        findViewById(R.id.second_title_br).setVisibility(View.GONE);
        findViewById(R.id.topbar_right_btn).setVisibility(View.INVISIBLE);

        swipeRefresh = (AutoSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        final View leftBtn = findViewById(R.id.topbar_left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        final ListView galleryView = (ListView) findViewById(R.id.select_img_listView);
        galleryView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        swipeRefresh.setLocation(AppUtils.dip2px(this, 30));

        // Nothing is delivered to AlbumLoadAction once loadSubscription is unsubscribed in
        // onDestroy.
        loadSubscription = Observable
                .create(new AlbumScanTask(this))
                .subscribeOn(Schedulers.io()) //指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) //指定 Subscriber 的回调发生在主线程
                .subscribe(new AlbumLoadAction(this, galleryView));

        // With this registration EventBus calls onEventMainThread on the main thread for each
        // posted ShareEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onEventMainThread(ShareEvent event) {
        // Only the value 0 closes the screen; any other value is ignored.
        if (event.value == 0) {
            finish();
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * The back key is consumed here and finishes the activity; every other key goes to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            closeActivity();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Counts only the direct children whose names PhotoUtils.isImage accepts, without descending;
     * a null listing, as for a non-directory or an I/O error, gives 0.
     */
    private int countImages(File dir) {
        int c = 0;
        File[] fs = dir.listFiles();
        if (fs != null) {
            for (File f : fs) {
                String fp = f.getName();
                if (PhotoUtils.isImage(fp)) {
                    c++;
                }
            }
        }

        return c;
    }

    /**
     * Walks the listing from its end and returns the first image found, so the result is the last
     * image in the order listFiles returns, which is not sorted; null when the folder holds no
     * image.
     */
    private String getLastImagePath(File dir) {
        File[] fs = dir.listFiles();
        for (int i = fs.length - 1; i >= 0; i--) {
            File f = fs[i];
            String fp = f.getName();
            if (PhotoUtils.isImage(fp)) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers the early return in onCreate, and the isUnsubscribed check avoids
        // cancelling a scan that has already finished.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    @Override
    protected void onNewIntent(Intent e) {
        super.onNewIntent(e);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_btn:
                closeActivity();
                break;
        }
    }

    /**
     * For a file, registers its parent folder once when the file is an image, e.g.
     * /storage/emulated/0/DCIM/Camera/a.jpg adds /storage/emulated/0/DCIM/Camera with its image
     * count and last image, and later images there hit the albumPaths check.
     */
    final void scanAlbums(File dir, String baseStorage) {
        if (dir.isFile() && dir.exists()) {
            File parent = dir.getParentFile();
            String absPath = parent.getAbsolutePath();
            if (!albumPaths.contains(absPath)) {
                if (PhotoUtils.isImage(dir.getName())) {
                    AlbumInfo ai = new AlbumInfo(absPath,
                            countImages(parent), getLastImagePath(parent));
                    albums.add(ai);
                    albumPaths.add(absPath);
                }
            }
        } else {
            // A directory is descended only if it is not baseStorage itself, its path contains no
            // "thumb", and its name has no dot.
            String absPath = dir.getAbsolutePath();
            if (!absPath.equals(baseStorage) && !absPath.contains("thumb")) {
                // Depth cap: /storage/emulated/0/DCIM/Camera has 5 separators and is still listed,
                // so its files are checked, while /storage/emulated/0/DCIM/Camera/sub has 6 and is
                // skipped.
                if (PhotoUtils.countMatches(absPath, File.separator) <= 5) {
                    String path = dir.getName();
                    if (!path.contains(".")) {
                        File[] impPath = dir.listFiles();
                        // The null guard covers paths that are neither an existing file nor a
                        // listable directory, for which listFiles returns null.
                        for (int i = 0; impPath != null && i < impPath.length; i++) {
                            File f = impPath[i];
                            scanAlbums(f, baseStorage);
                        }
                    }
                }
            }
        }
    }
}
