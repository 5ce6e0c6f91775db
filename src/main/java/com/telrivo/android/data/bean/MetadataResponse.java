/*
 * Adds a metadata field whose type each subclass fixes, such as PagingBean or FromEndDateBean.
 */
package com.telrivo.android.data.bean;

public class MetadataResponse<T> extends BaseResponse {
    public T metadata;

}
