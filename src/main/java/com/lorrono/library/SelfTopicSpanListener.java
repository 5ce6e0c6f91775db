package com.lorrono.library;

public class SelfTopicSpanListener {
}
