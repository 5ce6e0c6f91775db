package com.lorrono.library;

public class HistoryItemClickListener {
}
