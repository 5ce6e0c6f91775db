package com.lorrono.library;

public class RightButtonClickListener {
}
