package com.telrivo.android.fragment;

/** Tapping a collected sticker on the first page (after the add tile): the maker gets the picture's file as a message event. */
public class MySmiliesFirstPageClickListener extends SmiliesItemClickListener {
    public MySmiliesFirstPageClickListener(SmiliesFragment.SmiliesGridAdapter adapter, String filePath) {
        super(adapter, filePath);
    }
}
