package com.umeng.update;

/* Stand-in for the Umeng auto-update SDK's answer of a newer version (not served; never made). */
public class UpdateResponse {
    public String version;
    public String updateLog;
}
