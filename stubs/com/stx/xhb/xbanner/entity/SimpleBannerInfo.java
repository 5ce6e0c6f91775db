// Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.xbanner, not served): the model of one banner page.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();

    public String getXBannerTitle() {
        return null;
    }
}
