/* Stand-in for the old Umeng social SDK's service factory (com.umeng.socialize.controller, not served). */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService();
    }
}
