/*
 * Reader screen that holds one comic section's pages in a shared list and shows them either in a
 * vertical ListView or in a paged CustomViewPager, chosen by primaryMode and secondaryMode.
 * Opening a section goes through applySection, which clears the pages, retitles the screen and,
 * through refreshSection, calls the downloaded or not-downloaded hook, both left empty here.
 * loadPagesFromJson takes a pages JSON array and an extra JSON map, fills the list, picks the
 * start page and may start a VolumeCheckTask that quietly fetches a neighbouring section. In
 * right-to-left pager reading the page indexes are mirrored, so shown page numbers, the seek bar
 * and the saved reading position pass through toDisplayIndex or reverseIndex. Several methods show
 * and hide the control bars, loading animation and volume grid together.
 */
package com.lorrono.library;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.model.ReadPictureV2;
import com.lorrono.library.provider.VolumeContracts;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.ItemPositionComparator;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.UserUtils;
import com.lorrono.library.util.VisibleItemInfo;
import com.lorrono.library.view.CustomViewPager;
import com.lorrono.library.view.HeaderGridView;
import com.lorrono.library.view.ImageLinearLayout;
import com.lorrono.library.view.PicassoViewPager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ortiz.touch.TouchImageView;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseReadFragmentActivity extends BaseShareFragmentActivity {

    /**
     * Threshold for the four edge checks at the end of the class: a load count of 2 or less counts
     * as near.
     */
    protected static final int PRELOAD_LIMIT_A = 2;
    protected static final int PRELOAD_LIMIT_B = 3;
    protected static final int PRELOAD_LIMIT_C = 5;
    /**
     * Page distance from either end of a section within which prefetchNextVolume looks at a
     * neighbouring section; with 20 pages, pages 0 to 5 and 15 to 19 qualify.
     */
    protected static final int PRELOAD_LIMIT_D = 6;
    protected static final int PRELOAD_LIMIT_E = 2;
    /**
     * isPrimaryMode compares primaryMode with this value, and isSecondaryMode compares
     * secondaryMode with it.
     */
    protected static final int MODE_NONE = 0;
    protected static final int MODE_FIRST = 1;
    protected static boolean sectionFlag = false;

    /**
     * Static, so every instance shares it. The VolumeCheckTask constructor and a quiet
     * fetchSection set it; a check that finds stored pictures, or an exception in
     * prefetchNextVolume, clears it. While it is true prefetchNextVolume returns at once.
     */
    protected static boolean isPrefetching = false;
    /**
     * primaryMode at MODE_NONE gives the ListView path. With both modes nonzero the ListView path
     * is used as well (isListMode). The ViewPager is used only when primaryMode is nonzero and
     * secondaryMode is MODE_NONE.
     */
    protected int primaryMode;
    protected int secondaryMode;
    /**
     * Index into pages as the adapters hold them; in reversed pager mode this counts from the
     * other end, so convert with toDisplayIndex before showing it.
     */
    protected int pageIndex;
    /**
     * Position of the open section in volumeAdapter, or in sectionCursor when that is set;
     * previous and next section lookups step from it.
     */
    protected int sectionIndex;
    /**
     * isFree treats only the string "1" as free; null or any other value is not free.
     */
    protected String freeFlag;
    protected ImageScaleType scaleType;
    protected ListView listView;
    protected CustomViewPager viewPager;
    protected ReadActivity.PageAdapter listAdapter;
    protected ReadActivity.DeViewPagerAdapter pagerAdapter;

    protected ViewGroup topBar;
    protected ViewGroup bottomBar;
    protected ViewGroup sideBar;
    protected ViewGroup blockingBar;
    protected ViewGroup gridBar;
    protected ViewGroup loadingBar;
    protected AnimationDrawable loadingAnimation;

    protected FeedbackAgent feedbackAgent;

    private LayoutInflater layoutInflater;

    protected TextView titleView;
    protected TextView pageIndexView;
    protected TextView prevHintView;
    protected TextView nextHintView;
    protected TextView updateView;
    protected TextView updateInfoView;
    protected TextView infoView;
    /** 分割大图 */
    protected TextView divideButton;

    protected ImageView loadingImage;

    protected HeaderGridView volumeGrid;
    protected SimpleCursorAdapter volumeAdapter;

    protected LinearLayout bottomPanel;
    protected RelativeLayout pagePanel;
    protected SeekBar pageSeekBar;
    protected View shadowView;
    protected LinearLayout volumePanel;
    protected TextView prevVolumeButton;
    protected TextView nextVolumeButton;

    protected ViewGroup controlsView;

    /**
     * The edge checks compare these counters with PRELOAD_LIMIT_A; they start at zero, so all four
     * report near until something raises them.
     */
    protected int leftLoadCount = 0;
    protected int topLoadCount = 0;
    protected int rightLoadCount = 0;
    protected int bottomLoadCount = 0;
    /**
     * Shown as a percentage at the end of the info line built in updatePageInfo.
     */
    protected int batteryLevel = 0;
    /**
     * Put into the info line between the clock time and the battery level.
     */
    protected String extraText = "";
    /**
     * Read only in pager mode: false there makes isForwardOrder false, and pages are then indexed
     * from the end.
     */
    protected boolean forwardFlag = true;
    /**
     * setPageViewsVisible shows the bottom panel only when this is true.
     */
    protected boolean showBottomPanel = false;

    /**
     * Backing list for both listAdapter and pagerAdapter; each time it is cleared or refilled,
     * both adapters are notified.
     */
    protected List<ReadPictureV2> pages = new ArrayList<ReadPictureV2>();
    /**
     * Filled from each extra JSON in loadPagesFromJson and then handed to the image downloader.
     * Entries from earlier sections stay unless a later map has the same key.
     */
    protected HashMap<String, String> extraParams = new HashMap<String, String>();

    /**
     * One-shot flags read by loadPagesFromJson. jumpToLast wins when both are set, and each is
     * reset once it is used.
     */
    protected boolean jumpToLast = false;
    protected boolean jumpToFirst = false;
    protected boolean pendingReload = false;
    /**
     * -1 means no direction. gotoPreviousVolume sets it to 1. When no jump flag is set,
     * loadPagesFromJson passes pendingDirection == 0 to setGoRight and then resets it to -1.
     */
    protected int pendingDirection = -1;
    /**
     * String id of the open section; saveRecentPosition skips the value "0", and
     * syncVolumeSelection parses it as an integer.
     */
    protected String sectionId;

    /**
     * When non-null it takes the place of volumeAdapter as the section list for navigation and
     * syncing, and names come from its section_name column instead of name. prefetchNextVolume
     * does nothing while it is set.
     */
    protected Cursor sectionCursor = null;

    /** 更新预加载 */
    private VolumeCheckTask prefetchTask = null;

    /**
     * Creates and syncs the feedback agent and keeps an inflater for inflateVolumeUpdateView.
     * Views and adapters are not created here, so they must be assigned before the other methods
     * use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackAgent = new FeedbackAgent(this);
        feedbackAgent.sync();
        layoutInflater = LayoutInflater.from(this);

    }

    /** Zhuge Launch */
    @Override
    protected void onResume() {
        super.onResume();
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

    /**
     * Builds options with disk and memory caching, RGB_565 bitmaps at two bytes per pixel, and the
     * current scaleType, then stores them in defaultImageOptions as well as returning them.
     * scaleType must be set first, since it is read at call time.
     */
    protected DisplayImageOptions createDefaultDisplayOptions() {
        defaultImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).considerExifParams(true)
                .imageScaleType(scaleType).build();
        return defaultImageOptions;
    }

    /**
     * Same settings as createDefaultDisplayOptions, with the given map added as the downloader
     * extra; it also replaces defaultImageOptions, so later image loads carry the map.
     */
    protected DisplayImageOptions createDisplayOptionsWithExtra(HashMap<String, String> extraParams) {
        defaultImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(scaleType).resetViewBeforeLoading(true)
                .considerExifParams(true).extraForDownloader(extraParams).build();
        return defaultImageOptions;
    }

    /**
     * Gives the reading position: -1 with no pages, unchanged in list layouts and in forward pager
     * mode, mirrored in reversed pager mode. With 10 pages and pageIndex 2 in reversed mode, the
     * result is 9 - 2 = 7.
     */
    protected int getCurrentPageIndex() {
        if (pages.size() == 0) {
            return -1;
        }
        // List mode, same index
        if (isPrimaryMode() || isListMode()) {
            return pageIndex;
        }
        // Reversed order
        if (!isForwardOrder()) {
            return (pages.size() - 1) - pageIndex;
        }
        // Forward order
        return pageIndex;
    }

    /**
     * Same mapping for any index. The mirror undoes itself: with 10 pages, 7 maps to 2 and 2 maps
     * back to 7.
     */
    protected int toDisplayIndex(int pageIndex) {
        if (pages.size() == 0) {
            return -1;
        }
        // List mode, same index
        if (isPrimaryMode() || isListMode()) {
            return pageIndex;
        }
        if (!isForwardOrder()) {
            return (pages.size() - 1) - pageIndex;
        }
        return pageIndex;
    }

    /**
     * Mirrors an index whatever the mode, unlike toDisplayIndex. With 8 pages, 0 becomes 7 and 7
     * becomes 0; a null or empty list gives -1.
     */
    protected int reverseIndex(int index) {
        if (pages == null || pages.size() == 0) {
            return -1;
        }
        return pages.size() - 1 - index;
    }

    /**
     * In list layouts fromTop uses setSelectionFromTop with -30, which places the row's top 30
     * pixels above the list's top. In pager mode the smooth flag picks between the two
     * setCurrentItem calls. A missing view is skipped.
     */
    protected void scrollToPage(int index, boolean fromTop, boolean smooth) {
        if (isPrimaryMode() || isListMode()) {
            if (listView != null) {
                if (fromTop) {
                    listView.setSelectionFromTop(index, -30);
                } else {
                    listView.setSelection(index);
                }
            }
        } else {
            if (viewPager != null) {
                if (smooth) {
                    viewPager.setCurrentItem(index, false);
                } else {
                    viewPager.setCurrentItem(index);
                }
            }
        }
    }

    /**
     * Resets pageIndex to 0 and sets the jump flags from forward and smooth before the section
     * loads. sectionIndex is stepped only after applySection, so anything applySection runs at
     * once still sees the old position. The toast names the new section.
     */
    protected void openSection(boolean forward, boolean smooth, int sectionId, String sourceTag) {
        jumpToLast = smooth;
        jumpToFirst = forward;
        pageIndex = 0;
        applySection(String.valueOf(sectionId), sourceTag);
        if (forward) {
            sectionIndex++;
        } else {
            sectionIndex--;
        }
        showToast("当前阅读的是" + sourceTag);

    }

    /**
     * Opens a chosen section: reversed pager mode starts at the last stored index (jumpToLast),
     * every other mode at the first. Dropping sectionCursor makes navigation use volumeAdapter
     * again, and syncVolumeSelection then works out sectionIndex from sectionId, since the caller
     * passes no position.
     */
    protected void changeSection(int sectionId, String sourceTag) {
        if (!isForwardOrder() && !isPrimaryMode()) {
            jumpToLast = true;
            jumpToFirst = false;
            pageIndex = 0;
        } else {
            jumpToLast = false;
            jumpToFirst = true;
            pageIndex = 0;
        }
        if (sectionCursor != null) {
            sectionCursor = null;
        }
        applySection(String.valueOf(sectionId), sourceTag);
        hideControls();
        syncVolumeSelection();
    }

    /**
     * Logs a feedback event and returns early when validShare had to close the blocking bar.
     * Otherwise it opens the feedback screen and attaches the channel, comic and section values as
     * remarks on the agent's user info, creating that info if none exists.
     */
    protected void openFeedback() {
        SearchTracker.feedback(this);
        if (!validShare()) {
            return;
        }
        feedbackAgent.startFeedbackActivity();
        HashMap<String, String> contact = new HashMap<String, String>();
        contact.put("渠道", AppUtils.getUmengChannel(this));
        contact.put("漫画id", favoriteComicId);
        contact.put("漫画名称", comicId);
        contact.put("章节名称", sourceTag);
        UserInfo userInfo = feedbackAgent.getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setRemark(contact);
        feedbackAgent.setUserInfo(userInfo);
    }

    protected boolean isFree() {
        return "1".equals(freeFlag);
    }

    protected boolean isForwardFlag() {
        return forwardFlag;
    }

    /**
     * List layouts always count as forward; only pager mode consults forwardFlag.
     */
    protected boolean isForwardOrder() {
        return isPrimaryMode() || isListMode() || forwardFlag;
    }

    /** The page on show, which the share panel offers (it opens only once that page is loaded). */
    @Override
    protected Bitmap shareBitmap() {
        return !isPrimaryMode() && !isListMode() ? getCurrentBitmap(viewPager, pageIndex) : getVisibleBitmap(listView);
    }

    /**
     * True when primaryMode is MODE_NONE (0), which selects the ListView path throughout this
     * class.
     */
    protected boolean isPrimaryMode() {
        return primaryMode == MODE_NONE;
    }

    protected boolean isSecondaryMode() {
        return secondaryMode == MODE_NONE;
    }

    /**
     * The second ListView path: both modes nonzero.
     */
    protected boolean isListMode() {
        return !isPrimaryMode() && !isSecondaryMode();
    }

    /**
     * The result does not depend on a: it is true exactly when b and c are both false.
     */
    protected boolean isNeitherSet(boolean a, boolean b, boolean c) {
        if (a) {
            return !b && !c;
        }
        return !b && !c;
    }

    /**
     * Hides the controls first. At the first section it shows a toast and clamps sectionIndex to
     * 0. Otherwise it reads the id and name at sectionIndex - 1 from volumeAdapter or
     * sectionCursor and opens that section backwards with pendingDirection 1. Without
     * volumeAdapter it does nothing.
     */
    protected void gotoPreviousVolume(boolean smooth) {
        if (volumeAdapter == null) {
            return;
        }
        if (isControlsVisible()) {
            hideControls();
        }
        if (sectionIndex <= 0) {
            showToast(R.string.reader_arrived_first_volume);
            sectionIndex = 0;
            return;
        }
        if (sectionCursor == null) {
            // A CursorAdapter item is its cursor moved to that row, so the column reads below take
            // that row's values.
            Cursor c = (Cursor) volumeAdapter.getItem(sectionIndex - 1);
            if (c == null) {
                return;
            }
            int sectionId = c.getInt(c.getColumnIndex("section_id"));
            String sourceTag = c.getString(c.getColumnIndex("name"));
            pendingDirection = 1;
            openSection(false, smooth, sectionId, sourceTag);
        } else {
            if (!sectionCursor.moveToPosition(sectionIndex - 1)) {
                return;
            }
            int sectionId = sectionCursor.getInt(sectionCursor.getColumnIndex("section_id"));
            String sourceTag = sectionCursor.getString(sectionCursor.getColumnIndex("section_name"));
            pendingDirection = 1;
            openSection(false, smooth, sectionId, sourceTag);
        }
    }

    /**
     * Same as gotoPreviousVolume but toward higher positions. At the last entry of whichever list
     * is in use it shows a toast and clamps sectionIndex to count - 1, so 5 sections stop at 4 and
     * an empty list gives -1. pendingDirection is left as it is.
     */
    protected void gotoNextVolume(boolean smooth) {
        if (volumeAdapter == null) {
            return;
        }
        if (isControlsVisible()) {
            hideControls();
        }
        if (sectionCursor == null) {
            if (sectionIndex >= volumeAdapter.getCount() - 1) {
                showToast(R.string.reader_arrived_last_volume);
                sectionIndex = volumeAdapter.getCount() - 1;
                return;
            }
            Cursor c = (Cursor) volumeAdapter.getItem(sectionIndex + 1);
            if (c == null) {
                return;
            }
            int sectionId = c.getInt(c.getColumnIndex("section_id"));
            String sourceTag = c.getString(c.getColumnIndex("name"));
            openSection(true, smooth, sectionId, sourceTag);
        } else {
            if (sectionIndex >= sectionCursor.getCount() - 1) {
                showToast(R.string.reader_arrived_last_volume);
                sectionIndex = sectionCursor.getCount() - 1;
                return;
            }
            if (!sectionCursor.moveToPosition(sectionIndex + 1)) {
                return;
            }
            int sectionId = sectionCursor.getInt(sectionCursor.getColumnIndex("section_id"));
            String sourceTag = sectionCursor.getString(sectionCursor.getColumnIndex("section_name"));
            openSection(true, smooth, sectionId, sourceTag);
        }
    }

    /**
     * Clears the pages and notifies both adapters first, so the old section's images are not shown
     * under the new title; listAdapter, pagerAdapter and volumeAdapter must already exist.
     * volumeAdapter is refreshed so its rows redraw the selection, and refreshSection then decides
     * how the new pages are obtained.
     */
    protected void applySection(String sectionId, String sourceTag) {
        // 清空旧页面
        pages.clear();
        listAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        this.sectionId = sectionId;
        this.sourceTag = sourceTag;
        // 选中当前章节
        volumeAdapter.notifyDataSetChanged();
        // 更新标题
        setTitleText(comicId, sourceTag);
        setPageViewsVisible();
        refreshSection(sectionId);
    }

    /**
     * Empty hook. refreshSection calls it, with a Bundle holding section_id, when the download
     * store reports that section finished.
     */
    protected void onSectionDownloaded(Bundle bundle) {
    }

    /**
     * Empty counterpart hook, called with the same Bundle when no finished download exists for the
     * section.
     */
    protected void onSectionNotDownloaded(Bundle bundle) {
    }

    /**
     * Hides both edge hints and asks DownloadDatabase whether the section's download finished,
     * closing the database in finally even if the query throws, then calls the matching hook.
     */
    protected void refreshSection(String sectionId) {
        prevHintView.setVisibility(View.GONE);
        nextHintView.setVisibility(View.GONE);
        boolean downloaded = false;
        DownloadDatabase ddb = null;
        try {
            ddb = new DownloadDatabase(getApplicationContext());
            downloaded = ddb.hasFinishDownloadBySectionId(sectionId);
        } finally {
            if (ddb != null) {
                ddb.close();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("section_id", sectionId);
        if (downloaded) { // Downloaded
            onSectionDownloaded(bundle);
        } else {
            onSectionNotDownloaded(bundle);
        }
    }

    /**
     * Shows the seek bar and page number, hides pagePanel, and shows the bottom panel only if
     * showBottomPanel is set. It does nothing if any of these four views is missing.
     */
    protected void setPageViewsVisible() {
        if (pagePanel == null || pageSeekBar == null || pageIndexView == null || bottomPanel == null) {
            return;
        }
        pagePanel.setVisibility(View.GONE);
        pageSeekBar.setVisibility(View.VISIBLE);
        pageIndexView.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(showBottomPanel ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows pagePanel in place of the page views and empties pages, so both adapters show nothing
     * until new pages load. It does nothing if any listed view, list or adapter is missing.
     */
    protected void hidePagePanel() {
        if (pagePanel == null || bottomPanel == null || pages == null || pagerAdapter == null
                || listAdapter == null || pageSeekBar == null || pageIndexView == null) {
            return;
        }
        pagePanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.GONE);
        pageSeekBar.setVisibility(View.INVISIBLE);
        pageIndexView.setVisibility(View.INVISIBLE);
        pages.clear();
        pagerAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Only controlsView's visibility is checked; it stands for all the control bars.
     */
    protected boolean isControlsVisible() {
        return controlsView != null && controlsView.getVisibility() == View.VISIBLE;
    }

    protected void toggleControls() {
        if (isControlsVisible()) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * If validShare closes the blocking bar, this call only closes it and the controls stay.
     * Otherwise any queued message with code 20 on messageHandler is removed, so it does not run
     * after the hide.
     */
    protected void hideControls() {
        if(!validShare()) return;
        messageHandler.removeMessages(20);
        setControlsVisibility(View.GONE);

    }

    protected void showControls() {
        setControlsVisibility(View.VISIBLE);
    }

    /**
     * Unlike hideControls, it hides the controls even when the blocking bar was just closed, and
     * it leaves message 20 queued.
     */
    protected void hideAllControls() {
        validShare();
        setControlsVisibility(View.GONE);

    }

    /**
     * Animates each bar in or out with its own animation. gridBar is animated out only when
     * visible, and sideBar is faded out whenever it is visible, on show as well as on hide.
     * gridBar must be non-null; sideBar may be null.
     */
    protected void setControlsVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            showViewFromBottom(topBar);
            showViewFromTop(controlsView);
            showViewFromRight(bottomBar);
            fadeInView(gridBar);
        } else {
            hideViewToBottom(topBar);
            hideViewToTop(controlsView);
            hideViewToRight(bottomBar);
            if (gridBar.getVisibility() == View.VISIBLE) {
                hideViewToLeft(gridBar);
            }
        }
        if (sideBar != null && sideBar.getVisibility() == View.VISIBLE) {
            fadeOutView(sideBar);
        }
    }

    /**
     * Returns false after animating the blocking bar away if it was showing; callers stop on
     * false, so the first tap only dismisses the bar.
     */
    public boolean validShare() {
        if (blockingBar != null && blockingBar.getVisibility() == View.VISIBLE) {
            hideViewToBottom(blockingBar);
            return false;
        }
        return true;
    }

    protected void setTitleText(String comicNameText, String volNameText) {
        if (titleView != null) {
            titleView.setText(nullToEmpty(comicNameText) + " " + nullToEmpty(volNameText));
        }
    }

    /**
     * Inflates the update row without a parent and keeps its two text views for setLastUpdateText,
     * which does nothing until this has run.
     */
    protected View inflateVolumeUpdateView() {
        View volumeUpdateView;
        volumeUpdateView = layoutInflater.inflate(R.layout.item_comic_volume_update_on_reader, null, false);
        updateInfoView = (TextView) volumeUpdateView.findViewById(R.id.comic_update_info);
        updateView = (TextView) volumeUpdateView.findViewById(R.id.comic_update);
        return volumeUpdateView;
    }

    /**
     * An empty string becomes timestamp 0 instead of being parsed; the value goes through
     * AppUtils.formatDate into the last-updated label.
     */
    protected void setLastUpdateText(String volUpdatedString) {
        if (updateInfoView == null || updateView == null) {
            return;
        }

        long volUpdated = TextUtils.isEmpty(volUpdatedString) ? 0 : AppUtils.formatComicVolumUpdate(volUpdatedString);
        updateInfoView.setText(R.string.comic_type);
        // 最后更新
        String updateDate = AppUtils.formatDate(volUpdated);
        updateView.setText("最后更新：" + updateDate);
    }

    /**
     * Converts to the display index first, so in reversed pager mode with 12 pages pageIndex 0
     * shows as 12/12. The seek bar gets the same zero-based index only when its progress differs.
     */
    protected void updatePageInfo(int pageIndex) {
        int displayIndex = toDisplayIndex(pageIndex);
        if (infoView != null && pages != null) {
            infoView.setText(nullToEmpty(sourceTag) + " " + (displayIndex + 1) + "/" + String.valueOf(pages.size())
                    + " " + AppUtils.formatTime(System.currentTimeMillis()) + " " + extraText + " 电量:"
                    + batteryLevel + "%");
        }
        if (pageIndexView != null && pages != null) {
            pageIndexView.setText((displayIndex + 1) + "/" + String.valueOf(pages.size()));
        }
        if (pageSeekBar != null) {
            if (pageSeekBar.getProgress() != displayIndex) {
                pageSeekBar.setProgress(displayIndex);
            }
        }
    }

    /**
     * Searches the active section list for the row whose section_id equals sectionId, takes its
     * position as sectionIndex and its name as sourceTag, then moves volumeGrid there and
     * retitles. With no match both keep their old values. sectionId must be numeric, since
     * Integer.valueOf parses it for each row.
     */
    protected void syncVolumeSelection() {
        if (sectionCursor == null) {
            for (int position = 0; position < volumeAdapter.getCount(); position++) {
                Cursor c = (Cursor) volumeAdapter.getItem(position);
                if (c == null) {
                    continue;
                }
                int _id = c.getInt(c.getColumnIndex("section_id"));
                if (Integer.valueOf(sectionId) == _id) {
                    // 同步阅读与选择
                    sourceTag = c.getString(c.getColumnIndex("name"));
                    sectionIndex = position;
                    break;
                }

            }
        } else {
            for (int position = 0; position < sectionCursor.getCount(); position++) {
                if (!sectionCursor.moveToPosition(position)) {
                    continue;
                }
                int _id = sectionCursor.getInt(sectionCursor.getColumnIndex("section_id"));
                if (Integer.valueOf(sectionId) == _id) {
                    // 同步阅读与选择
                    sourceTag = sectionCursor.getString(sectionCursor.getColumnIndex("section_name"));
                    sectionIndex = position;
                    break;
                }
            }
        }
        volumeGrid.setSelection(sectionIndex);
        setTitleText(comicId, sourceTag);
    }

    /**
     * Stores the reading position for the comic, skipping section "0". Both a forward and a
     * mirrored index are saved: with 10 pages at reading position 3, the values 3 and 6 go in that
     * order. List layouts take the position from the first visible row rather than the argument.
     * favoriteComicId and sectionId must parse as integers.
     */
    protected void saveRecentPosition(int pageIndex) {
        if (sectionId.equals("0")) {
            return;
        }
        ComicDatabase cdb = null;
        try {
            int volUpdated = 0;
            if (isPrimaryMode() || isListMode()) {
                cdb = new ComicDatabase(getApplicationContext());
                int index = listView.getFirstVisiblePosition();
                cdb.insertRecent(Integer.valueOf(favoriteComicId), Integer.valueOf(sectionId), sourceTag,
                        isForwardOrder() ? index : reverseIndex(index),
                        isForwardOrder() ? reverseIndex(index) : index, volUpdated);
            } else {
                cdb = new ComicDatabase(getApplicationContext());
                int calculatedPageIndex = isForwardOrder() ? pageIndex : reverseIndex(pageIndex);
                int itemIndex = isForwardOrder() ? reverseIndex(pageIndex) : pageIndex;
                cdb.insertRecent(Integer.valueOf(favoriteComicId), Integer.valueOf(sectionId), sourceTag,
                        calculatedPageIndex, itemIndex, volUpdated);
            }
        } finally {
            if (cdb != null) {
                cdb.close();
            }
        }
    }

    /**
     * Reads the split state from the row at the top of the list, or from the pager page at
     * position, and updates the button only when that view is found.
     */
    protected void updateDivideButton(int position) {
        if (isPrimaryMode() || isListMode()) {
            ImageLinearLayout view = findVisibleLayout(listView);
            if (view != null) {
                boolean hasDivided = view.hasDivided();
                setDivideButtonState(hasDivided);
            }
        } else {
            PicassoViewPager v = findPagerByPosition(position);
            if (v != null) {
                boolean divided = v.hasDivided();
                setDivideButtonState(divided);
            }
        }
    }

    /**
     * Switches the top drawable and the label between the split and merged states; divideButton
     * must already be set.
     */
    protected void setDivideButtonState(boolean hasDivided) {
        divideButton.setCompoundDrawablesWithIntrinsicBounds(
                0,
                hasDivided ? R.drawable.double_divide_merge : R.drawable.double_divided,
                0, 0);
        divideButton.setText(hasDivided ? "恢复大图" : "大图分割");
    }

    /**
     * Shows the volume panel and hides the previous or next button at the first or last section;
     * the next button is left alone when the adapter is empty. It then empties the pages and calls
     * updatePageInfo(0), which gets display index -1 with no pages and so shows 0/0.
     */
    protected void resetReader() {
        volumePanel.setVisibility(View.VISIBLE);
        prevVolumeButton.setVisibility(sectionIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        if (volumeAdapter.getCount() > 0) {
            nextVolumeButton
                    .setVisibility(sectionIndex == volumeAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
        // 清空旧页面
        pages.clear();
        pagerAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
        pageSeekBar.setVisibility(View.INVISIBLE);
        pageIndexView.setVisibility(View.INVISIBLE);
        updatePageInfo(0);
    }

    /**
     * Finds the pager page whose position equals pageIndex, reads the image in its current child
     * and returns that bitmap. Any failure, such as a drawable that is not a BitmapDrawable, is
     * printed and gives null.
     */
    protected Bitmap getCurrentBitmap(CustomViewPager viewPager, int padding) {
        Bitmap shortPic = null;
        PicassoViewPager pagerView = getCurrentPager();
        if (pagerView != null) {
            try {
                TouchImageView v = (TouchImageView) pagerView.getChildAt(pagerView.getCurrentItem());
                BitmapDrawable drawable = (BitmapDrawable) v.getDrawable();
                shortPic = drawable.getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shortPic;
    }

    /**
     * Visible height of an image in pixels. Above the screen top it is the height plus the
     * negative top, so an 800-pixel image at y = -300 leaves 500. Otherwise it is the distance
     * from its top to the window bottom, so y = 1500 on a 1920 window gives 420, and it is 0 once
     * the top is at or below the bottom.
     */
    private int computeOffset(int screenHeight, int drawingHeight, int locationOnY) {
        int offset = 0;
        if (locationOnY < 0) {
            offset = drawingHeight + locationOnY;
            return offset;
        }
        if (locationOnY < screenHeight) {
            offset = screenHeight - locationOnY;
        }
        return offset;
    }

    /**
     * Returns the bitmap of the image chosen by findVisibleItem, or null when there is no list or
     * no match.
     */
    protected Bitmap getVisibleBitmap(ListView lv) {
        BitmapDrawable drawable;
        Bitmap bitmap = null;
        if (lv != null) {
            VisibleItemInfo info = findVisibleItem(lv, true);
            if (info != null) {
                drawable = (BitmapDrawable) info.getDrawable();
                bitmap = drawable.getBitmap();
            }
        }
        return bitmap;
    }

    /**
     * Same search without reading drawables; it returns the chosen row's ImageLinearLayout.
     */
    protected View getVisibleView(ListView lv) {
        View v = null;
        VisibleItemInfo info = findVisibleItem(lv, false);
        if (info != null) {
            v = info.getV();
        }
        return v;
    }

    /**
     * Walks the list rows from the top. Each row's second child is taken as an ImageLinearLayout
     * with two images, and each image gets an entry with its visible height from computeOffset and
     * its row position. If more or fewer than one entry was collected, they are sorted with
     * ItemPositionComparator and the first is used. With no rows this ends in an exception, and
     * any exception gives null.
     */
    private VisibleItemInfo findVisibleItem(ListView lv, boolean drawableNeeded) {
        if (lv == null) {
            return null;
        }
        VisibleItemInfo info = null;
        try {
            Rect bound = new Rect();
            int[] location = new int[2];
            List<VisibleItemInfo> items = new ArrayList<VisibleItemInfo>();
            for (int i = 0; i < lv.getChildCount(); i++) {
                ViewGroup view = (ViewGroup) lv.getChildAt(i);
                if (view == null) {
                    continue;
                }
                final ImageLinearLayout v = (ImageLinearLayout) view.getChildAt(1);
                final ImageView iv = v.getImageView();
                final ImageView iv1 = v.getImageView1();
                final int position = v.getPosition();
                int height = 0;
                int offset = 0;
                int locationOnY = 0;

                // 判断是上面图片或下面图片滑出屏幕
                iv.getLocationOnScreen(location);
                // The drawing rect's bottom is taken as the image height, and the window frame's
                // bottom as the screen height.
                iv.getDrawingRect(bound);
                height = bound.bottom;
                iv.getWindowVisibleDisplayFrame(bound);
                final int screenHeight1 = bound.bottom;
                locationOnY = location[1];
                offset = computeOffset(screenHeight1, height, locationOnY);
                info = new VisibleItemInfo();
                if (drawableNeeded) {
                    info.setDrawable(iv.getDrawable());
                }
                info.setH(offset);
                info.setV(v);
                info.setPosition(position);
                items.add(info);
                // An image visible for more than half the window ends the walk, so the second
                // image is measured only when the first one does not fill most of the window.
                if (info.getH() > screenHeight1 / 2) {
                    break;
                } else {
                    iv1.getLocationOnScreen(location);
                    iv1.getDrawingRect(bound);
                    height = bound.bottom;
                    iv1.getWindowVisibleDisplayFrame(bound);
                    final int screenHeight2 = bound.bottom;
                    locationOnY = location[1];
                    offset = computeOffset(screenHeight2, height, locationOnY);
                    info = new VisibleItemInfo();
                    if (drawableNeeded) {
                        info.setDrawable(iv1.getDrawable());
                    }
                    info.setH(offset);
                    info.setV(v);
                    info.setPosition(position);
                    items.add(info);
                    if (info.getH() > screenHeight2 / 2) {
                        break;
                    }
                }
            }
            if (items.size() != 1) {
                Collections.sort(items, new ItemPositionComparator());
                info = items.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Only the pages the pager has attached as children are searched, so a page that is not
     * attached gives null.
     */
    protected PicassoViewPager findPagerByPosition(int position) {
        PicassoViewPager pagerView = null;
        if (viewPager == null) {
            return null;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View view = viewPager.getChildAt(i);
            if (view == null) {
                continue;
            }
            pagerView = (PicassoViewPager) view;
            if (pagerView.getPosition() == position) {
                return pagerView;
            }
        }
        return null;
    }

    /**
     * Same lookup as findPagerByPosition, but for pageIndex.
     */
    protected PicassoViewPager getCurrentPager() {
        PicassoViewPager pagerView = null;
        if (viewPager == null) {
            return null;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View view = viewPager.getChildAt(i);
            if (view == null) {
                continue;
            }
            pagerView = (PicassoViewPager) view;
            if (pagerView.getPosition() == pageIndex) {
                return pagerView;
            }
        }
        return null;
    }

    /**
     * Returns the content of the row whose position equals the list's first visible position, i.e.
     * the top row; rows without a second child are skipped.
     */
    protected ImageLinearLayout findVisibleLayout(ListView lv) {
        if (lv == null) {
            return null;
        }
        ImageLinearLayout v = null;
        for (int i = 0; i < lv.getChildCount(); i++) {
            ViewGroup view = (ViewGroup) lv.getChildAt(i);
            if (view == null) {
                continue;
            }
            v = (ImageLinearLayout) view.getChildAt(1);
            if (v == null) {
                continue;
            }
            if (v.getPosition() == lv.getFirstVisiblePosition()) { // 已经至顶部
                return v;
            }
        }
        return null;
    }

    /**
     * Starts a background check of a neighbouring section when the reader is within
     * PRELOAD_LIMIT_D pages of either end. It skips sections of 10 pages or fewer, skips while
     * sectionCursor is set, and skips while a prefetch is already running. In forward order the
     * first pages point to position sectionIndex - 1 and the last pages to sectionIndex + 1;
     * reversed pager mode swaps these, because pageIndex counts from the other end.
     */
    protected void prefetchNextVolume(int pageCount, int currentPage) {
        if (sectionCursor != null) {
            return;
        }
        if (pageCount <= 10) {
            return;
        }
        if (isPrefetching) {
            return;
        }
        try {
            Cursor c = null;
            // With 30 pages this branch covers pages 0 to 5, and the next one covers 25 to 29,
            // since 30 - 6 = 24.
            if (currentPage < PRELOAD_LIMIT_D) {
                if (!isForwardOrder() && !isPrimaryMode()) {
                    if (sectionIndex >= volumeAdapter.getCount() - 1) {
                        return;
                    }
                    Cursor cursor = (Cursor) volumeAdapter.getItem(sectionIndex + 1);
                    if (cursor != null) {
                        c = cursor;
                    }
                } else {
                    if (sectionIndex < 1) {
                        return;
                    }
                    Cursor cursor = (Cursor) volumeAdapter.getItem(sectionIndex - 1);
                    if (cursor != null) {
                        c = cursor;
                    }
                }
                if (c != null) {
                    int _id = c.getInt(c.getColumnIndex("section_id"));
                    // A new task starts only when none exists or the previous one has FINISHED, so
                    // a pending or running check is never replaced, even for another section.
                    if (prefetchTask == null) {
                        prefetchTask = new VolumeCheckTask(_id);
                        prefetchTask.execute(0);
                    }
                    else {
                        if (prefetchTask.getStatus() == AsyncTask.Status.FINISHED) {
                            prefetchTask = new VolumeCheckTask(_id);
                            prefetchTask.execute(0);
                        }
                    }
                }
            } else if (currentPage > pageCount - PRELOAD_LIMIT_D) {
                if (!isForwardOrder() && !isPrimaryMode()) {
                    if (sectionIndex < 1) {
                        return;
                    }
                    Cursor cursor = (Cursor) volumeAdapter.getItem(sectionIndex - 1);
                    if (cursor != null) {
                        c = cursor;
                    }
                } else {
                    if (sectionIndex >= volumeAdapter.getCount() - 1) {
                        return;
                    }
                    Cursor cursor = (Cursor) volumeAdapter.getItem(sectionIndex + 1);
                    if (cursor != null) {
                        c = cursor;
                    }
                }
                if (c != null) {
                    int _id = c.getInt(c.getColumnIndex("section_id"));
                    if (prefetchTask == null) {
                        prefetchTask = new VolumeCheckTask(_id);
                        prefetchTask.execute(0);
                    }
                    else {
                        if (prefetchTask.getStatus() == AsyncTask.Status.FINISHED) {
                            prefetchTask = new VolumeCheckTask(_id);
                            prefetchTask.execute(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing column, clears isPrefetching so that a later call can
            // try again.
            e.printStackTrace();
            isPrefetching = false;
        }
    }

    /**
     * Background check of whether ComicDatabase already holds pictures for a section. If it does
     * not, fetchSection is called quietly (loading false), which keeps isPrefetching set; if it
     * does, isPrefetching is cleared. Building the task sets the flag even before it runs.
     */
    class VolumeCheckTask extends AsyncTask<Integer, Integer, Boolean> {
        private int sectionId;

        public VolumeCheckTask(int sectionId) {
            super();
            this.sectionId = sectionId;
            isPrefetching = true;
        }

        /**
         * Runs on the worker thread; the database is opened for this call and closed in finally
         * even if the query throws.
         */
        protected Boolean loadVolumePictures(Integer... prevOrNext) {
            ComicDatabase cdb = null;
            try {
                cdb = new ComicDatabase(getApplicationContext());
                return cdb.hasVolumePictures(sectionId);
            } finally {
                if (cdb != null) {
                    cdb.close();
                }
            }
        }

        /**
         * Runs on the UI thread from onPostExecute, so fetchSection and the flag change happen
         * there.
         */
        protected void onVolumeChecked(Boolean result) {
            super.onPostExecute(result);
            boolean hasVolumePictures = result;
            if (!hasVolumePictures) {
                fetchSection(String.valueOf(sectionId), false, false);
            } else {
                isPrefetching = false;
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            return loadVolumePictures(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onVolumeChecked(result);
        }
    }

    /** 更新漫画信息 */
    protected void fetchComic(String comicId) {
        // Sends the signed-in user id and, only when that is empty, the device id; otherwise the
        // device id goes out empty. The response goes to ComicSuccessCallback or
        // ComicErrorCallback.
        String userId = UserUtils.getSignInUserId(getApplicationContext());
        String deviceId = TextUtils.isEmpty(userId) ? UserUtils.getDeviceId(getApplicationContext()) : "";
        ApiRequests.fetchComicV2(getApplicationContext(), userId, deviceId, comicId,
                new ComicSuccessCallback(this, comicId), new ComicErrorCallback(this));
    }

    /** 获取章节详情 */
    protected void fetchSection(String sectionId, boolean smooth, boolean loading) {
        // A visible load shows the loading animation; a quiet one marks isPrefetching instead. The
        // ids follow the same rule as fetchComic, and the loading, smooth and section values are
        // passed to the callbacks.
        if (loading) {
            // 显示加载
            showLoading(loadingImage);
        } else {
            // 预取更新
            isPrefetching = true;
        }
        String userId = UserUtils.getSignInUserId(getApplicationContext());
        String deviceId = TextUtils.isEmpty(userId) ? UserUtils.getDeviceId(getApplicationContext()) : "";
        ApiRequests.fetchSectionV2(getApplicationContext(), userId, deviceId, sectionId, new SectionSuccessCallback(this,
                loading, smooth, sectionId), new SectionErrorCallback(this, loading));
    }

    /**
     * Parses the extra JSON into a string map, merges it into extraParams and rebuilds the image
     * options so new downloads carry it. It then replaces pages with the parsed list and notifies
     * both adapters. pageIndex is kept but clamped to the new last index, unless a jump flag
     * overrides it. jumpToFirst goes to the first reading page, which in reversed pager mode is
     * the last index.
     */
    protected void loadPagesFromJson(String pagesJson, String extraJson) {
        try {
            Gson gson = new Gson();
            // Extra for adapter
            Map<String, String> map = gson.fromJson(extraJson, new MapTypeToken(this).getType());
            if (map != null) {
                extraParams.putAll(map);
                // Redefine the options
                defaultImageOptions = createDisplayOptionsWithExtra(extraParams);
            }
            int index = pageIndex;
            Collection<ReadPictureV2> pagers = gson.fromJson(pagesJson, new ListTypeToken(this).getType());
            // Change the data set
            pages.clear();
            pages.addAll(pagers);
            pagerAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetChanged();
            // With an empty list the clamp leaves pageIndex at -1, and the later steps then skip
            // prefetching and keep the page views hidden.
            pageIndex = index;
            if (pageIndex >= pages.size()) {
                pageIndex = pages.size() - 1;
            }
            final boolean reversed = !isForwardOrder();
            if (jumpToLast) {
                jumpToLast = false;
                pageIndex = pages.size() - 1;
                pagerAdapter.setGoRight(true);
                scrollToPage(pageIndex, false, true);
            } else if (jumpToFirst) {
                if (isPrimaryMode() || isListMode()) {
                    pageIndex = 0;
                } else {
                    pageIndex = isForwardOrder() ? 0 : pages.size() - 1;
                }
                pagerAdapter.setGoRight(!isForwardOrder() ? true : false);
                jumpToFirst = false;
                scrollToPage(pageIndex, false, true);
            } else {
                if (pendingDirection != -1) {
                    // A value of 1, as set by gotoPreviousVolume, passes false; 0 passes true.
                    pagerAdapter.setGoRight(pendingDirection == 0);
                    pendingDirection = -1;
                } else {
                    pagerAdapter.setGoRight(reversed);
                }
                scrollToPage(pageIndex, true, true);
            }
            if (pages.size() > 0) {
                prefetchNextVolume(pages.size(), pageIndex);
            }
            // The seek bar spans 0 to size - 1, so 15 pages give a maximum of 14. Progress is
            // reset to 0 here, and updatePageInfo then moves it to the current display index.
            pageSeekBar.setMax(pages.size() - 1);
            pageSeekBar.setProgress(0);

            if (pages.size() > 0) {
                pageSeekBar.setVisibility(View.VISIBLE);
                pageIndexView.setVisibility(View.VISIBLE);
            }
            updatePageInfo(pageIndex);
            hideLoading(loadingImage);
        } catch (Exception e) {
            // A parse or view failure still hides the loading animation; pages keep whatever was
            // set before the failure.
            e.printStackTrace();
            hideLoading(loadingImage);
        }
    }

    /**
     * Sets the loading drawable and, when it is an AnimationDrawable, posts an AnimationStarter to
     * loadingBar so it runs later on the UI thread. loadingBar and the given view must be
     * non-null.
     */
    protected void showLoading(ImageView loadingImage) {
        loadingBar.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.drawable.comic_loading);
        loadingImage.setVisibility(View.VISIBLE);
        if (loadingImage.getDrawable() instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            if (loadingAnimation != null) {
                loadingBar.post(new AnimationStarter(this));
            }
        }
    }

    /**
     * Stops the animation before removing the drawable, then hides both views. With a null image
     * view, loadingBar stays as it is.
     */
    protected void hideLoading(ImageView loadingImage) {
        if (loadingImage != null) {
            if (loadingImage.getDrawable() instanceof AnimationDrawable) {
                loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                }
            }
            loadingImage.setImageDrawable(null);
            loadingImage.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a section's pictures JSON and headers with creation and modification times. Observers
     * of the volume content URI are notified only when notify is true and insertVolume did not
     * return -1.
     */
    protected void saveVolume(String mResponse, String headers, String sectionId, boolean notify) {
        ComicDatabase cdb = null;
        try {
            // insert cache
            cdb = new ComicDatabase(getApplicationContext());
            ContentValues values = new ContentValues();
            values.put("created", System.currentTimeMillis());
            values.put("modified", System.currentTimeMillis());
            values.put("section_id", sectionId);
            values.put("headers", headers);
            values.put("pictures", mResponse);
            long volumeId = cdb.insertVolume(values, sectionId);
            if (volumeId != -1 && notify) {
                getContentResolver().notifyChange(VolumeContracts.VolumeTable.CONTENT_URI, null);
            }
        } finally {
            if (cdb != null) {
                cdb.close();
            }
        }
    }

    /**
     * Updates the section's existing download row, or inserts a new one with section_id added,
     * then notifies download observers; the database is closed in finally.
     */
    protected void saveDownload(
            String mResponse,
            String headers,
            String sectionId) {
        DownloadDatabase ddb = null;
        try {
            ddb = new DownloadDatabase(getApplicationContext());
            boolean existed = ddb.hasDownloadBySectionId(sectionId);
            ContentValues values = new ContentValues();
            values.put("modified", System.currentTimeMillis());
            values.put("headers", headers);
            values.put("urls", mResponse);
            if (existed) {
                ddb.updateByContentValues(sectionId, values);
            } else {
                values.put("section_id", sectionId);
                ddb.insertByContentValues(values);
            }
            ddb.notifyChangeDownload(getApplicationContext());
        } finally {
            if (ddb != null) {
                ddb.close();
            }
        }
    }

    /**
     * Each edge check is true while its load count is at most PRELOAD_LIMIT_A, so 2 is near and 3
     * is not.
     */
    protected boolean isLeftEdgeNear() {
        return leftLoadCount <= PRELOAD_LIMIT_A;
    }

    protected boolean isTopEdgeNear() {
        return topLoadCount <= PRELOAD_LIMIT_A;
    }

    protected boolean isRightEdgeNear() {
        return rightLoadCount <= PRELOAD_LIMIT_A;
    }

    protected boolean isBottomEdgeNear() {
        return bottomLoadCount <= PRELOAD_LIMIT_A;
    }

}
