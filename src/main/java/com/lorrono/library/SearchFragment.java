/*
 * Drives a comic search screen with three panels: a recent-history list fed by a cursor loader, a
 * suggestion list backed by hintList, and a pull-to-refresh result list backed by the comics list.
 * Helper listener and callback objects are built with this fragment and act on its package-visible
 * fields and methods, so those members form their shared state. A search clears old results,
 * records the keyword in the history database, shows the result panel and requests page one.
 * Further pages come through registerPush, which increments page and requests again in load-more
 * mode. The history loader restarts on each resume, so a keyword saved during a search appears the
 * next time the fragment resumes.
 */
package com.lorrono.library;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.model.Comic;
import com.lorrono.library.provider.HistoryContract.HistoryColumns;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.HistoryDeleter;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.view.KeyboardLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends ListBaseFragment
		implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
	/**
	 * Read from the "OPTIONBAOMAN" argument in onCreate, falling back to 4096 when the argument or
	 * the bundle is missing.
	 */
	int requestFlags;
	/**
	 * One-based page of results to request; search and setResultsVisible(false) reset it to 1,
	 * registerPush increments it.
	 */
	int page;

	private ViewGroup resultLayout;
	PullToRefreshListView resultListView;
	/**
	 * The same list instance is handed to resultAdapter, so clearing or filling it and then
	 * calling notifyDataSetChanged updates the result rows directly.
	 */
	List<Comic> comics;
	ComicListAdapter resultAdapter;
	ListView historyListView;
	private SimpleCursorAdapter historyAdapter;
	ImageView noContentView;
	TextView errorView;
	private TextView clearHistoryButton;
	ViewGroup hintLayout;
	private ListView hintListView;
	ArrayAdapter<String> hintAdapter;
	EditText searchInput;
	private TextView searchButton;
	ImageView clearKeywordButton;
	private TextView cancelButton;
	private KeyboardLayout keyboardLayout;

	String keyword;
	String pendingKeyword = "";
	List<String> hintList;
	private HistoryDeleter historyDeleter;

	Handler handler = new SearchHandler(this);

	AdapterView.OnItemClickListener itemClickListener = new ResultItemClickListener(
			this);

	private int itemWidth;
	private RelativeLayout.LayoutParams itemLayoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) requestFlags = getArguments().getInt("OPTIONBAOMAN", 4096);
		else requestFlags = 4096;

		// Cover width is the screen width over 4.5 with a 3:4 aspect; for 1080 px this gives 240
		// by 320. The height multiplies before dividing in int arithmetic, so a 222 px width gives
		// 888 / 3 = 296.
		itemWidth = (int) (metrics.widthPixels / 4.5);
		// A single params object is shared by every result row's cover view.
		itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 4/3);

		comics = new ArrayList<>();
		resultAdapter = new ComicListAdapter(comics);

		// The history adapter starts with no cursor; onLoadFinished swaps in the loaded one and
		// maps its "content" column to text1.
		historyAdapter = new SimpleCursorAdapter(getActivity(),
				R.layout.list_item_search_hint, null,
				new String[] { "content" }, new int[] { android.R.id.text1 }, 0);

		hintList = new ArrayList<>();
		hintAdapter = new ArrayAdapter<>(getActivity(),
				R.layout.list_item_search_hint, hintList);

		historyDeleter = new HistoryDeleter(getActivity(), new HistoryDeleteListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_search, container, false);
		showNightMode(v);
		bindProgressViews(v);

		keyboardLayout = (KeyboardLayout) v.findViewById(R.id.keyboardLayout);
		keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));
		
		resultListView = (PullToRefreshListView) v.findViewById(R.id.listview);
		resultListView.setShowIndicator(false);
		resultListView.setOnScrollListener(this);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(itemClickListener);
		resultListView.setOnRefreshListener(new ResultRefreshListener(this));
		resultListView.setOnTouchListener(new ResultTouchListener(this));

		noContentView = (ImageView) v.findViewById(R.id.search_no_content);
		errorView = (TextView) v.findViewById(R.id.search_error);
		errorView.setOnClickListener(this);

		historyListView = (ListView) v.findViewById(R.id.listview_history);
		// The clear-history footer is inflated on its own and added before setAdapter, which
		// ListView requires for footers on older platform versions.
		clearHistoryButton = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.list_item_search_clear, null, false);
		clearHistoryButton.setOnClickListener(this);
		historyListView.addFooterView(clearHistoryButton);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new HistoryItemClickListener(
				this));
		historyListView.setOnTouchListener(new HistoryTouchListener(this));

		hintListView = (ListView) v.findViewById(R.id.listview_hint);
		hintListView.setAdapter(hintAdapter);
		hintListView.setOnItemClickListener(new HintItemClickListener(this));
		hintListView.setOnTouchListener(new HintTouchListener(this));

		resultLayout = (ViewGroup) v.findViewById(R.id.search_result);
		hintLayout = (ViewGroup) v.findViewById(R.id.hint_layout);

		searchButton = (TextView) v.findViewById(R.id.search);
		searchButton.setOnClickListener(this);

		clearKeywordButton = (ImageView) v.findViewById(R.id.clear_keyword);
		clearKeywordButton.setOnClickListener(this);

		cancelButton = (TextView) v.findViewById(R.id.cancel_search);
		cancelButton.setOnClickListener(this);

		searchInput = (EditText) v.findViewById(R.id.et_name);
		searchInput.addTextChangedListener(new KeywordWatcher(this));
		searchInput.setOnEditorActionListener(
				new SearchEditorActionListener(this));
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle argu = getArguments();
		// When a non-empty "keyword" argument is present, the text is filled in with the caret at
		// its end and a search runs at once. Otherwise the input takes focus and the window
		// switches to adjust-resize for the soft keyboard.
		if (argu != null) {
			keyword = argu.getString("keyword");
			if (!TextUtils.isEmpty(keyword)) {
				pendingKeyword = "";
				searchInput.setText(keyword);
				searchInput.setSelection(keyword.length());
				search(keyword);
			} else {
				searchInput.requestFocus();
				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		} else {
			searchInput.requestFocus();

			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restarting rather than initing reloads the history on every resume, picking up keywords
		// saved by search.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with SearchResultEnd in onStop, so each visible period is reported once.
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

		// Outstanding requests are cancelled before the lists are emptied, and the adapters are
		// detached first so the views no longer read those lists.
		ApiRequests.cancelAll(getActivity());

		if (resultListView != null) {
			resultListView.setAdapter(null);
		}
		if (hintListView != null) {
			hintListView.setAdapter(null);
		}

		if (comics != null)
			comics.clear();

		if (hintList != null)
			hintList.clear();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search) {
			hasProgressViews();

			// The keyword is re-read from the input first, so the button searches whatever is
			// typed now, trimmed.
			search(keyword);
		} else if (id == R.id.cancel_search) {
			hideKeyboard();

			((SearchActivity) getActivity()).back();
		} else if (id == R.id.clear_keyword) {
			// Clearing also resets pendingKeyword to the same empty value, so both stay in step.
			keyword = "";
			pendingKeyword = keyword;

			searchInput.setText("");
			searchInput.requestFocus();
			hideProgress();
			showKeyboard(searchInput);
		} else if (id == R.id.search_error) {
			// A tap on the error text reruns the search through the search button's own click
			// handling.
			if (searchButton != null)
				searchButton.performClick();
		} else if (id == R.id.text && historyListView.getAdapter().getCount() > 0) {
			// clear search history
			historyDeleter.startDelete(1, null, HistoryColumns.CONTENT_URI, null, null);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event, boolean canBack) {
		switch (keyCode) {
		// Back is always consumed: with canBack false it only hides the keyboard, otherwise it
		// finishes the activity. Any other key returns false so the caller can handle it.
		case KeyEvent.KEYCODE_BACK:
			if (!canBack)
				hideKeyboard();
			else
				getActivity().finish();
			return true;
		}

		return false;
	}

	// read the trimmed keyword from the input
	void hasProgressViews() {
		keyword = searchInput.getText().toString().trim();
	}

	void fetchSuggestions(String keyword) {
		ApiRequests.fetchSmartBoxV2(getActivity(), keyword,
				new SmartBoxSuccessCallback(this),
				new SmartBoxErrorCallback(this));
	}

	void search(String keyword) {
		try {
			// The suggestion panel is hidden and page reset even when the keyword is empty, in
			// which case only a toast is shown.
			hintLayout.setVisibility(View.GONE);

			SearchTracker.search(getActivity());

			page = 1;

			if (TextUtils.isEmpty(keyword)) {
				showToast(R.string.please_input_content);
			} else {
				historyListView.setVisibility(View.INVISIBLE);

				searchInput.clearFocus();

				// Queued handler messages with what 0 are dropped before the search continues.
				handler.removeMessages(0);
				hideKeyboard();

				noContentView.setVisibility(View.GONE);

				comics.clear();
				resultAdapter.notifyDataSetChanged();

				// The database is opened per search and closed in finally, so it is released even
				// if the insert throws; the outer catch then completes the list refresh.
				ComicDatabase db = null;
				try {
					db = new ComicDatabase(getActivity());
					db.insertSearchHistory(keyword);
					db.notifyChangeSearchHistroy(getActivity());
				} finally {
					if (db != null) {
						db.close();
					}
				}

				// The panel is shown and the old rows cleared before the request, so earlier
				// results are not visible while page one loads.
				setResultsVisible(true);

				fetchResults(keyword, false);
			}
		} catch (Exception e) {
			completeListRefresh(resultListView);
			e.printStackTrace();
		}
	}

	private void setResultsVisible(boolean visible) {
		if (visible) {
			cancelButton.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.VISIBLE);
		} else {
			noContentView.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			resultLayout.setVisibility(View.GONE);
			// Hiding the results also rewinds paging, so the next request starts again from page
			// 1.
			page = 1;

			hideKeyboard();
		}
	}

	void fetchResults(String keyword, final boolean isLoadMore) {
		// The flag is set first and cleared at once for an empty keyword; when a request is sent
		// it stays true after this method returns.
		loadingData = true;

		if (TextUtils.isEmpty(keyword)) {
			loadingData = false;
		} else {
			showProgress(R.string.loading);

			ApiRequests.fetchComicsV2(getActivity(), keyword, page,
					new ComicsSuccessCallback(this, isLoadMore),
					new ComicsErrorCallback(this));
		}
	}

	private void clearState() {
	}

	private void updateClearHistoryButton(Cursor cursor) {
		// Both the colour and the text switch on whether the history cursor holds any rows.
		clearHistoryButton.setTextColor(cursor
				.getCount() > 0 ? getResources().getColor(R.color.link)
				: getResources().getColor(R.color.no_search_hisotry_text_color));
		clearHistoryButton.setText(cursor.getCount() > 0 ? "清除历史记录"
				: "暂无搜索没有记录");
	}

	@Override
	protected void registerPush() {
		super.registerPush();

		// Moves to the next page before requesting, and the true flag marks the response as a
		// continuation of the current list.
		page++;

		fetchResults(keyword, true);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// Returns all columns, newest first by modified; the limit clause is appended to the sort
		// order, which caps the list at 10 rows.
		return new CursorLoader(getActivity(), HistoryColumns.CONTENT_URI,
				null, null, null, "modified DESC limit 10");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// swapCursor, unlike changeCursor, does not close the old cursor; the loader owns and
		// closes it.
		historyAdapter.swapCursor(cursor);
		updateClearHistoryButton(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		// Drops the adapter's reference when the loader resets so the history list stops reading
		// that cursor.
		historyAdapter.swapCursor(null);
	}

	class ComicListAdapter extends BaseAdapter {
		private final List<Comic> comics;

		public ComicListAdapter(List<Comic> comics) {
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
			// The row id is just the position, so ids are not stable across list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view builds and tags a ViewHolder, a reused one takes its
			// holder from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_search_result,
						parent, false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.contentView = (TextView) convertView.findViewById(R.id.content);
				holder.statusView = (TextView) convertView.findViewById(R.id.content_status);
                holder.updateView = (TextView) convertView.findViewById(R.id.content_update);
				holder.coverView = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Comic comic = (Comic) getItem(position);

			// For a null item every field is blanked, so a recycled row never keeps text or a
			// cover from an earlier comic.
			if (comic != null) {
                holder.coverView.setLayoutParams(itemLayoutParams);
				holder.nameView.setText(comic.getName());
				holder.contentView.setText(getComicInfoText(comic));
				holder.statusView.setText(getVolumeStatusText(comic));
                holder.statusView.setTextColor(getFinishedColor(comic));
                holder.updateView.setText(getUpdateTimeText(comic.getLast_volume_updated_at()));
				imageLoader.displayImage(getCoverUrl(comic), holder.coverView,
						loadingOptions);
			} else {
				holder.nameView.setText("");
				holder.contentView.setText("");
				holder.statusView.setText("");
                holder.updateView.setText("");
				holder.coverView.setImageDrawable(null);
			}

			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			TextView contentView;
			TextView statusView;
            TextView updateView;
			ImageView coverView;
		}
	}
}
