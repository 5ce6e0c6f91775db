/*
 * A grid screen titled from the LormezaMakerFace passed in the launching Intent. onCreate reads
 * that parcelable extra, and initViews puts its title in title_tv and binds the grid to a
 * FacesAdapter created with this activity. The back button closes the screen.
 */
package com.ixtedex.lormeza;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sky.manhua.entity.LormezaMakerFace;
import com.umeng.analytics.MobclickAgent;

public class LormezaMakerFacesActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Uses the same disk-only caching, ARGB_8888 decoding and integer subsampling as the category
	 * list, with a placeholder drawable shown while an image loads.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageOnLoading(R.drawable.background_lormeza_loading_category)
			.build();

	private GridView faceGrid;
	private BaseAdapter adapter = new FacesAdapter(this);

	LormezaMakerFace face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lormeza_maker_faces);

		// The extra is required. If it is absent, face is null and initViews throws when reading
		// its title.
		face = getIntent().getParcelableExtra("LormezaMakerFace");

		initViews();
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(face.getTitle());
		faceGrid = (GridView) findViewById(R.id.face_gv);
		faceGrid.setAdapter(adapter);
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
	 * Holds the face image and item layout views found in one grid cell view.
	 */
	class FaceViewHolder {

		public FaceViewHolder(View view) {
			faceImage = (ImageView) view.findViewById(R.id.face_img);
			itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
		}

		ImageView faceImage;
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
