/*
 * Carries the generic type List<ProvinceListBean> so that Gson can deserialize province lists.
 */
package com.telrivo.android.util;

import com.telrivo.android.data.bean.ProvinceListBean;

import java.util.List;

final class ProvinceListType extends com.google.gson.reflect.TypeToken<List<ProvinceListBean>> {
}
