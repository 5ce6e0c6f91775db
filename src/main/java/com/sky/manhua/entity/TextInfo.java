/*
 * A text label with its colour code and its x and y position.
 */
package com.sky.manhua.entity;

public class TextInfo {

    /**
     * 文字内容
     */
    public String content;

    /**
     * 显示描位置，from top
     */
    public int y;

    /**
     * 字体颜色代码，如：#FFFFFF
     */
    public String color;
    
    public int x;
    
    public TextInfo() {
    	
    }

    /**
     * The argument order is content, color, x, then y.
     */
    public TextInfo(String content, String color, int x, int y) {
        this.content = content;
        this.y = y;
        this.x = x;
        this.color = color;
    }

}
