package com.lorrono.library.view;

public class OnLongClickListener {
}
