/*
 * Shows a subject's themes in a single-column pull-to-refresh list, fetching pages through
 * ApiRequests.fetchThemeListV2 with the subject id taken from the host SubjectActivity. The themes
 * list is shared with the adapter, and each row's cover uses the full width and a height computed
 * once in onCreate. onActivityCreated requests the first page through hasProgressViews, and
 * registerPush requests the following page. The base-class fields loadingData and pageIndex carry
 * fetch state between these calls and through view teardown.
 */
package com.lorrono.library;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.library.model.ThemeInfo;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.ImageUrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表页面
 */
public class SubjectListFragment extends com.lorrono.library.ListBaseFragment {
	List<com.lorrono.library.model.ThemeInfo> themes;
	com.lorrono.library.SubjectListFragment.ThemeListAdapter adapter;
	PullToRefreshListView listView;
	private LinearLayout.LayoutParams coverParams;
	private String subjectId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This same list instance backs the adapter created on the next line.
		themes = new ArrayList<com.lorrono.library.model.ThemeInfo>();
		adapter = new com.lorrono.library.SubjectListFragment.ThemeListAdapter(getActivity(), themes);
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			// The cast requires the host to be a SubjectActivity.
			subjectId = ((com.lorrono.library.SubjectActivity) activity).getId();
		}
		// The int cast applies to the width minus 24dp, and the rest is integer math for a 640:280
		// ratio. At 1080 px and density 3, 24dp is 72 px, so the height is 1008 * 280 / 640 = 441.
		int coverHeight = (int) (metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				metrics)) * 280 / 640;
		coverParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ViewGroup viewGroup = container;
		// Clears whatever the container already holds before inflating.
		if (viewGroup.getChildCount() > 0) {
			viewGroup.removeAllViews();
		}
		View rootView = inflater.inflate(R.layout.fragment_list, container, isOffline);
		// 夜间模式
		showNightMode(rootView);
		initListView(rootView);
		bindProgressViews(rootView);
		// 标题栏控件
		emptyText = (TextView) rootView.findViewById(R.id.title);
		emptyText.setOnClickListener(this);
		// 返回按钮
		rootView.findViewById(R.id.back).setOnClickListener(this);
		return rootView;
	}

	private void initListView(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		listView.setShowIndicator(false);
		// Scroll events go to the base class's listLoader rather than to this fragment.
		listView.setOnScrollListener(listLoader);
		listView.setOnItemClickListener(subjectItemClickListener);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new SubjectListRefreshListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetches only when nothing is loading and pageIndex is still 0, so a rebuilt view reuses
		// the themes already held.
		if (loadingData || pageIndex != 0) {
			return;
		}
		hasProgressViews();
	}

	final void hasProgressViews() {
		// Starts over at page 1; fetchThemes(false) leaves that value unchanged.
		pageIndex = 1;
		fetchThemes(false);
	}

	@Override
	public void onDestroyView() {
		// Reset before the requests are cancelled, so the onActivityCreated guard is not blocked
		// by a load that will never finish.
		loadingData = false;
		ApiRequests.cancelAll(getActivity());
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (themes != null) {
			themes.clear();
		}
	}

	/**
	 * 加载主题专题数据
	 */
	void fetchThemes(boolean needIncrNum) {
		// With true, pageIndex goes up before the request, so from page 3 the next call fetches
		// page 4. Both listeners receive the same flag.
		if (needIncrNum) {
			pageIndex++;
		}
		showProgress(R.string.loading);
		loadingData = true;
		ApiRequests.fetchThemeListV2(getActivity(), subjectId, pageIndex, new ListThemesSuccessListener(this, needIncrNum), new ListThemesErrorListener(
				this, needIncrNum));
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		final int vId = v.getId();
		if (vId == R.id.back) {
			// 返回
			((com.lorrono.library.SubjectActivity) getActivity()).back();
		} else if (vId == R.id.title && listView != null) {
			// 标题
			listView.getRefreshableView().smoothScrollToPosition(0);
		}
	}

	@Override
	protected void registerPush() {
		super.registerPush();
		// Fetches the following page after the base handling.
		fetchThemes(true);
	}

	/**
	 * ViewHolder
	 */
	static class ListItemHolder {
		TextView titleView;
		ImageView coverView;

		public void findViews(View rootView) {
			titleView = (TextView) rootView.findViewById(R.id.text1);
			coverView = (ImageView) rootView.findViewById(R.id.image1);
		}
	}

	/**
	 * 主题专题列表的ListView的适配
	 * 
	 */
	class ThemeListAdapter extends BaseAdapter {
		private final List<com.lorrono.library.model.ThemeInfo> themes;
		private final LayoutInflater inflater;

		public ThemeListAdapter(Context context, List<com.lorrono.library.model.ThemeInfo> comics) {
			super();
			this.themes = comics;
			this.inflater = LayoutInflater.from(context);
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
			com.lorrono.library.SubjectListFragment.ListItemHolder holder = null;
			// A new row gets a holder kept in its tag; a recycled row reuses the holder it already
			// has.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_subject, parent, false);
				holder = new com.lorrono.library.SubjectListFragment.ListItemHolder();
				holder.findViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (com.lorrono.library.SubjectListFragment.ListItemHolder) convertView.getTag();
			}
			com.lorrono.library.model.ThemeInfo themeInfo = (ThemeInfo) getItem(position);
			// For a null theme the row is blanked, and the cover keeps whatever layout params the
			// recycled view already had.
			if (themeInfo == null) {
				holder.titleView.setText("");
				holder.coverView.setImageDrawable(null);
				return convertView;
			}
			if (TextUtils.isEmpty(themeInfo.getCover())) {
				holder.coverView.setImageDrawable(null);
				holder.coverView.setLayoutParams(coverParams);
			} else {
				// Unlike the grid, this uses the full cover URL helper, which is given the screen
				// width.
				imageLoader.displayImage(ImageUrlUtils.getThemeCoverImage(themeInfo.getCover(), metrics.widthPixels), holder.coverView, bannerOptions);
				holder.coverView.setLayoutParams(coverParams);
			}
			holder.titleView.setText(emptyIfNull(themeInfo.getName()));
			return convertView;
		}
	}
}
