package com.lorrono.library;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lorrono.library.model.Config;
import com.lorrono.library.util.StorageManager;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen with a share panel: shareItems ("icon", "name") feed its grid; config is where files
 * (downloads, shared images) go.
 */
public abstract class BaseShareFragmentActivity extends BaseFragmentActivity {
    public static final String[] SHARE_NAMES = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博"};
    public static final String COPY_LINK = "复制链接";
    protected final List<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();
    protected Config config;
    protected int shareType;
    protected QQAuth qqAuth;
    protected QQShare qqShare;
    protected QzoneShare qzoneShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = StorageManager.getInstance().getConfig(getApplicationContext());
    }

    /** The share targets; withLink adds copying the link. */
    protected void initShareItems(boolean withLink) {
        shareItems.clear();
        for (String name : SHARE_NAMES) addShareItem(name);
        if (withLink) addShareItem(COPY_LINK);
    }

    private void addShareItem(String name) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("icon", android.R.drawable.ic_menu_share);
        item.put("name", name);
        shareItems.add(item);
    }

    /** The picture the screen shows, which its share targets get (see ShareImageTask); null shares its title and link. */
    protected Bitmap shareBitmap() {
        return null;
    }

    /** A confirm dialog's buttons; a screen that shows one answers them. */
    public void doPositiveClick() {
    }

    public void doNegativeClick() {
    }

    /** Saves a picture in the download folder, then offers it to the share target (index of SHARE_NAMES). */
    protected class ShareImageTask extends AsyncTask<Bitmap, Void, File> {
        private final int target;

        public ShareImageTask(int target) {
            this.target = target;
        }

        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            File file = new File(config.getDownload_path(), "share_" + System.currentTimeMillis() + ".jpg");
            try {
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file == null) {
                showToast(R.string.disk_no_space_hint);
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(send, SHARE_NAMES[target]));
        }
    }
}
