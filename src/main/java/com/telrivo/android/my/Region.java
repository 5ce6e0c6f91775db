package com.telrivo.android.my;

import java.util.List;

/** A province or city of assets/provinces.xml; the area wheels show its name. */
public class Region {
	public int id;
	public String name;
	public List<Region> children;

	@Override
	public String toString() {
		return name;
	}
}
