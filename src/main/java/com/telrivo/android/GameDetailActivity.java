/*
 * Shows one game passed in the launching intent under the "game" extra: its name, icon,
 * current-user rank text, description, a horizontal strip of intro pictures and a ranking list.
 * Two tab buttons switch between the intro panel and the ranking panel. onCreate reads the game
 * before initViews so every view can be filled from it, then attaches RankAdapter, which reads the
 * game's rank users directly. onResume sets the action button from the game's status and whether
 * its package is installed, so coming back after an install turns download into launch. Intro
 * pictures come from the image cache either at once or later through DetailImageCallback, which
 * finds each placeholder by its URL tag.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sky.manhua.entity.Game;
import com.sky.manhua.entity.GameRankUser;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.ImageCache;
import com.sky.manhua.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 游戏详情页
 *
 */
public class GameDetailActivity extends Activity  implements View.OnClickListener{
	private TextView introText, sortText, noSortText;
	private ListView sortList;
	private LinearLayout introBtn, sortBtn;
	private RelativeLayout descLayout;
	private LinearLayout introSortLayout;
	private HorizontalScrollView introPicsScroll;
	private Button actionButton;
	/**
	 * URLs of the intro pictures, taken from the game in onCreate; each one gets its own ImageView
	 * in introPicsLayout.
	 */
	private List<String> introPics;
	LinearLayout introPicsLayout;

	private RankAdapter rankAdapter;
	private Game game;
	/**
	 * Status read once in onCreate; onResume handles only "public" and "pending", and any other
	 * value leaves the button as the layout defines it.
	 */
	private String status;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		setContentView(R.layout.activity_game_detail);
		Intent intent = getIntent();
		// The extra must be present, because the next line dereferences the game and would throw
		// on null.
		game = intent.getParcelableExtra("game");
		introPics = game.getIntroPics();
		Logger.v("pull", "GameDetailActivity intro_pics = " + introPics);
		status = game.getStatus();
		
