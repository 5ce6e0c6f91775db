/*
 * Loads the game list from the games API, orders it into installed public games, uninstalled
 * public games and pending games, and shows them in a pull-to-refresh list with one row layout for
 * public games and another for pending ones. setup creates the adapter over the shared games list
 * before the first load. Each load, whether initial or a pull refresh through onUpdate, ends in
 * GameLoadCallback, which replaces the list contents, resets the three group counters that
 * sortGames refills, and notifies the adapter. Row buttons launch an installed game, open its
 * download URL or open GameDetailActivity, and tapping a row also opens the detail page. A
 * package-added receiver, registered in onCreate and removed in onDestroy, redraws the rows.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Game;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.util.ImageLoader;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *  游戏列表页
 *
 */
public class GameListActivity extends Activity 
	implements View.OnClickListener, PullToRefresh.UpdateListener{
	/**
	 * Shared by the adapter, the load callback and the click listeners; the callback clears and
	 * refills this same instance, so the adapter never needs replacing.
	 */
	ArrayList<Game> games;
	GameAdapter adapter;
	/**
	 * Sizes of the installed-public and uninstalled-public groups from the last sort; getView uses
	 * them to find where each group ends.
	 */
	int installedCount, uninstalledCount;
	private DataLoader gameLoader;
	private LinearLayout loadLayout;
	private PullToRefresh refreshView;
	private ListView listView;
	/**
	 * Size of the pending group from the last sort; zero means the uninstalled group is the end of
	 * the list.
	 */
	private int pendingCount;
	/**
	 * Set by GameAdapter's constructor and used by its getView.
	 */
	private LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		setContentView(R.layout.game_list_activity);
		games = new ArrayList<Game>();
		setup();
		
		// Package broadcasts carry a package data URI, so the filter matches them only once the
		// "package" scheme is added.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, before the activity is torn down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void setup() {
		initViews();
		// The adapter is attached before loadData runs, so the load callback finds it to notify.
		adapter = new GameAdapter(this, listView, games);
		listView.setAdapter(adapter);
		gameLoader = new DataLoader();
		
		loadData();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.game_listview);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		((TextView) findViewById(R.id.title)).setText("游戏列表加载中...");
		refreshView = (PullToRefresh) findViewById(R.id.pullDownView);
		refreshView.setUpdateHandle(this);
		refreshView.setUpdateDate("第一次的时间");
		findViewById(R.id.back_btn).setOnClickListener(this);
		listView.setOnItemClickListener(new GameItemClickListener());
    }
	
	private void loadData(){
		gameLoader.loadGames(buildGamesUrl(), new GameLoadCallback());
	}
	
	/**
	 * Appends the signed-in user's id and access token when ApplicationContext.user is set;
	 * otherwise the list is requested without a user.
	 */
	private String buildGamesUrl(){
		String url;
		if(ApplicationContext.user != null){
			url = "https://api.app.example/api/v1/games?ct=2&client_id=YOUR_CLIENT_ID&user_id=" 
					+ ApplicationContext.user.getUid() + "&access_token=" + ApplicationContext.user.getToken();
		}else{
			url = "https://api.app.example/api/v1/games?ct=2&client_id=YOUR_CLIENT_ID";
		}
		return url;
	}
	
	/**
	 * Pull-to-refresh reloads with the same URL builder, and the results arrive in
	 * GameLoadCallback just like the first load.
	 */
	@Override
	public void onUpdate() {
		loadData();
	}
	
	private void finishRefresh() {
		refreshView.endUpdate(AppUtils.getUpdateTime());
	}
	
	class GameLoadCallback implements DataLoader.DataCallback{

		@Override
		public void dataBack(String result, List<?> resultObject) {
			// Hides the loading panel and ends the refresh first, so both happen even when the
			// response is empty.
			loadLayout.setVisibility(View.GONE);
			finishRefresh();
			ArrayList<Game> mGame = (ArrayList<Game>) resultObject;
			games.clear();
			// The counters are reset before sortGames increments them; without this a refresh
			// would add to the previous load's counts and shift the dividers.
			installedCount=0;
			uninstalledCount=0;
			pendingCount=0;
			// An empty or missing response falls back to DataLoader's cached games, added unsorted
			// with all counters left at 0; if the cache is empty too, the list stays empty.
			if (resultObject == null || resultObject.size() == 0) {
				ArrayList<Game> cacheGames = DataLoader.getCacheGamesData();
				if (cacheGames != null && cacheGames.size() != 0) {
					games.addAll(cacheGames);
				}
			} else {
				games.addAll(sortGames(mGame));
				Logger.i("test", "加载成功==" + "游戏数量: " + games.size());
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	class GameAdapter extends BaseAdapter{
		
		public GameAdapter(){
			
		}
		
		public GameAdapter(Activity activity, ListView listView, ArrayList<Game> games){
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two row types, public and everything else, so ListView only hands back a recycled row of
		 * the same type and the tag casts below match the holder stored in it.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return "public".equals(games.get(position).getStatus()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PublicViewHolder publicHolder = null;
			PendingViewHolder pendingHolder = null;
			if(games == null || games.size() == 0){
				return convertView;
			}
			
			String status = games.get(position).getStatus();
			if(convertView == null){
				if("public".equals(status)){
					convertView = inflater.inflate(R.layout.game_public_item, null);
					publicHolder = new PublicViewHolder(convertView);
					convertView.setTag(publicHolder);
				}else if("pending".equals(status)){
					convertView = inflater.inflate(R.layout.game_pending_item, null);
					pendingHolder = new PendingViewHolder(convertView);
					convertView.setTag(pendingHolder);
				}
			}else{
				// A recycled row already holds the holder created for its type; only the lookup is
				// needed.
				if("public".equals(status)){
					publicHolder = (PublicViewHolder) convertView.getTag();
				}else if("pending".equals(status)){
					pendingHolder = (PendingViewHolder) convertView.getTag();
				}
			}
			// Example: 2 installed, 3 uninstalled and 1 pending give rows 0-1, 2-4 and 5, and the
			// divider shows under rows 1 and 4. With no pending games row 4 is last and its
			// divider is hidden, and with only installed games no public row shows one.
			if("public".equals(status)){
				Logger.v("pull", "position = " + position 
						+ " installGameCount = " + installedCount
						+ " unInstallGameCount = " + uninstalledCount);
				// the divider closes the installed group and the uninstalled group
				if(uninstalledCount == 0 && pendingCount == 0){
					publicHolder.divider.setVisibility(View.GONE);
				}else if(pendingCount == 0 && position == installedCount-1){
					publicHolder.divider.setVisibility(View.VISIBLE);
				}else if(pendingCount == 0 && position == installedCount
						+ uninstalledCount - 1){
					publicHolder.divider.setVisibility(View.GONE);
				}else if((position == installedCount - 1) 
						|| (position == installedCount + uninstalledCount - 1)){
					publicHolder.divider.setVisibility(View.VISIBLE);
				}else{
					publicHolder.divider.setVisibility(View.GONE);
				}
			}
			
			Game game = games.get(position);
			if("public".equals(status)){
				String url = AppUtils.stringReplace(game.getIcon(), 
						"[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~\uff01@#\uffe5%;*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\uff0c\u3001\uff1f]", "_");
				ImageLoader.getInstance().loadBitmap(publicHolder.icon, 
						game.getIcon(), url, 0);
				publicHolder.nameText.setText(game.getName());
				// Install state is checked live for each row, so after the receiver's notify a row
				// can switch to launch while staying in the uninstalled group until the next load.
				if(AppUtils.checkAppInstalled(GameListActivity.this, game.getPackageName())){
					publicHolder.descText.setText(game.getCurrentUserRank());
					publicHolder.button.setText("启动");
					publicHolder.button.setBackgroundResource(R.drawable.game_red_btn_selector);
					publicHolder.button.setOnClickListener(new GameButtonClickListener(0, game));
				}else{
					publicHolder.descText.setText(game.getAllPlayersCount() + "人在玩");
					publicHolder.button.setText("下载");
					publicHolder.button.setBackgroundResource(R.drawable.game_green_btn_selector);
					// The download listener gets only the URL; the launch and pending listeners
					// get the whole game.
					publicHolder.button.setOnClickListener(new GameButtonClickListener(1, game.getDownloadUrl()));
				}
			}else if("pending".equals(status)){
				String url = AppUtils.stringReplace(game.getIcon(), 
						"[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~\uff01@#\uffe5%;*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\uff0c\u3001\uff1f]", "_");
				ImageLoader.getInstance().loadBitmap(pendingHolder.icon, 
						game.getIcon(), url, 0);
				pendingHolder.nameText.setText(game.getName());
				// A pending row's button opens the detail page for that game.
				pendingHolder.button.setOnClickListener(new GameButtonClickListener(2, game));
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Action 0 launches the game's activity, 1 opens url in a viewer, and 2 opens
	 * GameDetailActivity with the game under the "game" extra that the detail page reads.
	 */
	class GameButtonClickListener implements View.OnClickListener{
		private int action;
		private Game game;
		private String url;
		
		public GameButtonClickListener(){
		}
		
		public GameButtonClickListener(int action, String url){
			this.action = action;
			this.url = url;
		}
		
		public GameButtonClickListener(int action, Game game){
			this.action = action;
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.game_btn:
				if(action == 0){//launch
					try {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(new ComponentName(
								game.getPackageName(), game.getActivityName()));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(action == 1){//download
					try {
						if(url != null){
							Uri uri = Uri.parse(url);  
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(action == 2){//pending
					Intent intent = new Intent(GameListActivity.this, GameDetailActivity.class);
					intent.putExtra("game", game);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Splits the games into three lists in one pass and concatenates them, keeping server order
	 * inside each group, while incrementing counters the caller must already have reset. Games
	 * whose status is neither "public" nor "pending" are left out. Example: [A pending, B public
	 * installed, C public not installed] returns [B, C, A] and adds 1 to each counter.
	 */
	final ArrayList<Game> sortGames(List<Game> mGame) {
		ArrayList<Game> publicInstalled = new ArrayList<Game>();
		ArrayList<Game> publicUnInstall = new ArrayList<Game>();
		ArrayList<Game> pending = new ArrayList<Game>();
		ArrayList<Game> temp = new ArrayList<Game>();
		for (int i = 0; i < mGame.size(); i++) {
			if ("public".equals(mGame.get(i).getStatus())
					&& AppUtils.checkAppInstalled(this, mGame.get(i).getPackageName())) {
				publicInstalled.add(mGame.get(i));
				installedCount++;
			}
			if ("public".equals(mGame.get(i).getStatus()) && 
					!AppUtils.checkAppInstalled(this, mGame.get(i).getPackageName())) {
				publicUnInstall.add(mGame.get(i));
				uninstalledCount++;
			}
			if ("pending".equals(mGame.get(i).getStatus())) {
				pending.add(mGame.get(i));
				pendingCount++;
			}
		}
		temp.addAll(publicInstalled);
		temp.addAll(publicUnInstall);
		temp.addAll(pending);
		return temp;
	}
	
	class PublicViewHolder{
		View itemView;
		TextView nameText, descText;
		ImageView icon;
		Button button;
		View divider;
		
		public PublicViewHolder(View v){
			itemView = v;
			nameText = (TextView) v.findViewById(R.id.game_name);
			icon = (ImageView) v.findViewById(R.id.game_icon);
			descText = (TextView) v.findViewById(R.id.game_desc);
			button = (Button) v.findViewById(R.id.game_btn);
			// The divider view that getView shows under the last row of a group.
			divider = v.findViewById(R.id.game_view);
		}
	}
	
	class PendingViewHolder{
		View itemView;
		TextView nameText;
		ImageView icon;
		Button button;
		
		public PendingViewHolder(View v){
			itemView = v;
			nameText = (TextView) v.findViewById(R.id.game_name);
			icon = (ImageView) v.findViewById(R.id.game_icon);
			button = (Button) v.findViewById(R.id.game_btn);
		}
	}
	
	/**
	 * Any row, public or pending, opens the detail page for the game at that position.
	 */
	class GameItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(GameListActivity.this, GameDetailActivity.class);
			intent.putExtra("game", games.get(position));
			startActivity(intent);
		}
		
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Redraws the rows on any package install so their buttons are re-evaluated; groups and
	 * counters are not recomputed until the next load.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
				adapter.notifyDataSetChanged();
			}
		}
	};
}
