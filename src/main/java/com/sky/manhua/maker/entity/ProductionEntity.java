/*
 * Carries one page of paged article results (paging counters, an optional category tag and the
 * article list) so it can be passed across Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them: four ints, then the
 * tag, then the list.
 */
package com.sky.manhua.maker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.sky.manhua.entity.CategoryTag;
import com.sky.manhua.entity.SuperArticle;

import java.util.ArrayList;
import java.util.List;

public class ProductionEntity implements Parcelable {

    public int page;
    public int total_count;
    public int total_pages;
    public int per_page;
    public CategoryTag categoryTag;
    public List<SuperArticle> data = new ArrayList<SuperArticle>();

    public ProductionEntity() {

    }

    /**
     * Package-private, so only code in this package, such as the creator, can rebuild an instance
     * from a Parcel. readArrayList replaces the empty default list with the one that was written.
     */
    ProductionEntity(Parcel in) {
	page = in.readInt();
	total_count = in.readInt();
	total_pages = in.readInt();
	per_page = in.readInt();
	categoryTag = in.readParcelable(CategoryTag.class.getClassLoader());
	data = in.readArrayList(SuperArticle.class.getClassLoader());
    }

    @Override
    public int describeContents() {
	return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
	dest.writeInt(page);
	dest.writeInt(total_count);
	dest.writeInt(total_pages);
	dest.writeInt(per_page);
	// The flag is handed on to the tag's own writeToParcel. A null tag is written as a null
	// marker, which readParcelable gives back as null.
	dest.writeParcelable(categoryTag, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	// written as a list so that readArrayList can read it back
	dest.writeList(data);
    }

    public static final Parcelable.Creator<ProductionEntity> CREATOR = new ProductionEntityCreator();
}
