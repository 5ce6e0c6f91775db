/*
 * Notification record for a reply, like or system event, with two methods that build display lines
 * from the nested Topic, Comment and sender. getFormatName picks the heading by content_type.
 * getFormatTopicContent renders the topic as a notice or a comic remark, and uses 我 when the
 * viewer wrote it. Both return an empty string rather than null when an object they need is
 * missing.
 */
package com.lorrono.library.model;

import android.text.TextUtils;

import com.telrivo.share.entity.BaoDianUser;

import java.io.Serializable;

public class Reply implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String CONTENT_TYPE_TOPIC = "c_t";//回复天窗
	public static final String CONTENT_TYPE_COMMENT = "r_tc";//回复评论
	public static final String CONTENT_TYPE_TOPIC_BEST = "b_t";//优秀天窗
	public static final String CONTENT_TYPE_TOPIC_UP = "u_t";//赞天窗
	public static final String CONTENT_TYPE_TOPIC_TOP = "t_t";
	public static final String CONTENT_TYPE_TOPIC_COMIC_TOP = "t_ct";

	private static final String SYSTEM_STRING = "系统消息";
	private static final String TOPIC_STRING = "评论了我";
	private static final String COMMENT_STRING = "回复了我";
	private static final String UP_STRING = "赞了我";
	private static final String OFFICIAL_STRING = "[官方]";

	private static final String FORMAT_TOPIC_CONTENTA = "吐槽了《";
	private static final String FORMAT_TOPIC_CONTENTB = "》:";

	private static final String FORMAT_ME = "我";

	private static final String FORMAT_TOPIC_CONTENTC = "发布了公告:";

	/**
	 * Compared with equals against the CONTENT_TYPE_* codes, so null or any unknown value makes
	 * getFormatName return an empty string.
	 */
	private String content_type;
	private String msg_str;
	private String create_timestr;

	private Topic topic;
	private Comment comment;
	
	/**
	 * Read only by the u_t branch of getFormatName.
	 */
	private BaoDianUser sender;//点赞

	/**
	 * Every branch needs topic to be set, even the system types that never read it. The two reply
	 * types take the author from comment.getUser_info(), and u_t takes it from sender. An empty
	 * name gives "", and getOfficial() == 1 inserts [官方] before the suffix. Example: name Ann,
	 * official 1, type u_t gives Ann[官方]赞了我.
	 */
	public String getFormatName() {
		if (topic != null) {
			if (CONTENT_TYPE_COMMENT.equals(content_type)) {
				if (comment != null) {
					BaoDianUser user = comment.getUser_info();
					if (user != null) {
						String name = user.getName();
						return TextUtils.isEmpty(name) ? "" : ((user.getOfficial() == 1) ? (name + OFFICIAL_STRING + TOPIC_STRING)
								: (name + TOPIC_STRING));
					}
				}
			} else if (CONTENT_TYPE_TOPIC.equals(content_type)) {
				if (comment != null) {
					BaoDianUser user = comment.getUser_info();
					if (user != null) {
						String name = user.getName();
						return TextUtils.isEmpty(name) ? "" : ((user.getOfficial() == 1) ? (name + OFFICIAL_STRING + COMMENT_STRING)
								: (name + COMMENT_STRING));
					}
				}
			} else if (CONTENT_TYPE_TOPIC_BEST.equals(content_type)) {
				return SYSTEM_STRING;
			} else if (CONTENT_TYPE_TOPIC_TOP.equals(content_type)) {
				return SYSTEM_STRING;
			} else if (CONTENT_TYPE_TOPIC_COMIC_TOP.equals(content_type)) {
				return SYSTEM_STRING;
			} else if (CONTENT_TYPE_TOPIC_UP.equals(content_type)) {
				if (sender != null){
					String name = sender.getName();
					return TextUtils.isEmpty(name) ? "" : ((sender.getOfficial() == 1) ? (name + OFFICIAL_STRING + UP_STRING)
							: (name + UP_STRING));
				}
			}
		}
		return "";
	}
	
	/**
	 * Expects a non-null user and does no empty-name check. The [官方] tag is appended only when
	 * getOfficial() is 1.
	 */
	public static String formatUserName (BaoDianUser user) {
		return user.getName() + (user.getOfficial() == 1 ? OFFICIAL_STRING : "");
	}

	/**
	 * userid is compared with the topic author's id, not with Topic.user_id. A notice (is_notice
	 * 1) needs no comic; otherwise comic_info must be set or the result is empty. Example: viewer
	 * 5, author 5, comic X, content hi gives 我吐槽了《X》:hi, and with viewer 6 the author's name
	 * replaces 我.
	 */
	public String getFormatTopicContent(int userid) {
		if (topic != null) {
			final BaoDianUser user = topic.getUser_info();
			if (user != null) {
				final boolean equalIds = (user.getId() == userid);
				if(topic.getIs_notice() == 1) {
					return equalIds ? (FORMAT_ME + FORMAT_TOPIC_CONTENTC + getStrongString(topic.getContent()))
							: (getStrongString(user.getName()) + FORMAT_TOPIC_CONTENTC + getStrongString(topic.getContent()));
				} else {
					Comic comic = topic.getComic_info();
					if (comic != null) {
						return equalIds ? (FORMAT_ME + FORMAT_TOPIC_CONTENTA + getStrongString(comic.getName()) + FORMAT_TOPIC_CONTENTB + getStrongString(topic.getContent()))
								: (getStrongString(user.getName()) + FORMAT_TOPIC_CONTENTA + getStrongString(comic.getName()) + FORMAT_TOPIC_CONTENTB + getStrongString(topic.getContent()));
					}
				}
			}
		}
		return "";
	}
	/**
	 * Turns null or empty into "" so concatenation never inserts the text null.
	 */
	private String getStrongString (String a) {
		return TextUtils.isEmpty(a) ? "" : a;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getMsg_str() {
		return msg_str;
	}

	public void setMsg_str(String msg_str) {
		this.msg_str = msg_str;
	}

	public String getCreate_timestr() {
		return create_timestr;
	}

	public void setCreate_timestr(String create_timestr) {
		this.create_timestr = create_timestr;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public BaoDianUser getSender() {
		return sender;
	}

	public void setSender(BaoDianUser sender) {
		this.sender = sender;
	}

}
