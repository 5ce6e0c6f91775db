// Stand-in for the RongCloud IM kit (io.rong, not served): no chat connection, so no message
// arrives and no conversation listener is ever called; it keeps what the app hands it.
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static ConversationBehaviorListener behaviorListener;
    private UserInfo currentUserInfo;

    /** Called back by the kit on a message of the open conversation. */
    public interface ConversationBehaviorListener {
        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /** The kit holds no messages here: nothing to delete. */
    public void deleteMessages(int[] messageIds) {
    }
}
