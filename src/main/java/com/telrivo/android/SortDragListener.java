package com.telrivo.android;

import com.woxthebox.draglistview.DragListView;

/**
 * 拖动排序结束：按新位置调整表情列表，记下排序已改变
 */
public class SortDragListener implements DragListView.DragListListener {
	private SmiliesListSortActivity activity;

	public SortDragListener(SmiliesListSortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemDragStarted(int position) {
	}

	@Override
	public void onItemDragging(int itemPosition, float x, float y) {
	}

	@Override
	public void onItemDragEnded(int fromPosition, int toPosition) {
		if (fromPosition == toPosition)
			return;
		activity.smiliesList.add(toPosition, activity.smiliesList.remove(fromPosition));
		activity.sortChanged = true;
	}
}
