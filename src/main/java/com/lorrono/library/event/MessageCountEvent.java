package com.lorrono.library.event;

import com.lorrono.library.model.MessageCount;

/** The unread message counts were fetched. */
public class MessageCountEvent {
    private final MessageCount messageCount;

    public MessageCountEvent(MessageCount messageCount) {
        this.messageCount = messageCount;
    }

    public MessageCount getMessageCount() {
        return messageCount;
    }
}
