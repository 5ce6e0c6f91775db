package com.lorrono.library;

public class TopicTextSpanListener {
}
