package com.sky.manhua.entity;

/**
 * A user's place: province and city, each with its name.
 */
public class Area {
	private Place province;
	private Place city;

	public Place getProvince() {
		return province;
	}

	public void setProvince(Place province) {
		this.province = province;
	}

	public Place getCity() {
		return city;
	}

	public void setCity(Place city) {
		this.city = city;
	}

	public static class Place {
		private String name;

		public Place(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
