package com.lorrono.library.listener;

import android.widget.AbsListView;

/**
 * Scroll listener of the reader's paged lists: scrolling to the end asks for the next page.
 */
public abstract class ListLoader implements AbsListView.OnScrollListener {
}
