package com.lorrono.library;

public class HistoryDeleteListener {
}
