package com.lorrono.library;

public class SuffixSpanListener {
}
