package com.sky.manhua.tool;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sky.manhua.entity.ChatMsgFaceInfo;
import com.telrivo.android.R;
import com.telrivo.android.systembar.SystemBarTint;

import common.storage.StoragePaths;
import common.util.FilePathUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The old screens' helpers: sizes and screen metrics, toasts and dialogs, network state, the
 * night mode and brightness settings, bitmaps, MD5 signatures and a few stored counters. Settings
 * live in the app's "data" preferences (ApplicationContext.sharepre); methods without a Context
 * use the application context that HttpUtils.init keeps.
 */
public class AppUtils {
    private static final String PREFS = "data";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static AppUtils instance;
    private final Context mContext;

    private AppUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppUtils getInstance(Context context) {
        if (instance == null) instance = new AppUtils(context);
        return instance;
    }

    /** Event names counted by umengClickCount. */
    public static class UmengClickUtils {
        public static final String MESSAGE_SEND = "message_send";
    }

    private static Context app() {
        return HttpUtils.context;
    }

    /** The application context HttpUtils.init was given (null before). */
    public static Context getAppContext() {
        return HttpUtils.context;
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- sizes and screen ----

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(app(), dp);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 25);
    }

    /** Banners span the screen width at a 2:1 ratio. */
    public static int getBannerWidth() {
        return getScreenWidth(app());
    }

    public static int getBannerHeight() {
        return getBannerWidth() / 2;
    }

    /** Translucent status bars (immersive title bars) need KitKat or later. */
    public static boolean canImm() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isMeiZuOS() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.US).contains("meizu");
    }

    /** Makes the status bar translucent and returns its height, or 0 where that is not possible. */
    public static int initSystemBar(Activity activity) {
        if (!canImm()) return 0;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return getStatusBarHeight(activity);
    }

    /** A translucent status bar tinted with colorRes; null before KitKat. */
    public static SystemBarTint setSystemBarTint(Activity activity, int colorRes) {
        if (!canImm()) return null;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTint tint = new SystemBarTint(activity);
        tint.setStatusBarTintEnabled(true);
        tint.setStatusBarTintResource(colorRes);
        // The translucent status bar lays the content under the tint. Screens that move a view of
        // their own below it (root_view, comment_bg, the toolbar) keep it; the others' content
        // starts below the tint.
        final int height = tint.getConfig().getStatusBarHeight();
        final View content = activity.findViewById(android.R.id.content);
        content.post(new Runnable() {
            @Override
            public void run() {
                if (!startsBelow(content, height)) content.setPadding(0, height, 0, 0);
            }
        });
        return tint;
    }

    private static boolean startsBelow(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (view.getPaddingTop() == height || params instanceof ViewGroup.MarginLayoutParams && ((ViewGroup.MarginLayoutParams) params).topMargin == height)
            return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (startsBelow(((ViewGroup) view).getChildAt(i), height)) return true;
            }
        }
        return false;
    }

    /** The status bar in the app's colour, the night colour in night mode. */
    public static SystemBarTint setSystemBarAppColor(Activity activity) {
        return setSystemBarTint(activity, isNightMode() ? R.color.app_night_color : R.color.app_color);
    }

    public static void changeSystemBarColor(SystemBarTint tint, int colorRes) {
        if (tint != null) tint.setStatusBarTintResource(colorRes);
    }

    public static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Sets text cut with an ellipsis to fit maxWidth pixels. */
    public static void setTxtSub(TextView textView, int maxWidth, String text) {
        if (text == null) text = "";
        textView.setText(TextUtils.ellipsize(text, textView.getPaint(), maxWidth, TextUtils.TruncateAt.END));
    }

    // ---- night mode and brightness ----

    public static boolean isNightMode() {
        return prefs().getBoolean("night_model", false);
    }

    /** Dims the window in night mode, else applies the saved brightness ("ligth") unless it follows the system's. */
    public static void setLight(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (isNightMode()) {
            params.screenBrightness = 0.01f;
        } else {
            float bright = prefs().getBoolean("light_follow_sys", true) ? -10.0f : prefs().getFloat("ligth", -10.0f);
            params.screenBrightness = bright > 0 ? bright : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        window.setAttributes(params);
    }

    /** The comic reader's own brightness ("comic_light"), night mode first. */
    public static void setComicLight(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        float bright = prefs().getFloat("comic_light", -1f);
        params.screenBrightness = isNightMode() ? 0.01f : (bright > 0 ? bright : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        window.setAttributes(params);
    }

    public static void dark(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = 0.01f;
        window.setAttributes(params);
    }

    /** After night mode was switched: re-applies the brightness and restarts the activity to take the new look. */
    public static void onActivityDarkChanged(boolean wasNight, Activity activity, boolean recreate) {
        if (wasNight == isNightMode()) return;
        setLight(activity.getWindow());
        if (recreate) activity.recreate();
    }

    // ---- toasts and dialogs ----

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    public static void showToast(final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The toast of a string resource. */
    public static void showToast(int resId) {
        showToast(app().getString(resId));
    }

    /** A toast placed a third of the screen up from the bottom. */
    public static void showToastFromThreeBottom(final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getScreenHeight(app()) / 3);
                toast.show();
            }
        });
    }

    public static void showWhiteBgToast(String msg) {
        showWhiteToast(app(), msg);
    }

    /** Dark text on a white box. */
    public static void showWhiteToast(final Context context, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                TextView text = new TextView(context);
                text.setText(msg);
                text.setTextColor(Color.BLACK);
                text.setBackgroundColor(Color.WHITE);
                int pad = dip2px(context, 12);
                text.setPadding(pad, pad / 2, pad, pad / 2);
                Toast toast = new Toast(context.getApplicationContext());
                toast.setView(text);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /** A toast that shows a picture (a drawable with its message drawn in). */
    public static void showCustomToast(final Context context, final int drawableRes, final int duration) {
        onMain(new Runnable() {
            @Override
            public void run() {
                ImageView image = new ImageView(context);
                image.setImageResource(drawableRes);
                Toast toast = new Toast(context.getApplicationContext());
                toast.setView(image);
                toast.setDuration(duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void showNoNetToast() {
        showToast("网络不给力，请检查网络设置");
    }

    public static void showNetFailureToast() {
        showToast("网络请求失败，请稍后重试");
    }

    /** A loading dialog: a spinner and the message in R.id.dialog_msg (its title view R.id.title). */
    public static Dialog getDialog(Context context, int msgRes) {
        return loadingDialog(context, context.getString(msgRes), false);
    }

    public static Dialog getWhiteBgDialog(Context context, int msgRes) {
        return loadingDialog(context, context.getString(msgRes), true);
    }

    /** Shows a loading dialog with msg and returns it. */
    public static Dialog showDialog(Activity activity, String msg) {
        Dialog dialog = loadingDialog(activity, msg, false);
        if (!activity.isFinishing()) dialog.show();
        return dialog;
    }

    private static Dialog loadingDialog(Context context, String msg, boolean white) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = dip2px(context, 16);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(white ? Color.WHITE : 0xCC000000);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setId(R.id.dialog_msg);
        text.setText(msg);
        text.setTextColor(white ? Color.DKGRAY : Color.WHITE);
        root.addView(text);
        TextView title = new TextView(context);
        title.setId(R.id.title);
        title.setVisibility(View.GONE);
        root.addView(title);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Asks before a maker is closed: confirming finishes the activity and counts the maker types used. */
    public static void showExitDialog(final Activity activity, String msg, String cancel, String ok,
                                      final String usedTypes, final String makerName) {
        new AlertDialog.Builder(activity).setMessage(msg).setNegativeButton(cancel, null)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        umengClickCount(activity, makerName + ":" + usedTypes);
                        activity.finish();
                    }
                }).show();
    }

    /** Counts an event for the analytics stand-in; only logged here. */
    public static void umengClickCount(Context context, String event) {
        android.util.Log.d("AppUtils", "event " + event);
    }

    // ---- soft input ----

    public static void hideSoftInput(View view, Context context) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when the keyboard was asked to show. */
    public static boolean showSoftInput(View view, Context context) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // ---- network ----

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkWiFi() {
        return isWifi();
    }

    /** The connection type for ad requests: 0 none/unknown, 1 wifi, 2 mobile. */
    public static int getTouTiaoConnType() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** The device's first non-loopback IPv4 address, or "" when none. */
    public static String getIP() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // no interfaces
        }
        return "";
    }

    public static String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(app());
        } catch (Exception e) {
            String ua = System.getProperty("http.agent");
            return ua == null ? "" : ua;
        }
    }

    /** The web pages' host followed by path. */
    public static String getHost(String path) {
        return "http://comics.example" + path;
    }

    // ---- device and packages ----

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device id is not readable without the phone permission; the Android id stands in for it. */
    public static String getAndroidIEMI(Context context) {
        return getAndroidID(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean findPackge(Context context, String packageName) {
        return checkAppInstalled(context, packageName);
    }

    public static boolean checkApkExist(String packageName) {
        return checkAppInstalled(app(), packageName);
    }

    /** Opens an app by package name when installed, else the url in a browser. */
    public static void startLorronoActivity(Context context, String url, String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(packageName) && checkAppInstalled(context, packageName)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null && !TextUtils.isEmpty(url)) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent == null) return;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showToast("无法打开");
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** True when cls is the activity on top of this app's task. */
    public static boolean isActivityOnResume(Context context, Class<?> cls) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                return top != null && cls.getName().equals(top.getClassName());
            }
        } catch (Exception e) {
            // no task info
        }
        return false;
    }

    public static boolean hasCamera() {
        return app().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /** Rotated camera pictures come from devices that save them sideways. */
    public static boolean shouldRotate() {
        return isMeiZuOS() || "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isStoragePermissionOk(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void getStorageReadAndWritePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    // ---- storage ----

    public static boolean externalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExistSDCard() {
        return externalStorageAvailable();
    }

    /** Size in bytes of a file, or of everything under a directory. */
    public static long getFileSizes(String path) {
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    /** Free kilobytes on the external storage (the internal data dir without one). */
    public static long getAvailaleSize() {
        File dir = externalStorageAvailable() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
    }

    /** Bytes taken by the downloaded comic chapters' pages, unpacked where the comic reader reads them. */
    public static long getZoomSize(Context context) {
        return sizeOf(new File(FilePathUtils.getMyComicUnZipDire("")));
    }

    /** Bytes taken by the downloaded comic chapters' packages. */
    public static long getLargeSize(Context context) {
        return sizeOf(new File(StoragePaths.getComicDownLoadFileDire()));
    }

    /** Sizes in megabytes as M or G with two decimals: 1536 -> "1.50G". */
    public static String formatFileSize(double size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) return df.format(size) + "M";
        return df.format(size / 1024.0) + "G";
    }

    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        if (TextUtils.isEmpty(ext) && path.lastIndexOf('.') >= 0) ext = path.substring(path.lastIndexOf('.') + 1);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        if (type == null && "apk".equalsIgnoreCase(ext)) type = "application/vnd.android.package-archive";
        return type == null ? "*/*" : type;
    }

    // ---- text, numbers and time ----

    /** Counts of 10000 and more in units of 万 with one decimal: 12345 -> "1.2万". */
    public static String formatInt(int count) {
        if (count < 10000) return String.valueOf(count);
        return new DecimalFormat("0.0").format(count / 10000.0) + "万";
    }

    /** The first max characters of name, with "..." when cut. */
    public static String subName(int max, String name) {
        if (name == null) return "";
        return name.length() > max ? name.substring(0, max) + "..." : name;
    }

    /** Every match of regex in str replaced by replacement. */
    public static String stringReplace(String str, String regex, String replacement) {
        if (str == null) return null;
        return Pattern.compile(regex).matcher(str).replaceAll(replacement);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    public static boolean isChineseChar(String str) {
        return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }

    /** A random int in [min, max]. */
    public static int getRandom(int min, int max) {
        if (max < min) return min;
        return min + new Random().nextInt(max - min + 1);
    }

    /** The time of a refresh that just ended (MM-dd HH:mm), for the pull-to-refresh headers' "last updated" line. */
    public static String getUpdateTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime3() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A time in milliseconds (as text), or a server date (an article's created_at), as the screens show it, yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(String millis) {
        long time = millis.trim().matches("-?\\d+") ? Long.parseLong(millis.trim()) : getTimeStampByDate(millis);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** The milliseconds of a server date (yyyy-MM-dd'T'HH:mm:ss, optionally with a zone; or yyyy-MM-dd HH:mm:ss); 0 if unreadable. */
    public static long getTimeStampByDate(String date) {
        if (date == null) return 0;
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                f.setLenient(false);
                return f.parse(date.trim()).getTime();
            } catch (Exception e) {
                // next pattern
            }
        }
        return 0;
    }

    public static String get32MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The middle 16 characters of the 32-character MD5. */
    public static String get16MD5(String str) {
        String md5 = get32MD5(str);
        return md5.length() == 32 ? md5.substring(8, 24) : md5;
    }

    /** The request signature: MD5 of the values of keys, in the order given, joined by "". */
    public static String getMD5Sign(Map<String, String> params, List<String> keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (value != null) sb.append(value);
        }
        return get32MD5(sb.toString());
    }

    // ---- stored counters ----

    /** True the first time it is asked on a calendar day. */
    public static boolean isTodayFirstStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(sp.getString("today_first_start", ""))) return false;
        sp.edit().putString("today_first_start", today).commit();
        return true;
    }

    public static int getLoginCount() {
        return prefs().getInt("chat_login_count", 0);
    }

    /** true counts one more chat login, false starts again from 0. */
    public static void setLoginCount(boolean add) {
        prefs().edit().putInt("chat_login_count", add ? getLoginCount() + 1 : 0).commit();
    }

    public static int getCountDown() {
        return prefs().getInt("chat_count_down", 0);
    }

    public static void setCountDown(int seconds) {
        prefs().edit().putInt("chat_count_down", seconds).commit();
    }

    public static int getExitTime() {
        return prefs().getInt("chat_exit_time", 0);
    }

    public static void setExitTime(int time) {
        prefs().edit().putInt("chat_exit_time", time).commit();
    }

    /** The user's setting to hide the hot comments under articles in the home lists. */
    public static boolean shouldHideCommentInHome() {
        return prefs().getBoolean("hide_comment_in_home", false);
    }

    // ---- lists ----

    /** A footer with a spinner (菊花) at the end of a list. */
    public static View addListviewFooterJuhua(Context context, ListView listView) {
        // tagged "footview", with footer_bar and footer_tip_tv: the lists find their paging row so
        View footer = View.inflate(context, R.layout.layout_listview_foot_juhua, null);
        footer.setTag("footview");
        listView.addFooterView(footer, null, false);
        return footer;
    }

    /** A text footer ("加载中...") at the end of a list, with the click listener given (may be null). */
    public static View addListviewFooter(Context context, ListView listView, View.OnClickListener listener) {
        TextView footer = new TextView(context);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        int pad = dip2px(context, 12);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(listener);
        listView.addFooterView(footer, null, false);
        return footer;
    }

    // ---- images ----

    public static DisplayImageOptions getDisplayOptions(int placeholderRes, int cornerDp) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(dip2px(cornerDp))).build();
    }

    public static DisplayImageOptions getNormalDisplayOptions(int placeholderRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (placeholderRes != 0) builder.showImageOnLoading(placeholderRes).showImageOnFail(placeholderRes);
        return builder.build();
    }

    public static void recyclyBm(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    /** Drops an ImageView's bitmap and recycles it. */
    public static void recyclyImageView(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) recyclyBm(((BitmapDrawable) drawable).getBitmap());
    }

    public static Bitmap rotateBitMap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
        return degrees == 0 ? bitmap : rotateBitMap(bitmap, degrees);
    }

    /** The number a text holds, or 0 when it holds none (ids that arrive as text). */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The rotation an image file's EXIF data asks for, in degrees. */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (o == ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (o == ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if (o == ExifInterface.ORIENTATION_ROTATE_270) return 270;
        } catch (Exception e) {
            // unreadable: no rotation
        }
        return 0;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** A copy of bitmap with the watermark text (e.g. "telrivo") in its lower right corner. */
    public static Bitmap getWaterBitmap(Bitmap bitmap, Context context, String mark) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x99FFFFFF);
        paint.setShadowLayer(2, 1, 1, 0x99000000);
        paint.setTextSize(Math.max(12, result.getWidth() / 25f));
        float margin = paint.getTextSize() / 2;
        canvas.drawText(mark, result.getWidth() - paint.measureText(mark) - margin, result.getHeight() - margin, paint);
        return result;
    }

    /** The watermark of the newer makers: the same mark, the original left untouched. */
    public static Bitmap getNewWaterBitmap(Bitmap bitmap, Context context, String mark) {
        return getWaterBitmap(bitmap, context, mark);
    }

    public static Bitmap waterBitmap(Bitmap bitmap, Context context, String mark) {
        return getWaterBitmap(bitmap, context, mark);
    }

    /** A box blur of radius over the bitmap (in place when canReuse). */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuse) {
        Bitmap bitmap = canReuse && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h], out = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int xx = pass == 0 ? Math.min(w - 1, Math.max(0, x + k)) : x;
                        int yy = pass == 1 ? Math.min(h - 1, Math.max(0, y + k)) : y;
                        int c = pix[yy * w + xx];
                        a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                    }
                    out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            int[] t = pix; pix = out; out = t;
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** text with every chat face text in it (as the loaded ChatMsgFaceList names them, e.g. "[smile]") shown as its picture, 1.5 lines high. */
    public static SpannableString getExpressionString(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        com.sky.manhua.entity.ChatMsgFaceList faces = com.sky.manhua.entity.ChatMsgFaceList.getLoaded();
        if (faces == null || text == null) return span;
        int size = (int) (new TextPaint().getTextSize() * context.getResources().getDisplayMetrics().density * 1.5f);
        java.util.regex.Matcher m = Pattern.compile("\\[[^\\[\\]]{1,8}\\]").matcher(text);
        while (m.find()) {
            ChatMsgFaceInfo face = faces.find(m.group());
            if (face == null) continue;
            Drawable drawable = ContextCompat.getDrawable(context, face.m_nResId);
            if (drawable == null) continue;
            drawable.setBounds(0, 0, size, size);
            span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Keeps the signed-in user where ApplicationContext reads it at start: token, id, friends count
     * and name. The token alone restores the user, so the password is not kept (one kept by an earlier
     * version is dropped).
     */
    public void storeLoginInfo(com.sky.manhua.entity.User user, String password) {
        if (user == null) return;
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("access_token", user.getToken())
                .putInt("user_id", user.getUid()).putInt("friends_count", user.getFriendCount())
                .putString("username", user.getUsername()).remove("password").commit();
    }

    /** A chat face as text with its picture, w x h pixels. */
    public static SpannableString getSysFace(ChatMsgFaceInfo face, int width, int height) {
        if (face == null || face.m_strFileName == null) return null;
        Drawable drawable = ContextCompat.getDrawable(app(), face.m_nResId);
        if (drawable == null) return null;
        drawable.setBounds(0, 0, width, height);
        SpannableString span = new SpannableString(face.m_strFileName);
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, face.m_strFileName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
