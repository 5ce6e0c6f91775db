package com.lorrono.library;

public class KeywordWatcher {
}
