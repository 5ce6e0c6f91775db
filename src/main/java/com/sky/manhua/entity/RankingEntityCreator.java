/*
 * Rebuilds RankingEntity from a Parcel through its package constructor and allocates RankingEntity
 * arrays; it serves as RankingEntity.CREATOR.
 */
package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创作工具
 *
 */
final class RankingEntityCreator implements Parcelable.Creator<RankingEntity> {
	@Override
	public RankingEntity createFromParcel(Parcel parcel) {

		return new RankingEntity(parcel);
	}

	@Override
	public RankingEntity[] newArray(int i) {

		return new RankingEntity[i];
	}

}
