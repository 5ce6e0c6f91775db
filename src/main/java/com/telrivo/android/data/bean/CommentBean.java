/*
 * Holds one comment on an article, with its author, the real user behind it, its parent, and
 * nested child comments. It can be passed between Android components as a Parcelable. It extends
 * BaseResponse, yet only its own fields travel through the parcel, because error and detail are
 * neither written nor read. writeToParcel and the Parcel constructor must list fields in the same
 * order and with the same types, since a Parcel stores no field names.
 */
package com.telrivo.android.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 轻博客评论
 */

public class CommentBean extends BaseResponse implements Parcelable {

    public long id;
    public long article_id;
    public int pos;
    public int neg;
    public int floor;
    public String client_type;
    public String status;
    public long user_id;
    public String created_at;
    public int score;
    public boolean anonymous;
    public String face_id;
    public long comment_user_id;
    public String content;
    public String attachment;
    public String attachment_type;
    public UserBean user;
    public UserBean real_user;
    public boolean is_author;
    public int rated;
    public ParentComment parent;
    /**
     * Child comments are CommentBean objects themselves, so a parcel nests them recursively
     * through CREATOR.
     */
    public ArrayList<CommentBean> children;
    public long root_id;

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", article_id=" + article_id +
                ", pos=" + pos +
                ", neg=" + neg +
                ", floor=" + floor +
                ", client_type='" + client_type + '\'' +
                ", status='" + status + '\'' +
                ", user_id=" + user_id +
                ", created_at='" + created_at + '\'' +
                ", score=" + score +
                ", anonymous=" + anonymous +
                ", face_id='" + face_id + '\'' +
                ", comment_user_id=" + comment_user_id +
                ", content='" + content + '\'' +
                ", attachment='" + attachment + '\'' +
                ", attachment_type='" + attachment_type + '\'' +
                ", user=" + user +
                ", real_user=" + real_user +
                ", is_author=" + is_author +
                ", rated=" + rated +
                ", parent=" + parent +
                ", children=" + children +
                ", root_id=" + root_id +
                '}';
    }

    /**
     * Parcel readers look this up, and createTypedArrayList uses it below to rebuild the children
     * list.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    public CommentBean() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.article_id);
        dest.writeInt(this.pos);
        dest.writeInt(this.neg);
        dest.writeInt(this.floor);
        dest.writeString(this.client_type);
        dest.writeString(this.status);
        dest.writeLong(this.user_id);
        dest.writeString(this.created_at);
        dest.writeInt(this.score);
        // Booleans travel as a single byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.anonymous ? (byte) 1 : (byte) 0);
        dest.writeString(this.face_id);
        dest.writeLong(this.comment_user_id);
        dest.writeString(this.content);
        dest.writeString(this.attachment);
        dest.writeString(this.attachment_type);
        // user, real_user and parent go through writeParcelable, so UserBean and ParentComment
        // must be Parcelable. A null value is written as a null marker and reads back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.real_user, flags);
        dest.writeByte(this.is_author ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rated);
        dest.writeParcelable(this.parent, flags);
        // A null children list reads back as null, not as an empty list, through
        // createTypedArrayList.
        dest.writeTypedList(this.children);
        dest.writeLong(this.root_id);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be inserted at
     * the same position in both methods, or every later field is read from the wrong bytes.
     */
    protected CommentBean(Parcel in) {
        this.id = in.readLong();
        this.article_id = in.readLong();
        this.pos = in.readInt();
        this.neg = in.readInt();
        this.floor = in.readInt();
        this.client_type = in.readString();
        this.status = in.readString();
        this.user_id = in.readLong();
        this.created_at = in.readString();
        this.score = in.readInt();
        this.anonymous = in.readByte() != 0;
        this.face_id = in.readString();
        this.comment_user_id = in.readLong();
        this.content = in.readString();
        this.attachment = in.readString();
        this.attachment_type = in.readString();
        // The class loader lets the Parcel resolve the nested class recorded in the stream.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.real_user = in.readParcelable(UserBean.class.getClassLoader());
        this.is_author = in.readByte() != 0;
        this.rated = in.readInt();
        this.parent = in.readParcelable(ParentComment.class.getClassLoader());
        this.children = in.createTypedArrayList(CommentBean.CREATOR);
        this.root_id = in.readLong();
    }
}
