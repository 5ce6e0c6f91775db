package com.lorrono.library;

public class SearchEditorActionListener {
}
