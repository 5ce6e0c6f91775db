/*
 * Shows the signed-in user's list of note conversations, with pull-to-refresh, paged loading and
 * taps that open a chat. onCreate clears the stored unread count, registers a login receiver and
 * calls initList, which binds views, builds MessageAdapter and requests page 1. loadMessages picks
 * a page number and a LoadCallback. dataBack then writes into the shared pagers list, which
 * MessageAdapter and the click listeners read. pageIndex is changed only in loadMessages but is
 * read again when each callback returns, so what a response does depends on the page number at
 * that moment.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.my.PaperCreateActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.Pager;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DingApi;
import com.sky.manhua.util.AnalyticsUtil;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.view.MainViewPullToRefresh;

import java.util.ArrayList;
import java.util.List;

public class PaperActivity extends BaseActivity implements View.OnClickListener, MainViewPullToRefresh.UpdateListener {

	String TAG = "PaperActivity";
	
	
	private View backButton;
	private TextView titleText;
	private View settingButton;
	private RelativeLayout messageButton;
	private TextView finishText;
	private TextView manageText;

	private View addNotesButton;
	private View dividerLine;
	
	
	private MainViewPullToRefresh pullRefreshView;
	private ListView listView;

	/**
	 * Page most recently requested, starting at 1; in dataBack page 1 replaces the rows and higher
	 * pages append.
	 */
	private int pageIndex = 1;

	DingApi dataLoader;
	
	MessageAdapter adapter;

	private LayoutInflater inflater;

	/**
	 * Selects the reload-current-page branch in loadMessages; dataBack sets it back to false after
	 * any non-empty result.
	 */
	private boolean loadingMore = false;
	
	/**
	 * Rows shown by MessageAdapter, in server order; only LoadCallback.dataBack changes them.
	 */
	ArrayList<Pager> pagers;
	
	
	/**
	 * Reacts to both the login-success and cancel-login actions registered in onCreate; either one
	 * reveals the message button and reloads page 1.
	 */
	BroadcastReceiver loginReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			messageButton.setVisibility(View.VISIBLE);
			loadMessages(true, false, false);
			messageButton.setOnClickListener(PaperActivity.this);
		}
		
	};
	
	
	
	
	/**
	 * 默认的图片加载选项
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		setContentView(R.layout.activity_pager);
		pagers = new ArrayList<Pager>();
		
		// Opening this screen resets msgCount in the private "data" preferences to 0; commit
		// writes it synchronously before the list loads.
		SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("msgCount", 0);
		edit.commit();
		
		// Registered here and unregistered in onDestroy, so these two calls must stay paired.
		IntentFilter filter = new IntentFilter("com.android.telrivo.login_success");
		filter.addAction("com.android.telrivo.cancel_login");
		registerReceiver(loginReceiver, filter);
		initList();
		Log.i("xjp", MUrl.getPaperUrl(1));
	}
	
	
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}



	/**
	 * 初始化组件
	 */
	private void initList() {
		// bindViews must run first, because the adapter constructor calls addFoot, which uses
		// listView.
		bindViews();
		adapter = new MessageAdapter(this, listView, pagers);
		listView.setAdapter(adapter);
		dataLoader = new DingApi();
		loadMessages(true, false, false);
	}

	/**
	 * 绑定组件
	 */
	private void bindViews() {
		backButton = findViewById(R.id.my_back_btn);	
		titleText = (TextView) findViewById(R.id.my_title_tv);	
		settingButton = findViewById(R.id.my_set_btn);	
		messageButton = (RelativeLayout) findViewById(R.id.my_message_btn);	
		finishText = (TextView) findViewById(R.id.my_finish_tv);	
		manageText = (TextView) findViewById(R.id.my_manage_tv);	
		addNotesButton = findViewById(R.id.add_notes_btn);	
		dividerLine = findViewById(R.id.my_line);	

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("小纸条");
		settingButton.setVisibility(View.GONE);
		messageButton.setVisibility(View.GONE);
		finishText.setVisibility(View.GONE);
		manageText.setVisibility(View.GONE);
		addNotesButton.setVisibility(View.VISIBLE);
		addNotesButton.setOnClickListener(this);
		dividerLine.setVisibility(View.VISIBLE);

		
		listView = (ListView) findViewById(R.id.msg_msg_list);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		pullRefreshView = (MainViewPullToRefresh) findViewById(R.id.pullDownView);
		// 设置更新时间
		pullRefreshView.setUpdateHandle(this);
		pullRefreshView.setUpdateDate("第一次的时间");
		pullRefreshView.update();
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnItemLongClickListener(new ItemLongClickListener());
	}

	/**
	 * Chooses the page and the selection for one request by checking isFirst, loadingMore,
	 * autoLoading and isScrollRefresh in that order, so the first true flag wins; with no network
	 * it only shows a toast. Example: on page 3 with only autoLoading set, pageIndex becomes 4 and
	 * the selection of -1 leaves the scroll position alone.
	 */
	final void loadMessages(boolean isFirst, boolean autoLoading,
			boolean isScrollRefresh) {
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast("你的网络正在开小差儿");
		} else {
			if (isFirst) {
				pageIndex = 1;
				dataLoader.loadMsgMsg(getMessageUrl(pageIndex)
						, new LoadCallback(true, 0));
			} else if (loadingMore) {

				// Reloads the current page; past page 1 the selection is pagers.size() taken now,
				// e.g. 20 loaded rows gives 20, the first row the appended page adds.
				if (pageIndex == 1) {
					dataLoader.loadMsgMsg(
							getMessageUrl(pageIndex)
							, new LoadCallback(true, 0));
				} else
					dataLoader.loadMsgMsg(
							getMessageUrl(pageIndex)
							, new LoadCallback(true, pagers.size()));

			} else if (autoLoading) { // 到底部的加载
				pageIndex = pageIndex + 1;
				dataLoader.loadMsgMsg(
						getMessageUrl(pageIndex)
						, new LoadCallback(true, -1));
			} else if (isScrollRefresh) { // 滚动到顶部，刷新
				pageIndex = 1;
				dataLoader.loadMsgMsg(
						getMessageUrl(pageIndex)
						, new LoadCallback(true, 0));
			}
		}

	}

	/**
	 * Builds the per-user list URL from the uid and token of ApplicationContext.user, e.g. page 2
	 * gives ...message_lists.app?page=2&client_id=...&access_token=...; with no user it returns an
	 * empty string.
	 */
	private String getMessageUrl(int page) {
		String url = "";
		
		if(ApplicationContext.getUser(true, this) != null){
			 url = "https://api.comics.example/users/"
					+ ApplicationContext.user.getUid()
					+ "/message_lists.app?page=" + page
					+ "&client_id=" + Constant.CLIENT_ID 
					+ "&access_token=" + ApplicationContext.user.getToken();
			
		}
		
		return url;
	}
	
	

	@Override
	public void onUpdate() {
		loadMessages(false, false, true);
	}

	private void endRefresh() {
		pullRefreshView.endUpdate(AppUtils.getUpdateTime());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.add_notes_btn:
			startActivity(new Intent(PaperActivity.this, PaperCreateActivity.class));

			break;

		default:
			break;
		}
	}


	/**
	 * show delete dialog
	 */
	private void showDeleteDialog(final int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
		builder.setMessage("删除该消息？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		// Skipped while the activity is finishing, since showing a dialog on a window being torn
		// down can throw.
		if (!isFinishing())
			alert.show();
	}
	
	/**
	 * get delete url
	 */
	final String getDeleteUrl(int pos) {
		return "http://api.comics.example/api/v2/messages/dialogs/delete/" + pagers.get(pos).getMsgId();
	}
	
	
	/**
	 * 初始化加载更多
	 */
	public void addFoot() {
		View tempFoot = null;
		// Adds the footer only once and tags it, so later calls find the same view instead of
		// stacking another; either way it ends hidden, with its tip text and secondBar reset. The
		// inflater is set by the MessageAdapter constructor just before it calls this, so an
		// earlier call would hit a null inflater.
		if (listView.getFooterViewsCount() == 0) {
			tempFoot = inflater.inflate(R.layout.footer, null);
			tempFoot.setTag("footview");
			listView.addFooterView(tempFoot);
		} else {
			tempFoot = listView.findViewWithTag("footview");
		}
		tempFoot.setVisibility(View.GONE);
		TextView load = (TextView) tempFoot.findViewById(R.id.load_tip_info);
		load.setText(listView.getContext().getString(R.string.loadtip));
		tempFoot.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
	}

	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	
	/**
	 * Caches the four child views of one item_paper row; getView stores it as the row's tag so
	 * recycled rows skip findViewById.
	 */
	class ViewHolder {		
		View rootView;
		ImageView avatarView;
		TextView nameView;
		TextView contentView;
		TextView timeView;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.avatarView = (ImageView) rootView
					.findViewById(R.id.msg_user_avatar);
			this.nameView = (TextView) rootView.findViewById(R.id.msg_user_name);
			this.contentView = (TextView) rootView.findViewById(R.id.msg_content);
			this.timeView = (TextView) rootView.findViewById(R.id.msg_create_time);
		}

	}

	
	/**
	 * Clickable span whose tap does nothing; getView places it where links were, so link text
	 * keeps its range but opens nothing.
	 */
	private class NoopClickableSpan extends ClickableSpan {  
        @Override  
        public void onClick(View widget) {  
        }  
    }
	
	class MessageAdapter extends BaseAdapter {
		public MessageAdapter(Activity context, ListView listView,
				ArrayList<Pager> pagers) {
			// The constructor only captures the inflater and sets up the footer; the adapter reads
			// the activity's pagers field directly, so edits made in LoadCallback appear after
			// notifyDataSetChanged.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addFoot();
		}

		public MessageAdapter() {
		}

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public Object getItem(int position) {
			return pagers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_paper,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			// With no data the row is returned without being filled.
			if (pagers == null || pagers.size() == 0)
				return convertView;
			final Pager item = pagers.get(position);
			

			ImageLoader.getInstance().displayImage(item.getUserAvatar(),
					holder.avatarView, displayOptions);
			holder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// The content is HTML, and parsing it turns anchors into URLSpans.
			holder.contentView.setText(Html.fromHtml(item.getContent()));
			CharSequence text = holder.contentView.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) holder.contentView.getText();
				URLSpan[] us = sp.getSpans(0, end, URLSpan.class);
				// The copy drops every span, including HTML formatting, and then each old URLSpan
				// range gets a NoopClickableSpan; e.g. a link over chars 5–12 still covers 5–12,
				// but tapping it does nothing.
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();// should clear old spans
				for (URLSpan u : us) {
					style.setSpan(new NoopClickableSpan(), sp.getSpanStart(u), sp.getSpanEnd(u), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.contentView.setText(style);

			}
			holder.timeView.setText(item.getUpdateDate());
			
			holder.nameView.setText(item.getUser());
			return convertView;
		}
	}

	/**
	 * Handles one list response. refreshAfterLoad gates notifyDataSetChanged, and selectPosition
	 * is the row to scroll to, with -1 meaning keep the current position.
	 */
	class LoadCallback implements DingApi.WorkDetailCallback {

		boolean refreshAfterLoad = false;
		int selectPosition;
		public LoadCallback(boolean refreshAfterLoad, int selectPosition) {
			this.refreshAfterLoad = refreshAfterLoad;
			this.selectPosition = selectPosition;
		}

		@Override
		public void dataBack(String url, List<?> list) {
			// Both end calls run first, so the refresh header stops even for an empty or null
			// result.
			pullRefreshView.endUpdate("");
			endRefresh();
			// A null result changes nothing; an empty one clears the list only when pageIndex is
			// 1, so an empty later page leaves the loaded rows in place.
			if (list == null || list.size() == 0) {
				if (list != null && pageIndex == 1) {
					pagers.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				return;
			}
			ArrayList<Pager> temp = (ArrayList<Pager>) list;
			loadingMore = false;
			// Page 1 replaces the rows and later pages append; e.g. 20 rows plus a page of 20
			// gives 40.
			if (pageIndex == 1) {
				pagers.clear();
				pagers.addAll(temp);
			} else
				pagers.addAll(temp);
			LogUtil.i("test", "加载成功==干货数量: " + pagers.size());
			if (refreshAfterLoad && adapter != null)
				adapter.notifyDataSetChanged();
			// The bound check skips a selection past the end, e.g. 40 when only 35 rows exist.
			if (selectPosition != -1 && selectPosition < pagers.size())
				listView.setSelection(selectPosition);
			// Sent after every non-empty load.
			sendBroadcast(new Intent("com.lormeza.refresh"));
		}
	}
	
	class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			// Returning true consumes the long press, so the item click does not also fire.
			showDeleteDialog(position);
			return true;
		}
		
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
			if (pagers == null || pagers.size() == 0) return;
			AnalyticsUtil.onTalkWith("", false);
			int id = pagers.get(position).getMsgId();
			// Passes the dialog's id, avatar, name and teller id so the chat screen can show the
			// other user; type and from_key are fixed values.
			Intent intent = new Intent(PaperActivity.this, PaperChatActivity.class);
			intent.putExtra("msgId", id);
			intent.putExtra("type", "msgByDialog");
			intent.putExtra("msgAvatar", pagers.get(position).getUserAvatar());
			intent.putExtra("msgUserName", pagers.get(position).getUser());
			intent.putExtra("msgUserId", pagers.get(position).getTellerId());
			intent.putExtra("from_key", 1);
			startActivity(intent);
		}
		
	}
	
	
	
	
	
}
