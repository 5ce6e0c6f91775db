package com.sky.manhua.adapter;

import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.R;
import com.telrivo.android.TouGaoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 投稿选中的图片（或一个视频的封面）；地址为空的一项是“添加”格
 */
public class TougaoPicAdapter extends BaseAdapter {
	private List<LormezaPicCollectionBean> items = new ArrayList<LormezaPicCollectionBean>();
	private TouGaoActivity activity;
	private String thumbnailFilePath;

	public TougaoPicAdapter(List<LormezaPicCollectionBean> items, TouGaoActivity activity) {
		this.activity = activity;
		update(items);
	}

	public void update(List<LormezaPicCollectionBean> items) {
		this.items = new ArrayList<LormezaPicCollectionBean>(items);
		thumbnailFilePath = null;
		notifyDataSetChanged();
	}

	/** 发布视频时视频封面的图片文件（第一次取时生成），生成不了时为 null */
	public String getThumbnailFilePath() {
		if (thumbnailFilePath == null && activity.publishType == TouGaoActivity.PUBLISH_TYPE_VIDEO && !items.isEmpty()) {
			Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(items.get(0).getUrl(), MediaStore.Images.Thumbnails.MINI_KIND);
			if (thumbnail != null) {
				File file = new File(DownloadPathUtils.getLormezaPhotoDir(), "tougao_thumbnail.png");
				try {
					FileOutputStream out = new FileOutputStream(file);
					thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					thumbnailFilePath = file.getPath();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return thumbnailFilePath;
	}

	public int getCount() { return items.size(); }
	public Object getItem(int position) { return items.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		int size = activity.getResources().getDisplayMetrics().widthPixels / 4;
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = items.get(position).getUrl();
		if (TextUtils.isEmpty(url)) {
			image.setImageResource(R.drawable.add_pic_smilies);
		} else if (activity.publishType == TouGaoActivity.PUBLISH_TYPE_VIDEO) {
			image.setImageBitmap(ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND));
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			image.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(url).getPath(), options));
		}
		return image;
	}
}
