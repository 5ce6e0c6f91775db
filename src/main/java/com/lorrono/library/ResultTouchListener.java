package com.lorrono.library;

public class ResultTouchListener {
}
