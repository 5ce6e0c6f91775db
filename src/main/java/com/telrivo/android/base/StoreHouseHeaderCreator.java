/*
 * Builds the default pull-to-refresh header that BaseActivity registers for every
 * SmartRefreshLayout: a grey accent on a transparent background, at height 40.
 */
package com.telrivo.android.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telrivo.android.R;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

final class StoreHouseHeaderCreator implements DefaultRefreshHeaderCreator {

  @NonNull
  @Override
  public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
    layout.setPrimaryColorsId(R.color.transparent, R.color.grey_7a);
    layout.setHeaderHeight(40.0F);
    StoreHouseHeader storeHouseHeader = new StoreHouseHeader(context);
    // The header draws this string as its pull and refresh animation.
    storeHouseHeader.initWithString("ACME");
    return storeHouseHeader;
  }
}
