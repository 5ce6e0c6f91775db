/*
 * Base RecyclerView adapter that shows one placeholder row when its list is null or empty and
 * otherwise hands item rows to subclasses. getItemViewType picks TYPE_EMPTY or TYPE_ITEM,
 * createHolder inflates the placeholder layout or calls createItemViewHolder, and bindViewHolder
 * tags each row with its position. The adapter itself listens for clicks and long clicks on item
 * rows and forwards them, by the tagged position, to the OnItemClickListener.
 */
package com.telrivo.android.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrivo.android.R;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter
    implements View.OnClickListener, View.OnLongClickListener {

  public static final int TYPE_EMPTY = 0;
  public static final int TYPE_ITEM = 1;

  protected Context context;
  protected List<T> data;
  protected LayoutInflater inflater;

  protected OnItemClickListener listener = null;

  public BaseRecyclerViewAdapter(Context context, List<T> data) {
    this.context = context;
    this.data = data;
    inflater = LayoutInflater.from(context);
  }

  public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

  /**
   * Create View Holder
   */
  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    BaseViewHolder holder;

    // Any viewType other than TYPE_EMPTY, including ones a subclass adds, goes to
    // createItemViewHolder.
    if (viewType == TYPE_EMPTY) {
      View rootView = inflater.inflate(R.layout.layout_rcv_empty, parent, false);
      holder = new BaseEmptyViewHolder(rootView);
    } else {
      holder = createItemViewHolder(parent, viewType);
    }

    return holder;
  }


  public abstract void bindItemViewHolder(BaseViewHolder holder, int position);

  /**
   * Bind view holder(Do bind)
   */
  public void bindViewHolder(BaseViewHolder viewHolder, int position) {
    // onClick and onLongClick read this position back, so it reflects the row's last bind.
    viewHolder.itemView.setTag(R.id.tag_base_rcv_adapter, position);
    if (viewHolder instanceof BaseEmptyViewHolder) {
      bindEmptyViewHolder(viewHolder, position);
    } else {
      viewHolder.itemView.setOnClickListener(this);
      viewHolder.itemView.setOnLongClickListener(this);
      bindItemViewHolder(viewHolder, position);
    }
  }

  /**
   * Does nothing by default; subclasses override it to fill the placeholder text.
   */
  public void bindEmptyViewHolder(BaseViewHolder viewHolder, int position) {
    BaseEmptyViewHolder emptyViewHolder = (BaseEmptyViewHolder) viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    bindViewHolder((BaseViewHolder) viewHolder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * For example, 5 items give 5 rows, while null or 0 items give 1 row, which getItemViewType
   * types as TYPE_EMPTY.
   */
  @Override
  public int getItemCount() {
    // for empty data
    return (data != null && data.size() != 0 ? data.size() : 1);
  }

  @Override
  public int getItemViewType(int position) {
    return (data != null && data.size() != 0 ? TYPE_ITEM : TYPE_EMPTY);
  }

  @Override
  public void onClick(View v) {
    int position = (int) v.getTag(R.id.tag_base_rcv_adapter);
    // The size check skips a tag past the end of the list, e.g. a row tagged 4 after data shrank
    // to 3 items.
    if (listener != null && data.size() > position) {
      listener.onItemClick(v, position);
    }
  }

  @Override
  public boolean onLongClick(View v) {
    boolean hasLongClicked = false;
    int position = (int) v.getTag(R.id.tag_base_rcv_adapter);
    if (listener != null && data.size() > position) {
      listener.onItemLongClick(v, position);
      hasLongClicked = true;
    }
    return hasLongClicked;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public List<T> getData() {
    return data;
  }
}
