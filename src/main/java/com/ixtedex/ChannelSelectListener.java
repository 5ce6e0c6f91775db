package com.ixtedex;

import com.sky.manhua.entity.ChannelBean;
import com.sky.manhua.view.ChannelWheelView;

/** The picked channel becomes the work's channel. */
public class ChannelSelectListener implements ChannelWheelView.OnWheelViewSelectedListener {
    private final BasePreviewActivity activity;

    public ChannelSelectListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int group, int index, ChannelBean channel) {
        activity.channelId = channel.getId() + "";
        activity.typeView.setText(channel.getName());
    }
}
