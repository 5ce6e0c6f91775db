package com.lorrono.library;

public class ReplyClickListener {
}
