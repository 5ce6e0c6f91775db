/*
 * Adds empty PageStateCallback handlers to the library SearchPageFragment and leaves its view
 * creation unchanged.
 */
package com.telrivo.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.library.SearchPageFragment;
import com.telrivo.callback.PageStateCallback;

public class LormezaBaodianSearchFragment extends SearchPageFragment implements PageStateCallback {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void setIsSelect(boolean isSelect) {

    }

    @Override
    public void onNeedPause() {

    }

    @Override
    public void onNeedResume() {

    }
}
