/* Stand-in for the old Umeng social SDK's request type (com.umeng.socialize.controller, not served). */
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL, ANALYTICS, API
}
