/*
 * Search screen for comic books. doSearch trims the typed keyword, writes it to the front of a
 * "|"-joined history string in the "data" preferences, and reloads that history into the input's
 * dropdown; search then clears the results and asks DataLoader for page 1. SearchResultCallback
 * replaces or appends to results, works out totalCount and hasMore, and posts message 1 to
 * messageHandler, which rebuilds the list adapter and attaches ListScrollListener. When the list
 * is scrolled to its end and hasMore is true, the listener asks loadData for the next page. The
 * fields page, loading, hasMore, totalCount, keyword and results are shared by these steps.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.adapter.ComicBookAdapter;
import com.sky.manhua.entity.ComicBook;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ComicSearchActivity extends Activity implements View.OnClickListener{
	/**
	 * The whole history is stored as one string joined with this mark, and loadHistory splits it
	 * on the same mark.
	 */
	private final String separator = "|";

	List<String> historyList;

	ArrayList<ComicBook> results;
	ListView searchList;
	AutoCompleteTextView searchInput;
	SharedPreferences prefs;
	private String historyText;
	private ImageView clearButton;
	ComicBookAdapter resultAdapter;

	private ArrayAdapter<String> historyAdapter;
	/**
	 * Page numbers start at 1; a fresh search or a reload resets page to 1.
	 */
	int page = 1;
	private int lastVisibleItem;
	private boolean loading = false;
	boolean hasMore = true;
	/**
	 * Taken from the first result of page 1; a value of -1 is treated as having no more pages.
	 */
	int totalCount = 0;

	private DataLoader searchLoader;
	String keyword = "";
	private LinearLayout loadLayout;
	private TextView noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_search_activity);
		prefs = getSharedPreferences("data", MODE_PRIVATE);

		historyList = new ArrayList<String>();
		results = new ArrayList<ComicBook>();
		searchLoader = new DataLoader();

		initView();

		loadHistory();
	}

	public void initView() {
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		noDataText = (TextView) findViewById(R.id.no_data);

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);

		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setOnItemClickListener(itemClickListener);
		searchInput.setThreshold(0);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnClickListener(this);
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 按下Enter事件
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
					}
					doSearch();
					return true;
				}
				return false;
			}
		});

		// The dropdown is as wide as the screen width minus the comic_search_input_width
		// dimension.
		int width = ApplicationContext.dWidth - (int)this.getResources().getDimension(R.dimen.comic_search_input_width);
		Logger.i("test","search_input.getMeasuredWidth() = " + width);
		searchInput.setDropDownWidth(width);
		

		clearButton = (ImageView) findViewById(R.id.search_clear_btn);
		clearButton.setOnClickListener(this);

		searchList = (ListView) findViewById(R.id.search_list);
	}

	
	/**
	 * Without a network it shows a toast, hides the loading layout and sends no request. A new
	 * search resets page to 1. Otherwise, while loading is true the current page is requested
	 * again; if not, loadMore advances page before the request and reload resets it to 1.
	 */
	private void loadData(boolean search, boolean loadMore, boolean reload){
		if(!AppUtils.isNetworkAvailable(ApplicationContext.mContext)){
			AppUtils.showCustomToast(this, R.drawable.no_net_toast, 0);
			findViewById(R.id.load_layout).setVisibility(View.GONE);
			return ;
		}
		if(search){
			page = 1;
			searchLoader.loadComicBook(buildSearchUrl(page, keyword), new SearchResultCallback());
		}else{
			if(loading){
				if(page == 1){
					searchLoader.loadComicBook(buildSearchUrl(page, keyword), new SearchResultCallback());
				}else{
					searchLoader.loadComicBook(buildSearchUrl(page, keyword), new SearchResultCallback());
				}
			}else{
				if(loadMore){
					page++;
					searchLoader.loadComicBook(buildSearchUrl(page, keyword), new SearchResultCallback());
				}else if(reload){
					page = 1;
					searchLoader.loadComicBook(buildSearchUrl(page, keyword), new SearchResultCallback());
				}
			}
		}
	}
	
	private String buildSearchUrl(int page, String name){
		String url;
		try {
			// The keyword is URL-encoded as UTF-8 before it goes into the query string.
			name = URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		// user_id is added to the query only when a user is set.
		if(ApplicationContext.user != null){
			url = "http://api.comicapp.example/api/v1/lists.json?page=" + page + "&name=" + name + "&user_id="+ApplicationContext.user.getUid();
		}else{
			url = "http://api.comicapp.example/api/v1/lists.json?page=" + page + "&name=" + name;
		}
		return url;
	}

	final void loadHistory() {

		historyText = prefs.getString("comicHistoryText", "");
		String temp = historyText;

		// With no stored history, historyList becomes null; onClick and doSearch both check for
		// null before using it.
		if (historyText == null || historyText.equals("")) {
			searchInput.setAdapter((ArrayAdapter<String>) null);
			historyList = null;
			return;
		}
		historyList = new ArrayList<String>();
		// Reads at most 14 entries and skips empty pieces, so "a||b|" gives a and b. index stays
		// -1 on the last piece, which ends the loop.
		while (historyList.size() < 14) {
			String entry = null;
			int index = -1;

			if (temp == null || temp.equals("")) break;

			if (temp.contains(separator)) {
				index = temp.indexOf(separator);
				entry = temp.substring(0, index);
			} else {
				entry = temp;
			}

			if (entry != null && !entry.equals("")) {
				historyList.add(entry);
			}

			if (index == -1) break;

			temp = temp.substring(index + 1);
		}
		// The clear-history item is always appended last; doSearch stops before the last index, so
		// it is never saved as history.
		historyList.add("清空搜索历史");

		historyAdapter = new ArrayAdapter<String>(ComicSearchActivity.this, R.layout.auto_textview_item, historyList);
		searchInput.setAdapter(historyAdapter);
	}

	private class SearchResultCallback implements DataLoader.DataCallback{

		@SuppressWarnings("unchecked")
		@Override
		public void dataBack(String url, List<?> list) {
			loadLayout.setVisibility(View.GONE);
			findViewById(R.id.load_layout).setVisibility(
					View.GONE);
			ArrayList<ComicBook> cl = (ArrayList<ComicBook>) list;
			// A non-empty page 1 replaces results and a later page appends to them; an empty
			// answer only shows no_data and leaves loading unchanged.
			if (cl != null && cl.size() != 0) {
				loading = false;
				noDataText.setVisibility(View.GONE);
				if (page == 1) {

					results.clear();
					results.addAll(cl);
					totalCount = results.get(0).getTotalCnt();
				} else {
					results.addAll(cl);
				}

				Logger.i("test", "加载成功==漫画书数量: " + results.size());
				// With totalCount 25 and 25 books loaded, hasMore becomes false and scrolling to
				// the end loads nothing more.
				if (totalCount == results.size() || totalCount == -1) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				// The list adapter is rebuilt through messageHandler with message 1.
				messageHandler.sendEmptyMessage(1);
			} else {
				findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			}
		}
		
	}
	

	private final Handler messageHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A new adapter is built over the same results list each time message 1 arrives.
				resultAdapter = new ComicBookAdapter(ComicSearchActivity.this,results);
				searchList.setAdapter(resultAdapter);
				searchList.setOnScrollListener(new ListScrollListener());
				if(keyword != null && !keyword.equals("") && results.size() == 0){
					noDataText.setVisibility(View.VISIBLE);
				}
				break;
			}

		};
	};

	class ListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index of the last row on screen: with first row 10 and 8 rows visible it is 17.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int count = resultAdapter.getCount();

			// Runs only when the last visible index equals the adapter's count and the list is not
			// being dragged by touch.
			if (lastVisibleItem == count && scrollState != SCROLL_STATE_TOUCH_SCROLL) {
				// 滚动到底部，加载更多
				View fv = searchList.findViewWithTag("footview");
				fv.setVisibility(View.VISIBLE);
				TextView tv = (TextView) fv.findViewById(R.id.load_tip_info);
				if (hasMore) {
					tv.setClickable(false);
					fv.findViewById(R.id.secondBar)
					.setVisibility(View.VISIBLE);
					tv.setText("正在加载...");
					// loadMore is true here, so loadData moves page on by one before it requests.
					loadData(false, true, false);
				} else {
					fv.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn: {
			finish();
		}
		break;
		case R.id.search_btn: {
			doSearch();
		}
		break;
		case R.id.search_input:
			// Tapping the input shows the history dropdown when there is any and then clears the
			// text; if showing the dropdown throws, the text is left as it was.
			if (historyList != null && historyList.size() != 0) {
				try {
					searchInput.showDropDown();
				} catch (Exception e) {
					return;
				}
			}
			searchInput.setText("");
			break;
		case R.id.search_clear_btn:
			searchInput.setText("");
			break;
		}
	}

	final void doSearch() {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
		}

		if (searchInput.getText().toString().equals("")
				|| searchInput.getText() == null) {
			AppUtils.showToast("请输入关键词");
		} else {
			// 130 equals View.FOCUS_DOWN.
			searchList.focusSearch(130);

			String text = searchInput.getText().toString().trim();
			searchInput.setText(text);

			searchInput.clearFocus();

			// Text made only of spaces is empty after trim and stops here, with the input already
			// set to the trimmed text.
			if (text == null || text.equals("")) return;

			// The new keyword comes first, then the old entries without the same keyword and
			// without the last item. History [a, b, clear item] and keyword c give "c|a|b".
			// Because loadHistory reads back only 14 entries, anything older is dropped at the
			// next rewrite.
			StringBuffer sb = new StringBuffer();

			sb.append(text);
			sb.append(separator);

			if(historyList != null){
				for (int i = 0; i < historyList.size() - 1; i++) {
					if (historyList.get(i).equals(text)) {
						continue;
					}
					sb.append(historyList.get(i));
					if (i == historyList.size() - 2) {
						continue;
					} else {
						sb.append(separator);
					}
				}
			}

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("comicHistoryText", sb.toString());
			editor.commit();

			// Reloads so the dropdown shows the new order at once.
			loadHistory();

			search(text);

			return;
		}

	}

	private void search(String text) {
		searchInput.clearFocus();
		results.clear();
		if(resultAdapter != null)
			resultAdapter.notifyDataSetChanged();
		loadLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.no_data).setVisibility(View.GONE);
		// keyword must be set before loadData, since buildSearchUrl reads this field.
		keyword = text;
		loadData(true, false, false);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both callbacks refresh the clear button, so its state follows every edit.
			updateClearButton(s);
		}

		public void afterTextChanged(Editable s) {
			updateClearButton(s);
		}
	};

	private void updateClearButton(Editable s) {
		// The clear button is shown and clickable only while the input has text.
		if (s.length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setClickable(true);
		} else {
			clearButton.setVisibility(View.GONE);
			clearButton.setClickable(false);
		}
	}

	private void updateClearButton(CharSequence s) {
		if (s.length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setClickable(true);
		} else {
			clearButton.setVisibility(View.GONE);
			clearButton.setClickable(false);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listView, View view, int position,
				long id) {
			String clickString = (String) listView.getItemAtPosition(position);

			// Only the clear-history item is handled here; picking any other entry relies on the
			// dropdown's own text replacement.
			if (clickString.equals("清空搜索历史")) {
				// Clears the stored string and leaves an empty list rather than null, then removes
				// the dropdown adapter.
				prefs.edit().putString("comicHistoryText", "").commit();

				historyText = "";
				historyList = new ArrayList<String>();

				searchInput.setAdapter((ArrayAdapter<String>) null);
				return;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session calls are paired in onResume and onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
