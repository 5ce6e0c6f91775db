package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/** One message of a paper-chat dialog as the server sends it; sendSuccess: 0 sent, 1 sending, 2 failed. */
public class MsgChats {
    private int id;
    private String content;
    @SerializedName("created_at")
    private String createDate;
    @SerializedName("updated_at")
    private String updateDate;
    @SerializedName("message_list_id")
    private int msgListId;
    private boolean read;
    @SerializedName("recipient_id")
    private int recipientId;
    @SerializedName("sender_id")
    private int senderId;
    private long timestamp;
    public transient int sendSuccess;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getUpdateDate() { return updateDate; }
    public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
    public int getMsgListId() { return msgListId; }
    public void setMsgListId(int msgListId) { this.msgListId = msgListId; }
    public void setRead(boolean read) { this.read = read; }
    public void setRecipientId(int recipientId) { this.recipientId = recipientId; }
    public int getSenderId() { return senderId; }
    public void setSenderId(int senderId) { this.senderId = senderId; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
