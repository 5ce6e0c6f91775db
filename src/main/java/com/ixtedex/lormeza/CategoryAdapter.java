package com.ixtedex.lormeza;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.LormezaMakerFace;
import com.telrivo.android.R;

/** The face categories; tapping one opens its faces. */
public class CategoryAdapter extends BaseAdapter {
	private final LormezaMakerCategoryActivity activity;

	public CategoryAdapter(LormezaMakerCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.faces == null ? 0 : activity.faces.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LormezaMakerCategoryActivity.CategoryViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_lormeza_maker_category, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.itemSize));
			holder = activity.new CategoryViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LormezaMakerCategoryActivity.CategoryViewHolder) convertView.getTag();
		}
		final LormezaMakerFace face = activity.faces.get(position);
		holder.titleText.setText(face.getTitle());
		ImageLoader.getInstance().displayImage(face.getIcon(), holder.faceImage, activity.imageOptions);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, LormezaMakerFacesActivity.class);
				intent.putExtra("LormezaMakerFace", face);
				activity.startActivityForResult(intent, LormezaMakerActivity.REQUEST_CODE_CATEGORY);
			}
		});
		return convertView;
	}
}
