package com.lorrono.library;

public class PrefixSpanListener {
}
