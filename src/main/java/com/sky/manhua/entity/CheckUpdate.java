/*
 * Update-check data with a type code, download URL and tip text, each given a default.
 */
package com.sky.manhua.entity;

public class CheckUpdate {
    public int type = 0;
    public String download_url = "";
    public String tip = "";
}
