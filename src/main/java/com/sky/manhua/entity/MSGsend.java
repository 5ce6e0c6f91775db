/*
 * An outgoing message with an action and nested args for uid, timestamp and content.
 */
package com.sky.manhua.entity;

public class MSGsend {
	public String action;

	/**
	 * Creates args up front so a new MSGsend never has a null args.
	 */
	public MSGsend() {
		args = new Args();
	};

	public Args args;

	public class Args {

		public int uid;
		public String timestamp;
		public String content;

	}

}
