/*
 * Pairs each content kind with the lowercase string held in its public type field.
 */
package com.telrivo.android.module.recommend.type;

public enum ContentType {

    USER("user"), ARTICLE("article"), SERIES("series"), URL("url");

    public String type;

    ContentType(String type) {
        this.type = type;
    }
}
