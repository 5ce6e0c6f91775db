/*
 * A chat message that can be passed in a Parcel, holding its text and whether it was incoming or
 * outgoing. The Parcel constructor reads the fields in the same order writeToParcel writes them,
 * and CREATOR uses that constructor to rebuild instances.
 */
package com.ixtedex.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatEntity implements Parcelable {
    private String content;//内容
    private boolean comeMsg;// 消息来源，就是进来的还是出去的消息，

    public ChatEntity(Parcel in) {
        this.content = in.readString();
        // The flag is read as an int, where 1 gives true and any other value false, matching
        // writeToParcel.
        this.comeMsg = in.readInt() == 1;
    }

    public static final Creator<ChatEntity> CREATOR = new Creator<ChatEntity>() {

        public ChatEntity createFromParcel(Parcel source) {
            return new ChatEntity(source);
        }

        public ChatEntity[] newArray(int size) {
            return new ChatEntity[size];
        }
    };

    public ChatEntity() {
    }

    public boolean isComeMsg() {
        return comeMsg;
    }

    public void setComeMsg(boolean comeMsg) {
        this.comeMsg = comeMsg;
    }


    public String getContent() {
        return content;
    }


    public void setContent(String content) {
        this.content = content;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(comeMsg ? 1 : 0);
    }
}
