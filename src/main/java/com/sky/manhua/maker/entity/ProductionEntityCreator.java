package com.sky.manhua.maker.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductionEntityCreator implements Parcelable.Creator<ProductionEntity> {
	@Override
	public ProductionEntity createFromParcel(Parcel parcel) {
		// Delegates to ProductionEntity's package-private parcel constructor.
		return new ProductionEntity(parcel);
	}

	@Override
	public ProductionEntity[] newArray(int i) {
		return new ProductionEntity[i];
	}
}
