package com.lorrono.library;

import com.android.volley.Response;
import com.lorrono.library.event.MessageCountEvent;
import com.lorrono.library.model.MessageCount;
import com.lorrono.library.model.UnreadMessageResponse;
import com.lorrono.library.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

/** The unread message counts: kept, told to the account screen, and shown on the tab badge. */
public class UnreadMessagesResponseListener implements Response.Listener<UnreadMessageResponse> {
    private final FragmentTabs tabs;

    public UnreadMessagesResponseListener(FragmentTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onResponse(UnreadMessageResponse response) {
        MessageCount count = response.getMsg_count();
        if (count == null) {
            count = new MessageCount();
            count.setUnread(response.getMessages());
        }
        PreferenceUtil.putMessageCount(tabs.getApplicationContext(), count);
        EventBus.getDefault().post(new MessageCountEvent(count));
        tabs.refreshUpdateTag(count.getUnread());
    }
}
