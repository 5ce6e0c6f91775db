package com.lorrono.library;

/** Loading the page failed: a page that was counted on is counted back, the error shown. */
public class ThemePageErrorListener extends AuthorPageErrorListener {
    public ThemePageErrorListener(CommonFragment fragment, boolean append) {
        super(fragment, append);
    }
}
