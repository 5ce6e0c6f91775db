/*
 * Shows the signed-in user's private-message conversations as a pull-to-refresh list. onCreate
 * zeroes the stored unread count, registers a login receiver and builds the list. It then runs the
 * first load. loadMessages picks a page and hands DataLoader a MsgLoadCallback, which replaces or
 * extends the shared msgs list, refreshes the adapter and broadcasts a refresh intent. MsgAdapter
 * draws each row with avatar, HTML content whose links do nothing on tap, time and user name.
 * Tapping a row opens PaperChatActivity for that conversation, and a login broadcast reloads page
 * 1.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sky.manhua.entity.MsgEntity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgMsgActivity extends Activity implements View.OnClickListener, PullToRefresh.UpdateListener {
	private ListView listView;
	/**
	 * One list instance is shared by the adapter, the load callback and the click listener. It is
	 * cleared and refilled in place, so the adapter sees new rows after notifyDataSetChanged.
	 */
	private ArrayList<MsgEntity> msgs;
	private PullToRefresh pullToRefresh;
	private MsgAdapter adapter;
	/**
	 * One-based page number. The callback reads it when the result arrives to choose between
	 * replacing and appending, so it must already hold the requested page.
	 */
	private int page = 1;
	private LayoutInflater inflater;
	/**
	 * When true, loadMessages re-requests the current page instead of resetting or advancing it.
	 * Every non-empty result clears it.
	 */
	private boolean needReload = false;
	private LinearLayout loadLayout;
	private DataLoader loader;
	/**
	 * Avatars show a placeholder while loading and are cached in memory and on disk. RGB_565 uses
	 * 2 bytes per pixel instead of 4 for ARGB_8888, and corners are rounded with radius 5.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_avatar)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new RoundedBitmapDisplayer(5))
	.build();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		AppUtils.setLight(MsgMsgActivity.this.getWindow());
		setContentView(R.layout.msg_msg);
		msgs = new ArrayList<MsgEntity>();
		// Opening the list marks messages as seen by storing 0. commit writes synchronously before
		// the screen loads.
		SharedPreferences.Editor visit = this.getSharedPreferences("data", MODE_PRIVATE).edit();
		visit.putInt("msgCount", 0);
		visit.commit();
		IntentFilter filter = new IntentFilter("com.android.telrivo.login_success");
		// Paired with unregisterReceiver in onDestroy. Without that pairing the receiver would
		// outlive the activity.
		registerReceiver(loginReceiver, filter);
		initView();
	}
	

	@Override
	protected void onDestroy() {
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}
	
	private void initView() {
		findViews();
		// The adapter constructor sets inflater and adds the footer. Adding the footer before
		// setAdapter matters because older Android releases reject addFooterView once an adapter
		// is set.
		adapter = new MsgAdapter(MsgMsgActivity.this, listView, msgs);
		listView.setAdapter(adapter);
		loader = new DataLoader();
		loadMessages(true,false,false);
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.msg_msg_list);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		// The loading indicator is shown only when a user object is already present. The callback
		// hides it again on every result.
		if(ApplicationContext.user==null){
			loadLayout.setVisibility(View.GONE);
		}else{
			loadLayout.setVisibility(View.VISIBLE);
		} 
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("私信加载中...");
		pullToRefresh = (PullToRefresh) findViewById(R.id.pullDownView);
		pullToRefresh.setUpdateHandle(this);
		pullToRefresh.setUpdateDate("第一次的时间");
		listView.setOnItemClickListener(new ItemClickListener());
	}


	@Override
	public void onClick(View v) {

	}

	
	/**
	 * Branches are tried in order: refresh, then needReload, then fromPush, then fromPull. With
	 * all three flags false and needReload false nothing is requested. Example: fromPush on page 2
	 * moves to page 3 with position -1, so the scroll stays put. needReload on page 3 with 40 rows
	 * re-requests page 3 and selects row 40 if it exists.
	 */
	final void loadMessages(boolean refresh,boolean fromPush,boolean fromPull){
		if(refresh){
			page = 1;
			loader.loadMsgMsg(getMsgUrl(page), new MsgLoadCallback(true,0));
		}else if(needReload){
			if(page==1){
				loader.loadMsgMsg(getMsgUrl(page), new MsgLoadCallback(true,0));
			}else{
				loader.loadMsgMsg(getMsgUrl(page), new MsgLoadCallback(true,msgs.size()));
			}
		}else if(fromPush){
			page++;
			loader.loadMsgMsg(getMsgUrl(page), new MsgLoadCallback(true,-1));
		}else if(fromPull){
			page = 1;
			loader.loadMsgMsg(getMsgUrl(page), new MsgLoadCallback(true,0));
		}
	}


	/**
	 * Returns an empty string when getUser yields null. Otherwise it reads uid and token from
	 * ApplicationContext.user.
	 */
	private String getMsgUrl(int page){
		String url ="";
		if(ApplicationContext.getUser(true, MsgMsgActivity.this)!=null){
			 url = "https://api.example/users/"
					+ ApplicationContext.user.getUid()
					+ "/message_lists.app?page=" + page
					+ "&client_id=YOUR_CLIENT_ID"
					+ "&access_token=" + ApplicationContext.user.getToken();
		}
		return url;
		
	}
	
	@Override
	public void onUpdate() {
		// A pull-down goes through the fromPull branch, which resets to page 1. The exception is a
		// pending needReload, which re-requests the current page instead.
		loadMessages(false,false,true);
	}


	private void finishRefresh() {
		pullToRefresh.endUpdate(AppUtils.getUpdateTime());
	}
	
	

	/**
	 * The footer is looked up by its "footview" tag, so repeated calls reuse it instead of
	 * stacking footers. It starts hidden but already shows the loading text and spinner for when
	 * it is made visible. inflater must be set before this runs.
	 */
	public void addFoot() {
		View footView = null;
		if (listView.getFooterViewsCount() == 0) {
			footView = inflater.inflate(R.layout.footer, null);
			footView.setTag("footview");
			listView.addFooterView(footView);
		}else{
			footView = listView.findViewWithTag("footview");
		}
		footView.setVisibility(View.GONE);
		TextView text = (TextView)footView.findViewById(R.id.load_tip_info);
		text.setText(listView.getContext().getString(R.string.loadtip));
		footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
	}

	
	
	/**
	 * refresh decides whether the adapter is notified. position is the row to select after
	 * loading, and -1 means keep the current scroll.
	 */
	class MsgLoadCallback implements DataLoader.DataCallback {
		boolean refresh = false;
		int position;

		public MsgLoadCallback(boolean refresh, int position) {
			this.refresh = refresh;
			this.position = position;
		}

		// 私信列表加载回调
		@Override
		public void dataBack(String result, List<?> data) {
			// The indicator is hidden and pull-to-refresh ended before any branch, so both stop
			// even for empty or null results.
			loadLayout.setVisibility(View.GONE);
			finishRefresh();
			// A null result leaves the current list untouched; an empty page 1 empties it.
			if (data == null || data.size() == 0) {
				if (data != null && page == 1) {
					msgs.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				return;
			}

			// The cast assumes loadMsgMsg delivers an ArrayList of MsgEntity.
			ArrayList<MsgEntity> loadedList = (ArrayList<MsgEntity>) data;
			needReload = false;
			// Page 1 replaces the list and later pages append to it. For example, 20 rows from
			// page 1 plus 20 from page 2 give 40 rows.
			if (page == 1) {
				msgs.clear();
				msgs.addAll(loadedList);
			}else {
				msgs.addAll(loadedList);
			}
			Logger.i("test", "加载成功==干货数量: " + msgs.size());
			if (refresh&&adapter!=null) {
				adapter.notifyDataSetChanged();
			}
			//定位到指定位置
			if(position!=-1&&position<msgs.size()) listView.setSelection(position);
			
			// Sent after every non-empty load for any component listening on this action.
			Intent intent = new Intent("com.lormeza.refresh");
			sendBroadcast(intent);
		}

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// The empty check keeps msgs.get from running on an empty list.
			if(msgs!=null&&msgs.size()!=0){	
				// 点击进入私信聊天界面
				int msgId = msgs.get(position).getMsgId();
				Intent intent = new Intent(MsgMsgActivity.this,PaperChatActivity.class);
				intent.putExtra("msgId", msgId);
				intent.putExtra("type","msgByDialog");
				intent.putExtra("msgAvatar", msgs.get(position).getUserAvatar());
				intent.putExtra("msgUserName", msgs.get(position).getUser());
				intent.putExtra("msgUserId", msgs.get(position).getTellerId());
				startActivity(intent);
			}
		}

	}

	
	
	/**
	 * Counts and rows come from the activity's msgs field, so every change to that list shows
	 * after notifyDataSetChanged.
	 */
	class MsgAdapter extends BaseAdapter {

		public MsgAdapter() {
			super();
		}

		/**
		 * inflater is assigned before addFoot, because addFoot inflates the footer with it.
		 */
		public MsgAdapter(Activity context, ListView listView, ArrayList<MsgEntity> users) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addFoot();
		}

		@Override
		public int getCount() {
			return msgs.size();
		}

		@Override
		public Object getItem(int position) {
			return msgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.msg_msg_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// With an empty list the recycled or fresh row is returned unfilled.
			if (msgs == null || msgs.size() == 0) {
				return convertView;
			}
			MsgEntity msg = msgs.get(position);
			ImageLoader.getInstance().displayImage(
					msg.getUserAvatar(), holder.avatarView,avatarOptions);
			// Html.fromHtml turns markup into spans. The copy below drops every span, including
			// HTML formatting, and puts a no-op clickable span over each former link range. Links
			// keep their link styling, but a tap opens nothing.
			holder.contentView.setText(Html.fromHtml(msg.getContent()));
			CharSequence text = holder.contentView.getText(); 
			if (text instanceof Spannable) { 
				int end = text.length(); 
				Spannable sp = (Spannable) holder.contentView.getText(); 
				URLSpan[] notUsed = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text); 
				style.clearSpans();//should clear old spans 
				for (URLSpan urlSpan: notUsed) { 
				style.setSpan(new EmptyClickableSpan(), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				} 
				holder.contentView.setText(style); 
				} 
			holder.createTimeView.setText(msg.getUpdateDate());
			holder.userNameView.setText(msg.getUser());
			return convertView;
		}
	}
	
	/**
	 * A ClickableSpan whose click does nothing. Its default drawing still underlines the text in
	 * the link color.
	 */
	private class EmptyClickableSpan extends ClickableSpan {
		 
		@Override
		public void onClick(View widget) {
		 
		}
		 
		}
	
	/**
	 * Caches the row's child views so recycled rows skip repeated findViewById lookups.
	 */
	class ViewHolder {
		public ViewHolder(View view) {
			itemView = view;
			avatarView = (ImageView) view.findViewById(R.id.msg_user_avatar);
			userNameView = (TextView) view.findViewById(R.id.msg_user_name);
			contentView = (TextView) view.findViewById(R.id.msg_content);
			createTimeView = (TextView) view.findViewById(R.id.msg_create_time);
		}

		View itemView;
		ImageView avatarView;
		TextView userNameView;
		TextView contentView;
		TextView createTimeView;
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
	
	/**
	 * A login result reloads through the fromPull path, which fetches page 1 and selects row 0.
	 */
	BroadcastReceiver loginReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.android.telrivo.login_success")) {
				//更新私信列表
				loadMessages(false, false, true);
			}
		}
	};
}
