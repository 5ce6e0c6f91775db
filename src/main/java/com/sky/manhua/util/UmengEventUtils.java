package com.sky.manhua.util;

/**
 * 友盟统计事件（即 UmengEvents）
 */
public class UmengEventUtils extends UmengEvents {
}
