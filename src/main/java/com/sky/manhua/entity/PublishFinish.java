/*
 * Declares no members; an instance carries no data beyond its type.
 */
package com.sky.manhua.entity;

public class PublishFinish {

}
