/*
 * Shows comic search results for a keyword in a paged list. A search runs through doSearch,
 * started either from the keyword argument in onActivityCreated or from firstClick. doSearch
 * resets page to 1, clears comicList and calls fetchComics, which sends the request through
 * ApiRequests with listener objects that receive this fragment and a footer flag. registerPush,
 * the base-class hook overridden here, increments page and fetches the next page for the stored
 * keyword with the footer shown. comicList is the same instance the adapter reads, so each change
 * to it is followed by notifyDataSetChanged to keep the rows in step.
 */
package com.telrivo.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrono.library.ListBaseFragment;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.HistoryDeleter;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.view.KeyboardLayout;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.share.entity.BDSearchComic.ComicListEntity;
import com.sky.manhua.tool.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchComicFragment extends ListBaseFragment implements View.OnClickListener {

    public static final String TAG = SearchComicFragment.class.getSimpleName();
    /**
     * One Toast shared by every caller of showLormezaToast, so a new message replaces the text of
     * the current toast instead of stacking another one.
     */
    public static Toast mToast;

    private RelativeLayout.LayoutParams itemLayoutParams;
    /**
     * Cover width in pixels, set in onCreate to a 4.5th of the screen width; the cover height is
     * four thirds of it.
     */
    private int itemWidth;
    private KeyboardLayout keyboardLayout;
    private String keyword = "";
    /**
     * Created once in onCreate and handed to ComicResultAdapter by reference, so the adapter
     * always renders this list.
     */
    List<ComicListEntity> comicList;
    /**
     * Page number sent with each request; doSearch resets it to 1 and registerPush increments it
     * before each further fetch.
     */
    int page;
    int option;
    ListView listView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Cached so that onCreateView inflates the layout only once and hands back the same view tree
     * when the view is recreated.
     */
    private View rootView;
    View loadLayout;
    ImageView noContentImage;
    private TextView clearButton;
    private HistoryDeleter historyDeleter;
    ComicResultAdapter adapter;
    AdapterView.OnItemClickListener onItemClickListener = new SearchItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 4096 both when the key is absent and, below, when there are no
            // arguments at all.
            option = getArguments().getInt("OPTIONBAOMAN", 4096);
        } else {
            option = 4096;
        }

        // For a 1080 px wide screen: 1080 / 4.5 = 240 px wide, and 240 * 4 / 3 = 320 px high.
        itemWidth = (int) (metrics.widthPixels / 4.5);
        itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 4 / 3);
        comicList = new ArrayList<ComicListEntity>();
        adapter = new ComicResultAdapter(comicList);
        historyDeleter = new HistoryDeleter(getActivity(), new HistoryDeleteListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the views; later calls reuse rootView and the listeners
        // already wired to it.
        if (rootView == null) {
            View baseView = View.inflate(getActivity(), R.layout.activity_comic_search, null);
            showNightMode(baseView);
            bindProgressViews(baseView);
            keyboardLayout = (KeyboardLayout) baseView.findViewById(R.id.keyboardLayout);
            keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));
            listView = (ListView) baseView.findViewById(R.id.listview);
            // The fragment itself is the scroll listener, so scroll events reach the base class.
            listView.setOnScrollListener(this);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(onItemClickListener);
            listView.setOnTouchListener(new ListTouchListener(this));
            // fetchComics later looks up a view tagged "footview" inside this list to show it
            // while further pages load.
            AppUtils.addListviewFooterJuhua(getActivity(), listView);
            noContentImage = (ImageView) baseView.findViewById(R.id.search_no_content);
            clearButton = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_search_clear, null, false);
            clearButton.setOnClickListener(this);
            //init loadlayout
            loadLayout = baseView.findViewById(R.id.load_layout);
            //init refresh layout
            refreshLayout = (SwipeRefreshLayout) baseView.findViewById(R.id.load_progress_bar_pull);
            rootView = baseView;
        } else {
            // A view can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the cached root is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves keyword null; TextUtils.isEmpty treats null as empty, so no
            // search starts in that case.
            keyword = args.getString("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                doSearch(keyword);
            } else {
                // With no keyword to search, the window resizes for the soft keyboard so the user
                // can type one.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } else {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with SearchResultEnd in onStop, so tracking spans each visible period.
        SearchTracker.SearchResultBegin(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        SearchTracker.SearchResultEnd(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests for this activity are cancelled before the adapter is detached and the
        // list emptied.
        ApiRequests.cancelAll(getActivity());
        if (listView != null) {
            listView.setAdapter(null);
        }
        if (comicList != null) {
            comicList.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_error:
                break;
            default:
                break;
        }

    }

    /**
     * Back is always consumed: ifFinish false only hides the keyboard, true finishes the activity.
     * Other keys return false so the caller handles them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, boolean ifFinish) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ifFinish) {
                hideKeyboard();
            } else {
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

    private void hasProgressViews() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * The network check comes first, so offline taps only show a toast. The progress views are
     * shown before the empty-text check, which hides them again. Any exception is printed and
     * swallowed.
     */
    public void doSearch(String text) {
        try {
            SearchTracker.search(getActivity());
            //提示没有网络
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                showNoNetToast();
                refreshLayout.setRefreshing(false);
                return;
            }
            page = 1;
            //初始化进度view
            hasProgressViews();
            loadLayout.setVisibility(View.VISIBLE);
            //搜索不能为空
            if (TextUtils.isEmpty(text)) {
                showToast(R.string.please_input_content);
                refreshLayout.setRefreshing(false);
                loadLayout.setVisibility(View.GONE);
                return;
            }
            hideKeyboard();
            noContentImage.setVisibility(View.GONE);
            // Clearing before the fetch keeps results of the new query from being appended to
            // those of the previous one.
            comicList.clear();
            adapter.notifyDataSetChanged();
            resetPaging(true);
            fetchComics(text, false);
            // Stored only after the fetch has started; registerPush fetches later pages for this
            // text, and firstClick compares new text against it.
            keyword = text;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetPaging(boolean loadMore) {
        page = 1;
        hideKeyboard();
    }

    private void fetchComics(String text, boolean showFooter) {
        // Left true once the request is sent, since nothing in this method clears it then; it is
        // reset here only for empty text.
        loadingData = true;
        if (TextUtils.isEmpty(text)) {
            loadingData = false;
            return;
        }
        // Only registerPush passes true; doSearch passes false, because a fresh search shows the
        // load layout instead.
        if (showFooter) {
            View view = listView.findViewWithTag("footview");
            view.setVisibility(View.VISIBLE);
        }
        ApiRequests.fetchComicsVBD(getActivity(), text, page,
                new ComicLoadSuccessListener(this, showFooter),
                new ComicLoadErrorListener(this, showFooter));
    }

    /**
     * Text that differs from keyword starts a new search. The same text starts one only when the
     * list is empty; the same text with results keeps them as they are. A null keyword skips the
     * first check.
     */
    public void firstClick(String text) {
        boolean loadMore = true;
        if (keyword != null && !keyword.equals(text)) {
            loadLayout.setVisibility(View.VISIBLE);
            if (comicList != null) {
                comicList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            doSearch(text);
            return;
        }
        if (comicList == null || comicList.size() == 0) {
            loadLayout.setVisibility(View.VISIBLE);
            doSearch(text);
            return;
        }
    }

    @Override
    protected void registerPush() {
        super.registerPush();
        // Incremented before the fetch: after a first search on page 1, the next request asks for
        // page 2.
        page++;
        fetchComics(keyword, true);
    }

    public static void showNoNetToast() {
        showLormezaToast("你的网络正在开小差儿");
    }

    public static void showLormezaToast(String text) {
        try {
            if (mToast == null) {
                // Uses the application context, so a static call works without an attached
                // fragment; the toast shows 200 px below the top edge.
                mToast = Toast.makeText(ApplicationContext.mContext, text, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
            } else {
                mToast.setText(text);
            }
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ComicResultAdapter extends BaseAdapter{
        private final List<ComicListEntity> comics;

        public ComicResultAdapter(List<ComicListEntity> comics) {
            this.comics = comics;
        }

        @Override
        public int getCount() {
            return comics.size();
        }

        @Override
        public Object getItem(int position) {
            return comics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they are not stable across a new search.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder pattern: a fresh row looks up its child views once, and a recycled row
            // reads them back from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_search_comic_result,
                    parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.name);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.content);
                holder.statusView = (TextView) convertView
                        .findViewById(R.id.content_status);
                holder.updateView = (TextView) convertView
                        .findViewById(R.id.content_update);
                holder.coverView = (ImageView) convertView
                        .findViewById(R.id.image);
                //set holder to tag
                convertView.setTag(holder);
            } else {
                //get holder from tag
                holder = (ViewHolder) convertView.getTag();
            }
            //========bind model with views====================================
            ComicListEntity info = (ComicListEntity) getItem(position);
            Log.i("tag",info+"");
            // A null entry blanks every field so that a recycled row does not keep showing the
            // previous item's data.
            if (info != null) {
                //set cover image params layout
                holder.coverView.setLayoutParams(itemLayoutParams);
                // Concatenating with "" turns a null field into the text "null" instead of
                // throwing.
                holder.titleView.setText(info.comicName + "");
                holder.contentView.setText(info.getContent() + "");
                holder.statusView.setText(info.updateStatus + "");
                holder.statusView.setTextColor(getStatusColor(info));
                holder.updateView.setText(info.lastVolumeUpdatedAt + "");
                //set cover
                imageLoader.displayImage(info.cover, holder.coverView, loadingOptions);
            } else {
                holder.titleView.setText("");
                holder.contentView.setText("");
                holder.statusView.setText("");
                holder.updateView.setText("");
                holder.coverView.setImageDrawable(null);
            }
            //==================================================================
            return convertView;
        }

        /**
         * The color depends on lastVolume, not on the status text shown. The literal 已完结 selects
         * the finished color; anything else, including null (equals is called on the literal),
         * selects the updated color.
         */
        protected int getStatusColor(ComicListEntity info) {
            String s = info.lastVolume;
            if ("已完结".equals(s)) {
                return getResources().getColor(R.color.finished);
            } else {
                return getResources().getColor(R.color.updated);
            }
        }


        class ViewHolder {
            TextView titleView;
            TextView contentView;
            TextView statusView;
            TextView updateView;
            ImageView coverView;
        }
    }
}
