package com.sky.manhua.entity;

/**
 * A dialog of the private-message list as MsgMsgActivity names it: the same item as Pager (both
 * screens load it with DataLoader.loadMsgMsg, and PaperActivity reads the items as Pager).
 */
public class MsgEntity extends Pager {
}
