package com.lorrono.library;

public class ContentLinkSpanListener {
}
