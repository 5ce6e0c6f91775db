/*
 * Shows a paged, pull-to-refresh list of message dialogs, fetched through DingApi, and lets the
 * user open a dialog or ask to delete one. onCreateView builds the view hierarchy once and keeps
 * it. initViews wires the header, list and adapter, then requests page 1. loadNotes picks which
 * page to request and passes a LoadResultHandler, whose dataBack updates the shared items list
 * (the same object the adapter displays) along with page, loadFailed, hasMore and loadingNextPage.
 * Scrolling to the end requests the next page, a pull reloads page 1, and after a failure a tap on
 * the empty view or the footer retries the failed page.
 */
package com.telrivo.android.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.PaperChatActivity;
import com.telrivo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SmallNote;
import com.sky.manhua.entity.SmallNote.SmallNoteItem;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DingApi;
import com.sky.manhua.util.AnalyticsUtil;
import com.sky.manhua.view.MainViewPullToRefresh;

import java.util.ArrayList;

/**
 * Acts as the click handler for the add button and the empty-data view, and as the pull-to-refresh
 * listener.
 */
public class SmallNoteFragment extends Fragment implements View.OnClickListener,MainViewPullToRefresh.UpdateListener {
	private View rootView;
	private View backButton;
	private TextView titleText;
	private TextView finishText;
	private TextView manageText;
	private View settingsButton;
	private RelativeLayout messageButton;
	private View dividerLine;
	private View addNoteButton;
	private TextView noDataView;
	MainViewPullToRefresh pullDownView;
	private ListView listView;
	SmallNoteAdapter adapter;
	DingApi loader;
	/**
	 * This exact list object is handed to the adapter, so changes here show up in the list after
	 * notifyDataSetChanged.
	 */
	ArrayList<SmallNoteItem> items;
	/**
	 * Taken only from page 1 responses. While it is 0, hasMore is never recomputed.
	 */
	int totalCount=0;
	boolean hasMore=true;
	private SmallNote note;
	/**
	 * 1-based page number of the last request. It is incremented before a next-page request, so
	 * after a failed load it still names the failed page.
	 */
	private int page = 1;
	/**
	 * When true, the next non-pull loadNotes call requests the current page again instead of a new
	 * page.
	 */
	private boolean loadFailed = false;
	private int lastVisibleIndex;
	/**
	 * Blocks a second next-page request until dataBack runs, whether that call succeeded or
	 * failed.
	 */
	private boolean loadingNextPage = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view and its data live for as long as the fragment instance, so recreating
		// the view does not reload the list.
		if (rootView == null) {
		    rootView = View.inflate(getActivity(), R.layout.my_attention, null);
			loader = new DingApi();
			items = new ArrayList<SmallNote.SmallNoteItem>();
			initViews();
			// The listener body is empty, so registering it has no effect on layout.
			pullDownView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
				}
			});
		} else {
			AppUtils.removeFromParent(rootView);
		}
		return rootView;
	}
	
	/**
	 * Needs rootView, loader and items to be set first, because the adapter takes items and
	 * loadNotes uses loader.
	 */
	private void initViews() {
		backButton = rootView.findViewById(R.id.my_back_btn);
		titleText = (TextView)rootView.findViewById(R.id.my_title_tv);
		settingsButton = rootView.findViewById(R.id.my_set_btn);
		messageButton = (RelativeLayout)rootView.findViewById(R.id.my_message_btn);
		finishText = (TextView)rootView.findViewById(R.id.my_finish_tv);
		manageText = (TextView)rootView.findViewById(R.id.my_manage_tv);
		addNoteButton = rootView.findViewById(R.id.add_notes_btn);
		dividerLine = rootView.findViewById(R.id.my_line);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("小纸条");
		settingsButton.setVisibility(View.GONE);
		messageButton.setVisibility(View.GONE);
		finishText.setVisibility(View.GONE);
		manageText.setVisibility(View.GONE);
		addNoteButton.setVisibility(View.VISIBLE);
		addNoteButton.setOnClickListener(this);
		dividerLine.setVisibility(View.VISIBLE);
		noDataView = (TextView)rootView.findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		pullDownView = (MainViewPullToRefresh)rootView.findViewById(R.id.pullDownView);
		pullDownView.setUpdateHandle(this);
		pullDownView.setUpdateDate("第一次的时间");
		pullDownView.update();
		listView = (ListView)rootView.findViewById(R.id.attention_lv);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		adapter = new SmallNoteAdapter(this,listView, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnScrollListener(new ListScrollListener());
		listView.setOnItemLongClickListener(new ItemLongClickListener());
		rootView.findViewById(R.id.attention_top).setVisibility(View.GONE);
		// isRestart=true always requests page 1, whatever the current flags are.
		loadNotes(true, false, false);
	}
	
	/**
	 * Request order: isRestart first, then a retry of the failed page unless it is a pull refresh,
	 * then the next page or a pull refresh. With every flag false and no failed load, nothing is
	 * requested. The network check comes first, so an offline call leaves page and loadFailed
	 * unchanged.
	 */
	final void loadNotes(boolean isRestart,boolean isLoadNextPage, boolean animation) {
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			AppUtils.showToast("你的网络正在开小差儿");
			return;
		}
		
		if (isRestart) {
			page = 1;
			loader.loadSmallNote(MUrl.getPaperUrl(page),new LoadResultHandler(true, 0));
		} else {
			if (loadFailed && !animation) {
				if (page == 1) {
					loader.loadSmallNote(MUrl.getPaperUrl(page),new LoadResultHandler(true, 0));
				} else {
					// Scrolls so the last rows already loaded stay in view. With 40 items the
					// target is 37.
					loader.loadSmallNote(MUrl.getPaperUrl(page),new LoadResultHandler(true, items.size() - 3));
				}
			} else {
				if (isLoadNextPage) {
					// A repeated call while a next page is loading returns before page is
					// incremented.
					if (loadingNextPage)
						return;
					loadingNextPage = true;
					page++;
					loader.loadSmallNote(MUrl.getPaperUrl(page),new LoadResultHandler(true, -1));
				} else if(animation){
					page = 1;
					loader.loadSmallNote(MUrl.getPaperUrl(page),new LoadResultHandler(true, 0));
				}
				
			}
			
		}
	}

	// handles a loaded page, then scrolls to the given position (-1 keeps the position)
	class LoadResultHandler implements DingApi.LoadCallback {

		int scrollTarget; // target to be move to
		/**
		 * Every call site in loadNotes passes true.
		 */
		boolean refresh = false;

		public LoadResultHandler(boolean refresh, int scrollTarget) {
			this.refresh = refresh;
			this.scrollTarget = scrollTarget;
		}

		@Override
		public void dataBack(SmallNote entity) {
			pullDownView.endUpdate("");
			loadingNextPage = false;
			
			finishRefresh();
			note = entity;
			if (entity == null) {
				// A failure on page 1 shows the full-screen empty view. On later pages the footer
				// turns into a tap-to-retry bar instead.
				loadFailed = true;
				if (page == 1) {
					noDataView.setVisibility(View.VISIBLE);
				} else {
					final View footView = listView.findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					TextView footBarTV = (TextView) footView.findViewById(R.id.load_tip_info);
					footView.findViewById(R.id.secondBar).setVisibility(View.GONE);
					footBarTV.setText("网络异常,点击重试!");
					footBarTV.setClickable(true);
					footBarTV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
							// Turns off further taps until the next failure sets a new listener.
							// Because loadFailed is true, the retry requests the same page.
							v.setClickable(false);
							loadNotes(false, false,false);
						}
					});
				}

			} else {
				loadFailed = false;
				noDataView.setVisibility(View.GONE);

				// Page 1 replaces the whole list, covering both the first load and a pull refresh.
				// Later pages only append, and their total_count is ignored.
				if (page == 1) {
					items.clear();
					if (note.dialogs != null)
						items.addAll(note.dialogs);
					totalCount = note.total_count;
					adapter.notifyDataSetChanged();
				} else {
					if (entity.dialogs != null)
						items.addAll(entity.dialogs);
				}

				// Example: with total_count 45, hasMore stays true at 20 or 40 items and turns
				// false at 45 or more.
				if (totalCount != 0)
					hasMore = items.size() < totalCount;

				if (refresh) {
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}

				if (scrollTarget != -1) {
					// A target past the end of the list is skipped, and -1 never scrolls.
					if (scrollTarget <= items.size())
						listView.setSelection(scrollTarget);
				}
			}

		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_notes_btn:
			Intent intent = new Intent(getActivity(),PaperCreateActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.no_data:
			// Setting loadFailed makes loadNotes(false,false,false) request the current page
			// rather than doing nothing.
			loadFailed = true;
			noDataView.setVisibility(View.GONE);
			loadNotes(false,false,false);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onUpdate() {
		// animation=true reloads page 1, also when a failed load is pending.
		loadNotes(false,false,true);
	}

	// ends the pull-to-refresh and shows the update time
	private void finishRefresh() {
		pullDownView.endUpdate(AppUtils.getUpdateTime());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Only replaces the field. The adapter keeps the list it was built with.
	 */
	public void setSeriesList(ArrayList<SmallNoteItem> msgs) {
		this.items = msgs;
	}
	
	/**
	 * The dialog is created first but shown only while the activity is attached and not finishing.
	 * The positive button is handled by DeleteConfirmListener, which receives the position.
	 */
	private void showDeleteDialog(final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.DialogStyle);
		builder.setMessage("删除该消息？");
		builder.setPositiveButton("确定",new DeleteConfirmListener(this, position));
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {}
		});
		AlertDialog dialog = builder.create();
		if(getActivity()==null||getActivity().isFinishing()){
			return;
		}else{
			dialog.show();
		}
	}
	
	
	/**
	 * Appends the id of the item at position to a fixed endpoint. An out-of-range position throws
	 * from items.get.
	 */
	final String getDeleteUrl(int position){
		return "http://api.notes.example/api/v2/messages/dialogs/delete/"+ items.get(position).id;
	}
	
	class ItemLongClickListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showDeleteDialog(position);
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}
		
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(items == null||items.size() == 0){
				return;
			}
			AnalyticsUtil.onTalkWith("", false);
			int msgDialogId = items.get(position).id;
			Intent intent = new Intent(getActivity(),PaperChatActivity.class);
			// The dialog id and the teller's avatar, login and id are passed as extras. Request
			// code 0 tells this result apart from the add-note screen, which uses 1.
			intent.putExtra("msgId",msgDialogId);
			intent.putExtra("type","msgByDialog");
			intent.putExtra("msgAvatar", items.get(position).teller.avatar);
			intent.putExtra("msgUserName", items.get(position).teller.login);
			intent.putExtra("msgUserId", items.get(position).teller.id);
			intent.putExtra("from_key", 1);
			startActivityForResult(intent, 0);
		}
	}
	
	class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: with first visible row 15 and 6 rows visible, the index is 20.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The index equals items.size() when the row just past the last item is visible. With
			// 20 items, that is row 20. The check is skipped while a finger is still dragging, so
			// loading starts on idle or fling.
			if (lastVisibleIndex == items.size()
					&& scrollState != SCROLL_STATE_TOUCH_SCROLL) {
				View footView = listView.findViewWithTag("footview");
				footView.setVisibility(View.VISIBLE);
				if (hasMore) {
					footView.findViewById(R.id.footer_bar).setVisibility(
							View.VISIBLE);
					loadNotes(false,true,false);
				} else {
					// When no pages remain, the footer is hidden instead of showing the loading
					// bar.
					footView.setVisibility(View.GONE);
				}
			}

		}
	}
	
	
	class SmallNoteAdapter extends BaseAdapter {
		private ListView listView;
		private ArrayList<SmallNoteItem> items;
		/**
		 * Images are cached on disk but not in memory. RGB_565 uses 2 bytes per pixel, and
		 * IN_SAMPLE_INT downsamples by an integer factor to save memory.
		 */
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		/**
		 * Captured when the adapter is built, which happens inside onCreateView while the fragment
		 * is attached.
		 */
		Activity activity = getActivity();
		public SmallNoteAdapter(SmallNoteFragment smallNoteFragment, ListView listView,ArrayList<SmallNoteItem> items) {
			this.listView = listView;
			this.items = items;
			AppUtils.addListviewFooterJuhua(activity, this.listView);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public SmallNoteItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the dialog id, the same id used for the chat screen and the delete
			// URL.
			return items.get(position).id;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			// Recycled rows reuse the holder stored in their tag instead of looking up child views
			// again.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.item_paper, null);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			if(items != null && items.size() != 0){
				final SmallNoteItem item = items.get(position);
				ImageLoader.getInstance().displayImage(
						item.teller.avatar,
						holder.avatarView, displayOptions);
				// Setting a listener makes the avatar clickable, so taps on it are taken there and
				// do nothing, instead of opening the dialog.
				holder.avatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

				holder.contentView.setText(Html.fromHtml(item.last_message_content));
				CharSequence text = holder.contentView.getText();
				// The text is HTML. Each URLSpan is replaced by a span with no action over the
				// same range, so links still look like links but do not open. clearSpans also
				// removes every other style that Html.fromHtml produced.
				if(text instanceof Spannable){
					int end = text.length();
					Spannable sp = (Spannable)holder.contentView.getText();
					URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
					SpannableStringBuilder style=new SpannableStringBuilder(text);
	                style.clearSpans();//should clear old spans
	                for(URLSpan url : urls){
	                    NoOpClickSpan noOpClickSpan = new NoOpClickSpan();
	                    style.setSpan(noOpClickSpan, sp.getSpanStart(url), sp.getSpanEnd(url)
	                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                }
	                holder.contentView.setText(style);
				}
				// updated_at is turned into a string before AppUtils.formatTime formats it.
				holder.timeView.setText(AppUtils.formatTime(""+item.updated_at));
				holder.nameView.setText(item.teller.login);
			}
			return convertView;
		}
	}
	
	/**
	 * Keeps the default link look that ClickableSpan draws (underline and link color) while doing
	 * nothing on tap.
	 */
	private class NoOpClickSpan extends ClickableSpan {
		@Override
        public void onClick(View xiView) {
        
         }
	}
	
	/**
	 * Holds the child views of one row so getView can rebind them without further lookups.
	 */
	class ItemViewHolder {
		View itemView;
		ImageView avatarView;
		TextView contentView;
		TextView nameView;
		TextView timeView;

		public ItemViewHolder(View view) {
			itemView = view;
			avatarView = (ImageView) itemView.findViewById(R.id.msg_user_avatar);
			nameView = (TextView) itemView.findViewById(R.id.msg_user_name);
			contentView = (TextView)itemView.findViewById(R.id.msg_content);
			timeView = (TextView)itemView.findViewById(R.id.msg_create_time);
		}
	}
}
