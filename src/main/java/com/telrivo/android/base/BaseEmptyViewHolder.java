/*
 * Placeholder row that BaseRecyclerViewAdapter inflates for empty lists; ButterKnife binds its
 * empty_view text into empty.
 */
package com.telrivo.android.base;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivo.android.R;

public class BaseEmptyViewHolder extends BaseViewHolder {

  @BindView(R.id.empty_view)
  public TextView empty;

  public BaseEmptyViewHolder(View rootView) {
    super(rootView);
    ButterKnife.bind(this, rootView);
  }
}
