/*
 * List adapter shared by the province and city lists: each string fills the tv_name text of one
 * item_adapter_addr_selector row.
 */
package com.telrivo.android.module.setting;

import android.content.Context;
import android.support.annotation.Nullable;

import com.telrivo.android.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 省市列表共用的适配器
 */
public class AddressSelectorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	private Context context;

	public AddressSelectorAdapter(Context p_context, @Nullable List<String> data) {
		super(R.layout.item_adapter_addr_selector, data);
		context = p_context;
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {

		convertAddress(helper, item);
	}

	/* 显示地址名称 */
	protected void convertAddress(BaseViewHolder helper, String item) {
		helper.setText(R.id.tv_name, item);

	}

	/* 替换适配器数据 */
	public void setData(List<String> m_data) {

		// Replaces the list reference only and does not notify. Callers such as loadCities must
		// call notifyDataSetChanged afterwards for the rows to redraw.
		this.mData = m_data;
	}
}
