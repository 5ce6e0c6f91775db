/*
 * Butter Knife binder for BaseArticleListFragment: bind finds the required list and swipe-refresh
 * views in source and casts them into the target's fields, and unbind clears both fields.
 */
package com.telrivo.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telrivo.android.R;

public class BaseArticleListFragment$$ViewBinder<T extends BaseArticleListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.listView, "field 'lvBase'");
        target.lvBase = (RecyclerView) finder.castView(view, R.id.listView, "field 'lvBase'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.lvBase = null;
        target.swipeRefreshLayout = null;
    }
}
