/*
 * Builds the default load-more footer that BaseActivity registers for every SmartRefreshLayout:
 * grey text and accent on a transparent background, height 43, a scaling spinner and titles of
 * size 14.
 */
package com.telrivo.android.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telrivo.android.R;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

final class ClassicsFooterCreator implements DefaultRefreshFooterCreator {

  @NonNull
  @Override
  public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
    layout.setPrimaryColorsId(R.color.transparent, R.color.grey_b7);
    layout.setFooterHeight(43.0F);
    // These labels are static fields of ClassicsFooter, so setting them affects every
    // ClassicsFooter built afterwards; the finished label is set to empty.
    ClassicsFooter.REFRESH_FOOTER_LOADING = "加载中...";
    ClassicsFooter.REFRESH_FOOTER_FINISH = "";
    ClassicsFooter.REFRESH_FOOTER_NOTHING = "—— 到底了 ——";
    ClassicsFooter footer = new ClassicsFooter(context);
    footer.setTextSizeTitle(14.0F);
    footer.setSpinnerStyle(SpinnerStyle.Scale);
    footer.setAccentColor(context.getResources().getColor(R.color.grey_a3));
    return footer;
  }
}
