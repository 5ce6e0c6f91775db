package com.telrivo.android.module.setting;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

// 市点击监听器
class CityItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final AddressFragment fragment;
    final List cityList;

    /**
     * cityList holds the city names in the order shown by the adapter, indexed by click position.
     */
    CityItemClickListener(AddressFragment addressFragment, List cityList) {
        this.fragment = addressFragment;
        this.cityList = cityList;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 选择市，保存数据
        this.fragment.cityName = (String) this.cityList.get(position);
        // provinceName comes from the earlier province tap; the pair is reported together and the
        // picker closes.
        this.fragment.listener.onAddressSelected(this.fragment.provinceName, this.fragment.cityName);
        this.fragment.dismiss();
    }
}
