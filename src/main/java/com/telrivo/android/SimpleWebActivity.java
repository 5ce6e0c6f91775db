/*
 * Shows a web page passed in the launch intent in a WebView and keeps its own list of visited
 * URLs, so the back key steps through that list rather than the WebView's history. Each navigation
 * the page triggers goes through PageViewClient, which appends the URL to the list and loads it;
 * the back key pops the list. A download starts from the WebView's download callback or from
 * long-pressing an image and confirming the bottom dialog. Either way, any running
 * FileDownloadTask is replaced, and the new task streams the file into the external storage root
 * while a progress dialog shows the percentage, then opens the file. The mimetype field is shared
 * state: it is set just before a task starts and read when the finished file is opened.
 */
package com.telrivo.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.share.util.ShareUriUtil;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SimpleWebActivity extends BaseActivity {

    /**
     * Created lazily by showDownloadDialog and set back to null when dismissed, so the next
     * download builds a fresh dialog.
     */
    ProgressDialog downloadDialog;
    /**
     * Every place that starts a download cancels the task held here before assigning a new one, so
     * one task is current at a time.
     */
    FileDownloadTask downloadTask;
    WebView webView;
    /**
     * Image URL from the last long press; the confirm button downloads whatever this holds.
     */
    String dialogUrl;
    private RelativeLayout contentLayout;
    private String url;
    private String title;
    String from;

    private TextView titleView;
    /**
     * Visited URLs in load order, with the last entry as the current page; it starts with the
     * intent URL and grows with each intercepted link.
     */
    private ArrayList<String> history;
    Dialog bottomDialog;

    /**
     * Set before each download, either from the WebView's callback or guessed from the image URL,
     * and used as the intent type when a non-APK file is opened.
     */
    public String mimetype;


    private WebSettings webSettings;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_nimabi);
        url = getIntent().getStringExtra("url");

        // Only URLs accepted by ShareUriUtil.checkUri get the user parameters appended; other URLs
        // load exactly as passed.
        if (ShareUriUtil.checkUri(url)) url = appendUserParams(url);

        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");

        // finish() only schedules the close, so initViews still runs afterwards and tries to load
        // the URL inside its try block.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        initViews();
    }

    private String appendUserParams(String url) {
        if (ApplicationContext.user != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (!url.contains("?")) sb.append("?");
            else sb.append("&");

            sb.append("user_id").append("=").
                    append(ApplicationContext.user.getUid()).append("&").
                    append("access_token").append("=").append(ApplicationContext.user.getToken()).
                    append("&").append("client_id").append("=").append(Constant.CLIENT_ID);
            url = sb.toString();
        }
        return url;
    }

    /**
     * Shared by both buttons of the bottom dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pick_native_confirm:
                    // Downloading needs storage permission; without it only the permission request
                    // is made and nothing is downloaded on this tap.
                    if (AppUtils.isStoragePermissionOk(SimpleWebActivity.this)) {
                        if (downloadTask != null) {
                            downloadTask.cancel(true);
                        }
                        // No server content type exists for a long-pressed image, so the type is
                        // guessed from its URL.
                        mimetype = AppUtils.getMimeType(dialogUrl);
                        downloadTask = new FileDownloadTask();
                        downloadTask.execute(dialogUrl);
                        Logger.i(TAG, "mimetype: " + mimetype + ", contentDisposition: " + dialogUrl);
                    } else {
                        AppUtils.getStorageReadAndWritePermission(SimpleWebActivity.this);
                    }
                    break;
                case R.id.pick_net_photo_cancle:
                    bottomDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bottom-anchored dialog with confirm and cancel buttons, both wired to clickListener. It is
     * created once in initViews and shown again for each long-pressed image.
     */
    class BottomConfirmDialog extends Dialog {
        private String url;

        public BottomConfirmDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View confirmDialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pick_photo_confirm_dialog, null);
            // Width is set to the display width so the sheet spans the screen; height wraps the
            // content.
            setContentView(confirmDialogView, new LinearLayout.LayoutParams(getWindow().getWindowManager()
                    .getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.share_dialog_style_bottom_in);
            findViewById(R.id.pick_native_confirm).setVisibility(View.VISIBLE);
            findViewById(R.id.pick_net_photo_cancle).setVisibility(View.VISIBLE);

            findViewById(R.id.pick_native_confirm).setOnClickListener(clickListener);
            findViewById(R.id.pick_net_photo_cancle).setOnClickListener(clickListener);
            setCanceledOnTouchOutside(true);
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Sets up the title bar, the WebView and its clients, then records the starting URL as the
     * first history entry and loads it.
     */
    private void initViews() {
        // The save hint appears only when the caller passed from = maker, compared ignoring case.
        if (from != null && from.equalsIgnoreCase("maker")) {
            findViewById(R.id.save_photo_tip).setVisibility(View.VISIBLE);
        }
        titleView = (TextView) findViewById(R.id.my_title_tv);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Gives the bar a small nonzero value before the first progress callback arrives.
        progressBar.incrementProgressBy(5);
        findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.my_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.my_set_btn).setVisibility(View.GONE);
        findViewById(R.id.my_message_btn).setVisibility(View.GONE);
        findViewById(R.id.my_finish_tv).setVisibility(View.GONE);
        findViewById(R.id.my_manage_tv).setVisibility(View.GONE);
        findViewById(R.id.add_notes_btn).setVisibility(View.GONE);

        findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        history = new ArrayList<String>();
        webView = (WebView) findViewById(R.id.nimabi_wv);
        // Together with the cache mode and the disabled app cache below, this makes each visit
        // fetch fresh content.
        webView.clearCache(true);
        // setLayerType needs an API level above 10, so older devices skip it.
        if (getSdkVersion() > 10) {
            // render the page in software
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.requestFocus();
        webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Download links never open in the view; they go to DownloadStartListener instead.
        webView.setDownloadListener(new DownloadStartListener());
        webView.setWebViewClient(new PageViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        bottomDialog = new BottomConfirmDialog(this, R.style.dialog);
        // A long press on an image, plain or inside a link, is consumed and offers a save. Any
        // other long press returns false, so the WebView's default handling runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result == null)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // get permission
                    if (AppUtils.isStoragePermissionOk(SimpleWebActivity.this)) {
                        // For these hit types getExtra holds the image's source URL.
                        showDialogWithUrl(result.getExtra());
                    } else {
                        AppUtils.getStorageReadAndWritePermission(SimpleWebActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
        try {
            // The URL is recorded before loading so the back key can return to it.
            history.add(url);
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back drops the current history entry and reloads the previous one, and finishes the activity
     * when only the first page is left. Example: [A, B, C] becomes [A, B] and B is reloaded; with
     * [A] the activity closes. Back is always consumed while the WebView exists; other keys fall
     * through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
            if (history.size() > 1) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    history.remove(history.size() - 1);
                    webView.loadUrl(history.get(history.size() - 1));
                    Logger.i(TAG, "onKeyDown  url == " + history.get(history.size() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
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

    /**
     * The WebView is torn down before super.onDestroy. Cancelling the task means its onPostExecute
     * is not called, so the finished download does not try to open a file from a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Mirrors load progress (0 to 100) in the bar: it is shown when a load reports 0 and hidden
     * once it reaches 100.
     */
    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            progressBar.postInvalidate();
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    class PageViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {
                Logger.i(TAG, "shouldOverrideUrlLoading url == " + url);
                if (!("about:blank").equals(url)) {
                    progressBar.setVisibility(View.VISIBLE);
                    history.add(url);
                    webView.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // A title from the intent always wins; otherwise the page's own title is used once it
            // is non-empty. This runs for every resource, so the title appears as soon as the page
            // reports one.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }

            }

            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i(TAG, "onPageFinished url == " + url);
            webSettings.setLoadsImagesAutomatically(true);
        }

    }

    /**
     * Requires mounted external storage; otherwise only a centered toast is shown. The
     * server-supplied mime type is stored first so the finished file opens with that type.
     */
    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast toast = Toast.makeText(SimpleWebActivity.this, "需要SD卡。", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                SimpleWebActivity.this.mimetype = mimetype;
                // Both branches end with a fresh task running; an existing task is cancelled
                // first, whether or not it has finished.
                if (downloadTask == null) {
                    downloadTask = new FileDownloadTask();
                    downloadTask.execute(url);
                } else {
                    downloadTask.cancel(true);
                    downloadTask = new FileDownloadTask();
                    downloadTask.execute(url);
                }
            }
        }
    }

    /**
     * Downloads one URL in the background and returns the saved file name relative to the external
     * storage root, or null on failure. onPostExecute turns a null into an error toast and a name
     * into an open of the file. Progress is published as a float percent.
     */
    private class FileDownloadTask extends AsyncTask<String, Float, String> {

        /**
         * Formats progress with one decimal, e.g. 42.5; values below 1 drop the leading zero, so
         * 0.5 shows as .5.
         */
        DecimalFormat percentFormat = new DecimalFormat("#.0");

        protected String doInBackground(String... url) {
            String downUrl = url[0];
            Logger.i(TAG, "url=" + downUrl);
            String path = null;
            try {
                // The name is the last path segment with any query removed, then percent-decoded.
                // Example: .../b%20c.apk?x=1 gives b%20c.apk?x=1, then b%20c.apk, then "b c.apk".
                String urlString = downUrl.substring(downUrl.lastIndexOf("/") + 1);
                String name = null;
                if (urlString.lastIndexOf("?") == -1) {
                    name = URLDecoder.decode(urlString);
                } else {
                    name = URLDecoder.decode(urlString.substring(0, urlString.lastIndexOf("?")));
                }
                // getName keeps only the last component of a decoded name that contains '/', e.g.
                // a%2Fb.txt decodes to a/b.txt and becomes b.txt. An empty name, ".", or ".." ends
                // the task with null.
                name = new File(name).getName();
                if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
                    return null;
                }
                Logger.i(TAG, "fileName=" + name);

                File root = Environment.getExternalStorageDirectory();
                File file = new File(root, name);

                // open a connection and get the file size
                URL u = new URL(downUrl);
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                // Connect and read each time out after 5 seconds; a timeout lands in the catch and
                // the task returns null.
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                c.connect();
                // getContentLength returns -1 when the server sends no length.
                int totalSize = c.getContentLength();
                // An existing readable file whose size equals the reported length is treated as
                // already downloaded and reused without fetching.
                if (file.exists() && file.canRead() && totalSize == file.length()) {
                    // file has already exists
                    Logger.i(TAG, "The file has already exists.");
                    path = name;
                } else {
                    InputStream inputStream = c.getInputStream();

                    // write to disk
                    boolean result = writeToSDCard(name, inputStream, totalSize);
                    if (result) {
                        path = name;
                    } else {
                        path = null;
                    }
                    inputStream.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return path;

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the UI thread after doInBackground completes, and not after a cancel.
         */
        @Override
        protected void onPostExecute(String result) {
            openDownloadedFile(result);
        }

        /**
         * Closes the progress dialog, then reports a null name as an error toast or opens the
         * file. A path whose mime type is the APK type goes to the installer; anything else goes
         * to a VIEW intent built with the stored mimetype. Exceptions, such as no activity
         * handling the intent, are caught and printed.
         */
        protected void openDownloadedFile(String fileName) {
            super.onPostExecute(fileName);

            try {
                dismissDownloadDialog();
                if (fileName == null) {
                    Toast toast = Toast.makeText(SimpleWebActivity.this, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    File root = Environment.getExternalStorageDirectory();
                    File file = new File(root, fileName);
                    Logger.i(TAG, "Path=" + file.getAbsolutePath());

                    if (AppUtils.getMimeType(file.getAbsolutePath()).equals("application/vnd.android.package-archive")) {
                        AppUtils.installApk(SimpleWebActivity.this, file.getAbsolutePath());
                    } else {
                        Intent intent = getFileIntent(file);
                        startActivity(intent);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Shows the progress dialog on the UI thread before the background work begins.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDownloadDialog();
        }

        @Override
        protected void onProgressUpdate(Float... progress) {
            super.onProgressUpdate(progress);

            try {
                // Updates are skipped once the task is cancelled.
                if (!isCancelled()) {
                    downloadDialog.setMessage("正在下载，已完成" + percentFormat.format(progress[0]) + "%");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Streams the response into the named file in 2 KB reads through a 16 KB buffered writer,
         * publishing the percent after each read when the size is known. Returns true only if the
         * copy finished without cancellation or an I/O error. A finished file is announced to the
         * media scanner.
         */
        public boolean writeToSDCard(String fileName, InputStream inputStream, int totalSize) {
            boolean result = true;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream fos = null;
                File root = Environment.getExternalStorageDirectory();
                File file = new File(root, fileName);
                try {
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    OutputStream bos = new BufferedOutputStream(fos, 16 * 1024);
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    int readBytes = 0;
                    // The loop ends at end of stream or once the task is cancelled; the check
                    // inside also catches a cancel that arrives during a write.
                    while (((len = inputStream.read(buffer)) != -1) && isCancelled() == false) {
                        bos.write(buffer, 0, len);
                        readBytes = readBytes + len;

                        if ((isCancelled() == true)) {
                            break;
                        }

                        // Progress is skipped when totalSize is 0. Example: 51,200 of 204,800
                        // bytes publishes 25.0.
                        if (0 != totalSize) {
                            publishProgress(readBytes * 100.0F / totalSize);
                        }
                    }
                    // A cancelled download returns false and the file is neither flushed nor
                    // scanned.
                    if ((isCancelled() == false)) {
                        bos.flush();
                        bos.close();
                        // update the media database
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        sendBroadcast(intent);
                    } else {
                        result = false;
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    result = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            } else {
                Logger.i(TAG, "NO SDCard.");
                result = false;
            }
            return result;
        }
    }

    /**
     * Builds a VIEW intent for the file URI, typed with the last stored mimetype;
     * FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
     */
    public Intent getFileIntent(File downloadedFile) {
        Uri uri = Uri.fromFile(downloadedFile);
        Logger.i(TAG, "type=" + mimetype);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, mimetype);
        return intent;
    }

    /**
     * True when at least one activity matches a bare intent with this action under
     * MATCH_DEFAULT_ONLY.
     */
    public boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Clearing the field lets showDownloadDialog build a new dialog next time.
     */
    private void dismissDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    /**
     * Builds and shows the dialog only when none exists, so a task started while one is open
     * reuses it. Touch outside is disabled, but back can dismiss it, and dismissing cancels the
     * current download.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {

            downloadDialog = new ProgressDialog(SimpleWebActivity.this);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            downloadDialog.setMessage("正在下载,请稍后...");
            downloadDialog.setIndeterminate(false);
            downloadDialog.setCancelable(true);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!downloadTask.isCancelled()) {
                        if (downloadTask != null) downloadTask.cancel(true);
                    }
                }

            });
            // While the activity is finishing the dialog is created but not shown.
            if (!isFinishing()) downloadDialog.show();
        }
    }

    /**
     * Stores the image URL for the confirm button and shows the bottom sheet unless the activity
     * is finishing.
     */
    final void showDialogWithUrl(String url) {
        this.dialogUrl = url;
        if (!isFinishing()) bottomDialog.show();
    }

    /**
     * Reads the API level from the string field Build.VERSION.SDK. A non-numeric value falls back
     * to 10, which makes initViews skip the software layer.
     */
    private int getSdkVersion() {
        try {
            return Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            Logger.i(TAG, e.toString());
            return 10;
        }
    }
}
