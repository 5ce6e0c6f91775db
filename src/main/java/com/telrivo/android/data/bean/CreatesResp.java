/*
 * Holds one page of series as CreateBean entries, with PagingBean metadata.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

/**
 *  {
 "metadata": {
 "page": 1,
 "total_count": 0,
 "total_pages": 0,
 "per_page": 0
 },
 "series": [CreateBean]
 }
 */

public class CreatesResp extends MetadataResponse<PagingBean> {

    public ArrayList<CreateBean> series;

    @Override
    public String toString() {
        return "{" +
                "error='" + error + '\'' +
                ", metadata=" + metadata +
                ", detail='" + detail + '\'' +
                ", series=" + series +
                '}';
    }

    /**
     * Returns the inherited metadata already typed as PagingBean, since the type argument fixes T.
     */
    public PagingBean getMetadata() {
        return metadata;
    }


}
