/*
 * Tracks how far the list has scrolled. Past 250 px down it hides the header title and shows the
 * toolbar title, and at or below that it shows the header title instead.
 */
package com.telrivo.android.module.series.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SeriesDetailScrollListener extends RecyclerView.OnScrollListener
{
    final SeriesDetailActivity activity;

    SeriesDetailScrollListener(SeriesDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        // Summing dy keeps a net offset: 300 down hides the header title, and then 100 back up
        // gives 200, which shows it again.
        activity.scrolledDistance += dy;
        if (activity.scrolledDistance > 250)
        {
            activity.headerTitle.setVisibility(View.INVISIBLE);
            activity.mToolbarTitle.setVisibility(View.VISIBLE);
        } else
        {
            activity.headerTitle.setVisibility(View.VISIBLE);
            activity.mToolbarTitle.setVisibility(View.GONE);
        }
    }

}
