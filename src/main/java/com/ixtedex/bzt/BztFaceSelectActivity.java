/*
 * Shows a grid of faces fetched from a remote JSON list and returns the one the user taps to the
 * activity that started it. onCreate wires the views and calls loadFaces. With no network,
 * loadFaces shows a tip, and tapping the tip rebuilds the screen and tries again. Otherwise
 * UserApi fetches the list, and FaceLoadCallback swaps the shared faces field and refreshes the
 * adapter. Each cell's button puts its ValreNex into a result intent with code 1001 and finishes.
 */
package com.ixtedex.bzt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.Geft;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.ValreNex;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BztFaceSelectActivity extends BaseActivity implements OnClickListener{
	private LayoutInflater inflater;
	private TextView noNetworkTip;
	
	private UserApi faceLoader;
	private FaceGridAdapter adapter;
	
	ArrayList<ValreNex> faces;
	
	/**
	 * Faces are cached in memory and on disk, show default_face while downloading, and are decoded
	 * with a power-of-two subsample.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.showImageOnLoading(R.drawable.default_face)
	.bitmapConfig(Bitmap.Config.ARGB_8888)  
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_bzt_face_select_activity);
		
		// When canImm is true, the root view is padded down by the status-bar height.
		if (AppUtils.canImm()) {
			findViewById(R.id.root_view).setPadding(0,
					AppUtils.getStatusBarHeight(this), 0, 0);
		}
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		faces = new ArrayList<ValreNex>();
		
		GridView gridView = (GridView)findViewById(R.id.bzt_face_grid);
		// A ColorDrawable of color 0 is fully transparent, so pressed cells show no selector
		// highlight.
		gridView.setSelector(new ColorDrawable(0));
		adapter = new FaceGridAdapter();
		gridView.setAdapter(adapter);
		
		noNetworkTip = (TextView)findViewById(R.id.no_network_tip);
		noNetworkTip.setVisibility(View.GONE);
		noNetworkTip.setOnClickListener(this);
		
		faceLoader = new UserApi();
		loadFaces();
		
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

	/**
	 * Without a network nothing is requested, and the list stays empty until the tip is tapped.
	 * Otherwise the result arrives later in FaceLoadCallback.dataBack.
	 */
	private void loadFaces(){
		if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
			noNetworkTip.setVisibility(View.VISIBLE);
			
		} else {
		faceLoader.loadBztFaces(getFacesUrl(), new FaceLoadCallback());
	}
	}
	
	private String getFacesUrl(){
		String mainurl = Geft.getYBZ();
		// The path is appended to the base as-is, so the base returned by Geft.getYBZ() must end
		// with a slash for the URL to join.
		String url = mainurl + "Project/baozoutiMaker_v2/images_for_android_app.json";
		return url;
	}
	
	class FaceGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The count tracks faces, which stays empty until the callback replaces it.
			return faces.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			final FaceViewHolder holder;
			// A cell is inflated only when no recycled view is offered, and its holder rides in
			// the view tag so recycled cells skip the findViewById calls.
			if(rowView==null){
				rowView = inflater.inflate(R.layout.bzt_face_grid_item, null);
				holder = new FaceViewHolder(rowView);
				rowView.setTag(holder);
			}else{
				holder = (FaceViewHolder)rowView.getTag();
			}

			if(faces==null || faces.size()==0){
				return rowView;
			}

			// Both the image and the button become squares a quarter of the display wide; a 1080
			// px display gives 270 x 270.
			sizeItemViews(holder.faceImage,holder.selectButton);
			Logger.v("pull", "face = "+faces.get(position));
			
			ImageLoader.getInstance().displayImage(faces.get(position).getImageUrl(), holder.faceImage, imageOptions);

			// hands the chosen face back to the maker
			holder.selectButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					// The extra under "filePath" holds the ValreNex object itself. The maker
					// reads it with getParcelableExtra under the same key.
					data.putExtra("filePath", faces.get(position));
					// The maker recognizes a face pick by this result code 1001 alone, not by its
					// request code.
					setResult(1001, data);
					finish();
				}
			});

			return rowView;
		}
		
	}
	
	
	
	/**
	 * Both views must sit in a RelativeLayout, or the casts throw.
	 */
	private void sizeItemViews( ImageView iv, View tv){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iv.getLayoutParams();
		lp.width = ApplicationContext.dWidth/4;
		lp.height = lp.width;
		iv.setLayoutParams(lp);
		
		lp = (RelativeLayout.LayoutParams)tv.getLayoutParams();
		lp.width = ApplicationContext.dWidth/4;
		lp.height = lp.width;
		tv.setLayoutParams(lp);
	}

	class FaceViewHolder{
		View itemView;
		ImageView faceImage;
		public View selectButton;
		
		public FaceViewHolder(View rowView) {
			itemView = rowView;
			faceImage = (ImageView)rowView.findViewById(R.id.bzt_face_image);
			selectButton = rowView.findViewById(R.id.bzt_face_select_btn);
		}
		
	}
	
	class FaceLoadCallback implements UserApi.DataCallback{

		@Override
		public void dataBack(String spot, List<?> data) {
			// An empty or null result is ignored, and the grid keeps its current list.
			if(data==null || data.size()==0)return;
			// The list is swapped for the callback's list under an unchecked cast. Every element
			// must be a ValreNex, or getView fails when it reads one.
			faces = (ArrayList<ValreNex>) data;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		int key = view.getId();
		if (key == R.id.back_btn) {
			finish();
		}else if (key == R.id.no_network_tip) {
			noNetworkTip.setVisibility(View.GONE);
			// Re-setting the layout detaches every old view, so each field, the adapter and the
			// listeners are bound again below with the same steps as onCreate before loadFaces
			// retries.
			setContentView(R.layout.activity_bzt_face_select_activity);
			
			findViewById(R.id.back_btn).setOnClickListener(this);
			
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			faces = new ArrayList<ValreNex>();
			
			GridView gridView = (GridView)findViewById(R.id.bzt_face_grid);
			gridView.setSelector(new ColorDrawable(0));
			adapter = new FaceGridAdapter();
			gridView.setAdapter(adapter);
			
			noNetworkTip = (TextView)findViewById(R.id.no_network_tip);
			noNetworkTip.setVisibility(View.GONE);
			noNetworkTip.setOnClickListener(this);
			
			faceLoader = new UserApi();
			loadFaces();
		}
		
	}
	
	

}
