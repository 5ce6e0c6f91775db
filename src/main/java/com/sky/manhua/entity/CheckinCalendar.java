/*
 * Holds one check-in calendar entry, its id and list of awards, and passes it between Android
 * components as a Parcelable under the key in ParcelableKey. writeToParcel and CREATOR must handle
 * the fields in the same order.
 */
package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckinCalendar implements Parcelable {

	public static final String ParcelableKey = "CheckinCalendar";
	
	int id;
	ArrayList<CheckinAward> awards;
	private boolean isToday;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		// writeList writes each award as a generic Parcel value; readArrayList in CREATOR reads
		// them back with CheckinAward's class loader.
		dest.writeList(this.awards);
	}

	public static final Parcelable.Creator<CheckinCalendar> CREATOR = new Parcelable.Creator<CheckinCalendar>() {  
        //实现从source中创建出类的实例的功能  
        public CheckinCalendar createFromParcel(Parcel source) {   
        	CheckinCalendar p = new CheckinCalendar();  
            //这边的读取顺序应该和上面wirteToParcel函数中的写入顺序一样  
            p.id = source.readInt();  
            p.awards = source.readArrayList(CheckinAward.class.getClassLoader());  
            return p;  
        }  
  
        //创建一个类型为T，长度为size的数组，仅一句话即可（此处复杂类型T当然不能向基本类型一样 int[] intArray = {size};这么创建啦）  
        public CheckinCalendar[] newArray(int size) {  
            return new CheckinCalendar[size];  
        }  
    };  
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public ArrayList<CheckinAward> getAwards() {
		return awards;
	}
	
	public int getTotalAwards() {
		
		// Sums getNum over all awards, so a null or empty list gives 0. For example, awards of 5
		// and 10 give 15.
		int total = 0;
		if(awards != null) {
			for (CheckinAward awa : awards) {
				total += awa.getNum();
			}
		}
		return total;
	}
	public void setAwards(ArrayList<CheckinAward> awards) {
		this.awards = awards;
	}
	public boolean isToday() {
		return isToday;
	}
	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}
	
	
}
