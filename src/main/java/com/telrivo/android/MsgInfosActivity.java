/*
 * Shows the signed-in user's notices, loaded as one batch with no paging. onCreate zeroes the
 * stored "infosCount" preference, then initViews wires InfosAdapter over the shared infos list and
 * calls loadMessages, which passes DataLoader the notices URL and an InfosDataCallback. The
 * callback either replaces infos with the result's message list and notifies the adapter, or shows
 * the no-data view on null. getView draws each row by event code, and UserClickListener opens the
 * tapped user's page. Pull-to-refresh and a tap on the no-data view both call loadMessages again.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.CommentListResult;
import com.sky.manhua.entity.MsgInfo;
import com.sky.manhua.entity.User;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MsgInfosActivity extends Activity implements View.OnClickListener,
		PullToRefresh.UpdateListener {

	private ListView msgList;
	private InfosAdapter adapter;
	private PullToRefresh refreshView;

	private DataLoader api;
	private LayoutInflater inflater;
	/**
	 * Backs the adapter. Each successful load replaces its contents wholesale and never appends.
	 */
	private ArrayList<MsgInfo> infos;
	private TextView noDataView;
	private LinearLayout loadLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		setContentView(R.layout.msg_msg);
		infos = new ArrayList<MsgInfo>();

		SharedPreferences settings = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Zeroes the count kept under "infosCount" in the "data" preferences, written
		// synchronously with commit before any view is set up.
		editor.putInt("infosCount", 0);
		editor.commit();

		initViews();
	}

	private void initViews() {
		findViews();
		adapter = new InfosAdapter(this, msgList, infos);
		msgList.setAdapter(adapter);
		api = new DataLoader();
		loadMessages();
	}

	private void findViews() {
		msgList = (ListView) findViewById(R.id.msg_msg_list);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		// The loading bar shows only when a user exists, matching buildUrl, which yields an empty
		// URL without one.
		if(ApplicationContext.user == null) {
			loadLayout.setVisibility(View.GONE);
		} else {
			loadLayout.setVisibility(View.VISIBLE);
		}
		((TextView)findViewById(R.id.title)).setText("系统消息加载中...");
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		refreshView = (PullToRefresh) findViewById(R.id.pullDownView);
		refreshView.setUpdateHandle(this);
		refreshView.setUpdateDate("第一次的时间");
	}

	private void loadMessages() {
		api.loadMsg(buildUrl(), new InfosDataCallback());
	}

	private String buildUrl() {
		// The uid and access token of ApplicationContext.user both go into the notices URL.
		return ApplicationContext.user == null ? ""
				: "https://api.comics.example/users/" + ApplicationContext.user.getUid()
						+ "/notices.app?client_id=YOUR_CLIENT_ID"
						+ "&access_token="
						+ ApplicationContext.user.getToken();
	}

	class InfosDataCallback implements DataLoader.CommentLoadListener {
		@Override
		public void dataBack(String msg, CommentListResult data) {
			loadLayout.setVisibility(View.GONE);
			updateRefreshTime();
			// A null result shows the no-data view and leaves the current rows; otherwise every
			// row is replaced.
			if (data == null) {
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
				infos.clear();
				infos.addAll(data.getMsgInfosList());
				adapter.notifyDataSetChanged();
			}
		}
	}

	class InfosAdapter extends BaseAdapter {
		public InfosAdapter() {
		}

		/**
		 * Only the inflater is set here, into the activity's field that getView uses. The listView
		 * and infos arguments are not kept, and the adapter reads the activity's infos field.
		 */
		public InfosAdapter(Activity context, ListView listView,
				ArrayList<MsgInfo> infos) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a new row stores a ViewHolder as its tag and a reused row gets it
			// back. Every branch below must therefore reset whatever an earlier row changed.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.msg_infos_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (infos != null || infos.size() != 0) {
				MsgInfo msgInfos = infos.get(position);

				// An empty title falls back to showing the article id as text.
				if ("".equals(msgInfos.getArticleTitle())) {
					viewHolder.content.setText("" + msgInfos.getArticleId());
				} else {
					viewHolder.content.setText(msgInfos.getArticleTitle());
				}
				viewHolder.createTime.setText(msgInfos.getDate());

				// Restores the default row layout, because codes 7 and 8 hide the event line,
				// content and user names on a row that may later be reused.
				viewHolder.eventLayout.setVisibility(View.VISIBLE);
				viewHolder.content.setVisibility(View.VISIBLE);
				viewHolder.pendText.setVisibility(View.GONE);
				viewHolder.usersLayout.setVisibility(View.VISIBLE);

				Logger.v("pull", "msgInfos.getEventCd() = " + msgInfos.getEventCd());
				// Codes 1, 4 and 5 list every user as a tappable name, and 4 also hides the
				// content line. Codes 2 and 6 show one name. Codes 7 and 8 replace the row with
				// one formatted sentence.
				if (msgInfos.getEventCd() == 5) {
					// Clearing first keeps names from a recycled row out. Each name is then added
					// at its index i, and its listener keeps i to find the same user on tap.
					viewHolder.usersLayout.removeAllViewsInLayout();
					for (int i = 0; i < msgInfos.getUsers().size(); i++) {
						TextView usernameView = new TextView(MsgInfosActivity.this);
						usernameView
								.setText(((User) msgInfos.getUsers().get(i)).getUsername() + "");
						usernameView.setTextSize(16);
						usernameView.setTextColor(Color.parseColor("#343b3d"));
						usernameView
								.setBackgroundResource(R.drawable.msg_info_text_selector);
						usernameView.setPadding(0, 8, 0, 0);
						usernameView.setOnClickListener(new UserClickListener(
								msgInfos, i));
						viewHolder.usersLayout.addView(usernameView, i);
					}
					viewHolder.eventText.setText("顶了我的神作");
				} else if (msgInfos.getEventCd() == 2) {
					TextView usernameView = new TextView(MsgInfosActivity.this);
					String normalName = "";
					// The single name comes from the first user when there is no pend user, or
					// from the pend user when there are no users. It stays empty when both or
					// neither are set.
					if(msgInfos.getPendUser() == null && msgInfos.getUsers() != null) {
						normalName = ((User) msgInfos.getUsers().get(0)).getUsername();
					} else if(msgInfos.getUsers() == null && msgInfos.getPendUser() != null) {
						normalName = msgInfos.getPendUser().getUsername();
					}
					usernameView.setText(normalName);
					usernameView.setTextSize(16);
					usernameView.setTextColor(Color.parseColor("#343b3d"));
					usernameView
							.setBackgroundResource(R.drawable.msg_info_text_selector);
					usernameView.setPadding(0, 8, 0, 0);
					// Index 0 lines up with the name chosen above, because UserClickListener
					// applies the same pend-user/users rule.
					usernameView.setOnClickListener(new UserClickListener(
							msgInfos, 0));
					viewHolder.usersLayout.removeAllViewsInLayout();
					viewHolder.usersLayout.addView(usernameView, 0);
					viewHolder.eventText.setText("发表了新的神作");
				} else if (msgInfos.getEventCd() == 1) {
					viewHolder.usersLayout.removeAllViewsInLayout();
					for (int i = 0; i < msgInfos.getUsers().size(); i++) {
						TextView usernameView = new TextView(MsgInfosActivity.this);
						usernameView
								.setText(((User) msgInfos.getUsers().get(i)).getUsername() + "");
						usernameView.setTextSize(16);
						usernameView.setTextColor(Color.parseColor("#343b3d"));
						usernameView
								.setBackgroundResource(R.drawable.msg_info_text_selector);
						usernameView.setPadding(0, 8, 0, 0);
						usernameView.setOnClickListener(new UserClickListener(
								msgInfos, i));
						viewHolder.usersLayout.addView(usernameView, i);
					}
					viewHolder.eventText.setText("收藏了我的神作");
				} else if (msgInfos.getEventCd() == 6) {
					TextView usernameView = new TextView(MsgInfosActivity.this);
					String normalName = "";
					if(msgInfos.getPendUser() == null && msgInfos.getUsers() != null) {
						normalName = ((User) msgInfos.getUsers().get(0)).getUsername();
					} else if(msgInfos.getUsers() == null && msgInfos.getPendUser() != null) {
						normalName = msgInfos.getPendUser().getUsername();
					}
					usernameView.setText(normalName);
					usernameView.setTextSize(16);
					usernameView.setTextColor(Color.parseColor("#343b3d"));
					usernameView
							.setBackgroundResource(R.drawable.msg_info_text_selector);
					usernameView.setPadding(0, 8, 0, 0);
					usernameView.setOnClickListener(new UserClickListener(
							msgInfos, 0));
					viewHolder.usersLayout.removeAllViewsInLayout();
					viewHolder.usersLayout.addView(usernameView, 0);
					viewHolder.eventText.setText("打赏了我的神作");
				} else if (msgInfos.getEventCd() == 4) {
					viewHolder.usersLayout.removeAllViewsInLayout();
					for (int i = 0; i < msgInfos.getUsers().size(); i++) {
						TextView usernameView = new TextView(MsgInfosActivity.this);
						usernameView
								.setText(((User) msgInfos.getUsers().get(i)).getUsername() + "");
						usernameView.setTextSize(16);
						usernameView.setTextColor(Color.parseColor("#343b3d"));
						usernameView
								.setBackgroundResource(R.drawable.msg_info_text_selector);
						usernameView.setPadding(0, 8, 0, 0);
						usernameView.setOnClickListener(new UserClickListener(
								msgInfos, i));
						viewHolder.usersLayout.addView(usernameView, i);
					}
					viewHolder.eventText.setText("关注了我");
					viewHolder.content.setVisibility(View.GONE);
				} else if(msgInfos.getEventCd() == 7) {
					viewHolder.usersLayout.removeAllViewsInLayout();
					viewHolder.eventLayout.setVisibility(View.GONE);
					viewHolder.content.setVisibility(View.GONE);
					viewHolder.pendText.setVisibility(View.VISIBLE);
					viewHolder.usersLayout.setVisibility(View.GONE);
					// Html.fromHtml turns the font tags into colored spans around the pend user's
					// name and the article title.
					Spanned userName = Html.fromHtml("<font color='#4f92bd'>" + msgInfos.getPendUser().getUsername() + "</font>觉得你的大作<font color='#4f92bd'>" + msgInfos.getArticleTitle() + "</font>超赞，力顶你的内容过审核。");
					viewHolder.pendText.setText(userName);
				} else if(msgInfos.getEventCd() == 8) {
					viewHolder.usersLayout.removeAllViewsInLayout();
					viewHolder.eventLayout.setVisibility(View.GONE);
					viewHolder.content.setVisibility(View.GONE);
					viewHolder.pendText.setVisibility(View.VISIBLE);
					viewHolder.usersLayout.setVisibility(View.GONE);
					// Same layout as code 7, but only the article title is colored.
					Spanned userName = Html.fromHtml("有人在审核时看了你的作品<font color='#4f92bd'>" + msgInfos.getArticleTitle() + "</font>后没有表态，默默地走了，不过没关系，还会有更过人来审核，主页君等你来，祝好运！");
					viewHolder.pendText.setText(userName);
				}
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's child views once per inflated row, so reuse skips the findViewById lookups.
	 */
	class ViewHolder {
		View rootView;
		TextView content;
		TextView createTime;
		TextView eventText;
		LinearLayout usersLayout;
		LinearLayout eventLayout;
		TextView pendText;

		public ViewHolder(View convertView) {
			this.rootView = convertView;
			this.content = (TextView) convertView
					.findViewById(R.id.msg_content);
			this.createTime = (TextView) convertView
					.findViewById(R.id.msg_create_time);
			this.eventText = (TextView) convertView.findViewById(R.id.msg_event);
			this.usersLayout = (LinearLayout) convertView
					.findViewById(R.id.msg_info_layout);
			this.pendText = (TextView) convertView.findViewById(R.id.msg_pend_text);
			this.eventLayout = (LinearLayout)convertView.findViewById(R.id.msg_event_layout);
		}
	}

	@Override
	public void onUpdate() {
		// A refresh reloads the whole list; the callback then ends the update with the time from
		// AppUtils.
		loadMessages();
	}

	private void updateRefreshTime() {
		refreshView.endUpdate(AppUtils.getUpdateTime());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			loadLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			loadMessages();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens a profile for one name in a notice row; position indexes the notice's users list.
	 */
	class UserClickListener implements View.OnClickListener {
		private MsgInfo msgInfos;
		private int position;

		public UserClickListener(MsgInfo msgInfos, int pos) {
			this.msgInfos = msgInfos;
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			int uid = 0;
			// uid stays 0 when both or neither of pend user and users are set, and the tap then
			// does nothing.
			if(msgInfos.getPendUser() == null && msgInfos.getUsers() != null) {
				uid = ((User) msgInfos.getUsers().get(position)).getUid();
			} else if(msgInfos.getUsers() == null && msgInfos.getPendUser() != null) {
				uid = msgInfos.getPendUser().getUid();
			}
			if (uid != 0) {
				Intent intent;
				// A tap on one's own name opens MyCenterActivity with fromOtherPage set. Any other
				// uid opens OtherCenterActivity with the uid as the "id" extra.
				if (ApplicationContext.user != null && uid == ApplicationContext.user.getUid()) {
					intent = new Intent(MsgInfosActivity.this,
							MyCenterActivity.class);
					intent.putExtra("fromOtherPage", true);
				} else {
					intent = new Intent(MsgInfosActivity.this,
							OtherCenterActivity.class);
					intent.putExtra("id", uid);
				}
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the session resume to Umeng analytics, paired with the pause report in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
