package com.ixtedex.lormeza;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrivo.android.R;

/** The faces of one category; tapping one hands its picture address back to the comic maker. */
public class FacesAdapter extends BaseAdapter {
	private final LormezaMakerFacesActivity activity;

	public FacesAdapter(LormezaMakerFacesActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.face == null ? 0 : activity.face.getFaces().size();
	}

	@Override
	public Object getItem(int position) {
		return activity.face.getFaces().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LormezaMakerFacesActivity.FaceViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_lormeza_maker_face, null);
			holder = activity.new FaceViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LormezaMakerFacesActivity.FaceViewHolder) convertView.getTag();
		}
		final String url = activity.face.getFaces().get(position);
		ImageLoader.getInstance().displayImage(url, holder.faceImage, activity.imageOptions);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setResult(LormezaMakerActivity.REQUEST_CODE_CATEGORY, new Intent().putExtra("imgurl", url));
				activity.finish();
			}
		});
		return convertView;
	}
}
