/*
 * Carries the generic type List<CityListBean> so that Gson can deserialize city lists.
 */
package com.telrivo.android.util;

import com.telrivo.android.data.bean.CityListBean;

import java.util.List;

final class CityListType extends com.google.gson.reflect.TypeToken<List<CityListBean>> {
}
