package com.sky.manhua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.LorronoVideoEntity;
import com.telrivo.android.R;
import com.telrivo.android.module.common.IntentExtras;
import com.telrivo.android.module.common.WebViewActivity;

import java.util.List;

/** The video works of VideoProductListFragment: picture, name and update state; a tap opens the work's page. */
public class VideoListAdapter extends BaseAdapter {
    private final Context context;
    private final List<LorronoVideoEntity.VideoEntity> videos;

    public VideoListAdapter(Context context, ListView listView, List<LorronoVideoEntity.VideoEntity> videos) {
        this.context = context;
        this.videos = videos;
        View footView = View.inflate(context, R.layout.layout_listview_foot_juhua, null);
        footView.setTag("footview");
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView, null, false);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_user, null);
        }
        final LorronoVideoEntity.VideoEntity video = videos.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(video.name);
        ((TextView) convertView.findViewById(R.id.user_sign_tv)).setText(video.updateStatus);
        ImageLoader.getInstance().displayImage(video.smallPictures, (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(IntentExtras.WEB_URL, video.url);
                intent.putExtra(IntentExtras.WEB_TITLE, video.name);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
