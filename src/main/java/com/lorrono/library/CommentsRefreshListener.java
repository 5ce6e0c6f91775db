package com.lorrono.library;

public class CommentsRefreshListener {
}
