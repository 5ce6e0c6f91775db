/*
 * Adds empty PageStateCallback handlers to the library InfoFragment and turns on its block header
 * before the view is built.
 */
package com.telrivo.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.library.InfoFragment;
import com.telrivo.callback.PageStateCallback;

public class LormezaInfoFragment extends InfoFragment implements PageStateCallback{

    @Override
    public void setIsSelect(boolean isSelect) {

    }

    @Override
    public void onNeedPause() {

    }

    @Override
    public void onNeedResume() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling super.onCreateView, so the flag is already in place while the
        // superclass builds the view.
        setAddBlockHeader(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
