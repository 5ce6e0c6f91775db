package com.telrivo.android.fragment;

/** Gets the result of a background load on the main thread; null when the load failed. */
public interface AsyncTaskListener<T> {
	void onTaskComplete(T task);
}
