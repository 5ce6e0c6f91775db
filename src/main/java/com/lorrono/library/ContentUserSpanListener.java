package com.lorrono.library;

public class ContentUserSpanListener {
}
