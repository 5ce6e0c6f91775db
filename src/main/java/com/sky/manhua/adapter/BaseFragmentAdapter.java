/*
 * Pages over a fragment list supplied after construction through setFragments. Until the list is
 * set, getCount reports 0, so getItem is not expected to be reached while it is null. getItem
 * indexes the list directly, so positions must fall within its size.
 */
package com.sky.manhua.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {
	private List<? extends Fragment> fragments;

	public BaseFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	public List<? extends Fragment> getFragments() {
		return fragments;
	}

	public void setFragments(List<? extends Fragment> fragments) {
		this.fragments = fragments;
	}
}
