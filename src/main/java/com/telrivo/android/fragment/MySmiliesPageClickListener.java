package com.telrivo.android.fragment;

/** Tapping a collected sticker on a later page: the maker gets the picture's file as a message event. */
public class MySmiliesPageClickListener extends SmiliesItemClickListener {
    public MySmiliesPageClickListener(SmiliesFragment.SmiliesGridAdapter adapter, String filePath) {
        super(adapter, filePath);
    }
}
