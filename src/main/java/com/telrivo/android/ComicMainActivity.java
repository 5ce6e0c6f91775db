/*
 * Builds the comic home screen from a set of sections. Reading history comes straight from the
 * local database. Favorites, two ranked lists, a recent-updates list and subjects are fetched by
 * DataLoader, and each result returns through a ListDataCallback that carries a numeric type code.
 * The callback stores the list in the matching field and posts that code to the handler, which
 * then draws the section through showSection or showSubjects. Covers load through ImageLoader, and
 * their listeners resize each ImageView to a fixed aspect ratio once the bitmap arrives. The codes
 * -1, 1, 3, 101 and 102 link buildListUrl, the callbacks, showSection and the type extras sent to
 * the list screen.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.ComicBook;
import com.sky.manhua.entity.ComicSubject;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ComicMainActivity extends Activity implements View.OnClickListener {

	/**
	 * Each list backs one section. histories is re-queried from the database on every draw. The
	 * other lists are replaced whole, and only when a download returns a non-empty result.
	 */
	private ArrayList<ComicBook> histories, favorites, hotBooks, newBooks, latestBooks;
	private ArrayList<ComicSubject> subjects;
	private LayoutInflater inflater;
	/**
	 * Cover options: a loading placeholder, disc cache only with no memory cache, and RGB_565 at 2
	 * bytes per pixel instead of ARGB_8888's 4. Large images are subsampled by an integer factor
	 * while decoding.
	 */
	private DisplayImageOptions coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.comic_book_img_loading)
			.cacheInMemory(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * Same decode and cache settings as coverOptions; only the placeholder differs.
	 */
	private DisplayImageOptions subjectOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.comic_subject_img_loading).cacheInMemory(false).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/**
	 * Millisecond timestamps. lastLoadTime limits remote reloads from onResume to one per minute,
	 * and lastClickTime drops clicks that come within 200 ms of the last accepted one. Both start
	 * at 0, so the first resume and the first click always pass.
	 */
	long lastLoadTime = 0, lastClickTime = 0;
	// 收到数据后由 handler 回调 showSection / showSubjects
	private final Handler handler = new ComicMainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before bindClickListeners and loadAll look up their views.
		this.setContentView(R.layout.comic_main_activity);
		// The lists start empty rather than null, so a section can be drawn before any download
		// completes.
		this.histories = new ArrayList<ComicBook>();
		this.favorites = new ArrayList<ComicBook>();
		this.hotBooks = new ArrayList<ComicBook>();
		this.newBooks = new ArrayList<ComicBook>();
		this.latestBooks = new ArrayList<ComicBook>();
		this.subjects = new ArrayList<ComicSubject>();
		// Used by showSection to inflate a fresh item layout each time a section is redrawn.
		this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bindClickListeners();
		this.loadAll();
	}

	/**
	 * History is drawn at once from the database. Favorites are requested only when a user is
	 * signed in, because buildListUrl(-1) returns an empty string otherwise. The network lists
	 * come last.
	 */
	private void loadAll() {

		this.showHistory();
		if (ApplicationContext.user != null) {
			new DataLoader().loadComicFavor(buildListUrl(-1), new ListDataCallback(-1), this);
		}
		this.loadRemoteLists();
	}

	/**
	 * With no network, the loading overlay is hidden and nothing is requested, so every section
	 * keeps what it last showed. Otherwise four independent requests go out. Each callback's type
	 * code picks the field it fills: 1 and 3 for the ranked lists, 102 for recent updates and 101
	 * for subjects.
	 */
	private void loadRemoteLists() {

		if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
			this.findViewById(R.id.load_layout).setVisibility(View.GONE);
		} else {
			new DataLoader().loadComicBook(buildListUrl(1), new ListDataCallback(1));
			new DataLoader().loadComicBook(buildListUrl(3), new ListDataCallback(3));
			new DataLoader().loadComicBook("http://api.comic-app.example/api/v1/fresh_list.json?type=2",
					new ListDataCallback(102));
			new DataLoader().loadComicSubject("http://api.comic-app.example/api/v1/subjects.json",
					new ListDataCallback(101));
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		// History is redrawn on every resume, so books opened from other screens appear here on
		// return.
		showHistory();
		Logger.i("ApplicationContext", ApplicationContext.user + "            " + DbService.getUserFromDb());
		// The favorites section is hidden only when there is no user in memory and none stored in
		// the database. A stored user with no in-memory user leaves the section unchanged and
		// requests nothing.
		if (ApplicationContext.user == null && DbService.getUserFromDb() == null) {
			this.findViewById(R.id.favorited_layout).setVisibility(View.GONE);
		} else if (ApplicationContext.user != null) {
			new DataLoader().loadComicFavor(this.buildListUrl(-1), new ListDataCallback(-1), this);
		}

		// Example: a resume 30 s after the last load gives 30000 < 60000, so nothing is fetched. A
		// resume at 75 s reloads and resets the timestamp.
		long time = System.currentTimeMillis();
		if (time - lastLoadTime >= 60 * 1000) {
			lastLoadTime = time;
			loadRemoteLists();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Fills up to five fixed history slots in list order. Slot 0 uses the widest cover dimension,
	 * slots 1–2 share a second one and slots 3–4 a third. A null or empty result shows the "none"
	 * placeholder and returns before any slot is touched.
	 */
	private void showHistory() {

		Button button = null;
		this.histories = DbService.queryComicBookHistory();

		if (histories == null || histories.size() == 0) {
			this.findViewById(R.id.comic_histor_none).setVisibility(View.VISIBLE);
			return;
		}

		this.findViewById(R.id.comic_histor_none).setVisibility(View.GONE);
		ComicBook book;
		ImageView imageView = null;
		for (int i = 0; i < histories.size(); i++) {

			book = histories.get(i);
			switch (i) {
			case 0:
				imageView = (ImageView) this.findViewById(R.id.comic_histor_one);
				button = (Button) this.findViewById(R.id.comic_histor_one_btn);
				this.showCover(book, imageView, (int) this.getResources().getDimension(R.dimen.comic_history_one_w));
				break;
			case 1:
				imageView = (ImageView) this.findViewById(R.id.comic_histor_two);
				button = (Button) this.findViewById(R.id.comic_histor_two_btn);
				this.showCover(book, imageView, (int) this.getResources().getDimension(R.dimen.comic_history_two_w));
				break;
			case 2:
				imageView = (ImageView) this.findViewById(R.id.comic_histor_three);
				button = (Button) this.findViewById(R.id.comic_histor_three_btn);
				this.showCover(book, imageView, (int) this.getResources().getDimension(R.dimen.comic_history_two_w));
				break;
			case 3:
				imageView = (ImageView) this.findViewById(R.id.comic_histor_four);
				button = (Button) this.findViewById(R.id.comic_histor_four_btn);
				this.showCover(book, imageView, (int) this.getResources().getDimension(R.dimen.comic_history_four_w));
				break;
			case 4:
				imageView = (ImageView) this.findViewById(R.id.comic_histor_five);
				button = (Button) this.findViewById(R.id.comic_histor_five_btn);
				this.showCover(book, imageView, (int) this.getResources().getDimension(R.dimen.comic_history_four_w));
				break;
			default:
				break;
			}

			imageView.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new FavorClickListener(book));
			// Stops after the fifth book or after the last one. With seven books the loop breaks
			// at i = 4, so books 5 and 6 are never shown. The break also keeps the loop from
			// reaching the default case, which would re-bind the slot-4 button.
			if (i == 4 || i == histories.size() - 1)
				break;
		}
	}

	/**
	 * -1 returns the favorites URL for the current user, or an empty string when signed out. Any
	 * other value becomes the hot-list path segment, and the user id is added as a query parameter
	 * when signed in. For example, type 3 with user id 42 ends in 3.json?user_id=42.
	 */
	private String buildListUrl(int type) {

		if (type == -1) {
			return ApplicationContext.user != null
					? ("http://api.comic-app.example/api/v1/favorites.json?user_id=" + ApplicationContext.user.getUid())
					: "";
		}
		return ApplicationContext.user != null
				? ("http://api.comic-app.example/api/v1/hot/" + type + ".json?user_id=" + ApplicationContext.user.getUid())
				: ("http://api.comic-app.example/api/v1/hot/" + type + ".json");
	}

	/**
	 * Each case opens a screen. List screens get a type extra plus a title. The types reuse the
	 * section codes -1, 1, 3 and 102 and add 2, 4, 6 and 103–105. Refresh shows the loading
	 * overlay and reruns loadAll, which does not update lastLoadTime.
	 */
	@Override
	public void onClick(View v) {

		long time = System.currentTimeMillis();
		// lastClickTime changes only for accepted clicks. Rapid taps at 0, 150 and 250 ms
		// therefore accept the first and the third, since 250 − 0 ≥ 200.
		if (time - lastClickTime < 200)
			return;
		
		lastClickTime = time;
		switch (v.getId()) {
		case R.id.short_title:
			Intent shortIntent = new Intent(this, ComicBookListActivity.class);
			shortIntent.putExtra("type", 6);
			shortIntent.putExtra("title", "短片四格");
			this.startActivity(shortIntent);
			break;
		case R.id.end_title:
			Intent endIntent = new Intent(this, ComicBookListActivity.class);
			endIntent.putExtra("type", 2);
			endIntent.putExtra("title", "经典完结");
			this.startActivity(endIntent);
			break;
		case R.id.fullcolor_title:
			Intent allColorIntent = new Intent(this, ComicBookListActivity.class);
			allColorIntent.putExtra("type", 4);
			allColorIntent.putExtra("title", "全彩精选");
			this.startActivity(allColorIntent);
			break;
		case R.id.refresh_btn:
			this.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
			this.loadAll();
			break;
		case R.id.load_btn:
			Intent loadIntent = new Intent(this, ComicLoadingActivity.class);
			this.startActivity(loadIntent);
			break;
		case R.id.search_btn:
			Intent searchIntent = new Intent(this, ComicSearchActivity.class);
			this.startActivity(searchIntent);
			break;
		case R.id.comic_main_cate_btn:
			Intent cateIntent = new Intent(this, ComicCategoryActivity.class);
			this.startActivity(cateIntent);
			break;
		case R.id.favorited_go_all:
			Intent favorIntent = new Intent(this, ComicBookListActivity.class);
			favorIntent.putExtra("type", -1);
			favorIntent.putExtra("title", "我的收藏");
			this.startActivity(favorIntent);
			break;
		case R.id.hot_go_all:
			Intent hotIntent = new Intent(this, ComicBookListActivity.class);
			hotIntent.putExtra("type", 1);
			hotIntent.putExtra("title", "热门连载");
			this.startActivity(hotIntent);
			break;
		case R.id.new_go_all:
			Intent newIntent = new Intent(this, ComicBookListActivity.class);
			newIntent.putExtra("type", 3);
			newIntent.putExtra("title", "最新上架");
			this.startActivity(newIntent);
			break;
		case R.id.subject_go_all:
			Intent allSubIntent = new Intent(this, ComicSubjectListActivity.class);
			this.startActivity(allSubIntent);
			break;
		case R.id.latest_layout:
			Intent latestIntent = new Intent(this, ComicBookListActivity.class);
			latestIntent.putExtra("type", 102);
			latestIntent.putExtra("title", "最近更新");
			this.startActivity(latestIntent);
			break;
		case R.id.week_btn:
			Intent weekIntent = new Intent(this, ComicBookListActivity.class);
			weekIntent.putExtra("type", 103);
			weekIntent.putExtra("title", "周排行");
			this.startActivity(weekIntent);
			break;
		case R.id.month_btn:
			Intent monthIntent = new Intent(this, ComicBookListActivity.class);
			monthIntent.putExtra("type", 104);
			monthIntent.putExtra("title", "月排行");
			this.startActivity(monthIntent);
			break;
		case R.id.year_btn:
			Intent yearIntent = new Intent(this, ComicBookListActivity.class);
			yearIntent.putExtra("type", 105);
			yearIntent.putExtra("title", "年排行");
			this.startActivity(yearIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 专题封面按 272 x 168 比例显示
	 * **/

	final void showSubjects() {

		// Shows up to four subjects in two columns. With a null or empty list the whole section is
		// hidden. Slots without a subject become INVISIBLE rather than GONE, so they still take up
		// their space in the layout.
		if (this.subjects == null || subjects.size() == 0) {
			this.findViewById(R.id.subject_layout).setVisibility(View.GONE);
			return;
		}

		this.findViewById(R.id.subject_layout).setVisibility(View.VISIBLE);
		ImageView subject_img_one = (ImageView) this.findViewById(R.id.subject_img_one);
		ImageView subject_img_two = (ImageView) this.findViewById(R.id.subject_img_two);
		ImageView subject_img_three = (ImageView) this.findViewById(R.id.subject_img_three);
		ImageView subject_img_four = (ImageView) this.findViewById(R.id.subject_img_four);
		TextView subject_title_one = (TextView) this.findViewById(R.id.subject_title_one);
		TextView subject_title_two = (TextView) this.findViewById(R.id.subject_title_two);
		TextView subject_title_three = (TextView) this.findViewById(R.id.subject_title_three);
		TextView subject_title_four = (TextView) this.findViewById(R.id.subject_title_four);

		int space = (int) this.getResources().getDimension(R.dimen.comic_sub_total_space);
		// Two columns share the width left after the total spacing. With dWidth 720 and a space of
		// 48, each subject cover is (720 − 48) / 2 = 336 px, using integer division.
		int subWidth = (ApplicationContext.dWidth - space) / 2;
		Logger.i("subWidth", "ApplicationContext.dWidth = " + ApplicationContext.dWidth + "     subWidth = "
				+ subWidth);

		if (subjects.size() >= 1) {
			// Concatenating an empty string turns a null name into the text "null" instead of
			// passing null to setText.
			subject_title_one.setText(subjects.get(0).getName() + "");
			ImageLoader.getInstance().displayImage(subjects.get(0).getCover_path(), subject_img_one, subjectOptions,
					new SubjectCoverListener(subWidth, subject_img_one, subjects.get(0).getId()));
			subject_img_one.setOnClickListener(new SubjectClickListener(subjects.get(0).getId(),
					subjects.get(0).getName(), subjects.get(0).getInfo()));
		} else {
			subject_img_one.setVisibility(View.INVISIBLE);
			subject_title_one.setVisibility(View.INVISIBLE);
		}
		if (subjects.size() >= 2) {
			subject_title_two.setText(subjects.get(1).getName() + "");
			ImageLoader.getInstance().displayImage(subjects.get(1).getCover_path(), subject_img_two, subjectOptions,
					new SubjectCoverListener(subWidth, subject_img_two, subjects.get(1).getId()));
			subject_img_two.setOnClickListener(new SubjectClickListener(subjects.get(1).getId(),
					subjects.get(1).getName(), subjects.get(1).getInfo()));
		} else {
			subject_img_two.setVisibility(View.INVISIBLE);
			subject_title_two.setVisibility(View.INVISIBLE);
		}
		if (subjects.size() >= 3) {
			subject_title_three.setText(subjects.get(2).getName() + "");
			ImageLoader.getInstance().displayImage(subjects.get(2).getCover_path(), subject_img_three, subjectOptions,
					new SubjectCoverListener(subWidth, subject_img_three, subjects.get(2).getId()));
			subject_img_three.setOnClickListener(new SubjectClickListener(subjects.get(2).getId(),
					subjects.get(2).getName(), subjects.get(2).getInfo()));
		} else {
			subject_img_three.setVisibility(View.INVISIBLE);
			subject_title_three.setVisibility(View.INVISIBLE);
		}
		if (subjects.size() >= 4) {
			subject_title_four.setText(subjects.get(3).getName() + "");
			ImageLoader.getInstance().displayImage(subjects.get(3).getCover_path(), subject_img_four, subjectOptions,
					new SubjectCoverListener(subWidth, subject_img_four, subjects.get(3).getId()));
			subject_img_four.setOnClickListener(new SubjectClickListener(subjects.get(3).getId(),
					subjects.get(3).getName(), subjects.get(3).getInfo()));
		} else {
			subject_img_four.setVisibility(View.INVISIBLE);
			subject_title_four.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Called with the code the callback posted. It redraws that one section from its field. A
	 * fresh item layout is inflated and replaces the container's children, so repeated loads never
	 * stack views. Codes other than -1, 1, 3 and 102 do nothing here.
	 */
	final void showSection(int type) {

		switch (type) {

		case -1:
			if (this.favorites == null || this.favorites.size() <= 0) {
				this.findViewById(R.id.favorited_layout).setVisibility(View.GONE);
			} else {
				// "See all" is shown only when favorites outnumber the six slots. The second row
				// appears only past three items, since each row's covers take a third of the
				// width.
				if (this.favorites.size() <= 6) {
					this.findViewById(R.id.favorited_go_all).setVisibility(View.INVISIBLE);
				} else {
					this.findViewById(R.id.favorited_go_all).setVisibility(View.VISIBLE);
				}
				this.findViewById(R.id.favorited_layout).setVisibility(View.VISIBLE);
				RelativeLayout mainFavorLayout = (RelativeLayout) this.findViewById(R.id.favorited_add_layout);
				View addView = this.inflater.inflate(R.layout.comic_main_favor_layout, null);

				if (favorites.size() <= 3) {
					addView.findViewById(R.id.favor_line_two).setVisibility(View.GONE);
				} else {
					addView.findViewById(R.id.favor_line_two).setVisibility(View.VISIBLE);
				}
				fillFavorItems(favorites, addView);
				mainFavorLayout.removeAllViews();
				mainFavorLayout.addView(addView);
			}
			break;
		case 1:
			if (this.hotBooks == null || hotBooks.size() <= 0) {
				this.findViewById(R.id.hot_layout).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.hot_layout).setVisibility(View.VISIBLE);
				RelativeLayout mainHotLayout = (RelativeLayout) this.findViewById(R.id.hot_add_layout);
				View addView = this.inflater.inflate(R.layout.comic_main_category_layout, null);
				fillCateItems(hotBooks, addView);
				mainHotLayout.removeAllViews();
				mainHotLayout.addView(addView);
			}
			break;
		case 3:
			if (this.newBooks == null || newBooks.size() <= 0) {
				this.findViewById(R.id.new_layout).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.new_layout).setVisibility(View.VISIBLE);
				RelativeLayout mainNewLayout = (RelativeLayout) this.findViewById(R.id.new_add_layout);
				View addView = this.inflater.inflate(R.layout.comic_main_category_layout, null);
				fillCateItems(newBooks, addView);
				mainNewLayout.removeAllViews();
				mainNewLayout.addView(addView);
			}
			break;
		case 102:// 最近更新
			if (this.latestBooks == null || latestBooks.size() <= 0) {
				this.findViewById(R.id.latest_add_layout).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.latest_layout).setVisibility(View.VISIBLE);
				RelativeLayout mainLatestLayout = (RelativeLayout) this.findViewById(R.id.latest_add_layout);
				View addView = this.inflater.inflate(R.layout.comic_main_category_layout, null);
				fillCateItems(latestBooks, addView);
				mainLatestLayout.removeAllViews();
				mainLatestLayout.addView(addView);
			}
			break;

		}
	}

	/**
	 * Binds up to six items from the favorites field to the six fixed slots of the inflated view.
	 * Slots with no matching item keep their visibility from the layout.
	 */
	private void fillFavorItems(ArrayList<ComicBook> listBooks, View convertView) {

		ComicBook book;
		Button btn = null;
		TextView serie = null;
		TextView title = null;
		ImageView img = null;
		for (int i = 0; i < this.favorites.size(); i++) {
			book = this.favorites.get(i);
			if (i == 0) {
				img = (ImageView) convertView.findViewById(R.id.favor_img_one);
				title = (TextView) convertView.findViewById(R.id.favor_title_one);
				serie = (TextView) convertView.findViewById(R.id.favor_serie_one);
				btn = (Button) convertView.findViewById(R.id.favor_img_one_btn);
			} else if (i == 1) {
				img = (ImageView) convertView.findViewById(R.id.favor_img_two);
				title = (TextView) convertView.findViewById(R.id.favor_title_two);
				serie = (TextView) convertView.findViewById(R.id.favor_serie_two);
				btn = (Button) convertView.findViewById(R.id.favor_img_two_btn);
			} else if (i == 2) {
				img = (ImageView) convertView.findViewById(R.id.favor_img_three);
				title = (TextView) convertView.findViewById(R.id.favor_title_three);
				serie = (TextView) convertView.findViewById(R.id.favor_serie_three);
				btn = (Button) convertView.findViewById(R.id.favor_img_three_btn);
			} else if (i == 3) {
				img = (ImageView) convertView.findViewById(R.id.favor_img_four);
				title = (TextView) convertView.findViewById(R.id.favor_title_four);
				serie = (TextView) convertView.findViewById(R.id.favor_serie_four);
				btn = (Button) convertView.findViewById(R.id.favor_img_four_btn);
			} else if (i == 4) {
				img = (ImageView) convertView.findViewById(R.id.favor_img_five);
				title = (TextView) convertView.findViewById(R.id.favor_title_five);
				serie = (TextView) convertView.findViewById(R.id.favor_serie_five);
				btn = (Button) convertView.findViewById(R.id.favor_img_five_btn);
			} else if (i == 5) {
				img = (ImageView) convertView.findViewById(R.id.favor_img_six);
				title = (TextView) convertView.findViewById(R.id.favor_title_six);
				serie = (TextView) convertView.findViewById(R.id.favor_serie_six);
				btn = (Button) convertView.findViewById(R.id.favor_img_six_btn);
			}

			img.setVisibility(View.VISIBLE);
			serie.setVisibility(View.VISIBLE);
			int space = (int) this.getResources().getDimension(R.dimen.comic_favor_total_space);
			// Example: with dWidth 720 and a total spacing of 60, each favorite cover is (720 −
			// 60) / 3 = 220 px wide, and CoverLoadListener makes it 293 px tall.
			showCover(book, img, (ApplicationContext.dWidth - space) / 3);
			title.setText(book.getName());
			serie.setText(book.getStatus());
			btn.setOnClickListener(new FavorClickListener(book));
			Logger.v("pull", "initFavorView ---- i = " + i + " favorList.size() = " + favorites.size());
			// Breaks after the sixth item or the last one. Past i = 5 no branch reassigns the
			// views, so the loop must not continue.
			if (i == 5 || i == favorites.size() - 1)
				break;
		}
	}

	/**
	 * Binds the ranked and recent lists to eight fixed slots, four across. Example: (720 − 40) / 4
	 * = 170 px per cover. The caller must pass a non-null list; an empty one binds nothing.
	 */
	private void fillCateItems(ArrayList<ComicBook> listBooks, View convertView) {

		ComicBook book;
		Button btn = null;
		TextView serie = null;
		TextView title = null;
		ImageView img = null;
		for (int i = 0; i < listBooks.size(); i++) {
			book = listBooks.get(i);
			if (i == 0) {
				img = (ImageView) convertView.findViewById(R.id.cate_img_one);
				title = (TextView) convertView.findViewById(R.id.cate_title_one);
				serie = (TextView) convertView.findViewById(R.id.cate_serie_one);
				btn = (Button) convertView.findViewById(R.id.cate_img_one_btn);
			} else if (i == 1) {
				img = (ImageView) convertView.findViewById(R.id.cate_img_two);
				title = (TextView) convertView.findViewById(R.id.cate_title_two);
				serie = (TextView) convertView.findViewById(R.id.cate_serie_two);
				btn = (Button) convertView.findViewById(R.id.cate_img_two_btn);
			} else if (i == 2) {
				img = (ImageView) convertView.findViewById(R.id.cate_img_three);
				title = (TextView) convertView.findViewById(R.id.cate_title_three);
				serie = (TextView) convertView.findViewById(R.id.cate_serie_three);
				btn = (Button) convertView.findViewById(R.id.cate_img_three_btn);
			} else if (i == 3) {
				img = (ImageView) convertView.findViewById(R.id.cate_img_four);
				title = (TextView) convertView.findViewById(R.id.cate_title_four);
				serie = (TextView) convertView.findViewById(R.id.cate_serie_four);
				btn = (Button) convertView.findViewById(R.id.cate_img_four_btn);
			} else if (i == 4) {
				img = (ImageView) convertView.findViewById(R.id.cate_img_five);
				title = (TextView) convertView.findViewById(R.id.cate_title_five);
				serie = (TextView) convertView.findViewById(R.id.cate_serie_five);
				btn = (Button) convertView.findViewById(R.id.cate_img_five_btn);
			} else if (i == 5) {
				img = (ImageView) convertView.findViewById(R.id.cate_img_six);
				title = (TextView) convertView.findViewById(R.id.cate_title_six);
				serie = (TextView) convertView.findViewById(R.id.cate_serie_six);
				btn = (Button) convertView.findViewById(R.id.cate_img_six_btn);
			} else if (i == 6) {
				img = (ImageView) convertView.findViewById(R.id.cate_img_seven);
				title = (TextView) convertView.findViewById(R.id.cate_title_seven);
				serie = (TextView) convertView.findViewById(R.id.cate_serie_seven);
				btn = (Button) convertView.findViewById(R.id.cate_img_seven_btn);
			} else if (i == 7) {
				img = (ImageView) convertView.findViewById(R.id.cate_img_eight);
				title = (TextView) convertView.findViewById(R.id.cate_title_eight);
				serie = (TextView) convertView.findViewById(R.id.cate_serie_eight);
				btn = (Button) convertView.findViewById(R.id.cate_img_eight_btn);
			}

			img.setVisibility(View.VISIBLE);
			serie.setVisibility(View.VISIBLE);
			int space = (int) this.getResources().getDimension(R.dimen.comic_cate_total_space);
			showCover(book, img, (ApplicationContext.dWidth - space) / 4);
			title.setText(book.getName());
			serie.setText(book.getStatus());
			// Category items and the history slots use the same listener as favorites: each hands the book to its info screen.
			btn.setOnClickListener(new FavorClickListener(book));
			Logger.v("pull", "initCateView ---- i = " + i + " list.size() = " + listBooks.size());
			// Breaks after the eighth item or the last one, because no branch exists for i ≥ 8.
			if (i == 7 || i == listBooks.size() - 1)
				break;
		}
	}

	/**
	 * The request is asynchronous. Sizing happens later in CoverLoadListener, once the bitmap
	 * arrives, using the width given here.
	 */
	private void showCover(ComicBook book, ImageView img, int width) {
		ImageLoader.getInstance().displayImage(book.getPicUrl(), img, coverOptions, new CoverLoadListener(width, img));
	}

	/**
	 * Each view registered here needs a matching case in onClick; views without one are silently
	 * ignored there.
	 */
	private void bindClickListeners() {

		this.findViewById(R.id.refresh_btn).setOnClickListener(this);
		this.findViewById(R.id.load_btn).setOnClickListener(this);
		this.findViewById(R.id.search_btn).setOnClickListener(this);
		this.findViewById(R.id.favorited_go_all).setOnClickListener(this);
		this.findViewById(R.id.hot_go_all).setOnClickListener(this);
		this.findViewById(R.id.new_go_all).setOnClickListener(this);
		this.findViewById(R.id.short_title).setOnClickListener(this);
		this.findViewById(R.id.end_title).setOnClickListener(this);
		this.findViewById(R.id.fullcolor_title).setOnClickListener(this);
		this.findViewById(R.id.comic_main_cate_btn).setOnClickListener(this);
		this.findViewById(R.id.subject_go_all).setOnClickListener(this);
		this.findViewById(R.id.latest_layout).setOnClickListener(this);
		this.findViewById(R.id.week_btn).setOnClickListener(this);
		this.findViewById(R.id.month_btn).setOnClickListener(this);
		this.findViewById(R.id.year_btn).setOnClickListener(this);
	}

	/**
	 * Ties a request to its type code. Any response hides the loading overlay. A null or empty
	 * result keeps the previous list, so a failed refresh leaves old content on screen. Codes
	 * other than -1, 1, 3, 101 and 102 store nothing.
	 */
	private class ListDataCallback implements DataLoader.DataCallback {

		int type;

		public ListDataCallback(int type) {
			this.type = type;
		}

		@Override
		public void dataBack(String tag, List<?> list) {

			findViewById(R.id.load_layout).setVisibility(View.GONE);
			if (list == null || list.size() == 0)
				return;

			if (type == 101) {
				// The cast is unchecked. If the loader returned other element types, the error
				// would appear only when an item is read.
				subjects = (ArrayList<ComicSubject>) list;
			} else {
				ArrayList<ComicBook> books = (ArrayList<ComicBook>) list;
				switch (type) {
				case -1:
					favorites = books;
					break;
				case 1:
					hotBooks = books;
					break;
				case 3:
					newBooks = books;
					break;
				case 102:
					latestBooks = books;
					break;
				default:
					break;
				}
			}
			// The field is assigned before the message is sent, so the handler draws the new list.
			// The message's what value is the type code itself.
			handler.sendEmptyMessage(type);
		}

	}

	/**
	 * Opens the info list with only the book id as an extra, unlike FavorClickListener, which
	 * sends the whole book.
	 */
	private class HistoryClickListener implements View.OnClickListener {

		int bookId;

		public HistoryClickListener(int bookId) {
			this.bookId = bookId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ComicMainActivity.this, ComicInfoListActivity.class);
			intent.putExtra("bookId", bookId);
			startActivity(intent);
		}
	}

	private class FavorClickListener implements View.OnClickListener {

		ComicBook book;

		public FavorClickListener(ComicBook book) {
			this.book = book;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ComicMainActivity.this, ComicInfoListActivity.class);
			// Sent under the key comic.book.key, so ComicInfoListActivity must read that key. This
			// putExtra overload requires ComicBook to be Serializable or Parcelable.
			intent.putExtra("comic.book.key", book);
			startActivity(intent);
		}
	}

	/**
	 * Resizes the target to the given width and a height of width × 4 / 3, then stretches the
	 * bitmap to fit with a matrix, ignoring the bitmap's own aspect ratio. For example, width 170
	 * gives height 226 through integer division. A 200×300 bitmap then scales by 0.85 horizontally
	 * and about 0.7533 vertically.
	 */
	private class CoverLoadListener implements ImageLoadingListener {

		int width;
		ImageView imageView;

		public CoverLoadListener() {
		}

		public CoverLoadListener(int width, ImageView imageView) {
			this.width = width;
			this.imageView = imageView;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			// The width and height are from the decoded bitmap, which may already be subsampled.
			// The scale factors below therefore map the decoded size, not the source size, onto
			// the view.
			int w = loadedImage.getWidth(), h = loadedImage.getHeight();
			int newWidth = this.width, newHeight = this.width * 4 / 3;

			// Assumes every cover view sits inside a RelativeLayout. Any other parent would make
			// this cast throw ClassCastException.
			RelativeLayout.LayoutParams rs = (RelativeLayout.LayoutParams) this.imageView.getLayoutParams();
			rs.width = newWidth;
			rs.height = newHeight;
			imageView.setLayoutParams(rs);
			// MATRIX makes the view draw through the matrix set below instead of its own fitting
			// rule.
			imageView.setScaleType(ImageView.ScaleType.MATRIX);

			float scaleWidth = newWidth / (float) w;
			float scaleHeight = newHeight / (float) h;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Logger.v("pull", "scaleWidth = " + scaleWidth + " scaleHeight = " + scaleHeight);
			imageView.setImageMatrix(matrix);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	/**
	 * Sizes subject covers the same way as CoverLoadListener, at a height of width × 168 / 272.
	 * Example: width 336 gives 56448 / 272 = 207 px. id appears only in the log lines.
	 */
	private class SubjectCoverListener implements ImageLoadingListener {

		int width;
		ImageView imageView;
		int id;

		public SubjectCoverListener(int width, ImageView imageView, int id) {
			this.width = width;
			this.imageView = imageView;
			this.id = id;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			Logger.i("subWidth", "onLoadingStarted()   id = " + id);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			Logger.i("subWidth", "onLoadingFailed()   id = " + id);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Logger.i("subWidth", "onLoadingComplete()   id = " + id);

			int w = loadedImage.getWidth(), h = loadedImage.getHeight();
			int newWidth = this.width, newHeight = this.width * 168 / 272;

			Logger.i("subWidth", "width = " + w + "     height = " + h);
			Logger.i("subWidth", "newWidth = " + newWidth + "     newHeight = " + newHeight);

			RelativeLayout.LayoutParams rs = (RelativeLayout.LayoutParams) this.imageView.getLayoutParams();
			rs.width = newWidth;
			rs.height = newHeight;

			imageView.setLayoutParams(rs);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);

			// Float division keeps the fractional scale; integer division would make most factors
			// 0 or 1.
			float scaleWidth = newWidth / (float) w;
			float scaleHeight = newHeight / (float) h;
			Logger.i("subWidth", "scaleWidth = " + scaleWidth + "     scaleHeight = " + scaleHeight);

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			imageView.setImageMatrix(matrix);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			Logger.i("subWidth", "onLoadingCancelled()   id = " + id);
		}
	}

	/**
	 * Opens the subject detail screen with the subject's id, name and info. The info travels under
	 * the extra key des, so the detail screen must read that name.
	 */
	private class SubjectClickListener implements View.OnClickListener {

		int id;
		String name, info;

		public SubjectClickListener(int id, String name, String info) {
			this.id = id;
			this.name = name;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ComicMainActivity.this, ComicSubjectDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("des", info);
			startActivity(intent);
		}
	}
}
