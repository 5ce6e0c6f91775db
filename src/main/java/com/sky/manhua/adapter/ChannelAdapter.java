package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lorrono.library.view.TouchInterctSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.ChannelBannerEntity;
import com.sky.manhua.entity.ChannelBean;
import com.sky.manhua.entity.ChannelEntity;
import com.sky.manhua.tool.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels, as a plain list of names (choosing the channel to publish to), or as the discovery
 * screen's channel list: a banner of the featured channels on top (it turns by itself; while it is
 * dragged the pull-to-refresh lets go), then a row per channel (icon, name, description and
 * counts) that opens com.telrivo.android.ChannelDetailsActivity ("channel_id").
 */
public class ChannelAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ChannelBean> channels;
    private final List<ChannelEntity.ChannelItem> items = new ArrayList<ChannelEntity.ChannelItem>();
    private final List<ChannelBannerEntity.ChannelBannerItem> banners = new ArrayList<ChannelBannerEntity.ChannelBannerItem>();
    private ConvenientBanner<ChannelBannerEntity.ChannelBannerItem> banner;
    private TouchInterctSwipeRefreshLayout swipeRefreshLayout;

    public ChannelAdapter(Activity activity, ListView listView, List<ChannelBean> channels) {
        this.activity = activity;
        this.channels = channels;
    }

    public ChannelAdapter(Activity activity, ListView listView, Fragment fragment) {
        this.activity = activity;
        this.channels = null;
    }

    public void setSwipeRefreshLayout(TouchInterctSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setChannelData(List<ChannelEntity.ChannelItem> channelItems, List<ChannelBannerEntity.ChannelBannerItem> bannerItems) {
        items.clear();
        if (channelItems != null) items.addAll(channelItems);
        banners.clear();
        if (bannerItems != null) banners.addAll(bannerItems);
        if (banner != null) banner.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /** The banner of featured channels, null before it is shown. */
    public ConvenientBanner getConvenientBannerViewPager() {
        return banner;
    }

    boolean hasBanner() {
        return channels == null && !banners.isEmpty();
    }

    @Override
    public int getCount() {
        if (channels != null) return channels.size();
        return items.size() + (hasBanner() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (channels != null) return channels.get(position);
        if (hasBanner()) return position == 0 ? banners : items.get(position - 1);
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (channels != null) return 0;
        return hasBanner() && position == 0 ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (channels != null) {
            TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            int pad = AppUtils.dip2px(activity, 14);
            name.setPadding(pad, pad, pad, pad);
            name.setTextSize(16);
            final ChannelBean channel = channels.get(position);
            name.setText(channel.getName());
            // The chooser (ChooseChannelActivity) hands the picked channel back to the post maker.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.setResult(101, new Intent().putExtra("id", String.valueOf(channel.getId())).putExtra("name", channel.getName()));
                    activity.finish();
                }
            });
            return name;
        }
        if (getItemViewType(position) == 1) return bannerView();
        return channelRow(items.get(position - (hasBanner() ? 1 : 0)), convertView);
    }

    View bannerView() {
        if (banner == null) {
            banner = new ConvenientBanner<ChannelBannerEntity.ChannelBannerItem>(activity);
            banner.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getBannerHeight()));
            banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createHolder() {
                    return new BannerHolder();
                }
            }, banners);
            banner.startTurning(5000);
            banner.getViewPager().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (swipeRefreshLayout != null) {
                        int action = event.getAction();
                        swipeRefreshLayout.isInterect = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
                    }
                    return false;
                }
            });
        }
        return banner;
    }

    class BannerHolder implements Holder<ChannelBannerEntity.ChannelBannerItem> {
        ImageView image;

        @Override
        public View createView(Context context) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, final ChannelBannerEntity.ChannelBannerItem data) {
            ImageLoader.getInstance().displayImage(data.pic, image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.url)) activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)));
                }
            });
        }
    }

    View channelRow(final ChannelEntity.ChannelItem item, View convertView) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(activity);
            int pad = AppUtils.dip2px(activity, 10);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int size = AppUtils.dip2px(activity, 50);
            row.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView name = new TextView(activity);
            name.setTextSize(16);
            TextView desc = new TextView(activity);
            desc.setTextSize(13);
            desc.setSingleLine(true);
            TextView counts = new TextView(activity);
            counts.setTextSize(12);
            texts.addView(name);
            texts.addView(desc);
            texts.addView(counts);
            row.addView(texts);
        }
        ImageLoader.getInstance().displayImage(item.icon, (ImageView) row.getChildAt(0));
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(item.name);
        ((TextView) texts.getChildAt(1)).setText(item.desc);
        ((TextView) texts.getChildAt(2)).setText(AppUtils.formatInt(item.public_article_count) + " 帖子  "
                + AppUtils.formatInt(item.follower_count) + " 关注");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent().setClassName(activity, "com.telrivo.android.ChannelDetailsActivity")
                        .putExtra("channel_id", item.id));
            }
        });
        return row;
    }
}
