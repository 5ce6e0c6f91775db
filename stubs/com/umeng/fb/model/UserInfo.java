package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the Umeng feedback SDK's UserInfo (not served). */
public class UserInfo {
    private Map<String, String> contact = new HashMap<String, String>();

    public Map<String, String> getContact() { return contact; }

    private Map<String, String> remark = new HashMap<String, String>();

    public Map<String, String> getRemark() { return remark; }

    public void setRemark(Map<String, String> remark) { this.remark = remark; }

    public void setContact(Map<String, String> contact) { this.contact = contact; }
}
