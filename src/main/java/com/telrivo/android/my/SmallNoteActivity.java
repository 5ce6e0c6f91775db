/*
 * Shows a paged list of note dialogs fetched through UserApi from MUrl.getPaperUrl(page), inside a
 * pull-to-refresh container. loadNotes chooses which page to request from the fields page,
 * needReload and loadingMore, and each request's NoteLoadCallback rebuilds the list on page 1 or
 * appends later pages to noteItems, the same list object NoteAdapter displays. Reaching the row
 * after the last item asks for the next page while hasMore is true. A failed load sets needReload
 * and shows either the no-data view or a retry message in the footer, both of which lead back into
 * loadNotes. Tapping a row opens the dialog in PaperChatActivity, and results from started
 * activities trigger a page-1 refresh.
 */
package com.telrivo.android.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.PaperChatActivity;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SmallNote;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.MainViewPullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SmallNoteActivity extends BaseActivity implements View.OnClickListener, MainViewPullToRefresh.PullUpdateListener {

	private View backBtn;
	private TextView titleView;
	private View setBtn;
	private RelativeLayout messageBtn;
	private TextView finishView;
	private TextView manageView;
	private TextView addNotesBtn;
	private View lineView;
	private ListView attentionList;


	UserApi noteLoader;
	MainViewPullToRefresh pullView;
	/**
	 * Last response handed to dataBack; null marks a failed load.
	 */
	private SmallNote currentNote;
	/**
	 * Shared by reference with NoteAdapter, so changes made here appear once notifyDataSetChanged
	 * is called.
	 */
	ArrayList<SmallNote.SmallNoteItem> noteItems;
	private TextView noDataView;
	NoteAdapter noteAdapter;

	/**
	 * Index of the last visible list row, written in onScroll and compared with noteItems.size()
	 * to detect the row after the last item.
	 */
	private int lastVisibleIndex;
	/**
	 * Taken from page-1 responses only; 0 leaves hasMore untouched.
	 */
	int totalCount = 0;
	boolean hasMore = true;
	/**
	 * Page number used by the next request; 1-based and reset to 1 by initial loads and refreshes.
	 */
	private int page = 1;
	/**
	 * Set after a failed load so the next loadNotes call without the load or refresh flag
	 * re-requests the same page.
	 */
	private boolean needReload = false;
	/**
	 * Blocks a second next-page request until dataBack runs for the first one.
	 */
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_attention);
		noteLoader = new UserApi();
		noteItems = new ArrayList<SmallNote.SmallNoteItem>();
		initViews();
		pullView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			/**
			 * Callback method to be invoked when the global layout state or the visibility of views
			 * within the view tree changes
			 */
			@Override
			public void onGlobalLayout() {
			}
		});
	}

	private void initViews() {
		backBtn = findViewById(R.id.my_back_btn);
		titleView = (TextView) findViewById(R.id.my_title_tv);
		setBtn = findViewById(R.id.my_set_btn);
		messageBtn = (RelativeLayout) findViewById(R.id.my_message_btn);
		finishView = (TextView) findViewById(R.id.my_finish_tv);
		manageView = (TextView) findViewById(R.id.my_manage_tv);
		addNotesBtn = (TextView) findViewById(R.id.news_add_notes_btn);
		addNotesBtn.setTypeface(ApplicationContext.mIconfont);
		lineView = findViewById(R.id.my_line);

		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("小纸条");
		setBtn.setVisibility(View.GONE);
		messageBtn.setVisibility(View.GONE);
		finishView.setVisibility(View.GONE);
		manageView.setVisibility(View.GONE);
		addNotesBtn.setVisibility(View.VISIBLE);
		addNotesBtn.setOnClickListener(this);
		lineView.setVisibility(View.VISIBLE);

		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);

		pullView = (MainViewPullToRefresh) findViewById(R.id.pullDownView);
		pullView.setUpdateHandle(this);
		pullView.setUpdateDate("第一次的时间");
		pullView.update();

		attentionList = (ListView) findViewById(R.id.attention_lv);
		attentionList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The adapter receives the same list object as noteItems, not a copy made here.
		noteAdapter = new NoteAdapter(this, attentionList, noteItems);
		attentionList.setAdapter(noteAdapter);
		attentionList.setOnItemClickListener(new NoteItemClickListener());
		attentionList.setOnScrollListener(new NoteScrollListener());
		attentionList.setOnItemLongClickListener(new NoteItemLongClickListener());
	}

	/**
	 * Branch precedence: no network only shows a toast, then load, then needReload unless refreshing, then more,
	 * then refresh. Every request appends and notifies the adapter. selection 0 jumps to the top,
	 * and -1 keeps the scroll position.
	 */
	final void loadNotes(boolean load, boolean more, boolean refresh) {
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast("你的网络正在开小差儿");
		} else if (load) {
			page = 1;
			noteLoader.loadSmallNote(MUrl.getPaperUrl(page), new NoteLoadCallback(true, 0));
		} else if (needReload && !refresh) {
			// For example, after a failed page 3 with 40 items held, page 3 is requested again and
			// the list is positioned at row 37, near the former end.
			if (page == 1) {
				noteLoader.loadSmallNote(MUrl.getPaperUrl(page), new NoteLoadCallback(true, 0));
			} else {
				noteLoader.loadSmallNote(MUrl.getPaperUrl(page), new NoteLoadCallback(true, noteItems.size() - 3));
			}
		} else if (more && !loadingMore) {
			// page goes up before the request; if the request fails, needReload keeps that number
			// so a retry asks for the same page instead of skipping ahead.
			loadingMore = true;
			page++;
			noteLoader.loadSmallNote(MUrl.getPaperUrl(page), new NoteLoadCallback(true, -1));
		} else if (refresh) {
			page = 1;
			noteLoader.loadSmallNote(MUrl.getPaperUrl(page), new NoteLoadCallback(true, 0));
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.no_data:
			// Setting needReload first makes loadNotes take its reload branch; the no-data view
			// only appears after a failed page-1 load, so this re-requests page 1 with selection
			// 0.
			needReload = true;
			noDataView.setVisibility(View.GONE);
			loadNotes(false, false, false);
			break;
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.news_add_notes_btn:
			Intent intent = new Intent(this, PaperCreateActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes lead to a page-1 refresh whichever activity returned (request 1 for
		// PaperCreateActivity, 0 for PaperChatActivity); RESULT_OK leaves the list as it is.
		if (resultCode == RESULT_CANCELED) {
			loadNotes(false, false, true);
		} else if (resultCode == RESULT_FIRST_USER) {
			loadNotes(false, false, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onUpdate() {
		// A pull-to-refresh always asks for page 1.
		loadNotes(false, false, true);
	}

	private void endRefresh() {
		pullView.endUpdate(AppUtils.getUpdateTime());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void setSeriesList(ArrayList<SmallNote.SmallNoteItem> seriesList) {
		// Only the activity's field is replaced; the adapter keeps the list it received in its
		// constructor.
		this.noteItems = seriesList;
	}

	private void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);

		builder.setMessage("删除该消息？");

		// Both buttons only close the dialog; the position argument is not read.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog dialog = builder.create();
		// Skipping show on a finishing activity avoids attaching the dialog to a window that is
		// going away.
		if (!this.isFinishing())
			dialog.show();
	}

	class NoteViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView timeView;
		TextView contentView;
		View itemView;

		public NoteViewHolder(View view) {
			itemView = view;
			avatarView = (ImageView) view.findViewById(R.id.msg_user_avatar);
			nameView = (TextView) view.findViewById(R.id.msg_user_name);
			contentView = (TextView) view.findViewById(R.id.msg_content);
			timeView = (TextView) view.findViewById(R.id.msg_create_time);
		}
	}

	class NoteItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is used directly as an index into noteItems.
			if (noteItems == null || noteItems.size() == 0) {
				return;
			}
			int msgId = noteItems.get(position).id;
			Intent intent = new Intent(SmallNoteActivity.this, PaperChatActivity.class);
			intent.putExtra("msgId", msgId);
			// PaperChatActivity receives the dialog id plus the other party's avatar, login and
			// id; request code 0 routes its result through onActivityResult.
			intent.putExtra("type", "msgByDialog");
			intent.putExtra("msgAvatar", noteItems.get(position).teller.avatar);
			intent.putExtra("msgUserName", noteItems.get(position).teller.login);
			intent.putExtra("msgUserId", noteItems.get(position).teller.id);
			intent.putExtra("from_key", 1);
			startActivityForResult(intent, 0);
		}

	}

	class NoteItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showDeleteDialog(position);
			return true;
		}
	}

	class NoteScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// For example, first row 9 with 5 rows visible gives 13; with 13 items at indices 0 to
			// 12, index 13 is the row just after the last item.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs when the list goes idle or flings, not while a finger drags it.
			if (lastVisibleIndex == noteItems.size() && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

				View footView = attentionList.findViewWithTag("footview");
				footView.setVisibility(View.VISIBLE);
				// When no pages remain the footer is hidden instead of loading.
				if (hasMore) {
					footView.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
					loadNotes(false, true, false);
				} else {
					footView.setVisibility(View.GONE);
				}
			}
		}

	}

	class NoteLoadCallback implements UserApi.NoteLoadListener {
		boolean append = false;
		int selection;

		public NoteLoadCallback(boolean append, int selection) {
			this.append = append;
			this.selection = selection;
		}

		@Override
		public void dataBack(final SmallNote item) {
			// Both calls end the pull-to-refresh indicator; the second also passes the time from
			// AppUtils.getUpdateTime().
			pullView.endUpdate("");
			endRefresh();
			loadingMore = false;
			currentNote = item;
			if (currentNote == null) {
				needReload = true;
				// A failed page-1 load shows the tappable no-data view; a failed later page puts a
				// tappable retry message in the footer instead.
				if (page == 1) {
					noDataView.setVisibility(View.VISIBLE);
				} else {
					final View footView = attentionList.findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					final TextView retryText = (TextView) footView.findViewById(R.id.load_tip_info);
					footView.findViewById(R.id.secondBar).setVisibility(View.GONE);
					retryText.setText("网络异常,点击重试!");
					retryText.setClickable(true);
					retryText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							retryText.setText("努力加载中");
							retryText.setClickable(false);
							footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
							// needReload is still true here, so this call takes the reload branch
							// and re-requests the current page.
							loadNotes(false, true, false);
						}

					});

				}
				return;
			} else {
				needReload = false;
				noDataView.setVisibility(View.GONE);
				// A page-1 response replaces the list and resets totalCount; later pages only
				// append.
				if (page == 1) {
					noteItems.clear();
					if (currentNote.dialogs != null) {
						noteItems.addAll(currentNote.dialogs);
					}
					totalCount = currentNote.total_count;
					noteAdapter.notifyDataSetChanged();
				} else if (currentNote.dialogs != null) {
					noteItems.addAll(currentNote.dialogs);
				}
				// A total of 0 leaves hasMore unchanged. For example, a total of 45 with 45 items
				// (or more) loaded stops further loading.
				if (totalCount != 0) {
					hasMore = noteItems.size() < totalCount;
				}

				// append is true for every request made by loadNotes.
				if (append && null != noteAdapter)
					noteAdapter.notifyDataSetChanged();
				// Selection 0 scrolls to the top, -1 keeps the scroll position, and values beyond
				// the item count are ignored.
				if (selection != -1 && selection <= noteItems.size()) {
					attentionList.setSelection(selection);
				}
			}

		}

	}

	class NoteAdapter extends BaseAdapter {
		private ArrayList<SmallNote.SmallNoteItem> items;

		Activity context;
		private ListView listView;
		/**
		 * Images are cached on disk only and decoded as RGB_565, two bytes per pixel instead of
		 * four, with IN_SAMPLE_INT shrinking them by an integer factor.
		 */
		private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();


		public NoteAdapter(SmallNoteActivity context, ListView view, ArrayList<SmallNote.SmallNoteItem> seriesList) {
			this.context = context;
			listView = view;
			this.items = seriesList;
			AppUtils.addListviewFooterJuhua(this.context, listView);
		}

		public int getCount() {
			return items.size();
		}

		public SmallNote.SmallNoteItem getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			// Row ids are the dialog ids, the same value sent as msgId when a row is tapped.
			return items.get(position).id;
		}

		public View getView(int position, View view, ViewGroup parent) {
			NoteViewHolder holder = null;
			// 获得viewHolder
			if (view == null) {
				view = View.inflate(context, R.layout.item_paper, null);// 填充布局文件
				holder = new NoteViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (NoteViewHolder) view.getTag();
			}
			if (items == null || items.size() == 0) {
				return view;
			}
			final SmallNote.SmallNoteItem item = items.get(position);
			ImageLoader.getInstance().displayImage(item.teller.avatar, holder.avatarView, imageOptions);
			// A new listener on every bind captures the current item, so a recycled row opens the
			// right user.
			holder.avatarView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, com.telrivo.android.OtherCenterActivity.class);
					intent.putExtra("id", item.teller.id);
					startActivity(intent);
				}
			});
			// Html.fromHtml turns the message markup into styled text; the block below keeps the
			// link ranges but removes their targets.
			holder.contentView.setText(Html.fromHtml(item.last_message_content));
			CharSequence text = holder.contentView.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) holder.contentView.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// clearSpans drops every style from the copy, not only links, so only the no-op
				// spans at the former link ranges remain; ClickableSpan's default drawing still
				// styles those ranges like links.
				style.clearSpans();
				// links are replaced by spans that do nothing when clicked
				for (URLSpan url : urls) {
					NoOpClickableSpan myURLSpan = new NoOpClickableSpan();
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.contentView.setText(style);
			}

			// updated_at is turned into a string before formatting.
			holder.timeView.setText(AppUtils.formatTime(item.updated_at + ""));
			holder.nameView.setText(item.teller.login);
			return view;
		}

		private class NoOpClickableSpan extends ClickableSpan {
			@Override
			public void onClick(View widget) {

			}
		}
	}

}
