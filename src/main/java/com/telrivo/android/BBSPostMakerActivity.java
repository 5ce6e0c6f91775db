/*
 * Lets the user write a forum post of the kind chosen by the launching intent: type 1 takes a
 * title and text body, and type 2 takes a title and shows the image at the given path. onCreate
 * reads the type, section id and file path before initViews uses the type to choose which widgets
 * are shown. The publish button checks the input and, once a user is returned, shows a progress
 * dialog and passes the post and the dialog to BbsPostManager.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.util.BbsPostManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 发帖页面
 */
public class BBSPostMakerActivity extends Activity implements View.OnClickListener {

	private EditText titleInput;
	private EditText contentInput;
	private ImageView imageView;

	private int postType = 1;
	private int sectionId;
	private String filePath;

	/**
	 * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves the preview's
	 * memory.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bbs_post_maker_activity);

		// If an extra is missing, type becomes 1, sectionId becomes 0 and filePath becomes null.
		postType = getIntent().getIntExtra("type", 1);
		sectionId = getIntent().getIntExtra("sectionId", 0);
		filePath = getIntent().getStringExtra("filePath");

		this.initViews();
	}

	private void initViews() {
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.publish_btn).setOnClickListener(this);

		titleInput = (EditText) this.findViewById(R.id.post_title);
		contentInput = (EditText) this.findViewById(R.id.post_content);

		imageView = (ImageView) findViewById(R.id.post_image);

		TextView titleText = (TextView) findViewById(R.id.bbs_maker_title);

		// Any type other than 1 or 2 leaves the header and views as the layout sets them, and the
		// publish button then does nothing.
		if (postType == 1) {
			titleText.setText("发文字");

			imageView.setVisibility(View.GONE);
			contentInput.setVisibility(View.VISIBLE);

		} else if (postType == 2) {
			titleText.setText("发图片");

			imageView.setVisibility(View.VISIBLE);
			contentInput.setVisibility(View.GONE);

			// The local path is turned into a file URI string for the loader.
			ImageLoader.getInstance().displayImage(
					"file:///" + filePath,
					imageView,
					imageOptions,
					new PostImageLoadListener(this));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_btn:
				finish();
				break;

			case R.id.publish_btn:
				if (postType == 1) {
					publishTextPost();

				} else if (postType == 2) {
					publishImagePost();
				}

				break;

			default:
				break;
		}
	}

	/**
	 * 发文字
	 */
	private void publishTextPost() {
		String title = titleInput.getText().toString();
		String content = contentInput.getText().toString();

		// Trimming makes a whitespace-only title count as empty. The title is checked first, so
		// only one toast is shown.
		if ("".equals(title.trim())) {
			Toast.makeText(this, "请输入标题！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(content.trim())) {
			Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
		} else {
			// If no user is returned, nothing is posted and no message is shown here.
			if (ApplicationContext.getUser(true, this) != null) {
				ProgressDialog dialog = ProgressDialog.show(
						this,
						null,
						"帖子发布中...",
						true,
						true);

				BbsPostManager.getInstance().publishBBSTextPost(sectionId, title, content,
						1, this, dialog);
			}
		}
	}

	/**
	 * 发图片
	 */
	private void publishImagePost() {
		String title = titleInput.getText().toString();

		if ("".equals(title.trim())) {
			Toast.makeText(this, "请输入标题！", Toast.LENGTH_SHORT).show();
		} else {
			if (ApplicationContext.getUser(true, this) != null) {
				ProgressDialog dialog = ProgressDialog.show(
						this,
						null,
						"帖子发布中...",
						true,
						true);

				// Only the title and image path are sent, because the body field is hidden for
				// this type.
				BbsPostManager.getInstance().publishBBSImagePost(sectionId, title, filePath,
						2, this, dialog);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with the one in onPause so the analytics agent can record the
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
