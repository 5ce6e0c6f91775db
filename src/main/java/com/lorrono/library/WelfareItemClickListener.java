package com.lorrono.library;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrono.library.model.Welfare;

/** A welfare image opens full screen. */
public class WelfareItemClickListener implements AdapterView.OnItemClickListener {
    private final WelfaresFragment.WelfareFragment fragment;

    public WelfareItemClickListener(WelfaresFragment.WelfareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Welfare && fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), WelfareImageActivity.class).putExtra("welfare", (Welfare) item));
        }
    }
}
