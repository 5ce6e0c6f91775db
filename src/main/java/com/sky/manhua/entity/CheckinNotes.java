/*
 * Holds a user's check-in summary: gold totals, the next award, remaining days, a date string, the
 * checked entries, the calendar entries, and the re-check-in count and cost. It crosses Android
 * component boundaries as a Parcelable; writeToParcel and CREATOR write and read the eight fields
 * in one fixed order. The setters store the given list references without copying them.
 */
package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckinNotes implements Parcelable {

	public static final String ParcelableKey = "CheckinNotes";

	int allGold;
	int nextAward;
	int remainDay;
	String dateStr;
	ArrayList<Integer> checkedList;
	ArrayList<CheckinCalendar> checkinCalendars;
	int recheckinNum;
	int recheckinCost;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.allGold);
		dest.writeInt(this.nextAward);
		dest.writeInt(this.remainDay);
		dest.writeString(this.dateStr);
		// checkinCalendars is written before checkedList, although the fields are declared the
		// other way round. CREATOR follows this written order, so moving either line means moving
		// its partner too.
		dest.writeList(this.checkinCalendars);
		dest.writeList(this.checkedList);
		dest.writeInt(this.recheckinNum);
		dest.writeInt(this.recheckinCost);
	}

	public static final Parcelable.Creator<CheckinNotes> CREATOR = new Parcelable.Creator<CheckinNotes>() {
		// 实现从source中创建出类的实例的功能
		public CheckinNotes createFromParcel(Parcel source) {
			CheckinNotes p = new CheckinNotes();
			// 这边的读取顺序应该和上面wirteToParcel函数中的写入顺序一样
			p.allGold = source.readInt();
			p.nextAward = source.readInt();
			p.remainDay = source.readInt();
			p.dateStr = source.readString();

			// Read with CheckinCalendar's class loader so its Parcelable entries can be rebuilt
			// through that class's CREATOR.
			p.checkinCalendars = source.readArrayList(CheckinCalendar.class
					.getClassLoader());
			p.checkedList = source.readArrayList(Integer.class
					.getClassLoader());
			// The two ints come last, matching the two writeInt calls that end writeToParcel.
			p.recheckinNum = source.readInt();
			p.recheckinCost = source.readInt();
			return p;
		}

		// 创建一个类型为T，长度为size的数组，仅一句话即可（此处复杂类型T当然不能向基本类型一样
		// int[] intArray = {size};这么创建啦）
		public CheckinNotes[] newArray(int size) {
			return new CheckinNotes[size];
		}
	};

	public int getAllGold() {
		return allGold;
	}

	public void setAllGold(int allGold) {
		this.allGold = allGold;
	}

	public int getNextAward() {
		return nextAward;
	}

	public void setNextAward(int nextAward) {
		this.nextAward = nextAward;
	}

	public int getRemainDay() {
		return remainDay;
	}

	public void setRemainDay(int remainDay) {
		this.remainDay = remainDay;
	}

	public ArrayList<CheckinCalendar> getCheckinCalendars() {
		return checkinCalendars;
	}

	public void setCheckinCalendars(ArrayList<CheckinCalendar> checkinCalendars) {
		this.checkinCalendars = checkinCalendars;
	}

	public ArrayList<Integer> getCheckedList() {
		return checkedList;
	}

	public void setCheckedList(ArrayList<Integer> checkedList) {
		this.checkedList = checkedList;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public int getRecheckinNum() {
		return recheckinNum;
	}

	public void setRecheckinNum(int recheckinNum) {
		this.recheckinNum = recheckinNum;
	}

	public int getRecheckinCost() {
		return recheckinCost;
	}

	public void setRecheckinCost(int recheckinCost) {
		this.recheckinCost = recheckinCost;
	}
	
	

}
