/*
 * Carries the generic type List<DistrictBean> so that Gson can deserialize district lists.
 */
package com.telrivo.android.util;

import com.telrivo.android.data.bean.DistrictBean;

import java.util.List;

final class DistrictListType extends com.google.gson.reflect.TypeToken<List<DistrictBean>> {
}
