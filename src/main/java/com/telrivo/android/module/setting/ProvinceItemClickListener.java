package com.telrivo.android.module.setting;

import android.view.View;

import com.telrivo.android.data.bean.ProvinceListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

class ProvinceItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final AddressFragment fragment;
    /**
     * provinceList and lists must be index-aligned: the same position gives the province name and
     * its city data.
     */
    final List provinceList;
    final List lists;
    final List cityList;

    ProvinceItemClickListener(AddressFragment addressFragment, List provinceList, List lists, List cityList) {
        this.fragment = addressFragment;
        this.provinceList = provinceList;
        this.lists = lists;
        this.cityList = cityList;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The name is stored before loading cities so a later city tap can pair it with the chosen
        // city.
        this.fragment.provinceName = (String) this.provinceList.get(position);
        this.fragment.loadCities((ProvinceListBean) this.lists.get(position), this.cityList);
        // The city list appears only after a province is chosen.
        this.fragment.rvCity.setVisibility(View.VISIBLE);
    }
}
