package com.sky.manhua.entity;

/** A user offered to ask for help with a work's review (WorkDetailActivity's "seeking" list). */
public class RandomPerson {
	public int id;
	public String login;
	public String avatar;
}
