/*
 * Shows a search landing screen with hot keywords in a grid header and a grid of theme covers,
 * filling it first from a cached copy and then from the network. On first creation a cursor loader
 * reads cache row "1"; its JSON is parsed off the main thread by PageParseTask and shown, and each
 * load path can then request a silent network fetch. PageSaveTask persists a fetched page back to
 * row "1" with a timestamp that onResume checks to decide whether to refetch. The root view, the
 * lock bitmap and the shared layout params live for the fragment's whole life, not one view's.
 */
package com.lorrono.library;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.library.db.SearchCacheDatabase;
import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.fragment.CategoryShowAlertFragment;
import com.lorrono.library.model.Comic;
import com.lorrono.library.model.SearchPage;
import com.lorrono.library.model.ThemeInfo;
import com.lorrono.library.model.ThemeItem;
import com.lorrono.library.provider.contract.SearchHistoryContract;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.ImageUrlUtils;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.UserUtils;
import com.lorrono.library.view.HeaderGridView;
import com.lorrono.library.view.KeyWordsView;
import com.telrivo.share.entity.BaoDianUser;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchPageFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private BaoDianUser user = null;
	private ArrayList<ThemeItem> themes;
	private LayoutInflater inflater;
	HeaderGridView gridView;
	/**
	 * Sizes in pixels, computed once in onCreate from the display width and shared by every grid
	 * row.
	 */
	private int cardWidth, coverSize;
	private RelativeLayout.LayoutParams coverLayoutParams, cardLayoutParams;
	private ThemeAdapter themeAdapter;
	/**
	 * firstCreate stays true until onCreateView reuses an existing root view; together with the
	 * keyword view's child count it decides whether to read the cache or only refresh on resume.
	 */
	boolean firstCreate = true, shouldRefresh = false;
	KeyWordsView keyWordsView;
	private View rootView3;

	SwipeRefreshLayout swipeRefreshLayout2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themes = new ArrayList<ThemeItem>();

		// Three covers per row after 56dp of padding and gaps: at 1080px wide and density 3, 56dp
		// is 168px, so coverSize is (1080 - 168) / 3 = 304.
		coverSize = (int) ((metrics.widthPixels - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 56f, metrics)) / 3);
		// At 1080px wide, cardWidth is 240 and the card height below is 4 * 240 / 3 = 320, a 3:4
		// portrait card.
		cardWidth = (int) ((metrics.widthPixels) / 4.5);

		coverLayoutParams = new RelativeLayout.LayoutParams(coverSize, coverSize);
		cardLayoutParams = new RelativeLayout.LayoutParams(cardWidth, 4 * cardWidth / 3);

		cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f,
				metrics);

		// Kept for the fragment's life and drawn into each locked theme's mask; onDestroy recycles
		// it.
		lockBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.suo))
				.getBitmap();
		inflater = LayoutInflater.from(getActivity());

		// Registering here and unregistering in onDestroy keeps user-change events arriving even
		// while the view is torn down.
		EventBus.getDefault().register(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is built once and reused across view recreation, so the header,
		// adapter and listeners are set up only on the first pass.
		if (rootView3 == null) {
			rootView3 = inflater.inflate(R.layout.fragment_search_page,
					container, false);

			rootView3.findViewById(R.id.search).setOnClickListener(this);

			gridView = (HeaderGridView) rootView3
					.findViewById(R.id.header_gridview);

			swipeRefreshLayout2 = (SwipeRefreshLayout) rootView3
					.findViewById(R.id.swipeRefreshLayout);
			swipeRefreshLayout2.setColorSchemeColors(getResources().getColor(
					R.color.common_baodian_red));

			// A transparent selector hides the grid's default press highlight.
			gridView.setSelector(new ColorDrawable(0));
			gridView.setType(0);
			
			themeAdapter = new ThemeAdapter(themes, getActivity());

			final View headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_keywords, null, false);
			keyWordsView = (KeyWordsView) headView
					.findViewById(R.id.hot_keywords);
			hotKeywordsTitle = (TextView) headView
					.findViewById(R.id.hot_keywords_title);
			hotCategoriesTitle = (TextView) headView
					.findViewById(R.id.hot_categories_title);
			// Passing false makes the keyword header unselectable, and it must be added before
			// setAdapter for the grid to wrap the adapter with it.
			gridView.addHeaderView(headView, null, false);
			gridView.setAdapter(themeAdapter);

			swipeRefreshLayout2.setOnRefreshListener(new RefreshListener(this));

			bindProgressViews(rootView3);
		} else {
			firstCreate = false;
		}
		// A reused root view may still be attached to the container it was shown in before; a view
		// cannot be added to a second parent, so it is detached before being returned.
		final ViewGroup parent = (ViewGroup) rootView3.getParent();
		if (parent != null) {
			parent.removeView(rootView3);
		}
		return rootView3;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		user = UserUtils.getSignInUser(getActivity());
		// The cache is read only on first creation, or later if the keyword header never got
		// filled; otherwise onResume handles refreshing.
		if (firstCreate || keyWordsView.getChildCount() == 0) {
			getLoaderManager().initLoader(0, null, this);
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
		SearchTracker.MainTabSearchBegin(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		SearchTracker.MainTabSearchEnd(getActivity());
	}

	/**
	 * Lock masks depend on whether a user is signed in, so the grid is redrawn when the user
	 * changes.
	 */
	public void onEvent(UserChangedEvent event) {
		user = event.getUser();
		themeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchPageF");
		// 180000L is compared with a millisecond difference, so a page cached more than three
		// minutes ago is refetched without a progress indicator.
		if (!firstCreate && keyWordsView.getChildCount() != 0) {
			long t = PreferenceUtil.getLong(getActivity(),
					"search_page_update_key");
			if (System.currentTimeMillis() - t >= 180000L) {
				loadSearchPage(false, false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchPageF");
	}

	@Override
	public void onDestroyView() {
		// Pending requests are cancelled before the view goes away so their callbacks do not run
		// against a dead view.
		ApiRequests.cancelAll(getActivity());
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The bitmap is recycled only once and the field cleared, since a recycled bitmap cannot
		// be drawn again.
		if (lockBitmap != null && !(lockBitmap.isRecycled())) {
			lockBitmap.recycle();
			lockBitmap = null;
		}
		if (parseTask != null) {
			parseTask.cancel(true);
		}
		if (saveTask != null) {
			saveTask.cancel(true);
		}
		if (rootView3 != null) {
			rootView3 = null;
		}
	}

	/**
	 * Row key "1" is the same id the cursor loader selects, so this write is what onLoadFinished
	 * reads back next time; the database is closed even if insert throws.
	 */
	private void saveSearchCache(String content) {
		SearchCacheDatabase db = null;
		try {
			db = new SearchCacheDatabase(getActivity());
			db.insert("1", content);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	void loadSearchPage(boolean showProgress, boolean refresh) {
		// Returns silently once detached, so callbacks that arrive late start no request.
		if (isDetached()) {
			return;
		}
		if (showProgress) {
			showProgress(R.string.loading);
		}
		ApiRequests.fetchSearchPageV2(getActivity(), new PageLoadCallback(this,
				refresh), new PageLoadErrorCallback(this));
	}

	private TextView hotKeywordsTitle, hotCategoriesTitle;

	private void showSearchPage(SearchPage searchPage) {
		if (searchPage != null) {

			// A null keyword list only hides the title and leaves any keywords already shown,
			// while a null theme list also empties the grid.
			if (searchPage.getKeywords() == null) {
				hotKeywordsTitle.setVisibility(View.GONE);
			} else {

				keyWordsView.setOnClickListener(keywordClickListener);
				keyWordsView.setKeywords(searchPage.getKeywords());
			}

			if (searchPage.getThemes() == null) {
				hotCategoriesTitle.setVisibility(View.GONE);
				themes.clear();
				themeAdapter.notifyDataSetChanged();
			} else {
				themes.clear();
				themes.addAll(searchPage.getThemes());
				themeAdapter.notifyDataSetChanged();
			}
		}
	}

	View.OnClickListener keywordClickListener = new KeywordClickListener(this);
	View.OnClickListener themeClickListener = new ThemeImageClickListener(this);

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.search) {
			showToast(R.string.please_input_content);
		} else if (id == R.id.et_name) {
			startActivity(new Intent(getActivity(), SearchActivity.class));
			FragmentActivity p = getActivity();
			if (p != null) {
				p.overridePendingTransition(R.anim.activity_keep,
						R.anim.activity_keep);
			}
		}
	}

	/**
	 * Runs the cache write off the main thread, then shows the page and optionally chains a
	 * network refresh on the main thread.
	 */
	private class PageSaveTask extends AsyncTask<SearchPage, Void, SearchPage> {
		private boolean refresh = false;
		private boolean showProgress = false;
		private boolean hasCache = false;
		private boolean saveFailed = false;

		public PageSaveTask(boolean showProgress, boolean refresh,
				boolean hasCache) {
			this.refresh = refresh;
			this.showProgress = showProgress;
			this.hasCache = hasCache;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress) {
				showProgress(R.string.loading);
			}
		}

		@Override
		protected SearchPage doInBackground(SearchPage... page) {
			return cachePage(page);
		}

		/**
		 * With hasCache false the page is passed through without being written; any exception
		 * during serialization or the write returns null, so nothing is shown and a failure toast
		 * appears instead.
		 */
		protected SearchPage cachePage(SearchPage... page) {
			SearchPage content = null;
			try {
				Gson gson = new Gson();
				if (hasCache) {
					cacheSearchPageJson(gson.toJson(page[0]));
				}
				content = page[0];
			} catch (Exception e) {
				e.printStackTrace();
				saveFailed = true;
			}
			return content;
		}

		@Override
		protected void onPostExecute(SearchPage page) {
			onPageSaved(page);
		}

		protected void onPageSaved(SearchPage page) {
			super.onPostExecute(page);
			hideProgress();
			if (saveFailed) {
				showToast(R.string.load_failed);
			}
			if (page != null) {
				showSearchPage(page);
			}
			if (refresh) {
				loadSearchPage(false, false);
			}

		}
	}

	/**
	 * The timestamp is saved together with the content so onResume can judge how old the cache is.
	 */
	private void cacheSearchPageJson(String json) {
		saveSearchCache(json);
		PreferenceUtil.putLong(getActivity(),
				"search_page_update_key",
				System.currentTimeMillis());
	}

	private PageSaveTask saveTask;

	/**
	 * At most one save runs at a time: a request made while the previous task is pending or
	 * running is dropped, not queued.
	 */
	final void startSavePageTask(SearchPage page, boolean showProgress,
			boolean refresh, boolean hasCache) {
		if (saveTask == null) {
			saveTask = new PageSaveTask(showProgress, refresh, hasCache);
			saveTask.execute(page);
		} else {
			if (saveTask.getStatus() == AsyncTask.Status.FINISHED) {
				saveTask = new PageSaveTask(showProgress, refresh, hasCache);
				saveTask.execute(page);
			}
		}
	}

	private PageParseTask parseTask;

	/**
	 * As with saving, a parse requested while one is still running is ignored, because an
	 * AsyncTask instance can execute only once and only a finished one is replaced.
	 */
	private void startParsePageTask(String json, boolean showProgress,
			boolean refresh) {
		if (parseTask == null) {
			parseTask = new PageParseTask(showProgress, refresh);
			parseTask.execute(json);
		} else {
			if (parseTask.getStatus() == AsyncTask.Status.FINISHED) {
				parseTask = new PageParseTask(showProgress, refresh);
				parseTask.execute(json);
			}
		}
	}

	private class PageParseTask extends AsyncTask<String, Void, SearchPage> {
		private boolean refresh = false;
		private boolean showProgress = false;
		private boolean loadFailed = false;

		public PageParseTask(boolean showProgress, boolean refresh) {
			this.refresh = refresh;
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress) {
				showProgress(R.string.loading);
			}
		}

		@Override
		protected SearchPage doInBackground(String... json) {
			return parseSearchPage(json);
		}

		@Override
		protected void onPostExecute(SearchPage page) {
			onPageLoaded(page);
		}

		/**
		 * An empty string yields null with no failure flag, so nothing is shown and no toast
		 * appears; malformed JSON sets loadFailed.
		 */
		protected SearchPage parseSearchPage(String... json) {
			SearchPage content = null;
			try {
				Gson gson = new Gson();
				if (!TextUtils.isEmpty(json[0])) {
					content = gson.fromJson(json[0], SearchPage.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				loadFailed = true;
			}
			return content;
		}

		protected void onPageLoaded(SearchPage page) {
			super.onPostExecute(page);
			hideProgress();
			if (loadFailed) {
				showToast(R.string.load_failed);
			}
			if (page != null) {
				showSearchPage(page);
			}
			// After cached content is shown, refresh triggers a network fetch without a progress
			// indicator, since the screen already has data.
			if (refresh) {
				loadSearchPage(false, false);
			}

		}

	}

	static class ThemeViewHolder {
		ImageView cover;
		TextView title;
		ImageView mask;
	}

	/**
	 * Binds theme items to cover tiles and decides for each one whether a tap opens the theme or
	 * warns that sign-in is needed.
	 */
	class ThemeAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final List<ThemeItem> themes;

		public ThemeAdapter(List<ThemeItem> themeItems, Context context) {
			themes = themeItems;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return themes.size();
		}

		@Override
		public Object getItem(int position) {
			return themes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ThemeViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.list_item_search_page, parent, false);
				viewHolder = new ThemeViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.name1);

				viewHolder.cover = (ImageView) convertView
						.findViewById(R.id.image1);
				viewHolder.cover.setLayoutParams(coverLayoutParams);

				viewHolder.mask = (ImageView) convertView
						.findViewById(R.id.mask);
				viewHolder.mask.setLayoutParams(coverLayoutParams);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ThemeViewHolder) convertView.getTag();

			}
			final ThemeItem item = (ThemeItem) getItem(position);

			// Layout params are reapplied on every bind, not just when inflating, so recycled rows
			// keep the computed cover size.
			viewHolder.cover.setLayoutParams(coverLayoutParams);
			viewHolder.mask.setLayoutParams(coverLayoutParams);
			if (item == null) { // 空的
				viewHolder.title.setText("");
				viewHolder.cover.setImageResource(R.drawable.loading); // 重置到默认图片
				viewHolder.cover.setOnClickListener(null);
				viewHolder.cover.setTag(null);
			} else {
				final String name = emptyIfNull(item.getName());
				viewHolder.title.setText(name);
				if (TextUtils.isEmpty(item.getCover())) {
					viewHolder.cover.setImageResource(R.drawable.loading); // 重置到默认图片
				} else {
					imageLoader.displayImage(ImageUrlUtils.getCategoryImage(
							AppUtils.formatImageUrl(item.getCover()),
							metrics.widthPixels), viewHolder.cover,
							roundedLoadingResetOptions);
				}
				boolean isCanSee = true;
				// A theme with need_login equal to 1 is locked only while no user is signed in;
				// onEvent redraws the grid when that changes.
				if (item.getNeed_login() == 1) { // 该频道需要登录，未登录用户不可看
					if (user == null) {
						isCanSee = false;
					}
				}
				if (isCanSee) {
					ThemeInfo theme_info = item.getTheme_info();
					viewHolder.mask.setVisibility(View.GONE);
					if (theme_info != null) {
						// The theme info rides on the cover's tag so one shared click listener can
						// tell which theme was tapped.
						viewHolder.cover.setTag(theme_info);
						viewHolder.cover
								.setOnClickListener(onShareClickListener);
					} else {
						viewHolder.cover.setOnClickListener(null);
						viewHolder.cover.setTag(null);
					}
				} else {
					// The lock mask wraps the lock bitmap in a rounded drawable with the same
					// corner radius as the covers, so the mask lines up with the rounded cover
					// image.
					viewHolder.mask.setBackgroundDrawable(new RoundedBitmapDisplayer.RoundedDrawable(
							lockBitmap, cornerRadius, 0));
					viewHolder.mask.setVisibility(View.VISIBLE);
					viewHolder.cover.setTag(null);
					// Locked tiles clear the tag and route taps to themeClickListener instead of
					// opening the theme.
					viewHolder.cover.setOnClickListener(themeClickListener);
				}

			}
			return convertView;
		}

	}

	static class ComicViewHolder {
		TextView name;
		TextView content;
		TextView status;
		TextView updateTime;
		ImageView cover;
	}
	
	/**
	 * Binds comics to result rows with portrait cover cards; unlike ThemeAdapter it inflates
	 * through the fragment's inflater field.
	 */
	class ComicAdapter extends BaseAdapter {

		private final List<Comic> comics;

		public ComicAdapter(List<Comic> comics) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ComicViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.list_item_search_result, parent, false);
				viewHolder = new ComicViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.content);
				viewHolder.status = (TextView) convertView
						.findViewById(R.id.content_status);
				viewHolder.updateTime = (TextView) convertView
						.findViewById(R.id.content_update);
				viewHolder.cover = (ImageView) convertView
						.findViewById(R.id.image);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ComicViewHolder) convertView.getTag();
			}
			Comic comic = (Comic) getItem(position);
			if (comic != null) {

				// Reapplied on every bind so recycled rows keep the card size.
				viewHolder.cover.setLayoutParams(cardLayoutParams); // 重新计算大小

				viewHolder.name.setText(emptyIfNull(comic.getName()));

				viewHolder.content.setText(getComicInfoText(comic));

				viewHolder.status.setText(getVolumeStatusText(comic));

				viewHolder.status.setTextColor(getFinishedColor(comic));

				viewHolder.updateTime.setText(getUpdateTimeText(comic
						.getLast_volume_updated_at()));

				imageLoader.displayImage(ImageUrlUtils.getComicCoverImage(
						getCoverUrl(comic), metrics.widthPixels),
						viewHolder.cover, roundedLoadingResetOptions);
			} else {
				viewHolder.name.setText("");
				viewHolder.content.setText("");
				viewHolder.status.setText("");
				viewHolder.updateTime.setText("");
				viewHolder.cover.setImageDrawable(null);
			}

			return convertView;
		}

	}

	/**
	 * 显示未登录时分类不可看的提示对话框
	 */
	final void registerPush() {

		// The tag identifies the dialog in the child fragment manager; doPositiveClick and
		// doNegativeClick are the matching button handlers.
		CategoryShowAlertFragment.newInstance(
				R.string.show_category_title_on_lock,
				R.string.show_category_message_on_lock).show(
				getChildFragmentManager(), "category show dialog");

	}

	private Bitmap lockBitmap;

	protected int cornerRadius;

	public void doPositiveClick() {
		// Sends the user to sign in from the lock dialog.
		LoginNavigator.gotoSignIn(getActivity());
	}

	public void doNegativeClick() {
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// 新建并返回一个CursorLoader
		return new CursorLoader(getActivity(),
				SearchHistoryContract.CONTENT_URI, null, "id=?",
				new String[] { "1" }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// An empty cursor or empty content leads straight to a network fetch with progress shown;
		// cached content is parsed first with refresh set, so a network fetch still follows.
		if (cursor.moveToFirst()) {
			String content = cursor.getString(cursor
					.getColumnIndex("content"));
			if (TextUtils.isEmpty(content)) {
				loadSearchPage(true, false);
			} else {
				startParsePageTask(content, true, true);
			}

		} else {
			loadSearchPage(true, false);
		}
		// The loader is destroyed after its first result so later changes to the cache table do
		// not deliver this callback again.
		getLoaderManager().destroyLoader(0);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

}
