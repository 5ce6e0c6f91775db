/*
 * Bottom-anchored dialog for picking a province and city from the city.json asset. onAttach
 * requires the host activity to implement AddressCallback, onCreateView inflates the layout and
 * sets up both lists, and onResume reads the asset and fills the province list. A province tap
 * refills the shared city list through loadCities. Clicks are handled by separate listener classes
 * that receive this fragment, which is why several fields are package-visible. The host is told of
 * dismissal from onDestroy.
 */
package com.telrivo.android.module.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.ProvinceListBean;
import com.telrivo.android.util.JsonAssetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市地址的对话框 Fragment
 */
public class AddressFragment extends DialogFragment {

	/**
	 * Implemented by the host activity: onAddressSelected takes the chosen names, and onDismiss is
	 * sent when the fragment is destroyed outside a configuration change.
	 */
	public interface AddressCallback {
		void onDismiss();
		void onAddressSelected(String province, String city);
	}
	AddressCallback listener;

	// 省市数据
	private final String cityFileName = "city.json";

	// 当前内容：
	String provinceName;
	String cityName;

	// 视图
	private RecyclerView rvProvince;
	RecyclerView rvCity;
	private TextView tvCancel;

	private AddressSelectorAdapter provinceAdapter;
	private AddressSelectorAdapter cityAdapter;

	@Override
	public void onAttach(Context p_context) {
		super.onAttach(p_context);
		// A host that does not implement AddressCallback makes this cast throw ClassCastException
		// when the fragment is attached.
		listener = ((AddressCallback) p_context);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater p_inflater, @Nullable ViewGroup p_container, @Nullable Bundle p_savedInstanceState) {

		// 去除Title
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局
		View view = p_inflater.inflate(R.layout.fragment_address, p_container);
		// Assigns rvProvince and rvCity, which loadProvinces sets adapters on in onResume;
		// onResume always follows onCreateView, so both are non-null by then.
		initViews(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to the foreground reads the asset again and
		// replaces both adapters, dropping any city list shown before.
		loadProvinces();
	}

	/**
	 * Dialog的位置、尺寸信息
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Done in onStart because the dialog's window is available by then, after the dialog is
		// created.
		Window dialogWindow = getDialog().getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white_ff)));

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Pinned to the bottom edge, as wide as the screen and only as tall as its content.
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialogWindow.setAttributes(lp);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reported on destroy rather than on cancel, so every path that removes the fragment
		// notifies the host; a recreation for a configuration change does not.
		if (getActivity() == null || !getActivity().isChangingConfigurations()) {
			listener.onDismiss();
		}
	}

	private void initViews(View p_view) {
		rvProvince = (RecyclerView) p_view.findViewById(R.id.rv_province_list);
		rvCity = (RecyclerView) p_view.findViewById(R.id.rv_city_list);
		tvCancel = (TextView) p_view.findViewById(R.id.tv_cancel);

		LinearLayoutManager llmProvince = new LinearLayoutManager(getActivity());
		llmProvince.setOrientation(LinearLayoutManager.VERTICAL);

		LinearLayoutManager llmCity = new LinearLayoutManager(getActivity());
		llmCity.setOrientation(LinearLayoutManager.VERTICAL);

		rvProvince.setLayoutManager(llmProvince);
		rvCity.setLayoutManager(llmCity);

		tvCancel.setOnClickListener(new AddressConfirmClickListener(this));
	}

	private void loadProvinces() {

		// 省份信息
		List<String> provinceList = new ArrayList<String>();
		// Starts empty and is shared by reference: the city adapter shows this instance, and
		// loadCities clears and refills the same list.
		List<String> cityList = new ArrayList<>();
		List<ProvinceListBean> lists = JsonAssetUtils.parseProvinceList(JsonAssetUtils.readAssetText(getActivity(), cityFileName));
		// Each parsed ProvinceListBean adds one name in file order, so index i of provinceList
		// matches index i of lists; the province click listener gets both lists.
		for (int i = 0; i < lists.size(); i++) {
			provinceList.add(lists.get(i).getName());
		}
		provinceAdapter = new AddressSelectorAdapter(getActivity(), provinceList);
		rvProvince.setAdapter(provinceAdapter);

		// 为省份设定点击事件
		provinceAdapter.setOnItemClickListener(new ProvinceItemClickListener(this, provinceList, lists,
				cityList));

		// 城市信息
		cityAdapter = new AddressSelectorAdapter(getActivity(), cityList);
		rvCity.setAdapter(cityAdapter);

		// The city listener receives the same cityList instance the adapter shows, so it sees
		// whatever loadCities last filled in.
		cityAdapter.setOnItemClickListener(new CityItemClickListener(this, cityList));
	}

	/**
	 * Rebuilds p_cityList in place from one province. For ids 110000, 310000, 120000 and 500000 it
	 * flattens the second level and lists every entry under each city; for any other id it lists
	 * the city names. Example: two cities with three entries each give six names for those ids and
	 * two names otherwise.
	 */
	void loadCities(ProvinceListBean p_composite, List<String> p_cityList) {

		// Cleared first so that names from the previously tapped province never remain.
		p_cityList.clear();

		// 直辖市列出下属区县，其余省份列出城市
		if (p_composite.getId().equals("110000")
				|| p_composite.getId().equals("310000")
				|| p_composite.getId().equals("120000")
				|| p_composite.getId().equals("500000")) {
			for (int i = 0; i < p_composite.getCityList().size(); i++) {
				for (int j = 0; j < p_composite.getCityList().get(i).getCityList().size(); j++) {
					p_cityList.add(p_composite.getCityList().get(i).getCityList().get(j).getName());
				}
			}
		} else {
			for (int i = 0; i < p_composite.getCityList().size(); i++) {
				p_cityList.add(p_composite.getCityList().get(i).getName());
			}
		}
		// setData swaps the adapter's list reference and notifyDataSetChanged redraws every row.
		// When p_cityList is already the adapter's list, only the redraw matters.
		cityAdapter.setData(p_cityList);
		cityAdapter.notifyDataSetChanged();
	}

	private void bindAddressLists(List<String> p_provinceList, List<String> p_cityList) {

	}
}
