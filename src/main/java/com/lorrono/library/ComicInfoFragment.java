/*
 * Shows one comic's detail screen: a header with cover, name, author, type, status and
 * description, above a grid of chapter buttons. Two CursorLoaders read the stored comic row and
 * its chapter rows, and onLoadFinished binds them to the header and the grid. In parallel,
 * loadComicDetail fetches the detail over the network, and ComicDetailTask caches it to a file,
 * writes it through the content resolver and notifies the URIs those loaders query. Favorite
 * handling is a chain through inherited callbacks: a favorite query, then an add or remove
 * request, then a local insert or delete, and finally an update of the icon. Chapter taps and the
 * read button both go through openSection, which weighs the recent-read record against a status
 * value before starting the reader.
 */
package com.lorrono.library;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.event.ComicEvent;
import com.lorrono.library.event.CountEvent;
import com.lorrono.library.event.NewTopicEvent;
import com.lorrono.library.fragment.ComicDetailNetworkAlertFragment;
import com.lorrono.library.fragment.FavoriteAlertFragment;
import com.lorrono.library.model.Comic;
import com.lorrono.library.model.ComicDetail;
import com.lorrono.library.model.Recent;
import com.lorrono.library.model.Section;
import com.lorrono.library.provider.ComicContracts;
import com.lorrono.library.provider.VolumeContracts;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.FileUtils;
import com.lorrono.library.util.ImageUrlUtils;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.util.UserUtils;
import com.lorrono.library.view.HeaderGridView;
import com.lorrono.library.view.TextViewFixTouchConsume;
import com.telrivo.share.UserHolder;
import com.telrivo.share.entity.BaoDianUser;
import com.telrivo.share.eventbus.LoginPromptEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ComicInfoFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	/**
	 * Loader ids that onLoadFinished dispatches on; onDestroy destroys loaders 0 and 1, which are
	 * these two values.
	 */
	private static final int LOADER_COMIC = 0x0;
	private static final int LOADER_VOLUMES = 0x1;
	/**
	 * Read from the "id" argument and later parsed with Integer.valueOf in several places, so it
	 * has to hold a decimal number by the time onActivityCreated runs.
	 */
	String comicId;
	HeaderGridView gridView;
	SwipeRefreshLayout refreshLayout;
	SimpleCursorAdapter adapter;
	private RelativeLayout topInfoLayout;
	private Button beginReadButton;
	private Button tucaoButton;
	private ImageView favoriteButton;
	TextView descriptionView;
	ImageView descriptionTagView;
	private ImageView coverView;
	private TextView comicInfoView;
	private TextView comicNameView;
	private TextView comicUpdateTimeView;
	private TextView comicUpdateInfoView;
	private TextView comicTypeView;
	private TextView comicStatusView;

	private ViewGroup hintFrame;

	/**
	 * Starts from the stored comic row's topic_count, is raised by one for each NewTopicEvent, and
	 * is rebroadcast as a CountEvent after every change.
	 */
	private int topicCount = 0;

	/**
	 * Last-read chapter name, kept together with sectionId by updateContinueButton from a Recent
	 * record.
	 */
	private String volume;

	/**
	 * Cover and header sizes are computed once in onCreate and reused when bindViews builds the
	 * header.
	 */
	private RelativeLayout.LayoutParams coverLayoutParams;
	private LinearLayout.LayoutParams topInfoLayoutParams;
	private int coverWidth;
	private int coverHeight;

	/**
	 * Replaced on the background thread by ComicDetailTask with the network copy; onLoadFinished
	 * sets the name and id on whichever instance it holds at that moment.
	 */
	private Comic comic = new Comic();;

	/**
	 * Passed to the download screen; it stays empty until bindComicDetail has run at least once.
	 */
	private String comicName = "";

	/**
	 * Zero when the row has no update string; otherwise the value AppUtils.formatComicVolumUpdate
	 * returns for it, which is then formatted for display.
	 */
	private long lastUpdateTime = 0;

	/**
	 * Only the network success path assigns this, so onDestroy can cancel the task that is saving
	 * data.
	 */
	ComicDetailTask detailTask;

	int sectionId = 0;

	/**
	 * Set true after a successful add or read-favorite request and false after a removal or a
	 * failed read-favorite request.
	 */
	boolean favoriteChecked = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing arguments bundle gives an empty id; an empty or null id asks the host, which
		// must be a ComicActivity for the cast to work, to go back.
		comicId = getArguments() == null ? "" : getArguments().getString("id");
		FragmentActivity activity = getActivity();

		if (TextUtils.isEmpty(comicId) && activity != null) {
			((ComicActivity) activity).back();

		}
		// Stores in the inherited queryHandler field a handler bound to the host activity's
		// content resolver.
		this.queryHandler = new ContentQueryHandler(activity
				.getContentResolver());

		// Cover is a quarter of the screen width at a 3:4 ratio; on a 1080 px wide screen that is
		// 270 by 360 px, and at density 3 the header becomes 360 + 60 = 420 px tall.
		coverWidth = metrics.widthPixels / 4;
		coverHeight = coverWidth * 4 / 3;

		coverLayoutParams = new RelativeLayout.LayoutParams(coverWidth,
				coverHeight);

		topInfoLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (coverHeight + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics)));
		// Registers onEvent(NewTopicEvent); the matching unregister is in onDestroy, so the
		// fragment is not left registered on the bus.
		EventBus.getDefault().register(this);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// All view fields are assigned here, so they stay null until this runs; several callbacks
		// check for null because they can arrive earlier or after teardown.
		View view = inflater.inflate(R.layout.activity_detail, container, false);

		bindViews(view);

		bindProgressViews(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The hint flag is written as true on every open of this screen.
		PreferenceUtil.putBoolean(getActivity(), "show_comic_detail_hint_key", true);
		Bundle args = new Bundle();
		args.putString("comic_id", comicId);
		// Both loaders get the same comic_id argument; initLoader reuses an existing loader
		// instead of starting a new query.
		getLoaderManager().initLoader(LOADER_COMIC, args, this);
		getLoaderManager().initLoader(LOADER_VOLUMES, args, this);

		// The answer comes back through onNewFavoriteStatus, which may then sync a read-favorite
		// to the server.
		queryNewFavorite(comicId);

		//加载漫画概览
		loadComicDetail(Integer.valueOf(comicId), true);
	}

    @Override
    public void onResume() {
        super.onResume();
        // This map holds only type 0; the type 1 map built by addFavorite is the one that also
        // carries the onlyAdd, user_id, device_id and token keys that onFavoriteQueryResult
        // unboxes.
        final HashMap<String,Object> params = new HashMap<>();
        params.put("type", 0);

        // Repeated on every resume, so the favorite icon and the continue button pick up any
        // changes made while another screen was in front.
        queryFavoriteByComic(params, comicId);

        queryRecentComic(comicId);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancels the pending ApiRequests calls registered for this fragment before the views they
		// update are released.
		ApiRequests.cancelAll(this);
		// cancel(true) requests interruption, but saveDetail checks isCancelled only once, before
		// it starts writing, so a save already underway may still finish.
		if (detailTask != null) {
			detailTask.cancel(true);
		}
		// Ids 0 and 1 are LOADER_COMIC and LOADER_VOLUMES.
		getLoaderManager().destroyLoader(0);
		getLoaderManager().destroyLoader(1);
		// Detaching the adapter and dropping its cursor and the drawables releases the cursor and
		// the bitmaps held by the views.
		if (gridView != null) {
			gridView.setAdapter(null);
		}
		if (adapter != null) {
			adapter.changeCursor(null);
		}

		if (coverView != null) {
			coverView.setImageDrawable(null);
		}
		if (favoriteButton != null) {
			favoriteButton.setImageDrawable(null);
		}
	}

	/**
	 * 有新的讨论发表
	 */
	public void onEvent(NewTopicEvent topicEvent) {
		// Each new topic raises the shared count by one, e.g. a stored 5 becomes 6, and listeners
		// get the new total.
		topicCount++;
		EventBus.getDefault().post(new CountEvent(topicCount));
	}


	private void bindViews(View view) {
		// Only comic_id is mapped to button_bg, but the ViewBinder below does all the binding and
		// returns true, so the default text binding never runs; the cursor must provide comic_id,
		// section_id, name and status, as the LOADER_VOLUMES projection does.
		adapter = new SimpleCursorAdapter(getActivity(),
				R.layout.item_detail_check_section, null,
				new String[]{"comic_id"}, new int[]{R.id.button_bg}, 0);
		// Each cell shows its chapter's name and opens that chapter.
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// A new Section is built on each bind and captured by the listener, so a recycled
				// cell always opens the chapter it currently shows.
				final Section section = new Section();
				section.setComic_id(cursor.getInt(cursor.getColumnIndex("comic_id")));
				section.setId(cursor.getInt(cursor.getColumnIndex("section_id")));
				section.setName(cursor.getString(cursor.getColumnIndex("name")));
				section.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				((TextView) view).setText(section.getName());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSection(section, false);
					}
				});
				return true;
			}
		});

		hintFrame = (ViewGroup) view.findViewById(R.id.frame_hint);
		// A tap on the hint overlay goes to onClick, which hides it.
		hintFrame.setOnClickListener(this);

		gridView = (HeaderGridView) view.findViewById(R.id.header_gridview);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.common_baodian_red));

		gridView.setType(1);
		// A transparent selector keeps grid taps from drawing a highlight.
		gridView.setSelector(new ColorDrawable(0x0));
		View headerLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_comic_detail_header, null, false);
		// The header is added as not selectable, and the adapter's count and positions cover
		// chapter rows only, never the header.
		gridView.addHeaderView(headerLayout, null, false);
		gridView.setAdapter(adapter);

		// Pull-to-refresh reloads without the progress overlay; both the success and the error
		// listener stop the spinner.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadComicDetail(Integer.valueOf(comicId), false);
			}
		});

		topInfoLayout = (RelativeLayout) headerLayout.findViewById(R.id.top_info_layout);
		topInfoLayout.setLayoutParams(topInfoLayoutParams);

		beginReadButton = (Button) headerLayout.findViewById(R.id.btn_begin_read);
		beginReadButton.setOnClickListener(this);

		tucaoButton = (Button) headerLayout.findViewById(R.id.btn_tucao);
		// The second button is relabelled "下载" (download), and onClick handles R.id.btn_tucao as
		// the download action.
		tucaoButton.setText("下载");
		tucaoButton.setOnClickListener(this);

		favoriteButton = (ImageView) headerLayout.findViewById(R.id.favorite);
		favoriteButton.setOnClickListener(this);

		comicNameView = (TextView) headerLayout.findViewById(R.id.comic_name);
		comicInfoView = (TextView) headerLayout.findViewById(R.id.comic_info);
		comicUpdateInfoView = (TextView) headerLayout.findViewById(R.id.comic_update_info);
		comicTypeView = (TextView) headerLayout.findViewById(R.id.comic_type);
		comicStatusView = (TextView) headerLayout.findViewById(R.id.comic_update);
		comicUpdateTimeView = (TextView) headerLayout.findViewById(R.id.comic_update);
		descriptionView = (TextView) headerLayout.findViewById(R.id.description);
		// The text and its tag image share one listener, so tapping either one expands the
		// description.
		descriptionView.setOnClickListener(descriptionClickListener);

		descriptionTagView = (ImageView) headerLayout.findViewById(R.id.description_tag);
		descriptionTagView.setOnClickListener(descriptionClickListener);

		coverView = (ImageView) headerLayout.findViewById(R.id.cover);

		coverView.setLayoutParams(coverLayoutParams);

	}

	/**
	 * Masking with 0xff turns a negative byte into 0..255 before conversion, and single digits get
	 * a leading zero: {0x0A, (byte) 0xFF} gives "0a" + "ff" = "0aff", in lowercase.
	 */
	private String toHex(byte[] bytes) {

		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xff & bytes[i]);

			if (hex.length() == 1) {
				builder.append('0');
			}

			builder.append(hex);
		}
		return builder.toString();
	}


	@Override
	protected void onComicFavoriteStatus(boolean result) {
		super.onComicFavoriteStatus(result);

		if (favoriteButton != null) {
			// The drawable is set as the background, the same way setFavoriteBackground does it.
			favoriteButton.setBackgroundResource(result ? R.drawable.button_fav : R.drawable.button_unfav);
		}

	}


	@Override
	protected void onFavoriteQueryResult(HashMap<String, Object> params, boolean result) {
		super.onFavoriteQueryResult(params, result);

		// Unboxing needs the onlyAdd and user_id keys, which only the map built in addFavorite
		// supplies.
		boolean onlyAdd = (boolean) params.get("onlyAdd");
		int userId = (int) params.get("user_id");

		String deviceId = (String) params.get("device_id");
		String token = (String) params.get("token");

		if (result) {
			if (!onlyAdd) {
				SearchTracker.detailFavorite(getActivity(), false);
				// For example, user 42 removing a favorite calls removeFavorite(0, id, "42",
				// token), and because type != 1 the server gets "42" as the user argument; a
				// device removal passes "" instead.
				if (userId != 0) {
					removeFavorite(0, comicId, String.valueOf(userId), token);
				} else {
					removeFavorite(1, comicId, deviceId, "");
				}
			}
		} else {
			SearchTracker.detailFavorite(getActivity(), true);
			if (userId != 0) {
				postFavorite(onlyAdd, 1, comicId, String.valueOf(userId), token);
			} else {
				postFavorite(onlyAdd, 0, comicId, deviceId, "");
			}
		}
	}

	@Override
	protected void onRecentLoaded(Recent recent) {
		super.onRecentLoaded(recent);

		// The continue button and the grid are refreshed together once the recent-read record is
		// known.
		updateContinueButton(recent);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onFavoriteDeleted(boolean result) {
		super.onFavoriteDeleted(result);

		// The result flag is not consulted here: the icon switches to unfavorited and the toast
		// shows whenever this callback runs.
		setFavoriteBackground(false);
		showToast("取消收藏成功!");
	}

	@Override
	protected void onFavoriteInserted(boolean onlyAdd, boolean result) {
		super.onFavoriteInserted(onlyAdd, result);

		// Nothing happens on failure. On success for a user action, a visitor who is not signed in
		// sees the sign-in dialog once, because the preference flag is saved before it is shown,
		// and a toast on every later add; a signed-in user always gets the toast. An onlyAdd
		// success shows nothing.
		if (result) {
			setFavoriteBackground(true);
			if (!onlyAdd) {
				if (UserUtils.getSignInUser(getActivity()) == null) {
					if (!PreferenceUtil.getBoolean(getActivity(), "show_favorite_dialog_key")) {
						PreferenceUtil.putBoolean(getActivity(), "show_favorite_dialog_key", true);
						// The dialog is shown only while the fragment is still attached, because
						// it needs the fragment manager.
						if(!isDetached()) {
							FavoriteAlertFragment.newInstance(0).show(getFragmentManager(), "dialog");
						}
					} else {
						showToast(R.string.favorite_post_success);
					}
				} else {
					showToast(R.string.favorite_post_success);
				}
			} else {
				if (onlyAdd) {

				} else {
					showToast(R.string.favorite_post_success);
				}
			}
		}
	}



    @Override
    protected void onNewFavoriteStatus(boolean result) {
        super.onNewFavoriteStatus(result);

        // When the query returns true, the read-favorite is sent with the user id as type 0 if
        // someone is signed in, and otherwise with the device id as type 1.
        if (result) {
            BaoDianUser user = UserUtils.getSignInUser(getActivity());
            String userId = "";
            String userToken = "";
            if (user != null) {
                userId = String.valueOf(user.getId());
                userToken = user.getToken();
            }
            if (!TextUtils.isEmpty(userId)) {
                addReadFavorite(0, comicId, userId, userToken);
            } else {
                String deviceId = UserUtils.getDeviceId(getActivity());
                addReadFavorite(1, comicId, deviceId, "");
            }
        }
    }


	/**
	 * A null record gives "开始阅读" (start reading). A record with sectionId > 0 gives "续看" plus the
	 * chapter name, e.g. "续看12". A record with sectionId <= 0 still stores sectionId and volume
	 * but leaves the label unchanged.
	 */
	private void updateContinueButton(Recent recent) {

		if (recent != null) {
			sectionId = recent.getSection_id();
			volume = recent.getVolume();

			if (sectionId > 0) {

				if (beginReadButton != null) {
					beginReadButton.setText("续看" + emptyIfNull(volume));
				}
			}
		} else {
			if (beginReadButton != null) {
				beginReadButton.setText("开始阅读");
			}
		}

	}

	/**
	 * @param result favorite checking
	 */
	private void setFavoriteBackground(boolean result) {
		if (favoriteButton != null) {
			favoriteButton.setBackgroundResource(result ? R.drawable.button_fav
					: R.drawable.button_unfav);
		}
	}


	/**
	 * 联网获取漫画内容
	 *
	 * @param comic_id 漫画ID
	 */
	private void loadComicDetail(final int comic_id, boolean showLoading) {
		// The first load passes true to show the overlay; pull-to-refresh passes false because the
		// swipe spinner is already visible.
		if(showLoading) {
			showProgress(R.string.loading);
		}
		String userId = UserUtils.getSignInUserId(getActivity());
		// Exactly one identity is sent: the device id only when nobody is signed in, otherwise an
		// empty device id.
		String deviceId = TextUtils.isEmpty(userId)?UserUtils.getDeviceId(getActivity()):"";

		ApiRequests.fetchComicV2(getActivity(), userId, deviceId, String.valueOf(comic_id), new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				refreshLayout.setRefreshing(false);
				detailTask = new ComicDetailTask(comic_id);

				// The response is parsed from its string form; a null parse skips the background
				// save and goes straight to the failure or keep-content display.
				ComicDetail detail = new Gson().fromJson(String.valueOf(response), ComicDetail.class);
				if (detail != null) {
					detailTask.execute(detail);
				} else {
					detailTask.showResult(null);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				refreshLayout.setRefreshing(false);
				// A task that is never executed serves only to reuse showResult(null), which keeps
				// any chapters already shown or else shows the load-failed hint.
				ComicDetailTask task = new ComicDetailTask(Integer.valueOf(comicId));
				task.showResult(null);
			}
		});
	}

	/**
	 * 异步保存漫画数据 更新按钮名称
	 **/
	class ComicDetailTask extends AsyncTask<ComicDetail, Void, ComicDetail> {

		/**
		 * These flags are written in doInBackground and read in onPostExecute on the main thread;
		 * AsyncTask makes those writes visible to that thread.
		 */
		private boolean sectionsInserted;
		private boolean recentDeleted;
		private int comicIdValue;

		public ComicDetailTask(int comicId) {
			this.comicIdValue = comicId;
		}

		@Override
		protected ComicDetail doInBackground(ComicDetail... params) {

			return saveDetail(params);
		}

		/**
		 * The steps run in order: cache the JSON as a file, publish the comic with a ComicEvent,
		 * upsert the comic row, insert the chapters, then drop a recent record that points to a
		 * chapter that is gone. Any exception is printed, and whatever result was reached is
		 * returned, so a failure after params[0] was taken still counts as a loaded detail.
		 */
		protected ComicDetail saveDetail(ComicDetail... params) {
			ComicDetail result = null;
			try {
				Gson gson = new Gson();
				if (isCancelled()) {
					return null;
				}
				result = params[0];

				StorageManager manager = StorageManager.getInstance();
				manager.createComicFolder(getActivity(), String.valueOf(comicIdValue));
				// The cache file name is the comic folder path followed by the id and ".txt", e.g.
				// id 123 gives folder + "123.txt".
				FileUtils.saveFile(getActivity(), manager.getComicFolder(getActivity(), String.valueOf(comicIdValue)) + String.valueOf(comicIdValue) + ".txt", gson.toJson(result));//缓存漫画数据

				if (result.getComic() != null) {
					comic = result.getComic();
					EventBus.getDefault().post(new ComicEvent(comic));
					if (saveComicToDb(result.getComic())) {
						FragmentActivity activity = getActivity();
						if (activity != null) {
							ContentResolver resolver = activity.getContentResolver();
							if (resolver != null) {
								resolver.notifyChange(ComicContracts.ComicTable.CONTENT_URI, null);
							}
						}
					}
				}

				// Without a chapter list the method returns early, leaving sectionsInserted false.
				if (result.getSections() == null) {

					return result;
				}

				ComicDatabase database = null;

				try {
					database = new ComicDatabase(getActivity());
					// The recent record is read before the chapters are replaced, so that
					// afterwards it can be checked against the new list.
					Recent recent = database.queryRecent(comicIdValue);
					sectionsInserted = database.insertVolumes(result
							.getSections(), comicIdValue);

					if (sectionsInserted) {
						FragmentActivity activity = getActivity();
						if (activity != null) {
							ContentResolver resolver = activity.getContentResolver();
							if (resolver != null) {
								// Both chapter URIs are notified, and the detail URI is the one
								// LOADER_VOLUMES queries.
								resolver.notifyChange(VolumeContracts.VolumeTable.CONTENT_URI, null);
								resolver.notifyChange(VolumeContracts.VolumeTable.VOLUMES_FOR_DETAIL_URI, null);
							}
						}
						if (recent != null) {
							// A recent record whose chapter is missing from the new list is
							// deleted, and recentDeleted makes onPostExecute reset the button to
							// start reading.
							if (!database.hasVolume(recent.getSection_id())) {
								if (database.deleteRecent(comicIdValue) > 0) {
									recentDeleted = true;
								}
							}
						}
					}

				} finally {
					// The database is closed in finally, so it also closes when the insert or the
					// recent checks throw.
					if (database != null) {
						database.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}


		@Override
		protected void onPostExecute(ComicDetail result) {
			super.onPostExecute(result);

			if (recentDeleted) {
				updateContinueButton(null);
			}
			showResult(result);
		}

		/**
		 * A null result keeps the list and just hides progress when the adapter has rows, and
		 * otherwise shows the load-failed hint; a non-null result hides progress on every branch.
		 */
		protected void showResult(ComicDetail result) {

			if (result == null) {
				if (adapter != null && adapter.getCount() > 0) {
					hideProgress();
				} else {
					showHint(R.string.load_failed);
				}

			} else {
				if (!sectionsInserted) {
					if (adapter != null && adapter.getCount() > 0) {
						hideProgress();
					} else {
						hideProgress();
					}
				} else {
					hideProgress();
				}

			}

		}

	}

	/**
	 * 保存漫画信息
	 *
	 * @param comic Comic
	 * @return 是否保存成功
	 */
	private boolean saveComicToDb(Comic comic) {
		// Inserts or updates the comic row keyed by the comicId field, not by comic's own id. The
		// sections column is always written empty. Returns false for a null comic, a missing
		// activity or resolver, or any exception.
		boolean result = false;
		if (comic == null) {

			return result;
		}
		FragmentActivity activity = getActivity();
		if (activity == null) {

			return result;
		}

		ContentResolver resolver = activity.getContentResolver();

		if (resolver == null) {

			return result;
		}

		Cursor cursor = null;

		try {
			cursor = resolver.query(ComicContracts.ComicTable.CONTENT_URI,
					new String[]{"comic_id"}, "comic_id=?", new String[]{String.valueOf(comicId)}, null);
			ContentValues values = new ContentValues();
			values.put("comic_name",
					comic.getName());
			values.put("author",
					comic.getAuthor());
			values.put("category_name",
					comic.getCategory_name());
			values.put("description",
					comic.getIntroduction());
			values.put("cover",
					comic.getCover_img());
			values.put("new_volume",
					comic.getLast_volume());
			values.put("isfinished",
					comic.getFinished());
			values.put("hand",
					comic.getHand());
			values.put("topic_count",
					comic.getTopic_count());
			values.put("volume_update",
					comic.getLast_volume_updated_at());

			values.put("sections", "");

			// No existing row means an insert that includes comic_id; an existing row means an
			// update of the other columns only.
			if (!cursor.moveToFirst()) {
				values.put("comic_id",
						comicId);
				Uri uri = resolver.insert(
						ComicContracts.ComicTable.CONTENT_URI, values);
				// parseId reads the last path segment of the returned uri, e.g. ".../17" gives 17,
				// which counts as success.
				long id = ContentUris.parseId(uri);

				result = id > 0;

				return result;
			}

			int i = resolver.update(ComicContracts.ComicTable.CONTENT_URI,
					values, "comic_id=?",
					new String[]{String.valueOf(comicId)});

			// Success means at least one row was updated.
			result = i > 0;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.back) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				((ComicActivity) activity).back();
			}

		} else if (id == R.id.title) {//点击标题

			if (gridView != null) {//滑至列表开头
				gridView.smoothScrollToPosition(0);
			}
		} else if (id == R.id.frame_hint) {//点击提示层

			if (hintFrame != null) {
				hintFrame.setVisibility(View.GONE);
			}

		} else if (id == R.id.btn_begin_read) {//点击继续阅读按钮

			// Uses the last adapter row, which has the highest sort_id given the "sort_id ASC"
			// order; with preFirst set, openSection still prefers the recent record when one
			// exists.
			if (adapter.getCount() > 0) {//如果有章节

				Cursor cursor = (Cursor) adapter.getItem(adapter.getCount() - 1);//取最后一项
				if (cursor != null) {
					Section section = new Section();
					section.setComic_id(cursor.getInt(cursor
							.getColumnIndex("comic_id")));
					section.setId(cursor.getInt(cursor
							.getColumnIndex("section_id")));
					section.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					openSection(section, true);
				}
			}
		} else if (id == R.id.favorite) {//点击"收藏"按钮

			// Order of checks: no network gives a toast; otherwise, with no user held in
			// UserHolder, a LoginPromptEvent(1) is posted; only a signed-in user reaches
			// addFavorite(false).
			if (AppUtils.isNetInvalid(getActivity())) {
				showToast(R.string.network_invalid_toast);
			} else if(UserHolder.baodianUser == null) {
				EventBus.getDefault().post(new LoginPromptEvent(1));
			}else{
                addFavorite(false);
            }

		} else if (id == R.id.btn_tucao) {//点击"下载"按钮

			// The tap is tracked before the network check; the download screen opens only when
			// chapters are present, and it gets the id and the display name.
			SearchTracker.detailDownload(getActivity());
            if (AppUtils.isNetInvalid(getActivity())) {
                showToast(R.string.network_invalid_toast);
            } else if (adapter.getCount() > 0) {
                Intent intent = new Intent(getActivity(), DownloadSelectActivity.class);
                intent.putExtra("id", comicId);
                intent.putExtra("comic_name", comicName);
                startActivity(intent);
            }
		} else if (id == R.id.title_bar_right_button) {
		}

	}


	public void doFavoritePositiveClick() {
		// The positive choice sends the user to sign in; the negative one does nothing.
		LoginNavigator.gotoSignIn(getActivity());
	}

	public void doFavoriteNegativeClick() {


	}

	/**
	 * 打开章节阅读
	 */
	private void openSection(Section section, boolean preFirst) {

		// This local id comes from the section and shadows the field for the rest of the method.
		String comicId = String.valueOf(section.getComic_id());
		boolean rightToLeft = PreferenceUtil.getBoolean(getActivity(), "use_right_to_left_control_key");

		ComicDatabase db = null;
		try {
			db = new ComicDatabase(getActivity());
			Recent recent = db.queryRecent(Integer.valueOf(comicId));
			int sectionId;
			String volume;
			int page = -1;
			int status = 0;
			if (recent == null) {
				sectionId = section.getId();
				volume = section.getName();
				if (preFirst) {
					status = db.queryDownlaodStatus(section.getId());
					page = -1;
				} else {
					status = section.getStatus();
					page = -1;
				}


			} else {
				sectionId = recent.getSection_id();
				volume = recent.getVolume();
				int recentPage = recent.getPage();
				int showSize = recent.getShow_page();
				if (preFirst) {
					status = db.queryDownlaodStatus(recent.getSection_id());
					page = Recent.fetchPage(rightToLeft, recentPage, showSize);

				} else {
					if (section.getId() == sectionId) {
						page = Recent.fetchPage(rightToLeft, recentPage, showSize);
					}
					volume = section.getName();
					sectionId = section.getId();
					status = section.getStatus();
				}
			}

			// A status of 0 opens the reader at once with no network check. Any other value needs
			// a connection: none gives a toast, Wi-Fi opens the reader directly, and any other
			// connection first asks for confirmation.
			if (status == 0) {

				LoginNavigator.gotoRead(getActivity(), comicId, String.valueOf(sectionId), volume, page);

			} else {
				if (AppUtils.isNetInvalid(getActivity())) {
					showToast(R.string.network_invalid_toast);

				} else if (AppUtils.isWifi(getActivity())) {
					LoginNavigator.gotoRead(getActivity(), comicId, String.valueOf(sectionId), volume, page);

				} else {
					showMobileNetworkAlert(String.valueOf(sectionId), comicId, volume, page);

				}
			}

		} finally {

			// The database is closed in finally, also when the reader navigation throws.
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * 连接阅读器
	 *
	 * @param page     int 页
	 * @param id       String 卷ID
	 * @param comicId  String 漫画ID
	 * @param fileName String 卷名
	 */
	public void doPositiveClick(int page, String id, String comicId, String fileName) {
		// Receives the section, comic, name and page that showMobileNetworkAlert put into the
		// dialog, and opens the reader with them.
		LoginNavigator.gotoRead(getActivity(), comicId, id, fileName, page);

	}

	public void doNegativeClick() {

	}

	/**
	 * 显示移动网络弹窗
	 */
	private void showMobileNetworkAlert(String sectionId, String comicId, String comicName, int page) {
		// All four values are handed to the dialog, and doPositiveClick accepts the same four.
		ComicDetailNetworkAlertFragment.newInstance(R.string.mobile_network_title, R.string.mobile_network_message, sectionId, comicId, comicName, page).show(getChildFragmentManager(), "dialog");
	}

	/**
	 * 绑定数据
	 */
	private void bindComicDetail(String lastVolumeUpdatedAt, String name, String author, String categoryName, int finished,
	                             String hand, String lastVolume, String introduction, String coverImgUrl, int topicCount) {

		comicName = emptyIfNull(name);

		if(TextUtils.isEmpty(lastVolumeUpdatedAt)) {
			lastUpdateTime = 0;
		} else{
			// An empty update string gives zero; otherwise the parsed value is stored and then
			// formatted for the "最后更新" line.
			lastUpdateTime = AppUtils.formatComicVolumUpdate(lastVolumeUpdatedAt);
		}
		comicNameView.setText(emptyIfNull(name));
		comicUpdateInfoView.setText(R.string.comic_type);
		comicUpdateTimeView.setText("最后更新："+AppUtils.formatDate(lastUpdateTime));
		String authorInfoValue = emptyIfNull(author);
		String authorInfo = "作者：" + authorInfoValue;
		String typeValue = emptyIfNull(categoryName);
		// A finished value of 1 gives "已完结" (finished); any other value gives "更新至" plus the last
		// chapter, e.g. "更新至12".
		String updateInfoValue = finished==1?"已完结":"更新至"+emptyIfNull(lastVolume);
		String type = "类型：" + typeValue;
		comicTypeView.setText(type);
		comicStatusView.setText(updateInfoValue);

		SpannableString ss = new SpannableString(authorInfo);

		// The span covers only the author name after the three-character "作者：" prefix: author
		// "Abc" gives text of length 6 and a span over 3..6, with no underline and no click
		// action.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {

			}
		}, 3, authorInfoValue.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		comicInfoView.setTag(authorInfoValue);
		comicInfoView.setText(ss);
		comicInfoView.setMovementMethod(TextViewFixTouchConsume.ConsumeTouchMovement.getInstance());
		comicInfoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		descriptionView.setText(emptyIfNull(introduction));
		// The description starts collapsed to two lines; descriptionClickListener expands it.
		descriptionView.setMaxLines(2);

		// The header lives inside the grid, so redrawing the grid's views shows the new header
		// values.
		gridView.invalidateViews();

		String coverUrl = AppUtils.formatImageUrl(coverImgUrl);

		// Without a URL, the loading drawable stays; otherwise the image URL is derived from the
		// screen width.
		if (TextUtils.isEmpty(coverUrl)) {
			coverView.setImageResource(R.drawable.loading);
		} else {
			imageLoader.displayImage(ImageUrlUtils.getComicCoverImage(coverUrl, metrics.widthPixels), coverView, roundedLoadingResetOptions);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		String comicId = args.getString("comic_id");

		Loader<Cursor> loader = null;
		// The comic loader shows an empty progress overlay as soon as it is created; an unknown id
		// returns null.
		if (id == LOADER_COMIC) {
			showProgress("");
			loader = new CursorLoader(getActivity(),
					ComicContracts.ComicTable.CONTENT_URI, null,
					"comic_id=?", new String[]{comicId}, null);
		} else if (id == LOADER_VOLUMES) {
			// The projection must keep comic_id, section_id, name and status, because the view
			// binder and the read button read these columns by name.
			loader = new CursorLoader(getActivity(),
					VolumeContracts.VolumeTable.VOLUMES_FOR_DETAIL_URI,
					new String[]{BaseColumns._ID,
							"comic_id",
							"section_id",
							"name",
							"status"},
					"comic_id=?", new String[]{comicId},
					"sort_id ASC");

		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		int id = loader.getId();

		if (id == LOADER_COMIC) {
			// An empty comic cursor leaves the header unchanged; any exception while binding shows
			// the load-failed hint.
			if (cursor.moveToFirst()) {
				try {
					String introduction = cursor.getString(cursor
							.getColumnIndex("description"));
					String coverImgUrl = cursor.getString(cursor
							.getColumnIndex("cover"));
					String name = cursor.getString(cursor
							.getColumnIndex("comic_name"));
					String hand = cursor.getString(cursor
							.getColumnIndex("hand"));

					String author = cursor
							.getString(cursor
									.getColumnIndex("author"));
					int finished = cursor.getInt(cursor.getColumnIndex("isfinished"));

					String lastVolume = cursor.getString(cursor.getColumnIndex("new_volume"));
					String categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
					String lastVolumeUpdatedAt = cursor.getString(cursor.getColumnIndex("volume_update"));

					topicCount = cursor.getInt(cursor
							.getColumnIndex("topic_count"));
					EventBus.getDefault().post(new CountEvent(topicCount));
					comic.setName(name);
					// Integer.valueOf throws for a non-numeric id, and that exception also ends in
					// the load-failed hint.
					comic.setId(Integer.valueOf(comicId));

					bindComicDetail(lastVolumeUpdatedAt, name, author, categoryName, finished, hand, lastVolume, introduction, coverImgUrl, topicCount);

				} catch (Exception e) {
					e.printStackTrace();
					showHint(R.string.load_failed);
				}
			}
		} else if (id == LOADER_VOLUMES) {
			// swapCursor does not close the old cursor, which stays owned by the loader; progress
			// is hidden only when rows exist, so an empty list keeps the overlay until the network
			// result arrives.
			adapter.swapCursor(cursor);
			if (cursor.getCount() > 0) {
				hideProgress();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The cursor is released from the adapter when the loader is reset.
		hideProgress();
		adapter.swapCursor(null);
	}


	private void addReadFavorite(int type, final String comicId, String userOrDevice, String token) {
		// Type 0 sends userOrDevice as the user argument and any other type sends ""; on success
		// the recent record is queried again, which runs onRecentLoaded.
		ApiRequests.putReadFavoriteV2(getActivity(), type == 0 ? userOrDevice : "", userOrDevice, comicId, token, new Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				favoriteChecked = true;
				queryRecentComic(comicId);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				favoriteChecked = false;
			}
		});
	}

	protected void addFavorite(boolean onlyAdd) {
		String deviceId = UserUtils.getDeviceId(getActivity());

		BaoDianUser user = UserUtils.getSignInUser(getActivity());
		int userId = 0;
		String userToken = "";
		if (user != null) {
			userId = user.getId();
			userToken = user.getToken();
		}

		// With neither a device id nor a signed-in user, a user action sends the device info and
		// shows a failure toast, while onlyAdd returns silently. Otherwise the type 1 query leads
		// to onFavoriteQueryResult.
		if (TextUtils.isEmpty(deviceId) && userId == 0) {
			if (!onlyAdd) {
				postDeviceInfo(false, userId);
				showToast("添加收藏失败，请重试");
			}
		} else {
			final HashMap<String,Object> params = new HashMap<>();
			params.put("type", 1);
			params.put("onlyAdd",onlyAdd);
			params.put("user_id",userId);
			params.put("device_id", deviceId);
			params.put("token", userToken);

			queryFavoriteByComic(params,comicId);
		}

	}


	protected void postFavorite(final boolean onlyAdd, int type, final String comicId, String userOrDevice, String token) {
		// The progress overlay is shown only for user-initiated adds; onlyAdd calls run without
		// it, and their failures are also silent.
		if (!onlyAdd) {
			showProgress("添加收藏中...");
		}

		ApiRequests.postAddFavoriteV2(getActivity(), type != 0 ? userOrDevice : "", userOrDevice, comicId, token, new Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				hideProgress();
				favoriteChecked = true;
				// After the server accepts the add, insertFavorite records it locally with the
				// same onlyAdd flag.
				insertFavorite(comicId, onlyAdd);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgress();
				if (!onlyAdd) {
					showToast("添加收藏失败，请重试");
				}
			}
		});
	}


	protected void removeFavorite(int type, final String comicId, String userOrDevice, String token) {

		// Removal always shows progress; on failure it only hides the overlay, and on success it
		// deletes the local favorite.
		showProgress("取消收藏中...");
		ApiRequests.postRemoveFavoriteV2(getActivity(), type != 1 ? userOrDevice : "", userOrDevice, comicId, token, new Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				hideProgress();
				favoriteChecked = false;
				deleteFavorite(comicId);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgress();
			}
		});


	}

	View.OnClickListener descriptionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A limit of 1000 lines shows the whole description, and the tag is hidden; nothing
			// collapses it again while the fragment lives.
			descriptionView.setMaxLines(1000);
			descriptionTagView.setVisibility(View.GONE);
		}
	};
}
