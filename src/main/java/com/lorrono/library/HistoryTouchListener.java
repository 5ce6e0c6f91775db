package com.lorrono.library;

public class HistoryTouchListener {
}
