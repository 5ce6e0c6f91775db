package com.ixtedex;

import com.sky.manhua.entity.ChannelBean;
import com.sky.manhua.view.SerialWheelView;

/** The picked serial is the one the work is published in. */
public class SerialSelectListener implements SerialWheelView.OnSerialSelectedListener {
    private final BasePreviewActivity activity;
    private final SerialWheelView wheelView;

    public SerialSelectListener(BasePreviewActivity activity, SerialWheelView wheelView) {
        this.activity = activity;
        this.wheelView = wheelView;
    }

    @Override
    public void onSelected(int index, ChannelBean serial) {
        activity.serialId = serial.getId() + "";
        activity.serialNameView.setText(activity.substring(serial.getName()));
        wheelView.dismiss();
    }
}
