/*
 * Serializable bean for one comment entry on a comic: ids, floor numbers, vote and reply counts,
 * content, and the nested author and comic. Reply.getFormatTopicContent reads is_notice,
 * user_info, comic_info and content to build its display line.
 */
package com.lorrono.library.model;

import com.telrivo.share.entity.BaoDianUser;

import java.io.Serializable;

public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;// ID
	/**
	 * Kept apart from comic_info, and no setter keeps the two in step.
	 */
	private int comic_id;
	/**
	 * Separate from user_info. Reply compares the viewer against user_info.getId(), not this
	 * value, so the two must agree for 我 to appear.
	 */
	private int user_id;
	private int floor;//楼数
	private int up_count;//赞数量
	/**
	 * These flags are ints explicitly started at 0; nothing here restricts them to 0 or 1.
	 */
	private int upped = 0;//是否已赞
	private int best = 0;//是否是优秀评论
	private int b_reply = 0;//可以回复
	/**
	 * Only the value 1 switches Reply.getFormatTopicContent to the notice format; any other value
	 * takes the comic path.
	 */
	private int is_notice = 0;//是否为公告
	private int inner_level = 0;//内楼层
	private int level = 0;//外楼层
	private String content;//内容
	private String create_timestr;//评论时间戳
	private BaoDianUser user_info;//评论用户
	/**
	 * Required for non-notice topics in Reply.getFormatTopicContent; when it is null, that method
	 * returns an empty string.
	 */
	private Comic comic_info;//所属漫画
	private int comment_count;//回复数量

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getComic_id() {
		return comic_id;
	}

	public void setComic_id(int comic_id) {
		this.comic_id = comic_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public int getUp_count() {
		return up_count;
	}

	public void setUp_count(int up_count) {
		this.up_count = up_count;
	}

	public int getUpped() {
		return upped;
	}

	public void setUpped(int upped) {
		this.upped = upped;
	}

	public int getBest() {
		return best;
	}

	public void setBest(int best) {
		this.best = best;
	}

	public int getB_reply() {
		return b_reply;
	}

	public void setB_reply(int b_reply) {
		this.b_reply = b_reply;
	}

	public int getIs_notice() {
		return is_notice;
	}

	public void setIs_notice(int is_notice) {
		this.is_notice = is_notice;
	}

	public int getInner_level() {
		return inner_level;
	}

	public void setInner_level(int inner_level) {
		this.inner_level = inner_level;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_timestr() {
		return create_timestr;
	}

	public void setCreate_timestr(String create_timestr) {
		this.create_timestr = create_timestr;
	}

	public BaoDianUser getUser_info() {
		return user_info;
	}

	public void setUser_info(BaoDianUser user_info) {
		this.user_info = user_info;
	}

	public Comic getComic_info() {
		return comic_info;
	}

	public void setComic_info(Comic comic_info) {
		this.comic_info = comic_info;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

}
