/*
 * Previews a local video before it is published. The video path and display name arrive as Intent
 * extras. Each time the activity resumes, ImageLoader decodes an image from the video file's URI
 * into the cover view. That image's aspect ratio sets the player's height at full screen width,
 * and the image is also saved as a PNG and announced to the media scanner. Tapping the play button
 * hands the path to the TextureVideoView, whose prepared, completion and error events go to
 * listener objects. upload() extends the base upload by showing the dialog's progress text and
 * posting a delayed message to uploadHandler.
 */
package com.ixtedex.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.ixtedex.BasePreviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.log.Logger;
import com.sky.manhua.maker.util.FileUtils;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.TextureVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发文章预览（视频）
 */
public class VideoPreviewActivity extends BasePreviewActivity implements
		View.OnClickListener {

	private ImageView coverImage;
	private ImageView playButton;
	TextureVideoView videoView;
	View cancelView;
	private TextView tipView2;
	RelativeLayout videoLayout;

	AsyncTask<?, ?, ?> uploadTask;
	private View contentView;
	String videoPath;
	List<String> uploadPaths;
	String articleId;
	/**
	 * Pixel size of the bitmap decoded in onResume; both stay 0 until a load first completes.
	 */
	public int video_img_width, video_img_height;
	String displayName;
	/**
	 * The last PNG written in onLoadingComplete, replaced by a new file on every completed load.
	 */
	File tempFile;
	public com.baidu.location.LocationClient mLocationClient = null;

	View.OnClickListener cancelClickListener = new CancelClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		videoPath = getIntent().getStringExtra("videoData");
		displayName = getIntent().getStringExtra("display_name");
		Logger.i(TAG, "videoData == " + videoPath);
		Logger.i(TAG, "display_name == " + displayName);

		restoreDraft();
	}

	/**
	 * Binds the preview views and wires the listeners. It must run after super.onCreate, because
	 * it dereferences the looked-up views and publishDialog at once and would throw if any were
	 * null.
	 */
	@SuppressLint("NewApi")
	private void restoreDraft() {
		uploadPaths = new ArrayList<String>();

		videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
		coverImage = (ImageView) findViewById(R.id.iv_video);
		playButton = (ImageView) findViewById(R.id.iv_video_play);
		playButton.setOnClickListener(this);

		videoView = (TextureVideoView) findViewById(R.id.vv_video);

		cancelView = publishDialog.findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(cancelClickListener);
		publishDialog.setOnCancelListener(new DialogCancelListener(this));

		videoView.setOnPreparedListener(new PreparedListener(this));
		videoView.setOnCompletionListener(new CompletionListener(this));
		videoView.setOnErrorListener(new ErrorListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the cover is reloaded, the player resized and the image saved
		// again each time the activity comes back.
		ImageLoader.getInstance().displayImage("file://" + videoPath,
				coverImage, imageOptions, new ImageLoadListener());

	}

	private class ImageLoadListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Logger.i(TAG, "下载到的图 loadedImage === h "
					+ loadedImage.getHeight() + "  w " + loadedImage.getWidth());

			video_img_width = loadedImage.getWidth();
			video_img_height = loadedImage.getHeight();

			Logger.i(TAG, "控件 view === h " + view.getHeight() + "  w "
					+ view.getWidth());

			Logger.i(TAG,
					"ApplicationContext.dWidth - Common.dip2px(VideoPreviewActivity.this, 30) === "
							+ (ApplicationContext.dWidth - AppUtils.dip2px(
									VideoPreviewActivity.this, 30.0f)));
			
			Logger.i(TAG, "缩放后的图 loadedImage === h " + loadedImage.getHeight()
					+ "  w " + loadedImage.getWidth());

			// 新高度：按屏幕宽度等比缩放
			float newH = (float) loadedImage.getHeight() / loadedImage.getWidth() * ApplicationContext.dWidth;
			
			// newH keeps the bitmap's aspect ratio at full screen width. For example, a 1280x720
			// bitmap on a 1080-pixel-wide screen gives 720/1280*1080 = 607.5, truncated to 607
			// below. The float cast matters: with int division, 720/1280 would be 0.
			Logger.i(TAG, "newH ===  " + newH);

			videoLayout.setVisibility(View.VISIBLE);
			// The same LayoutParams instance is set on both the video view and its container, so
			// the two share one width and height.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView
					.getLayoutParams();
			lp.height = (int) newH;// 按比例放
			lp.width = ApplicationContext.dWidth;// 按比例放
			videoView.setLayoutParams(lp);
			videoLayout.setLayoutParams(lp);

			// 把加载到的图片保存下来
			FileOutputStream out = null;
			try {
				// Naming the file by the current millisecond time makes each completed load write
				// a new file.
				tempFileName = System.currentTimeMillis() + ".png";
				// 先创建文件
				tempFile = new File(FileUtils.getTempWorkSavePath(tempFileName));
				tempFile.createNewFile();

				out = new FileOutputStream(tempFile);
				// PNG is lossless, so the quality argument 80 does not change the output.
				loadedImage.compress(Bitmap.CompressFormat.PNG, 80, out);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the stream even if file creation or compress throws.
				// Errors are only printed, so a failed save leaves the layout change already
				// applied.
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 通知系统刷新Gallery
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// Asks the media scanner to index the saved file so it shows up in the gallery.
			intent.setData(Uri.fromFile(tempFile));
			sendBroadcast(intent);

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}

	String tempFileName;
	List<String> imagePaths = new ArrayList<String>();
	List<TextView> textViews = new ArrayList<TextView>();

	@Override
	protected void onPause() {

		videoLayout.setVisibility(View.VISIBLE);
		// The reset runs 100 ms later on a Handler bound to the calling thread, after the layout
		// has been made visible.
		new Handler().postDelayed(new ResetVideoRunnable(this), 100);

		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first so the base class can handle its own views; only the play
		// button is handled here.
		switch (v.getId()) {
		case R.id.iv_video_play:
			initPublishDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the video view and gives it the path. What follows is left to the prepared, completion
	 * and error listeners set in restoreDraft.
	 */
	private void initPublishDialog() {
		Logger.i(TAG, "playVideo");

		videoView.setVisibility(View.VISIBLE);
		videoView.setVideoPath(videoPath);
	}

	/**
	 * Reached through upload(). If the dialog exists, it shows the cancel button and progress
	 * text, and opens the dialog only while the activity is not finishing. In every case, a what-0
	 * message reaches uploadHandler about 2000 ms later.
	 */
	private void initView() {

		if (publishDialog != null) {
			cancelView.setVisibility(View.VISIBLE);
			progressMsg.setTextColor(Color.parseColor("#404040"));
			progressMsg.setText("正在上传神作...   ");
			if (!isFinishing()) {
				publishDialog.show();
			}
			progressBar.setVisibility(View.VISIBLE);
		}

		Message msg = uploadHandler.obtainMessage();
		msg.what = 0;
		uploadHandler.sendMessageDelayed(msg, 2000);
	}

	/**
	 * Receives the delayed what-0 message that initView posts.
	 */
	Handler uploadHandler = new UploadHandler(this);

	@Override
	protected void onDestroy() {
		if (videoLayout != null) {
		}
		super.onDestroy();
	}

	@Override
	public View getContentView() {
		// Inflates a new layout with no parent on each call and overwrites contentView.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_maker_video_preview, null);
		return contentView;
	}

	@Override
	public android.widget.FrameLayout.LayoutParams getContentViewAttribute() {
		return new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void cancelPublish() {

	}

	@Override
	public String getArticleId() {
		return articleId;
	}

	@Override
	public void upload() {
		// The base upload runs first; only then are the progress dialog and the delayed handler
		// message set up.
		super.upload();
		initView();
	}

}