		// initViews must run before the adapter is attached, because it is what assigns sortList.
		initViews();
		rankAdapter = new RankAdapter();
		sortList.setAdapter(rankAdapter);
	}

	private void initViews() {
		((TextView) findViewById(R.id.game_name)).setText(game.getName());
		((TextView) findViewById(R.id.game_title)).setText(game.getName());
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(this);
		
		ImageView iconView = (ImageView) findViewById(R.id.game_icon);
		// Derives a second string from the icon URL with ASCII and full-width punctuation replaced
		// by "_", and passes it to the loader together with the raw URL.
		String url = AppUtils.stringReplace(game.getIcon(), 
				"[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~\uff01@#\uffe5%;*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\uff0c\u3001\uff1f]", "_");
		ImageLoader.getInstance().loadBitmap(iconView, game.getIcon(), url, 0);
		
		((TextView) findViewById(R.id.game_desc)).setText(
				game.getCurrentUserRank());
		((TextView) findViewById(R.id.game_desc_name)).setText(game.getName());
		((TextView) findViewById(R.id.game_desc_content)).setText(game.getDesc());
		sortList = (ListView) findViewById(R.id.game_sort_list);
		
		descLayout = (RelativeLayout) findViewById(R.id.game_desc_layout);
		introPicsScroll = (HorizontalScrollView) findViewById(R.id.game_intro_pics);
		noSortText = (TextView) findViewById(R.id.game_no_sort);
		introSortLayout = (LinearLayout) findViewById(R.id.game_intro_sort);
		introBtn = (LinearLayout) findViewById(R.id.game_intro_btn);
		introBtn.setOnClickListener(this);
		sortBtn = (LinearLayout) findViewById(R.id.game_sort_btn);
		sortBtn.setOnClickListener(this);
		introText = (TextView) findViewById(R.id.game_intro_tv);
		sortText = (TextView) findViewById(R.id.game_sort_tv);
		
		actionButton = (Button) findViewById(R.id.game_btn);
		introPicsLayout = (LinearLayout) findViewById(R.id.game_intro_pics_layout);
		// Adds one placeholder per intro picture in list order, so the strip shows them left to
		// right; an empty list adds none.
		for(int i = 0; i < game.getIntroPics().size(); i++){
			addIntroPic(introPics.get(i));
		}
	}
	
	
	/**
	 * Adds an ImageView tagged with the picture URL, then asks ImageCache for the drawable. A
	 * drawable returned at once is applied immediately; otherwise the view stays transparent until
	 * DetailImageCallback.imageLoaded finds it by the same tag.
	 */
	private void addIntroPic(String imgUrl){
		ImageView v = new ImageView(this);
		// The tag is the key imageLoaded uses with findViewWithTag, so it is set before loading
		// starts and a later callback can find this view.
		v.setTag(imgUrl);
		introPicsLayout.addView(v);
		Drawable drawable = 
				ImageCache.getInstance().loadDrawable(imgUrl, 
						0,new DetailImageCallback());
		if(drawable != null){
			v.setBackgroundDrawable(drawable);
			
			 // size the picture once the layout has measured it
			 ViewTreeObserver vto = introPicsLayout.getViewTreeObserver(); 
			 // The view's size is known only after layout, so this waits for the next global
			 // layout, copies the measured size into new params and then unregisters itself so it
			 // runs once.
			 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			 @Override 
			 public void onGlobalLayout() { 
				 setImageParams(v, v.getWidth(), v.getHeight());
				 v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}});
			 
			drawable.setCallback(null);
		}else{
			// Cache miss: a transparent image keeps the slot empty until the callback fills it.
			v.setImageResource(android.R.color.transparent);
		}
	}
	
	/**
	 * Receives drawables that were not cached when addIntroPic ran. A null drawable leaves the
	 * placeholder empty.
	 */
	public class DetailImageCallback implements ImageCache.ImageLoadCallback{
		@Override
		public void onUpdate(int position, String url) {
			
			
		}

		@Override
		public void imageLoaded(Drawable drawable, String imgUrl) {
			// Looks up the placeholder by its URL tag; if no view in the strip carries that URL,
			// nothing is changed.
			final ImageView v = (ImageView) introPicsLayout.findViewWithTag(imgUrl);
			if(drawable != null && v != null){
				v.setBackgroundDrawable(drawable);
				
				ViewTreeObserver vto = introPicsLayout.getViewTreeObserver(); 
				 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
				 @Override 
				 public void onGlobalLayout() { 
					 setImageParams(v, v.getWidth(), v.getHeight());
					 v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}});
			 
			drawable.setCallback(null);
			}
		}
	}
	
	/**
	 * Replaces the view's layout params with the given width and height plus a 15 px left margin
	 * that spaces pictures in the strip; it is called from layout listeners with the view's own
	 * measured size.
	 */
	final void setImageParams(ImageView img, int width, int height){
		LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(
				width, height);
		params.leftMargin = 15;
		img.setLayoutParams(params);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Public game: an installed package gives a red launch button (action 0), otherwise a
		// green download button (action 1); this is rechecked on every resume.
		if(status != null && status.equals("public")){
			if(AppUtils.checkAppInstalled(this, game.getPackageName())){
				actionButton.setText("启动");
				actionButton.setTextColor(Color.WHITE);
				actionButton.setBackgroundResource(R.drawable.game_red_btn_selector);
				actionButton.setOnClickListener(new LaunchClickListener(0));
			}else{
				actionButton.setText("下载");
				actionButton.setTextColor(Color.WHITE);
				actionButton.setBackgroundResource(R.drawable.game_green_btn_selector);
				actionButton.setOnClickListener(new LaunchClickListener(1));
			}
		}else if(status != null && status.equals("pending")){
			actionButton.setText("还未开启");
			actionButton.setBackgroundResource(R.drawable.game_gray_normal);
			actionButton.setTextColor(Color.parseColor("#a7a8a9"));
			actionButton.setOnClickListener(null);
		}
		
		// Analytics resume call, paired with the pause call in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Handles the detail page's action button: action 0 launches the game and action 1 opens its
	 * download URL; the no-argument constructor leaves action at 0.
	 */
	class LaunchClickListener implements View.OnClickListener{
		private int action;
		
		public LaunchClickListener(){
			
		}
		
		public LaunchClickListener(int action){
			this.action = action;
		}
		@Override
		public void onClick(View v) {
			// Reacts only when attached to the view with id game_btn.
			switch (v.getId()) {
			case R.id.game_btn:
				if(action == 0){//launch
					try {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						// Targets the game's package and activity explicitly; if that activity
						// cannot be started, startActivity throws and the exception is only
						// printed.
						intent.setComponent(new ComponentName(
								game.getPackageName(), game.getActivityName()));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(action == 1){//download
					try {
						// A null download URL makes the tap do nothing; otherwise the URL is
						// handed to whatever app handles a view intent for it.
						if(game.getDownloadUrl() != null){
							Uri uri = Uri.parse(game.getDownloadUrl());  
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	class RankAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		
		public RankAdapter(){
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// A null rank list counts as empty.
			return game.getGameRankUsers() == null ? 0 : game.getGameRankUsers().size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates and tags a holder only for new rows; recycled rows reuse the holder stored in
		 * their tag, which saves the findViewById lookups.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RankViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.game_rank_item, null);
				holder = new RankViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (RankViewHolder) convertView.getTag();
			}
			if(game.getGameRankUsers() != null
					&& game.getGameRankUsers().size() != 0){
				// Position indexes the game's rank users directly; getCount keeps it within the
				// list size.
				GameRankUser user = game.getGameRankUsers().get(position);
				String url = AppUtils.stringReplace(user.getUserAvatar(), 
						"[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~\uff01@#\uffe5%;*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\uff0c\u3001\uff1f]", "_");
				ImageLoader.getInstance().loadBitmap(holder.avatarImage, 
						user.getUserAvatar(), url, 0);
				// Appending "" turns the rank and score into strings before display.
				holder.rankText.setText(user.getRank() + "");
				holder.nameText.setText(user.getName());
				holder.scoreText.setText(user.getScore() + "");
			}
			return convertView;
		}
		
	}
	
	/**
	 * Caches the four child views of a rank row so getView can fill recycled rows without looking
	 * them up again.
	 */
	class RankViewHolder{
		View itemView;
		TextView rankText, nameText, scoreText;
		ImageView avatarImage;
		
		public RankViewHolder(View v){
			itemView = v;
			rankText = (TextView) v.findViewById(R.id.game_rank);
			scoreText = (TextView) v.findViewById(R.id.game_rank_score);
			nameText = (TextView) v.findViewById(R.id.game_rank_user_name);
			avatarImage = (ImageView) v.findViewById(R.id.game_rank_user_avatar);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// Intro tab: shows the description and pictures, hides the ranking list and the no-ranking
		// text, and swaps the tab strip background and text colors.
		case R.id.game_intro_btn:
			descLayout.setVisibility(View.VISIBLE);
			introPicsScroll.setVisibility(View.VISIBLE);
			noSortText.setVisibility(View.GONE);
			introSortLayout.setBackgroundResource(R.drawable.game_desc);
			introText.setTextColor(Color.WHITE);
			sortText.setTextColor(Color.BLACK);
			sortList.setVisibility(View.GONE);
			break;
		case R.id.game_sort_btn:
			descLayout.setVisibility(View.GONE);
			introPicsScroll.setVisibility(View.GONE);
			introText.setTextColor(Color.BLACK);
			sortText.setTextColor(Color.WHITE);
			introSortLayout.setBackgroundResource(R.drawable.game_sort);
			// Ranking tab: a null or empty rank list shows the noSortText message in place of the
			// list.
			if(game.getGameRankUsers() == null || 
					game.getGameRankUsers().size() == 0){
				sortList.setVisibility(View.GONE);
				noSortText.setVisibility(View.VISIBLE);
			}else{
				sortList.setVisibility(View.VISIBLE);
				noSortText.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
	
}
