/*
 * Shortens counts of 10,000 or more to one decimal place of 万, for example 12345 becomes "1.2万".
 * Smaller counts print unchanged.
 */
package com.telrivo.android.util;

import java.text.DecimalFormat;

public class NumberFormatter {
    public static String formatCount(int count) {
        if (count < 10000) {

            return count + "";
        } else {
            double wanCount = count / 10000.0;
            return new DecimalFormat("0.0").format(wanCount) + "万";
        }
    }
}
