package com.telrivo.android.module.setting;

import android.view.View;

import com.telrivo.android.data.bean.ProvinceListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

class ProvinceItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final AddressFragment fragment;
    /**
     * bks and lists must be index-aligned: the same position gives the province name and its city
     * data.
     */
    final List bks;
    final List lists;
    final List provincesList;

    ProvinceItemClickListener(AddressFragment addressFragment, List bks, List lists, List provincesList) {
        this.fragment = addressFragment;
        this.bks = bks;
        this.lists = lists;
        this.provincesList = provincesList;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The name is stored before loading cities so a later city tap can pair it with the chosen
        // city.
        this.fragment.provinceName = (String) this.bks.get(position);
        this.fragment.loadCities((ProvinceListBean) this.lists.get(position), this.provincesList);
        // The city list appears only after a province is chosen.
        this.fragment.rvCity.setVisibility(View.VISIBLE);
    }
}
