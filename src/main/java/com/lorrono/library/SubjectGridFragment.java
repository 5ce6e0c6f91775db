/*
 * Shows a subject's themes in a two-column pull-to-refresh grid, paging through
 * ApiRequests.fetchThemeListV2 with the subject id read from the host SubjectActivity. The themes
 * list is shared with the adapter, which draws each cell with a fixed cover size computed once in
 * onCreate. onActivityCreated requests the first page through hasProgressViews, and registerPush
 * requests the next one. The base-class fields loadingData and pageIndex track fetch state across
 * these calls and across view teardown.
 */
package com.lorrono.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题网格页面
 */
public class SubjectGridFragment extends ListBaseFragment {

	/**
	 * The same list instance is handed to the adapter, so changes to it appear once the adapter is
	 * notified.
	 */
	List<ThemeInfo> themes;
	ThemeGridAdapter adapter;
	PullToRefreshGridView gridView;
	private LinearLayout.LayoutParams coverParams;
	private String subjectId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themes = new ArrayList<ThemeInfo>();
		adapter = new ThemeGridAdapter(getActivity(), themes);
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			// The cast requires the host to be a SubjectActivity.
			subjectId = ((SubjectActivity) activity).getId();
		}
		// The two columns share the screen width minus 32dp, and each cover's height is 7/16 of
		// its width. At 1080 px and density 3, 32dp is 96 px, so the width is (1080 - 96) / 2 =
		// 492 and the height is 7 * 492 / 16 = 215.
		int coverWidth = (int) ((metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
				metrics)) / 2.0f);
		coverParams = new LinearLayout.LayoutParams(coverWidth, 7 * coverWidth / 16);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ViewGroup viewGroup = container;
		// Clears whatever the container already holds before inflating.
		if (viewGroup.getChildCount() > 0) {
			viewGroup.removeAllViews();
		}
		View rootView = inflater.inflate(R.layout.fragment_subject_grid, container, isOffline);
		// 夜间模式
		showNightMode(rootView);
		initGridView(rootView);
		bindProgressViews(rootView);
		// 标题栏控件
		emptyText = (TextView) rootView.findViewById(R.id.title);
		emptyText.setOnClickListener(this);
		// 返回按钮
		rootView.findViewById(R.id.back).setOnClickListener(this);
		return rootView;
	}

	private void initGridView(View rootView) {
		gridView = (PullToRefreshGridView) rootView.findViewById(R.id.refresh_gridview);
		gridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(subjectItemClickListener);
		gridView.setAdapter(adapter);
		gridView.setOnRefreshListener(new GridRefreshListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads only when nothing is in flight and no page has been requested yet, so a recreated
		// view keeps its data instead of starting over.
		if (loadingData || pageIndex != 0) {
			return;
		}
		hasProgressViews();
	}

	final void hasProgressViews() {
		// Resets to page 1 without incrementing; fetchThemes(false) then requests that page.
		pageIndex = 1;
		fetchThemes(false);
	}

	@Override
	public void onDestroyView() {
		// Cleared before the requests are cancelled, so the guard in onActivityCreated does not
		// see a stale in-flight load.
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
		// The increment happens before the request, so a next-page call on page 1 asks for page 2.
		// The flag is also passed to both listeners.
		if (needIncrNum) {
			pageIndex++;
		}
		showProgress(R.string.loading);
		loadingData = true;
		ApiRequests.fetchThemeListV2(getActivity(), subjectId, pageIndex, new GridThemesSuccessListener(this, needIncrNum),
				new GridThemesErrorListener(this, needIncrNum));
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		final int vId = v.getId();
		if (vId == R.id.back) {
			// 返回
			((SubjectActivity) getActivity()).back();
		} else if (vId == R.id.title && gridView != null) {
			// 标题
			gridView.getRefreshableView().smoothScrollToPosition(0);
		}
	}

	@Override
	protected void registerPush() {
		super.registerPush();
		// Requests the next page after the base handling.
		fetchThemes(true);
	}

	/**
	 * ViewHolder
	 */
	static class ThemeViewHolder {
		TextView titleView;
		ImageView coverView;

		public void findViews(View rootView) {
			titleView = (TextView) rootView.findViewById(R.id.text1);
			coverView = (ImageView) rootView.findViewById(R.id.image1);
		}
	}

	/**
	 * 主题专题网格的GridView的适配
	 * 
	 */
	class ThemeGridAdapter extends BaseAdapter {
		private final List<ThemeInfo> themes;
		private final LayoutInflater inflater;

		public ThemeGridAdapter(Context context, List<ThemeInfo> comics) {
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
			ThemeViewHolder holder = null;
			// Recycles cells: a new view gets a holder stored in its tag, and a reused view reads
			// its holder back.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_subject_item, parent, false);
				holder = new ThemeViewHolder();
				holder.findViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ThemeViewHolder) convertView.getTag();
			}
			ThemeInfo themeInfo = (ThemeInfo) getItem(position);
			// Every branch applies coverParams, so all cells keep the same size even when there is
			// no theme or no cover.
			if (themeInfo == null) {
				holder.titleView.setText("");
				holder.coverView.setImageDrawable(null);
				holder.coverView.setLayoutParams(coverParams);
				return convertView;
			}
			if (TextUtils.isEmpty(themeInfo.getCover())) {
				holder.coverView.setImageDrawable(null);
				holder.coverView.setLayoutParams(coverParams);
			} else {
				// The URL helper receives the screen width along with the cover path.
				imageLoader.displayImage(ImageUrlUtils.getThemeCoverHalfImage(themeInfo.getCover(), metrics.widthPixels),
						holder.coverView, bannerOptions);
				holder.coverView.setLayoutParams(coverParams);
			}
			holder.titleView.setText(emptyIfNull(themeInfo.getName()));
			return convertView;
		}
	}
}
