/*
 * Searches users by keyword and keeps a dropdown of recent keywords in the "data" preferences as
 * one string joined by "|". submitSearch hides the keyboard and trims the text. It then puts the
 * keyword at the front of the stored history, rebuilds the dropdown and calls startSearch, which
 * clears results and starts a SearchUserTask for page 1. Only the newest task's result reaches
 * handleSearchResult, which merges the page, works out hasMore and signals the handler to rebuild
 * the list adapter while keeping the scroll position. SearchScrollListener asks for the next page
 * when the last row is reached and more results remain.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

import com.sky.manhua.adapter.SearchHistoryAdapter;
import com.sky.manhua.entity.User;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.ApiClient;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.UserJsonParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgSearchActivity extends Activity implements View.OnClickListener {
	
	AutoCompleteTextView searchInput;
	SearchHistoryAdapter resultAdapter;
	List<String> history;
	ArrayList<User> results;
	
	private ImageView clearButton;
	private TextView noDataView;
	ListView searchList;
	SharedPreferences prefs;
	
	/**
	 * Index of the last visible row, updated on each scroll and compared with the adapter count
	 * when scrolling settles.
	 */
	private int lastVisibleItem;

	/**
	 * History entries are split on this character. A keyword containing "|" comes back as separate
	 * entries.
	 */
	private final String separator = "|";
	int page = 1;
	private boolean loadFailed = false;
	/**
	 * Cleared once the collected results reach totalCount or totalCount is -1. When false,
	 * reaching the bottom only hides the footer.
	 */
	boolean hasMore = true;
	int totalCount = 0;
	/**
	 * Incremented for each task created. A task applies its result only if its own number still
	 * matches, so an older, slower response cannot overwrite a newer search.
	 */
	private int requestSeq = 0;
	/**
	 * Set when a task starts and cleared when the newest task finishes. It blocks extra page
	 * requests while one is in flight.
	 */
	private boolean loading = false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.msg_search_activity);
		prefs = getSharedPreferences("data", MODE_PRIVATE);
		history = new ArrayList<String>();
		results = new ArrayList<User>();
		initView();
		loadHistory();
	}
	
	
	public void initView(){
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		noDataView = (TextView) findViewById(R.id.no_data);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setOnItemClickListener(itemClickListener);
		// AutoCompleteTextView treats thresholds of 0 or less as 1. An empty field therefore shows
		// no suggestions by typing, only through the explicit showDropDown in onClick.
		searchInput.setThreshold(0);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnClickListener(this);
		searchInput.setOnKeyListener(new android.view.View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				if(arg1 == KeyEvent.KEYCODE_ENTER&&arg2.getAction()==KeyEvent.ACTION_DOWN){
					submitSearch();
					return true;
				}
				return false;
			}
		});
		// The dropdown spans the screen width minus the search box dimension.
		int width = ApplicationContext.dWidth - (int) getResources().getDimension(R.dimen.comic_search_input_width);
		Logger.i("test", "search_input.getMeasuredWidth() = "+width);
		searchInput.setDropDownWidth(width);
		clearButton = (ImageView) findViewById(R.id.search_clear_btn);
		clearButton.setOnClickListener(this);
		searchList = (ListView) findViewById(R.id.search_list);
	}
	
	/**
	 * refresh and fromPull restart at page 1 and fromPush advances one page. After a failed or
	 * empty result, loadFailed makes the next call re-request the same page instead of skipping
	 * it.
	 */
	private void loadSearchPage(boolean refresh,boolean fromPush,boolean fromPull) {
		if(refresh){
			page = 1;
			new SearchUserTask().execute(new String[]{keyword,String.valueOf(page)});
		}else if(loadFailed){
			if(page==1){
				new SearchUserTask().execute(new String[]{keyword,String.valueOf(page)});
			}else{
				new SearchUserTask().execute(new String[]{keyword,String.valueOf(page)});
			}
		}else if(fromPush){
			page++;
			new SearchUserTask().execute(new String[]{keyword,String.valueOf(page)});
		}else if(fromPull){
			page = 1;
			new SearchUserTask().execute(new String[]{keyword,String.valueOf(page)});
		}
	}
	
	/**
	 * An empty or unparsable page sets loadFailed. Page 1 then shows the no-data view, while later
	 * pages just hide the footer. totalCount comes from the first user of page 1. Example: total
	 * 25 with pages of 10 gives hasMore true at 10 and 20 and false at 25.
	 */
	private void handleSearchResult(String result) {
		loadLayout.setVisibility(View.GONE);
		Logger.v("pull", "handleUserResult result = "+result);
		ArrayList<User> temp = UserJsonParser.parseSearchUserJson(result);

		if(temp==null||temp.size()==0){
			loadFailed  = true;
			Logger.i("test", "加载失败==数量: " + results.size());
			if(page==1){
				noDataView.setVisibility(View.VISIBLE);
			}else{
				searchList.findViewWithTag("footview").setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
			}
			return;
		}else{
			loadFailed  = false;
			noDataView.setVisibility(View.GONE);
		}

		if (page == 1) {
			results.clear();
			results.addAll(temp);
			totalCount = results.get(0).getTotalCnt();
		}else {
			results.addAll(temp);
		}
		Logger.i("test", "加载成功==用户数量: " + results.size());
		if(totalCount==results.size()||totalCount == -1){
			hasMore = false;
		}else{
			hasMore = true;
		}
		// What value 1 falls into the handler's default branch, which rebuilds the list.
		handler.sendEmptyMessage(1);
	}
	
	
	private final Handler handler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				
				break;

			default:
				// setAdapter resets the scroll to the top. The first visible row and its pixel
				// offset are therefore captured here and restored for pages after the first, so
				// appended rows don't make the list jump.
				int firstPos = searchList.getFirstVisiblePosition();
				View firstRow = searchList.getChildAt(0);
				int firstTop = firstRow == null ? 0 : firstRow.getTop();
				resultAdapter = new SearchHistoryAdapter(MsgSearchActivity.this,results,true,false,"");
				searchList.setAdapter(resultAdapter);
				if (page > 1) searchList.setSelectionFromTop(firstPos, firstTop);
				// A new listener replaces the previous one each time the adapter is rebuilt.
				searchList.setOnScrollListener(new SearchScrollListener());
				break;
			}
		};
	};
	
	
	/**
	 * Reads at most 14 keywords from the stored string and skips empty segments. It then appends
	 * the clear-history entry as the last item. Example: "a|b|" gives [a, b, clear]. An empty
	 * stored string sets history to null and removes the dropdown adapter.
	 */
	final void loadHistory(){
		String text = prefs.getString("comicHistoryText", "");
		this.historyText = text;
		String temp = historyText;
		if (historyText== null||historyText.equals("")) {
			searchInput.setAdapter(null);
			history = null;
		}else{
			history = new ArrayList<String>();
			int index = -1;
			while (history.size()<14&&temp!=null&&!temp.equals("")) {
				if(temp.contains(separator)){
					index = temp.indexOf(separator);
					String item = temp.substring(0, index);
					if(item!=null&&!item.equals("")){
						history.add(item);
					}
				}else{
					index = -1;
					if(temp!=null&&!temp.equals("")){
						history.add(temp);
					}
				}
				if(index!=-1){
					temp = temp.substring(index+1);
				}else{
					break;
				}
			}
			// This last entry is the command itemClickListener matches to clear history.
			// submitSearch's rebuild loop stops before it, so it is never saved as a keyword.
			history.add("清空搜索历史");
			historyAdapter = new ArrayAdapter<String>(this,R.layout.auto_textview_item,history);
			searchInput.setAdapter(historyAdapter);

		}
	}
	
	/**
	 * Results are cleared before the request, but the list only redraws after the response reaches
	 * the handler.
	 */
	final void startSearch(String text){
		searchInput.clearFocus();
		loadLayout.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		keyword = text;
		results.clear();
		loadSearchPage(true,false,false);
	}
	
	private void updateClearButton(Editable text){
		if(text.length()>0){
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setClickable(true);
		}else{
			clearButton.setVisibility(View.GONE);
			clearButton.setClickable(false);
		}
	}
	
	private void updateClearButton(CharSequence text){
		if(text.length()>0){
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setClickable(true);
		}else{
			clearButton.setVisibility(View.GONE);
			clearButton.setClickable(false);
		}
	}
	
	/**
	 * Choosing the clear entry stores an empty history and reloads it, leaving history null. Any
	 * other entry starts a search for that text without reordering the saved history.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, final View arg1, int arg2,
				long arg3) {
			if(history==null||history.size()==0)
				return;
			final String search = ((TextView) arg1).getText().toString();
			if(search.equals("清空搜索历史")){
				StringBuffer temp = new StringBuffer();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("comicHistoryText", temp.toString());
				editor.commit();
				searchInput.setText("");
				loadHistory();
			}else{
				startSearch(search);
			}

		}
	};
	
	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateClearButton(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateClearButton(s);
		}
	};
	
	private String keyword = "";
	
	private LinearLayout loadLayout;
	private String historyText;
	private ArrayAdapter<String> historyAdapter;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.search_btn:
			submitSearch();
			break;
		case R.id.search_clear_btn:
			searchInput.setText("");
			break;
		case R.id.search_input:
			if(history!=null&&history.size()!=0){
				try {
					searchInput.showDropDown();
				} catch (Exception e) {
					return;
				}
			}
			searchInput.setText("");
			break;
		}
	}
	
	/**
	 * The new history string is the submitted text followed by every earlier entry except copies
	 * of that text. Example: history [b, a, clear] and text "a" stores "a|b|". The stored string
	 * is not trimmed, but loadHistory reads back only 14 entries.
	 */
	final void submitSearch(){
		InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inputManager.isActive()) inputManager.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
		String text = searchInput.getText().toString();
		if(text.equals("")||text==null){
			AppUtils.showToast("请输入关键词");
		}else{
			searchList.focusSearch(View.FOCUS_DOWN);
			text = searchInput.getText().toString().trim();
			searchInput.setText(text);
			searchInput.clearFocus();
			// Input of only spaces ends here after the field has been set to the empty trimmed
			// text.
			if(text==null||text.equals("")) return;
			StringBuffer temp = new StringBuffer();
			temp.append(text);
			temp.append(separator);
			if(history!=null){
				for(int i = 0; i < history.size()-1; i++){
					if(!history.get(i).equals(text)){
						temp.append(history.get(i));
						if(i!=history.size()-2)
						temp.append(separator);
					}
				}
			}	
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("comicHistoryText", temp.toString());
			editor.commit();
			loadHistory();
			startSearch(text);
		}
	}
	
	/**
	 * seq is taken when the task object is created, before execute. Each call to loadSearchPage
	 * therefore gets a new number.
	 */
	private class SearchUserTask extends AsyncTask {

		private final int seq = ++requestSeq;

		@Override
		protected void onPreExecute() {
			loading = true;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return searchUser((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// A stale task returns without touching loading, and the newest task clears it when it
			// finishes.
			if (seq != requestSeq) return;
			loading = false;
			showResult((String) result);
		}

		protected String searchUser(String... params) {
			// Runs on the background thread. params[0] is the keyword and params[1] is the page
			// number as text.
			return ApiClient.searchUser(params[0], params[1]);
		}

		protected void showResult(String result) {
			handleSearchResult(result);

		}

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
	
	class SearchScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			// arg1 is the first visible position and arg2 is the visible row count. Example: rows
			// 5 to 10 visible gives 5 + 6 - 1 = 10.
			lastVisibleItem = arg1+arg2-1;
		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {

			// With 10 results the footer sits at index 10, so this matches when the footer row is
			// visible and the list has gone idle or is flinging, not while a finger drags it.
			if (lastVisibleItem == resultAdapter.getCount()
					&& arg1 != SCROLL_STATE_TOUCH_SCROLL) {
				View footview = searchList.findViewWithTag("footview");
				footview.setVisibility(View.VISIBLE);

				TextView text = (TextView) footview.findViewById(R.id.load_tip_info);
				if (hasMore) {
					// The footer stays shown, but no second request starts while one is loading.
					if (loading) return;
					text.setClickable(false);
					footview.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
					text.setText("正在加载...");
					loadSearchPage(false,true,false);
				} else {
					footview.setVisibility(View.GONE);
				}
			}
		}

	}
	
	
}
