/*
 * Receives the taps and long presses that BaseRecyclerViewAdapter forwards with row positions.
 */
package com.telrivo.android.base;

import android.view.View;

public interface OnItemClickListener {
  void onItemClick(View view, int position);

  void onItemLongClick(View view, int position);
}
