package com.lorrono.library;

public class HintTouchListener {
}
