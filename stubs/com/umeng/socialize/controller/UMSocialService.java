/* Stand-in for the old Umeng social SDK's service (com.umeng.socialize.controller, not served):
 * no platform is configured, so there is no sign-on handler for any request. */
package com.umeng.socialize.controller;

public class UMSocialService {
    public static class SocializeConfig {
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }
}
