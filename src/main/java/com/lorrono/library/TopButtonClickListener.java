package com.lorrono.library;

public class TopButtonClickListener {
}
