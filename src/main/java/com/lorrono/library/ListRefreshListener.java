package com.lorrono.library;

/** Pulling the list loads its first page again. */
public class ListRefreshListener extends StaggeredRefreshListener {
    public ListRefreshListener(CommonFragment fragment) {
        super(fragment);
    }
}
