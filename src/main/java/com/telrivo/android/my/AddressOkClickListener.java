package com.telrivo.android.my;

import android.view.View;

import java.util.List;

import kankan.wheel.widget.WheelView;

/** The area picker's OK: the chosen province and city, shown and saved. */
public class AddressOkClickListener implements View.OnClickListener {
	private final PersonalInfoActivity activity;
	private final List<Region> regions;
	private final WheelView provinces, country;

	public AddressOkClickListener(PersonalInfoActivity activity, List<Region> regions, WheelView provinces, WheelView country) {
		this.activity = activity;
		this.regions = regions;
		this.provinces = provinces;
		this.country = country;
	}

	@Override
	public void onClick(View v) {
		Region province = regions.get(provinces.getCurrentItem());
		Region city = province.children.get(country.getCurrentItem());
		activity.areaTv.setText(province.name + "  " + city.name);
		activity.onBackPressed();
		activity.updateUserInfo(null, null, null, province.name + " " + city.name, null, null);
	}
}
