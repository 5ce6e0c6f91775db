// Stand-in for the RongCloud IM library's message (io.rong, not served).
package io.rong.imlib.model;

public class Message {
    private int messageId;
    private String senderUserId;
    private MessageContent content;

    public int getMessageId() {
        return messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
