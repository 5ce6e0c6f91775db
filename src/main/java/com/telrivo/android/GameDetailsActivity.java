/*
 * Shows one game passed in the launching intent and drives a single button through open, download,
 * pause, resume and install. onCreate builds a download manager on its own database before
 * initViews fills the views. bindData then reads the stored DownloadInfo for the game, sets the
 * button and cancel icon from its status, and wires the clicks. Download callbacks go through
 * DownloadListenerAdapter to updateDownloadUi, which also mirrors progress into a notification
 * keyed by the URL's hash code. The downloadInfo field is shared by all of these and is replaced
 * when startDownload begins a fresh download.
 */
package com.telrivo.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import com.telrivo.android.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sky.manhua.entity.Game;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.NotificationHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GameDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView backButton;
	private Game game;
	/**
	 * Current download record for this game, or null when none is stored. bindData loads it and
	 * startDownload replaces it, and every click handler and refresh reads this field rather than
	 * a captured copy.
	 */
	DownloadInfo downloadInfo;

	TextView downloadButton;
	private ImageView cancelButton;
	/**
	 * Two fixed decimals, so a progress of 512 out of 2048 bytes reads 25.00%.
	 */
	private DecimalFormat percentFormat = new DecimalFormat("0.00");

	private LinearLayout imagesLayout;

	/**
	 * Icon options: cached in memory and on disk, corners rounded by 5 dp, and decoded as RGB_565
	 * at two bytes per pixel, half of ARGB_8888.
	 */
	private DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(
					new RoundedBitmapDisplayer(AppUtils.dip2px(5.0F))).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Screenshot options: disk cache only, so the gallery thumbnails are not held in the memory
	 * cache.
	 */
	private DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	/**
	 * Passed to the download library's config so this screen's download records are kept in their
	 * own database.
	 */
	private static final String DOWNLOAD_DB_NAME = "game_download_info.db";
	cn.woblog.android.downloader.callback.DownloadManager downloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_game_details);
		// The game extra is required, because initViews and bindData dereference it without a null
		// check.
		game = getIntent().getParcelableExtra("game");
		cn.woblog.android.downloader.config.Config config = new cn.woblog.android.downloader.config.Config();
		config.setDatabaseName(DOWNLOAD_DB_NAME);
		// Must exist before initViews runs, since bindData queries it for the stored record.
		downloadManager = DownloadService.getDownloadManager(
				ApplicationContext.mContext, config);
		initViews();
	}

	@Override
	public void onDestroy() {
		// Detaches the listener so later download callbacks do not update views of a destroyed
		// activity.
		if (downloadInfo != null) {
			downloadInfo.setDownloadListener(null);
		}
		super.onDestroy();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.my_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("游戏大厅");
		backButton = (TextView) findViewById(R.id.my_back_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setTypeface(ApplicationContext.mIconfont);
		backButton.setOnClickListener(this);
		ImageView gameIcon = (ImageView) findViewById(R.id.game_icon);
		ImageLoader.getInstance().displayImage(game.getLogo(), gameIcon,
				roundedOptions);
		((TextView) findViewById(R.id.game_name)).setText(game.getTitle());
		((TextView) findViewById(R.id.game_size)).setText("大小: "
				+ game.getSize());
		((TextView) findViewById(R.id.game_type)).setText("类型: "
				+ game.getType());
		((TextView) findViewById(R.id.game_desc)).setText(game.getDesc());
		((TextView) findViewById(R.id.game_update_time)).setText("更新: "
				+ game.getUpdate_time());
		((TextView) findViewById(R.id.game_codeNum)).setText("版本: "
				+ game.getCodeNum());

		imagesLayout = (LinearLayout) findViewById(R.id.images_layout);
		// Adds one thumbnail per screenshot URL in list order, each 120 dp wide and full row
		// height, with a 4 dp gap on its right.
		final ArrayList<String> images = game.getImages();
		for (int i = 0; i < images.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					AppUtils.dip2px(120.0F), LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, AppUtils.dip2px(4.0F), 0);
			imagesLayout.addView(imageView, params);
			// The grey background shows while the image loads and follows day or night mode.
			if (AppUtils.isNightMode()) {
				imageView.setBackgroundColor(Color.parseColor("#333333"));
			} else {
				imageView.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			// Copied to a final local so each click listener opens the gallery at its own index
			// with the full URL list.
			final int position = i;
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GameDetailsActivity.this,
							GalleryActivity.class);
					intent.putExtra("urls", images);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			ImageLoader.getInstance().displayImage(images.get(i),
					imageView, plainOptions);
		}

		downloadButton = (TextView) findViewById(R.id.down_load_btn);
		cancelButton = (ImageView) findViewById(R.id.down_load_cancel_btn);
		bindData(game);
	}

	public void bindData(final Game game) {
		// The stored record is looked up by the hash code of the download URL, the same number
		// updateDownloadUi uses as the notification id.
		downloadInfo = downloadManager.getDownloadById(game.getUrl()
				.hashCode());
		// An installed package wins over any download state: the button opens the app, and any
		// leftover APK at the download path is deleted.
		if (AppUtils.checkApkExist(game.getPackageName())) {
			downloadButton.setText("打开");
			cancelButton.setVisibility(View.GONE);
			File file = new File(getApkPath(game.getTitle()));
			if (file.exists()) {
				file.delete();
			}
		} else if (downloadInfo == null) {
			downloadButton.setText("下载");
			cancelButton.setVisibility(View.GONE);
		} else {
			// Sets the label from the stored status; the labels read Download, a percentage,
			// Waiting to download, Paused and Install.
			switch (downloadInfo.getStatus()) {
			case 0:
				downloadButton.setText("下载");
				cancelButton.setVisibility(View.GONE);
				break;

			case 1:
			case 2:
				// A size of zero would divide by zero, so progress shows 0.00% until the size is
				// known.
				if (downloadInfo.getSize() == 0) {
					downloadButton.setText("0.00%");
				} else {
					downloadButton.setText(percentFormat.format(downloadInfo
							.getProgress() * 100.0
							/ downloadInfo.getSize())
							+ "%");
				}
				cancelButton.setVisibility(View.VISIBLE);
				break;

			case 3:
				downloadButton.setText("等待下载");
				cancelButton.setVisibility(View.VISIBLE);
				break;

			case 4:
			case 6:

				// Statuses 4 and 6 show as paused only while the file still exists; if it is gone,
				// the record is removed and the button resets to Download.
				if (isApkDownloaded(game.getTitle())) {
					downloadButton.setText("暂停中");
					cancelButton.setVisibility(View.VISIBLE);
				} else {
					downloadManager.remove(downloadInfo);
					downloadButton.setText("下载");
					cancelButton.setVisibility(View.GONE);
				}
				break;
			case 5:
				cancelButton.setVisibility(View.GONE);
				// Status 5 offers Install only if the APK is still on disk; otherwise the stale
				// record is dropped.
				if (isApkDownloaded(game.getTitle())) {
					downloadButton.setText("安装");
				} else {
					downloadManager.remove(downloadInfo);
					downloadButton.setText("下载");
				}
				break;
			default:
				break;
			}
		}
		// The listener is attached after the label is set, so each later callback re-renders
		// through updateDownloadUi with the same game.
		if (downloadInfo != null) {
			downloadInfo
					.setDownloadListener(

					new DownloadListenerAdapter() {

						@Override
						public void onRefresh() {
							updateDownloadUi(game);
						}
					});
		}

		// The handler re-reads downloadInfo on each tap, so it acts on whatever record bindData or
		// startDownload last stored there.
		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtils.checkApkExist(game.getPackageName())) {
					openApp(game.getPackageName());
				} else if (downloadInfo == null) {
					startDownload(game);
				} else {
					// Statuses 0, 4 and 6 resume; 1, 2 and 3 pause; 7 starts a new download; 5
					// installs the APK; any other status does nothing.
					switch (downloadInfo.getStatus()) {
					case 6:
					case 0:
					case 4:
						downloadManager.resume(downloadInfo);
						break;
					case 3:
						downloadManager.pause(downloadInfo);
						break;
					case 1:
					case 2:
						downloadManager.pause(downloadInfo);
						break;
					case 7:
						startDownload(game);
						break;
					case 5:
						installApk(Uri.fromFile(new File(getApkPath(game
								.getTitle()))));
						break;
					}
				}
			}
		});

		// Removal fires onRemoved, which reaches updateDownloadUi through the adapter.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadManager.remove(downloadInfo);
			}
		});
	}

	/**
	 * Builds a new record for the game URL saved under getApkPath. It attaches the refresh
	 * listener before queuing, so no early callback is missed, and stores the record in
	 * downloadInfo for the click handlers.
	 */
	private void startDownload(final Game game) {
		String path = getApkPath(game.getTitle());
		downloadInfo = new DownloadInfo.Builder().setUrl(game.getUrl())
				.setPath(path).build();

		downloadInfo

		.setDownloadListener(

		new DownloadListenerAdapter() {

			@Override
			public void onRefresh() {
				updateDownloadUi(game);
			}
		});

		downloadManager.download(downloadInfo);
	}

	/**
	 * Re-renders the button from the live status on every callback and keeps the notification
	 * whose id is the URL's hash code in step.
	 */
	private void updateDownloadUi(Game game) {
		if (downloadInfo == null) {
			downloadButton.setText("下载");
			cancelButton.setVisibility(View.GONE);
		} else {
			switch (downloadInfo.getStatus()) {
			case 0:
				downloadButton.setText("下载");
				cancelButton.setVisibility(View.GONE);

				break;

			case 1:
			case 2:
				if (downloadInfo.getSize() == 0) {
					downloadButton.setText("0.00%");
				} else {
					String text = percentFormat.format(downloadInfo
							.getProgress() * 100.0
							/ downloadInfo.getSize())
							+ "%";
					downloadButton.setText(text);
					// The notification takes an integer percent computed in long arithmetic: 512
					// out of 2048 gives 51200 / 2048 = 25.
					NotificationHelper.updateNotificationProgress(game
							.getUrl().hashCode(),
							(int) (downloadInfo.getProgress() * 100L / downloadInfo
									.getSize()), "正在下载 " + text);
				}
				cancelButton.setVisibility(View.VISIBLE);
				break;

			case 3:
				downloadButton.setText("等待下载");
				cancelButton.setVisibility(View.VISIBLE);
				NotificationHelper.updateNotificationText(game.getUrl()
						.hashCode(), "等待下载");
				break;

			case 4:
			case 6:
				downloadButton.setText("暂停中");
				cancelButton.setVisibility(View.VISIBLE);
				NotificationHelper.updateNotificationText(game.getUrl()
						.hashCode(), "暂停中");
				break;
			case 5:
				downloadButton.setText("安装");
				cancelButton.setVisibility(View.GONE);
				NotificationHelper.cancelNotification(game.getUrl().hashCode());
				// Reaching status 5 here opens the system installer for the finished APK at once.
				installApk(Uri.fromFile(new File(getApkPath(game.getTitle()))));
				break;
			// Status 7 resets the button to Download and clears the notification; a tap then calls
			// startDownload.
			case 7:
				downloadButton.setText("下载");
				cancelButton.setVisibility(View.GONE);
				NotificationHelper.cancelNotification(game.getUrl().hashCode());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;
		default:
			break;
		}

	}

	private void installApk(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	private void openApp(String packageName) {
		PackageManager packageManager = ApplicationContext.mContext
				.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		// Does nothing when the package has no launch intent.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Download state counts only if the APK file exists at the same path that startDownload writes
	 * to.
	 */
	private boolean isApkDownloaded(String name) {
		return new File(getApkPath(name)).exists();
	}

	/**
	 * File.getName keeps only the text after the last separator, so a title such as a/b maps to
	 * b.apk inside the download directory.
	 */
	private String getApkPath(String title) {
		return DownloadPathHelper.getDownloadPath(new File(title + ".apk")
				.getName());
	}

	/** Forwards every download callback to a single refresh. */
	abstract class DownloadListenerAdapter implements cn.woblog.android.downloader.callback.DownloadListener {

		/**
		 * Callbacks ignore their arguments, including onDownloading's progress and size;
		 * implementations re-read downloadInfo instead.
		 */
		public abstract void onRefresh();

		@Override
		public void onStart() {
			onRefresh();
		}

		@Override
		public void onWaited() {
			onRefresh();
		}

		@Override
		public void onDownloading(long progress, long size) {
			onRefresh();
		}

		@Override
		public void onRemoved() {
			onRefresh();
		}

		@Override
		public void onDownloadSuccess() {
			onRefresh();
		}

		@Override
		public void onDownloadFailed(DownloadException e) {
			onRefresh();
		}

		@Override
		public void onPaused() {
			onRefresh();
		}

	}

}
