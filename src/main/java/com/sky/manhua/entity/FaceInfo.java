/*
 * A face placement: an id plus an x,y position.
 */
package com.sky.manhua.entity;

public class FaceInfo {

	public int id;
	public int x;
	public int y;

	public FaceInfo() {
	}

	public FaceInfo(int id, int x, int y) {
		this.id = id;
		this.x = x;
		this.y = y;
	}

	/**
	 * Equality uses position only, so (1,2,3) equals (9,2,3), and hashCode gives both 31*2+3=65.
	 */
	@Override
	public boolean equals(Object o) {

		if (o == null) {
			return false;
		} else if (o instanceof FaceInfo) {
			return ((FaceInfo) o).x == x && ((FaceInfo) o).y == y;
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

}
