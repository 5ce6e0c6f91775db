package com.sky.manhua.entity;

/**
 * The error side of an HttpBackEntity.
 */
public class HttpError {
}
