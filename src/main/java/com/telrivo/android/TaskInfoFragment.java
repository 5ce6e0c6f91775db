/*
 * Shows a paged task list in a view that is kept and reused, with a progress view while loading
 * and a tap-to-retry fail view. onResume and the fail view both call loadData(true). loadData sets
 * the page and the loading flag, and its callback clears the flag and hands the rows to
 * TaskInfoAdapter. onStart and onStop tell the adapter whether the screen is closed, and onDestroy
 * cancels a request that is still running.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sky.manhua.adapter.TaskInfoAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.TaskInfo;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DingApi;
import com.sky.manhua.util.LogUtil;

import java.util.List;

public class TaskInfoFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = TaskInfoFragment.class.getSimpleName();

	private View rootView;
	private ListView listView;
	/**
	 * True from the start of a request until its callback runs; loadData drops any call made in
	 * between.
	 */
	boolean loading;
	int page;
	DingApi.TaskInfoTask loadTask;
	public View loadView;
	private View failView;
	TaskInfoAdapter adapter;
	private String taskFromPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getActivity().getWindow());
	}

	/**
	 * Must be called before the view is created, because initViews passes the value to the adapter
	 * only once.
	 */
	public void setTaskFromPage(String from) {
		taskFromPage = from;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation; when it is reused it is first
		// detached from its old parent, since a view can have only one parent.
		if (rootView == null) {
			rootView = View.inflate(getActivity(), R.layout.taskinfo_layout,
					null);
			initViews(rootView);
		} else {
			AppUtils.removeFromParent(rootView);
		}
		return rootView;
	}

	public void loadData(boolean refresh) {
		if (loading) {
			LogUtil.i(TAG, "isLoading");
			return;
		}
		// refresh resets to page 1; otherwise the page moves on by one, e.g. page 3 becomes 4.
		if (refresh)
			page = 1;
		else
			page++;
		loading = true;

		loadView.setVisibility(View.VISIBLE);

		loadTask = new DingApi().getTaskInfoList(
				MUrl.getTaskListUrl(page),
				new DingApi.WorkDetailCallback() {

					@Override
					public void dataBack(String url, List<?> list) {
						loading = false;
						loadView.setVisibility(View.GONE);
						// An empty or null result shows the fail view and keeps the adapter's
						// rows; loading is already cleared, so a retry can start.
						if (list == null || list.size() == 0) {
							failView.setVisibility(View.VISIBLE);
							return;
						}
						adapter.isClose(false);
						// The second argument is true only for page 1, and the page is read when
						// the response arrives.
						adapter.setData((List<TaskInfo>) list, page == 1);
						adapter.notifyDataSetChanged();
					}

				});
	}

	
	private void initViews(View mainView) {
		listView = (ListView) mainView.findViewById(R.id.task_info_listview);
		adapter = new TaskInfoAdapter(getActivity());
		adapter.setTaskFromPage(taskFromPage);
		listView.setAdapter(adapter);
		mainView.findViewById(R.id.load_fail).setOnClickListener(this);
		loadView = mainView.findViewById(R.id.load_progress_bar);
		failView = mainView.findViewById(R.id.load_fail);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail:
			loadData(true);
			failView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1, so returning to this screen refreshes the list.
		loadData(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a request still in progress when the fragment is destroyed.
		if (loadTask != null && !loadTask.isCancelled())
			loadTask.cancel(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(adapter != null)
			adapter.isClose(false);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(adapter != null)
			adapter.isClose(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 0 is Activity.RESULT_CANCELED; a cancelled result with no signed-in user
		// closes the host activity.
		if (resultCode == 0 && ApplicationContext.user == null) {
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
