package com.telrivo.android.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telrivo.android.util.Navigator;

/** A series of the chart: opens the series' detail page. */
public class BaoItemClickListener implements View.OnClickListener {
    private final PopularutyChartsFragment.PopularAdapter adapter;
    private final int position;

    public BaoItemClickListener(PopularutyChartsFragment.PopularAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // the chart fragment that owns this adapter holds the entries
        for (Fragment f : ((FragmentActivity) v.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof PopularutyChartsFragment && ((PopularutyChartsFragment) f).adapter == adapter) {
                Navigator.openSeriesDetail(v.getContext(), ((PopularutyChartsFragment) f).discoveryBaoEntity.discoveryBaoList.get(position).id);
            }
        }
    }
}
