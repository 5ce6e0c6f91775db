package com.lorrono.library;

public class NameSpanListener {
}
