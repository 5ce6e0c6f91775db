package com.telrivo.android.my;

import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/** When the province wheel stops, the city wheel shows that province's cities from the first. */
public class ProvinceScrollListener implements OnWheelScrollListener {
	private final PersonalInfoActivity activity;
	private final WheelView country;
	private final List<Region> regions;

	public ProvinceScrollListener(PersonalInfoActivity activity, WheelView country, List<Region> regions) {
		this.activity = activity;
		this.country = country;
		this.regions = regions;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		List<Region> cities = regions.get(wheel.getCurrentItem()).children;
		country.setViewAdapter(activity.new ProvinceWheelAdapter(activity, cities.toArray(new Region[cities.size()])));
		country.setCurrentItem(0);
	}
}
