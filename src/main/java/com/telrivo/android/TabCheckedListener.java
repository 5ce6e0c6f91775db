package com.telrivo.android;

import android.widget.CompoundButton;

/** MsgActivity's tab buttons: the checked one shows its tab. */
public class TabCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final MsgActivity activity;

	public TabCheckedListener(MsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.msg_msg_btn:
			activity.tabHost.setCurrentTabByTag(MsgActivity.TAB_MSG);
			break;
		case R.id.msg_comment_btn:
			activity.tabHost.setCurrentTabByTag(MsgActivity.TAB_COMMENT);
			break;
		case R.id.msg_infos_btn:
			activity.tabHost.setCurrentTabByTag(MsgActivity.TAB_INFOS);
			break;
		}
	}
}
