/*
 * Shows a paged list of comic books that can be narrowed by three filter rows: tags fetched from
 * the server, plus fixed area and status choices. Each filter click stores its value in tag, area
 * or listType and calls refreshList, which empties the list and asks requestComics for page 1.
 * requestComics builds the query with buildUrl and hands the response to ComicListCallback, which
 * merges pages into comicBooks and sets hasMore. LoadMoreScrollListener asks for the next page
 * when the user stops at the bottom, and a failed load sets needReload so that a retry re-requests
 * the same page. The two Handler fields push list and tag-row updates through the main thread's
 * message queue.
 */
package com.telrivo.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.adapter.ComicBookAdapter;
import com.sky.manhua.entity.ComicBook;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComicCategoryActivity extends Activity implements OnClickListener {

	private ListView categoryListView;

	/**
	 * Backing list shared with the adapter; a page-1 response replaces its contents and later
	 * pages append to it.
	 */
	ArrayList<ComicBook> comicBooks;
	ComicBookAdapter adapter;

	private ArrayList<String> tagNames;
	private ArrayList<String> areaNames;
	private ArrayList<String> statusNames;
	private LayoutInflater inflater;

	private LinearLayout tagLayout;
	private LinearLayout areaLayout;
	private LinearLayout statusLayout;

	/**
	 * Filter text views keyed by position, with 0 for the 全部 entry and 1..n for the names; the
	 * click handlers recolour keys 0 to size-1, so the keys must stay contiguous from 0.
	 */
	HashMap<Integer, TextView> tagViews;
	HashMap<Integer, TextView> areaViews;
	HashMap<Integer, TextView> statusViews;

	private TextView noDataView;

	private DataLoader comicLoader;
	private LinearLayout loadLayout;

	private int lastVisibleItem;
	/**
	 * Current filter values sent with every request; an empty string means no filter, which is
	 * what the 全部 entries set.
	 */
	String tag = "";
	String area = "";
	String listType = "";

	int selectedTagPos = 0;
	int selectedAreaPos = 0;
	int selectedStatusPos = 0;

	/**
	 * One-based page of the last request; it is incremented before a load-more request goes out,
	 * so after a failed load-more it already names the page to retry.
	 */
	private int page = 1;
	/**
	 * True after an empty or failed response; it makes requestComics resend the current page
	 * instead of moving on.
	 */
	private boolean needReload = false;
	/** Set while a page request is in flight and cleared when its response arrives. */
	private boolean isLoading = false;
	/**
	 * hasMore turns false once comicBooks holds totalCount items or the server reports -1;
	 * totalCount comes from the first book of page 1.
	 */
	boolean hasMore = true;
	int totalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_category_activity);

		comicBooks = new ArrayList<ComicBook>();
		
		tagNames = new ArrayList<String>();
		areaNames = new ArrayList<String>();
		// Fixed area and status choices; these strings are sent as the area and list_type query
		// values.
		areaNames.add("日本");
		areaNames.add("欧美");
		areaNames.add("大陆");
		areaNames.add("港台");
		statusNames = new ArrayList<String>();
		statusNames.add("连载");
		statusNames.add("已完结");

		tagViews = new HashMap<Integer, TextView>();
		areaViews = new HashMap<Integer, TextView>();
		statusViews = new HashMap<Integer, TextView>();

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		comicLoader = new DataLoader();

		initView();

		// requestComics sends page 1, then refreshList clears the list and requests page 1 again;
		// the tag row fills in only when the response to loadTags arrives.
		requestComics(true, false, false);
		loadTags();
		refreshList();

	}

	public void initView() {

		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		this.noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);

		tagLayout = (LinearLayout) findViewById(R.id.tag_lin);
		areaLayout = (LinearLayout) findViewById(R.id.area_lin);
		statusLayout = (LinearLayout) findViewById(R.id.status_lin);

		buildAreaViews();
		buildStatusViews();
		categoryListView = (ListView) findViewById(R.id.category_list);
		adapter = new ComicBookAdapter(comicBooks, this, categoryListView);
		categoryListView.setAdapter(adapter);
		categoryListView.setOnScrollListener(new LoadMoreScrollListener());

	}

	/**
	 * Branch order matters: needReload is tested before isLoadMore, so a footer retry, which
	 * passes isLoadMore, re-requests the page that failed instead of incrementing again. With no
	 * network it shows a toast, hides the loading layout and returns without setting isLoading.
	 */
	final void requestComics(boolean isInit, boolean isLoadMore,
			boolean isClickRefresh) {

		if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
			AppUtils.showCustomToast(this, R.drawable.no_net_toast, 0);
			findViewById(R.id.load_layout).setVisibility(View.GONE);
			return;
		}

		// Cleared in ComicListCallback.dataBack; the scroll listener starts no other page while it
		// is set.
		isLoading = true;
		if (isInit) {
			page = 1;
			comicLoader.loadComicBook(buildUrl(page), new ComicListCallback());

		} else if (needReload) {
			if (page == 1) {
				comicLoader.loadComicBook(buildUrl(page),
						new ComicListCallback());

			} else {
				comicLoader.loadComicBook(buildUrl(page),
						new ComicListCallback());
			}

		} else if (isLoadMore) {
			page++;
			comicLoader.loadComicBook(buildUrl(page), new ComicListCallback());

		} else if (isClickRefresh) {
			page = 1;
			comicLoader.loadComicBook(buildUrl(page), new ComicListCallback());

		}

	}

	/**
	 * Values are concatenated as they are, so empty filters give a query such as
	 * page=1&tag=&area=&list_type=; user_id is appended only when ApplicationContext holds a user.
	 */
	private String buildUrl(int page) {
		if (ApplicationContext.user != null) {
			return "http://api.reader.example/api/v1/lists.json?page=" + page + "&tag=" + tag + "&area=" + area
					+ "&list_type=" + listType + "&user_id=" + ApplicationContext.user.getUid();
		} else {
			return "http://api.reader.example/api/v1/lists.json?page=" + page + "&tag=" + tag + "&area=" + area
					+ "&list_type=" + listType;
		}
	}

	/**
	 * Rebuilds the tag row from scratch, clearing the map first so the keys stay 0..n after a
	 * later tag response; the first entry starts highlighted as selected.
	 */
	final void buildTagViews() {
		tagViews.clear();
		tagLayout.removeAllViews();
		tagLayout.addView(createFilterItem(0, "全部", 1, true, "",
				Color.parseColor("#cf1828")));
		for (int i = 0; i < tagNames.size(); i++) {
			tagLayout.addView(createFilterItem(i + 1, tagNames.get(i), 1, true, tagNames.get(i),
					Color.parseColor("#3a4042")));
		}
	}

	private void buildStatusViews() {
		statusViews.clear();
		statusLayout.removeAllViews();
		statusLayout.addView(createFilterItem(0, "全部", 3, true, "",
				Color.parseColor("#cf1828")));
		for (int i = 0; i < statusNames.size(); i++) {
			statusLayout.addView(createFilterItem(i + 1, statusNames.get(i), 3,
					true, statusNames.get(i),
					Color.parseColor("#3a4042")));
		}
	}

	private void buildAreaViews() {
		areaViews.clear();
		areaLayout.removeAllViews();
		areaLayout.addView(createFilterItem(0, "全部", 2, true, "",
				Color.parseColor("#cf1828")));
		for (int i = 0; i < areaNames.size(); i++) {
			areaLayout.addView(createFilterItem(i + 1, areaNames.get(i), 2,
					true, areaNames.get(i),
					Color.parseColor("#3a4042")));
		}
	}

	// 筛选标签
	private View createFilterItem(final int position, String tagName,
			int tagType, boolean isAll, final String tagNameTemp, int temp) {
		// tagType picks the row: 1 for tag, 2 for area, 3 for status. The caller supplies the
		// starting colour, and a click resets every item in the same row before highlighting the
		// one clicked.
		View view = inflater.inflate(R.layout.comic_tag_area_item, null);
		TextView item = (TextView) view.findViewById(R.id.item_tv);
		item.setText(new StringBuilder(String.valueOf(tagName)).toString());
		item.setTextColor(temp);
		if (tagType == 1) {
			tagViews.put(position, item);
			if (isAll) {
				tagViews.get(position).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Walks keys 0..size-1, which matches how the build methods number their
						// entries.
						for (int index = 0; index < tagViews.size(); index++) {
							tagViews.get(index).setTextColor(
									Color.parseColor("#3a4042"));
						}
						tagViews.get(position).setTextColor(
								Color.parseColor("#cf1828"));
						loadLayout.setVisibility(View.VISIBLE);
						tag=tagNameTemp;
						// A filter change always restarts at page 1 and keeps the other two
						// filters.
						refreshList();
					}
				});
			}
		} else if (tagType == 2) {
			areaViews.put(position, item);

			if (isAll) {
				areaViews.get(position).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int index = 0; index < areaViews.size(); index++) {
							areaViews.get(index).setTextColor(
									Color.parseColor("#3a4042"));
						}
						areaViews.get(position).setTextColor(
								Color.parseColor("#cf1828"));
						loadLayout.setVisibility(View.VISIBLE);
						area = tagNameTemp;
						refreshList();
					}
				});
			}
		} else if (tagType == 3) {
			statusViews.put(position, item);

			if (isAll) {
				statusViews.get(position).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int index = 0; index < statusViews.size(); index++) {
							statusViews.get(index).setTextColor(
									Color.parseColor("#3a4042"));
						}
						statusViews.get(position).setTextColor(
								Color.parseColor("#cf1828"));
						loadLayout.setVisibility(View.VISIBLE);
						listType = tagNameTemp;
						refreshList();
					}
				});
			}
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// Tapping the empty-state view sets needReload, so requestComics resends the current page.
		case R.id.no_data:
			loadLayout.setVisibility(View.VISIBLE);
			needReload = true;
			noDataView.setVisibility(View.GONE);

			requestComics(false, false, false);

			break;
		}
	}

	private void loadTags() {

		DataLoader dataLoader = new DataLoader();
		dataLoader.loadComicTag("http://api.reader.example/api/v1/tags.json",
				new TagLoadCallback());

	}

	/**
	 * Clearing the list and notifying the adapter before the request empties the screen at once,
	 * so old results do not stay visible while page 1 loads.
	 */
	final void refreshList() {
		comicBooks.clear();
		comicHandler.sendEmptyMessage(1);
		loadLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.no_data).setVisibility(View.GONE);
		requestComics(true, false, false);
	}

	class ComicListCallback implements DataLoader.DataCallback {

		private ComicListCallback() {
		}

		@Override
		public void dataBack(String url, List<?> data) {
			isLoading = false;
			loadLayout.setVisibility(View.GONE);
			findViewById(R.id.load_layout).setVisibility(View.GONE);
			// A null or empty list covers both an empty result and a failed request; the two are
			// not told apart here.
			ArrayList<ComicBook> list = (ArrayList<ComicBook>) data;
			if (list != null && list.size() != 0) {
				needReload = false;
				noDataView.setVisibility(View.GONE);

				if (page == 1) {
					comicBooks.clear();
					comicBooks.addAll(list);
					// Example: with totalCount 45 and pages returning 20, 20 and 5 books, the size
					// goes 20, 40, 45, and hasMore turns false after the third page.
					totalCount = comicBooks.get(0).getTotalCnt();
				} else {
					comicBooks.addAll(list);
				}
				Logger.i("test", "加载成功==漫画书数量: " + comicBooks.size());
				if (totalCount == comicBooks.size() || totalCount == -1) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				comicHandler.sendEmptyMessage(1);
			} else {
				needReload = true;
				Logger.i("test", "加载失败==数量: " + comicBooks.size());
				if (page == 1) {
					noDataView.setVisibility(View.VISIBLE);
				} else {
					// For later pages the footer becomes a tap-to-retry prompt; its click calls
					// requestComics with isLoadMore, which the needReload branch turns into a
					// reload of the same page.
					final View footView = categoryListView.findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					final TextView loadTipinfo = ((TextView) footView
							.findViewById(R.id.load_tip_info));
					footView.findViewById(R.id.secondBar).setVisibility(View.GONE);
					loadTipinfo.setText("网络异常,点击重试!");
					loadTipinfo.setClickable(true);
					loadTipinfo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							loadTipinfo.setClickable(false);
							footView.findViewById(R.id.secondBar).setVisibility(
									View.VISIBLE);
							loadTipinfo.setText("正在加载...");
							requestComics(false, true, false);
						}
					});
				}
			}
		}
	}

	private class TagLoadCallback implements DataLoader.DataCallback {
		@Override
		public void dataBack(String url, List<?> data) {
			ArrayList<String> tagNames = (ArrayList<String>) data;
			// A null or empty tag response leaves the previous names and the tag row as they are.
			if (tagNames != null && tagNames.size() != 0) {
				ComicCategoryActivity.this.tagNames.clear();
				ComicCategoryActivity.this.tagNames.addAll(tagNames);
				tagHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so its
	 * messages run on the main thread's Looper.
	 */
	private final Handler tagHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			buildTagViews();
		}
	};

	private final Handler comicHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.updateList(comicBooks);
		}
	};

	class LoadMoreScrollListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index of the last visible row position, e.g. 10 + 11 - 1 = 20.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires when the last visible position equals the adapter count, one past the last
			// book (20 books at positions 0..19 give 20), while no page is loading and the list is
			// idle or flinging rather than being dragged.
			if (lastVisibleItem == adapter.getCount() && !isLoading
					&& scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				View footView = categoryListView.findViewWithTag("footview");
				footView.setVisibility(View.VISIBLE);

				if (hasMore) {
					TextView loadTipinfo = ((TextView) footView
							.findViewById(R.id.load_tip_info));
					loadTipinfo.setClickable(false);
					footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
					loadTipinfo.setText("正在加载...");
					requestComics(false, true, false);
				} else {
					// No further pages, so the footer is hidden again.
					footView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // Reports the activity's resume and pause to the Umeng analytics agent.
	        MobclickAgent.onResume(this);
	    }
	    
	    @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
}
