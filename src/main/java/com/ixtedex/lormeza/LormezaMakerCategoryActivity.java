/*
 * Hosts a category list screen. onCreate derives a row size from the display height, starts an
 * empty faces list and binds the list view to a CategoryAdapter built with this activity. It then
 * calls UserApi.loadLormezaCategorys with MUrl's face image base URL and a CategoriesLoadCallback
 * that also receives this activity. Any result from a screen it launched is passed back to its own
 * caller, and the screen closes once that result carries data.
 */
package com.ixtedex.lormeza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sky.manhua.entity.LormezaMakerFace;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LormezaMakerCategoryActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView categoryListView;

	/**
	 * Images are kept in the disk cache but not in memory, decoded as ARGB_8888 and subsampled by
	 * a whole-number factor to suit their view.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	LinearLayout loadLayout;

	ArrayList<LormezaMakerFace> faces;
	/**
	 * This is built in a field initializer, so it already exists when initViews sets it on the
	 * list view.
	 */
	BaseAdapter adapter = new CategoryAdapter(this);

	int itemSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lormeza_maker_category);

		// This is one eighth of the display height left after subtracting 70 converted by
		// AppUtils.dip2px. With dHeight 1920 and a converted 210, it is (1920 - 210) / 8 = 213.
		itemSize = (ApplicationContext.dHeight - AppUtils.dip2px(this, 70)) / 8;

		faces = new ArrayList<LormezaMakerFace>();

		initViews();

		loadCategories();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code reported is always REQUEST_CODE_CATEGORY, whatever resultCode was, and
		// data is forwarded unchanged. Null data leaves this screen open.
		setResult(LormezaMakerActivity.REQUEST_CODE_CATEGORY, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
			finish();
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);

		loadLayout = (LinearLayout) findViewById(R.id.load_layout);

		tipNetErrorButton = (ImageButton) findViewById(R.id.tip_net_error);
		tipNetErrorButton.setOnClickListener(this);
		tipNetErrorButton.setVisibility(View.GONE);

		categoryListView = (ListView) findViewById(R.id.category_lv);
		categoryListView.setAdapter(adapter);

	}

	private ImageButton tipNetErrorButton;

	private void loadCategories() {
		new UserApi().loadLormezaCategorys(MUrl.getBaseFaceImageUrlnew(),
				new CategoriesLoadCallback(this));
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
	 * Holds the face image, title and item layout views found in one row view.
	 */
	class CategoryViewHolder {

		public CategoryViewHolder(View view) {
			faceImage = (ImageView) view.findViewById(R.id.face_img);
			titleText = (TextView) view.findViewById(R.id.title_tv);
			itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
		}

		ImageView faceImage;
		TextView titleText;
		RelativeLayout itemLayout;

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

}
