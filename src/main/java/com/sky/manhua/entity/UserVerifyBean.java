/*
 * Pairs a user with a flag telling whether binding has already happened; hasBinded starts false.
 */
package com.sky.manhua.entity;

public class UserVerifyBean {
    public boolean hasBinded = false; //是否已经绑定了帽子or邮箱
    public User user;
}
