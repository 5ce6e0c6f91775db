package com.sky.manhua.entity;

/**
 * User profile kept in public fields. Counts such as followers_count are strings, so parse them
 * before doing arithmetic.
 */
public class ChatJoinEntity {

	public int id;
	public String login;// 用户名
	public String new_messages;// 新消息
	public String new_followers;// 新粉丝
	public String avatar;// 头像
	public String color;// 昵称颜色
	public boolean admin;// 是否是管理员
	public String email;// 邮箱地址
	public String articles_count;
	public String public_articles_count;
	public String favorites_count;
	public String followers_count;// 粉丝数
	public String friends_count;// 互相关注
	public String pos_count;// 浏览历史数量
	public String view_count;
	public String created_at;// 注册时间
	public String active;
	public String salary;// 成就值
	public String following;// 我关注的
}
