package com.lorrono.library;

public class SearchFocusListener {
}
