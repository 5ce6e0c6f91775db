/*
 * Shows a paged, three-column waterfall of face images that can be sorted by hot, newest or a
 * chosen tag, with a drop-down keyword list for picking tags. onCreate binds the views, then asks
 * for the first hot page and for the keyword tree. loadHotFaces and loadTagSortData share the page
 * counter, the loading and hasMorePages flags and the single faceTask, so only one face request
 * runs at a time. The scroll view calls onLoadMoreImages to fetch the next page in the current
 * sortMode. Keyword clicks go through TagClickListener, which sets tagId and reloads in tag mode.
 */
package com.ixtedex.tocao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.entity.ValreNex;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.TocaoFaceEntity;
import com.sky.manhua.entity.TocaoTag;
import com.sky.manhua.entity.TocaoTagChildren;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TocaoMakerWaterFallActivity extends BaseActivity implements
        View.OnClickListener, MyScrollView.ImageScrollListener {

    /**
     * Made visible whenever a face request is started.
     */
    View loadLayout;

    /**
     * The three mode values are stored in sortMode and passed to selectCategory; selectedCategory
     * uses the same numbers, 0, 1 and 2.
     */
    private static final int MODE_HOT = 0;

    private static final int MODE_NEWEST = 1;

    private static final int MODE_TAG = 2;

    /**
     * Retry control: clicking it hides it and re-requests the current mode with refresh false.
     */
    ImageButton failButton;

    /**
     * Label of the tag tab. Its view tag holds the last TagClickListener, so a later click on the
     * tab can replay that tag.
     */
    TextView tagView;

    /**
     * Holds the keyword list and is shown or hidden by the tag tab; touches on it go to a
     * CategoryTouchListener built with this activity.
     */
    private FrameLayout categoryContainer;

    private ListView keywordList;

    /** 0: hottest, 1: newest, 2: tag sort */
    private int selectedCategory;

    /**
     * The hottest and newest tabs are recoloured by selectCategory to mark the active mode.
     */
    private TextView hottestView;

    private TextView newestView;

    private int pendingIndex = -1;

    /** Keywords task. */
    UserApi.LoadTask keywordsTask;

    /**
     * 1-based page number of the last requested page. It is raised before a request and lowered
     * again when no further page exists.
     */
    int page;

    /**
     * Number of faces asked for per request, passed to both URL builders.
     */
    private int pageSize = 9;

    /**
     * Checked on retry: when it is null or empty, the keyword request is sent again.
     */
    List<TocaoTag> tagList = new ArrayList<TocaoTag>();

    KeywordAdapter keywordAdapter;

    /**
     * While true, both loaders return at once without changing page.
     */
    boolean loading;

    /**
     * Set to true on every refresh and recomputed by updateHasMore from the first entity's page
     * count.
     */
    private boolean hasMorePages;

    /**
     * Cleared on refresh; it reports scrolling back through onLoadMoreImages.
     */
    MyScrollView scrollView;

    /**
     * Caches on disk only. RGB_565 stores two bytes per pixel instead of four, and IN_SAMPLE_INT
     * decodes large images scaled down by an integer factor.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    /**
     * Sort argument for the newest mode; the hot mode passes EMPTY_TEXT instead.
     */
    private static final String SORT_NEWEST = "new";

    private static final String EMPTY_TEXT = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_tocaomaker_waterfall);
        // Views must be bound first, because loadHotFaces uses scrollView and loadLayout.
        bindViews();
        loadInitialData();

    }

    /**
     * Requests hot page 1 and the keyword tree one after the other without waiting. The two use
     * separate task fields, so neither request cancels the other.
     */
    private void loadInitialData() {
        loadHotFaces(true, EMPTY_TEXT);
        loadKeywords(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking; onResume and onPause are reported in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void bindViews() {
        failButton = (ImageButton) findViewById(R.id.load_fail);
        failButton.setOnClickListener(this);
        loadLayout = findViewById(R.id.load_layout);
        keywordList = (ListView) findViewById(R.id.lv_keywords);
        keywordAdapter = new KeywordAdapter(this, keywordList);
        keywordList.setAdapter(keywordAdapter);
        categoryContainer = (FrameLayout) findViewById(R.id.fl_category_LV_container);
        scrollView = (MyScrollView) findViewById(R.id.my_scroll_view);
        scrollView.setOnScrollListener(this);
        scrollView.setActivity(this);
        TextView view = (TextView) findViewById(R.id.my_title_tv);
        findViewById(R.id.my_set_btn).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        view.setText("图库");
        findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.my_back_btn).setOnClickListener(this);
        hottestView = (TextView) findViewById(R.id.tv_category_keywords_hotest);
        newestView = (TextView) findViewById(R.id.tv_category_keywords_newest);
        tagView = (TextView) findViewById(R.id.tv_category_keywords_temp);
        hottestView.setOnClickListener(this);
        newestView.setOnClickListener(this);
        tagView.setOnClickListener(this);
        // Touches on the category overlay are routed to a separate listener that is given this
        // activity.
        categoryContainer.setOnTouchListener(new CategoryTouchListener(this));
    }

    /**
     * Refresh resets paging to page 1 and clears the images; otherwise the page is advanced. For
     * example, with page 3 already loaded and pageCount 3, updateHasMore has set hasMorePages to
     * false, so page goes to 4 and straight back to 3, and nothing is sent. The loading check
     * comes before any change, so a repeated scroll callback cannot skip a page. sortMode is not
     * set here; callers set it through selectCategory.
     */
    private void loadHotFaces(boolean refresh, String sort) {
        if (loading) {
            return;
        }
        if (refresh) {
            page = 1;
            scrollView.clearnImageView();
            hasMorePages = true;
        } else {
            page++;
        }
        if (!hasMorePages) {
            page--;
            return;
        } else {
            loading = true;
        }
        HotFaceListener hotFaceListener = new HotFaceListener(this);
        // Cancels any face request still running, whether it is a hot or a tag request, so a late
        // response from an earlier mode is not used.
        if (faceTask != null)
            faceTask.cancel(true);
        faceTask = new UserApi().getTocaoValreNex(
                MUrl.getTocaoHotFaceUrl(page, pageSize, sort),
                hotFaceListener);
        loadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any keyword request still in flight with a new one.
     */
    private void loadKeywords(boolean b) {
        KeywordsListener keywordsListener = new KeywordsListener(this);
        if (keywordsTask != null)
            keywordsTask.cancel(true);
        keywordsTask = new UserApi().getTocaoKeywords(MUrl.getTocaoKeywords(),
                keywordsListener);
    }

    /**
     * Shared by loadHotFaces and loadTagSortData, which is what makes switching modes cancel the
     * older request.
     */
    UserApi.LoadTask faceTask;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail:
                // The keyword tree is fetched again only when none has arrived yet; the face list
                // is then retried for the current mode.
                if (tagList == null || tagList.size() == 0) {
                    loadKeywords(true);
                }
                failButton.setVisibility(View.GONE);
                // Each branch asks for the next page of the active mode and folds the category
                // list away if it is open.
                switch (sortMode) {
                    case MODE_HOT:
                        loadHotFaces(false, EMPTY_TEXT);
                        if (categoryContainer.getVisibility() == View.VISIBLE) {
                            categoryContainer.setVisibility(View.GONE);
                            tagView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    getResources().getDrawable(
                                            R.drawable.tocao_down_light),
                                    null);
                        }
                        break;
                    case MODE_NEWEST:
                        loadHotFaces(false, SORT_NEWEST);
                        if (categoryContainer.getVisibility() == View.VISIBLE) {
                            categoryContainer.setVisibility(View.GONE);
                            tagView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    getResources().getDrawable(
                                            R.drawable.tocao_down_light),
                                    null);
                        }
                        break;
                    case MODE_TAG:
                        loadTagSortData(false);
                        hideCategoryList();
                        break;
                }
                break;
            case R.id.tv_category_keywords_hotest:
                // Refreshes only when the mode actually changes, so tapping the active tab does
                // not reload. selectCategory then stores MODE_HOT in sortMode.
                if (sortMode != MODE_HOT) {
                    loadHotFaces(true, EMPTY_TEXT);
                }
                selectCategory(MODE_HOT);
                hideCategoryList();
                // Remembered so that closing the tag drop-down can restore the highlight for this
                // tab.
                selectedCategory = 0;
                currentKeyword = hottestView.getText().toString();
                break;
            case R.id.tv_category_keywords_newest:
                // Same as the hot tab, but with the newest sort argument.
                if (sortMode != MODE_NEWEST) {
                    loadHotFaces(true, SORT_NEWEST);
                }
                selectCategory(MODE_NEWEST);
                hideCategoryList();
                selectedCategory = 1;
                currentKeyword = newestView.getText().toString();
                break;
            case R.id.tv_category_keywords_temp:
                // A tag was chosen earlier and the tab is not marked selected, which happens after
                // switching to hot or newest. Replaying the stored listener reloads that tag. A
                // null view is passed; TagClickListener does not read it.
                if (tagView.getTag() != null && !tagView.isSelected()) {
                    // Re-apply the last chosen tag
                    ((View.OnClickListener) tagView.getTag()).onClick(null);
                    selectCategory(MODE_TAG);
                    tagView.setSelected(true);
                } else {
                    Drawable drawable = null;
                    // Otherwise the tab toggles the drop-down. Opening it highlights the tag tab.
                    // Closing it restores the highlight of the mode in selectedCategory.
                    if (categoryContainer != null
                            && categoryContainer.getVisibility() == View.GONE) {
                        drawable = getResources().getDrawable(R.drawable.tocao_up);
                        categoryContainer.setVisibility(View.VISIBLE);
                        selectCategory(MODE_TAG);
                    } else {
                        drawable = getResources().getDrawable(
                                R.drawable.tocao_down_light);
                        categoryContainer.setVisibility(View.GONE);
                        selectCategory(selectedCategory);
                    }
                    tagView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawable, null);
                }
                break;
            case R.id.my_back_btn:
                finish();
                break;
        }
    }

    /**
     * Closes the drop-down and resets the arrow icon; it does nothing when the drop-down is
     * already hidden.
     */
    final void hideCategoryList() {
        if (categoryContainer.getVisibility() == View.VISIBLE) {
            categoryContainer.setVisibility(View.GONE);
            tagView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.tocao_down_light),
                    null);
        }
    }

    @Override
    public void onUpdateImages() {

    }

    /**
     * Called by the scroll view when more images are needed. It picks the request from sortMode
     * and always uses refresh false, so paging continues from the current page.
     */
    @Override
    public void onLoadMoreImages() {
        switch (sortMode) {
            case MODE_HOT:
                loadHotFaces(false, EMPTY_TEXT);
                break;
            case MODE_NEWEST:
                loadHotFaces(false, SORT_NEWEST);
                break;
            case MODE_TAG:
                loadTagSortData(false);
                break;

        }
    }

    /**
     * Reads the total page count from the first loaded entity. For example, page 2 with pageCount
     * 5 leaves more pages; page 5 ends paging, and so does an empty list.
     */
    final void updateHasMore() {
        if (hotFaceEntities.size() > 0) {
            TocaoFaceEntity ent = hotFaceEntities.get(0);
            if (page >= ent.getPageCount()) {
                hasMorePages = false;
            } else {
                hasMorePages = true;
            }
        } else {
            hasMorePages = false;
        }
    }

    /**
     * Read by updateHasMore; only its first element is used there.
     */
    protected List<TocaoFaceEntity> hotFaceEntities = new ArrayList<TocaoFaceEntity>();

    /**
     * Text of the active hot or newest tab, updated when those tabs are clicked.
     */
    String currentKeyword = "热门";

    private int sortMode = MODE_HOT;

    /**
     * Id of the chosen keyword, used by the tag URL; it stays -1 until a keyword is clicked.
     */
    private int tagId = -1;

    /**
     * sortMode is set before the loading check, so the mode switches even when the request itself
     * is skipped. The paging rules are the same as in loadHotFaces, but the URL carries tagId
     * instead of a sort argument.
     */
    public void loadTagSortData(boolean refresh) {
        sortMode = MODE_TAG;
        if (loading) {
            return;
        }
        if (refresh) {
            page = 1;
            scrollView.clearnImageView();
            hasMorePages = true;
        } else {
            page++;
        }
        if (!hasMorePages) {
            page--;
            return;
        } else {
            loading = true;
        }
        TagFaceListener listener = new TagFaceListener(this);
        if (faceTask != null)
            faceTask.cancel(true);
        faceTask = new UserApi().getTocaoValreNex(
                MUrl.getTocaoTagFaceUrl(page, pageSize, tagId), listener);
        loadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Flattens the tag tree into list rows: one header row per tag, followed by rows of up to four
     * keywords each.
     */
    class KeywordAdapter extends BaseAdapter {

        private static final int TYPE_CATEGORY = 0;

        private static final int TYPE_KEYWORD = 1;

        private List<TocaoTag> tags;

        private List<List<TocaoTagChildren>> rows;

        private Context mActivity;

        private ListView listView;

        public KeywordAdapter(TocaoMakerWaterFallActivity activity,
                              ListView listView) {
            this.mActivity = activity;
            this.listView = listView;
        }

        @Override
        public int getCount() {
            // countRows must give the same number as the rows built by buildRows, because getView
            // indexes rows by position.
            return tags == null ? 0 : countRows(this.tags);
        }

        // One header row per tag plus one row for every four children
        private int countRows(List<TocaoTag> tags) {
            int count = tags.size();
            for (int i = 0; i < tags.size(); i++) {
                int n = tags.get(i).mChildrens.size();
                // Ceiling of n / 4. For example, 10 children give 2 full rows plus 1 partial row,
                // so 3 rows; with the header that tag takes 4 rows.
                if (n % 4 == 0) {
                    count += n / 4;
                } else {
                    count += n / 4 + 1;
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KeywordRowHolder kwRowHolder = null;
            CategoryHolder fcHolder = null;
            // Each row is a list whose first entry carries the row type. A header row holds a
            // single synthetic entry with the tag's name.
            List<TocaoTagChildren> children = rows.get(position);

            int type = getItemViewType(position);

            // Views are inflated per type. The two view types make sure a recycled convertView
            // always holds a holder of the matching kind.
            if (convertView == null) {
                switch (type) {
                    case TYPE_CATEGORY:
                        convertView = View.inflate(mActivity,
                                R.layout.tocao_keywords_categroy_item, null);
                        fcHolder = new CategoryHolder(convertView);
                        convertView.setTag(fcHolder);
                        break;
                    case TYPE_KEYWORD:
                        convertView = View.inflate(mActivity,
                                R.layout.tocao_keywords_keyword_item, null);
                        kwRowHolder = new KeywordRowHolder(convertView);
                        convertView.setTag(kwRowHolder);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_CATEGORY:
                        fcHolder = (CategoryHolder) convertView.getTag();
                        break;
                    case TYPE_KEYWORD:
                        kwRowHolder = (KeywordRowHolder) convertView.getTag();
                        break;
                }
            }

            switch (type) {
                case TYPE_CATEGORY:
                    if (fcHolder != null) {
                        fcHolder.label.setText(children.get(0).name);
                    }
                    break;
                case TYPE_KEYWORD:
                    if (kwRowHolder != null) {
                        bindKeywordRow(kwRowHolder, children);
                    }
                    break;
            }
            return convertView;
        }

        /**
         * Fills up to four cells. Cells past the row's length are blanked and their listeners
         * removed, so a recycled row does not keep stale names or clicks. The first cell is never
         * blanked, because buildRows creates a keyword row only when it adds a child to it.
         */
        private void bindKeywordRow(KeywordRowHolder kwRowHolder,
                                    List<TocaoTagChildren> children) {
            if (children.size() > 0) {
                kwRowHolder.first.setText(children.get(0).name);
                kwRowHolder.first.setOnClickListener(new TagClickListener(
                        children.get(0)));
            }
            if (children.size() > 1) {
                kwRowHolder.second.setText(children.get(1).name);
                kwRowHolder.second.setOnClickListener(new TagClickListener(
                        children.get(1)));
            } else {
                kwRowHolder.second.setText(EMPTY_TEXT);
                kwRowHolder.second.setOnClickListener(null);
            }
            if (children.size() > 2) {
                kwRowHolder.third.setText(children.get(2).name);
                kwRowHolder.third.setOnClickListener(new TagClickListener(
                        children.get(2)));
            } else {
                kwRowHolder.third.setText(EMPTY_TEXT);
                kwRowHolder.third.setOnClickListener(null);
            }
            if (children.size() > 3) {
                kwRowHolder.fourth.setText(children.get(3).name);
                kwRowHolder.fourth.setOnClickListener(new TagClickListener(
                        children.get(3)));
            } else {
                kwRowHolder.fourth.setText(EMPTY_TEXT);
                kwRowHolder.fourth.setOnClickListener(null);
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two TYPE constants, 0 and 1, that getItemViewType returns.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the type of the row's first entry: TYPE_CATEGORY for headers, TYPE_KEYWORD for
            // keyword rows.
            return rows.get(position).get(0).type;
        }

        /**
         * Rows are rebuilt before notifyDataSetChanged, so getCount and getView already see the
         * new layout when the list redraws.
         */
        public void setKeywords(List<TocaoTag> tags) {
            this.tags = tags;
            buildRows(tags);
            notifyDataSetChanged();
        }

        /**
         * For example, a tag with 5 children produces a header row, a row with children 0 to 3,
         * and a row with child 4.
         */
        private void buildRows(List<TocaoTag> tags) {
            rows = new ArrayList<List<TocaoTagChildren>>();
            for (int i = 0; i < tags.size(); i++) {

                TocaoTag tag = tags.get(i);
                // 先加载分类名
                List<TocaoTagChildren> row = new ArrayList<TocaoTagChildren>();
                row.add(new TocaoTagChildren(tag.id, tag.name,
                        TYPE_CATEGORY));
                rows.add(row);
                // 加载分类下的分类其他名
                int n = tag.mChildrens.size();
                // Safe to reset to null: j equals 0 on the first pass, and 0 % 4 is 0, so a new
                // row is created before the first add.
                row = null;
                for (int j = 0; j < n; j++) {
                    TocaoTagChildren child = tag.mChildrens.get(j);
                    if (j % 4 == 0) {
                        row = new ArrayList<TocaoTagChildren>();
                        rows.add(row);
                    }
                    row.add(new TocaoTagChildren(child.id, child.name,
                            TYPE_KEYWORD));
                }
            }
        }

        /**
         * Holds the four cells tv_a to tv_d of one keyword row, in the order bindKeywordRow fills
         * them.
         */
        class KeywordRowHolder {

            TextView first;

            TextView second;

            TextView third;

            TextView fourth;

            public KeywordRowHolder(View convertView) {
                first = (TextView) convertView.findViewById(R.id.tv_a);
                second = (TextView) convertView.findViewById(R.id.tv_b);
                third = (TextView) convertView.findViewById(R.id.tv_c);
                fourth = (TextView) convertView.findViewById(R.id.tv_d);
            }
        }

        /**
         * Holds the single label of a header row.
         */
        class CategoryHolder {
            TextView label;

            public CategoryHolder(View convertView) {
                label = (TextView) convertView
                        .findViewById(R.id.tv_tocao_category);
            }
        }
    }

    /**
     * Holds one keyword. When clicked, it makes that keyword the active tag filter.
     */
    private class TagClickListener implements View.OnClickListener {

        private TocaoTagChildren tagChild;

        public TagClickListener(TocaoTagChildren child) {
            tagChild = child;
        }

        @Override
        public void onClick(View v) {
            // tagId must be set before loadTagSortData, which reads it to build the request URL.
            tagId = tagChild.id;
            loadTagSortData(true);
            tagView.setText("" + tagChild.name);
            if (categoryContainer != null) {
                categoryContainer.setVisibility(View.GONE);
                // Stores MODE_TAG so that closing the drop-down later keeps the tag tab
                // highlighted.
                selectedCategory = MODE_TAG;
                tagView.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.tocao_down_light,
                        0);
            }
            // Saved so the tag tab can replay this choice after the user has moved to hot or
            // newest.
            tagView.setTag(this);
        }
    }

    /**
     * Resizes each loaded image view to the width of one of three columns and scales its height in
     * proportion.
     */
    private class FaceLoadListener implements ImageLoadingListener {

        private ValreNex valreNex;

        public FaceLoadListener(ValreNex valreNex) {
            this.valreNex = valreNex;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap image) {
            if (image != null && view != null && view instanceof ImageView) {
                int w = image.getWidth();
                int h = image.getHeight();
                if (h == 0) {
                    h = 1;
                }
                // Column width is the screen width minus 40dp, divided by 3. For example, 1080px
                // at density 3 gives (1080 - 120) / 3 = 320.
                int n = (ApplicationContext.dWidth - AppUtils.dip2px(
                        TocaoMakerWaterFallActivity.this,
                        40.0F)) / 3;
                // Integer division: a 160x240 image gives a scale of 2. The height multiplies
                // before dividing, 240 * 320 / 160 = 480, so it keeps more precision than the
                // scale.
                int scale = n / w;
                int desHeight = h
                        * ((ApplicationContext.dWidth - AppUtils.dip2px(
                        TocaoMakerWaterFallActivity.this,
                        40.0F)) / 3) / w;
                ImageView imageView = (ImageView) view;
                // LinearLayout params with the column width and the computed height, centred in
                // their parent.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        (ApplicationContext.dWidth - AppUtils.dip2px(
                                TocaoMakerWaterFallActivity.this,
                                40.0F)) / 3,
                        desHeight);
                params.gravity = Gravity.CENTER;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                imageView.setImageMatrix(matrix);
                imageView.setLayoutParams(params);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    /**
     * sortMode is changed only for hot and newest, because loadTagSortData sets it for the tag
     * mode. The hot and newest branches also reset the tag arrow and clear its selected state,
     * which lets the next tab click replay the stored tag. The tag branch only recolours the tabs.
     */
    private void selectCategory(int lastPage) {
        if (lastPage != MODE_TAG) {
            sortMode = lastPage;
        }
        switch (lastPage) {
            case MODE_HOT:
                hottestView.setTextColor(getResources().getColor(
                        R.color.category_text_selectory_selected));
                newestView.setTextColor(getResources().getColor(
                        R.color.category_text_selectory_normal));
                tagView.setTextColor(getResources().getColor(
                        R.color.category_text_selectory_normal));
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.tocao_down, 0);
                tagView.setSelected(false);
                break;
            case MODE_NEWEST:
                hottestView.setTextColor(getResources().getColor(
                        R.color.category_text_selectory_normal));
                newestView.setTextColor(getResources().getColor(
                        R.color.category_text_selectory_selected));
                tagView.setTextColor(getResources().getColor(
                        R.color.category_text_selectory_normal));
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.tocao_down, 0);
                tagView.setSelected(false);
                break;
            case MODE_TAG:
                hottestView.setTextColor(getResources().getColor(
                        R.color.category_text_selectory_normal));
                newestView.setTextColor(getResources().getColor(
                        R.color.category_text_selectory_normal));
                tagView.setTextColor(getResources().getColor(
                        R.color.category_text_selectory_selected));
                break;
        }
    }
}
