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
    layout.c(R.color.transparent, R.color.grey_b7);
    layout.t(43.0F);
    // These fields are static, so the values set here apply to every ClassicsFooter built
    // afterwards. They are assigned before the constructor below runs.
    ClassicsFooter.c = "加载中...";
    ClassicsFooter.e = "";
    ClassicsFooter.g = "—— 到底了 ——";
    ClassicsFooter footer = new ClassicsFooter(context);
    footer.a(14.0F);
    footer.setSpinnerStyle(SpinnerStyle.Scale);
    footer.c(context.getResources().getColor(R.color.grey_a3));
    return footer;
  }
}
