package com.lorrono.library;

/** A page of the subject's themes: added to the list (the first page replaces it). */
public class ListThemesSuccessListener extends GridThemesSuccessListener {
    public ListThemesSuccessListener(SubjectListFragment fragment, boolean nextPage) {
        super(fragment, fragment.listView, fragment.themes, fragment.adapter, nextPage);
    }
}
