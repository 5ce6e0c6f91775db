/*
 * Shows a grid of face images whose URLs come from a remote XML list, so the user can pick one. On
 * create, initView builds the grid and loadFaces either shows a no-network tip or starts an
 * asynchronous DataLoader request. FaceLoadCallback swaps the loaded URL list into faces and
 * refreshes FaceGridAdapter, which reads that shared field directly. Tapping the tip rebuilds the
 * whole screen and retries the load.
 */
package com.renromex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;

import java.util.ArrayList;
import java.util.List;

public class BztFaceSelectActivity extends Activity implements View.OnClickListener{

	/**
	 * Starts empty so the grid shows no cells; the callback replaces the whole reference rather
	 * than filling it, and the adapter always reads the current reference.
	 */
	ArrayList<String> faces;
	
	private FaceGridAdapter adapter;
	private LayoutInflater inflater;
	
	private DataLoader faceLoader;
	
	private TextView noNetworkTip;

	/**
	 * Images are cached in memory and on disk, show default_face while loading, and are subsampled
	 * by an integer factor to save memory.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.showImageOnLoading(R.drawable.default_face)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bzt_face_select_activity);
		initView();
	}

	/**
	 * Runs from onCreate and again on retry, so each call creates a fresh list, adapter and loader
	 * and discards the old ones.
	 */
	private void initView() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		faces = new ArrayList<String>();
		GridView faceGrid = (GridView) findViewById(R.id.bzt_face_grid);
		// A transparent drawable replaces the default grid selector, so pressed cells get no
		// highlight.
		faceGrid.setSelector(new ColorDrawable(0));
		adapter = new FaceGridAdapter();
		faceGrid.setAdapter(adapter);
		
		noNetworkTip = (TextView) findViewById(R.id.no_network_tip);
		noNetworkTip.setVisibility(View.GONE);
		noNetworkTip.setOnClickListener(this);
		
		faceLoader = new DataLoader();
		
		loadFaces();
	}

	/**
	 * Loading is asynchronous, so the grid stays empty until dataBack arrives; with no network
	 * nothing is requested and only the tip appears.
	 */
	private void loadFaces() {
		if(!AppUtils.isNetworkAvailable(ApplicationContext.mContext))
			noNetworkTip.setVisibility(View.VISIBLE);
		else{
			faceLoader.loadBztFaces(getFaceListUrl(), new FaceLoadCallback());
		}
	}
	
	private String getFaceListUrl(){
		return "http://cdn.faces.example/Project/RageBigFace0/images.xml";
	}
	
	/**
	 * Makes both views square at a quarter of the screen width, for example 270 by 270 px when
	 * dWidth is 1080; the casts require both views to sit in a RelativeLayout.
	 */
	private void sizeItemViews(ImageView image, View button){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
		lp.width = ApplicationContext.dWidth / 4;
		lp.height = lp.width;
		image.setLayoutParams(lp);
		
		lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
		lp.width = ApplicationContext.dWidth / 4;
		lp.height = lp.width;
		button.setLayoutParams(lp);
	}
	
	class FaceLoadCallback implements DataLoader.DataCallback{

		@Override
		public void dataBack(String tag, List<?> dataList) {
			// A null or empty result returns early and keeps whatever faces were shown before; the
			// unchecked cast relies on the loader returning a list of URL strings.
			if(dataList != null){
				if(dataList.size() == 0)
					return;
				
				faces = (ArrayList<String>) dataList;
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	class FaceGridAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return faces.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are looked up by position in faces, so no item object is returned here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: a new row is inflated only when no recycled view is offered,
			// and its holder rides along in the view tag.
			GridItemHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.bzt_face_grid_item, null);
				holder = new GridItemHolder(convertView);
				convertView.setTag(holder);
			}
			else
				holder = (GridItemHolder) convertView.getTag();
			
			if(faces == null || faces.size() == 0)
				return convertView;
			
			// Sizing and the click listener are reapplied on every bind because a recycled view
			// may have been bound to a different position.
			sizeItemViews(holder.faceImage, holder.selectButton);
			Logger.v("pull", "face = " + faces.get(position));
			ImageLoader.getInstance().displayImage(faces.get(position), holder.faceImage, displayOptions);
			holder.selectButton.setOnClickListener(new FaceSelectClickListener(this, position));
			
			return convertView;
		}
	
	}
	
	/**
	 * Caches the child lookups once per inflated item view.
	 */
	class GridItemHolder{
		View itemView;
		ImageView faceImage;
		View selectButton;
		
		public GridItemHolder(View itemView) {
			this.itemView = itemView;
			faceImage = (ImageView) itemView.findViewById(R.id.bzt_face_image);
			selectButton = itemView.findViewById(R.id.bzt_face_select_btn);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// Re-inflating the layout and calling initView again rechecks the network through
		// loadFaces, so repeated taps keep retrying.
		case R.id.no_network_tip:
			noNetworkTip.setVisibility(View.GONE);
			setContentView(R.layout.activity_bzt_face_select_activity);
			initView();
			break;
		default:
			break;
		}
	}
}
