/*
 * Holds the two date strings of a date-range metadata block; the field is spelled form_date and
 * must match that JSON key exactly.
 */
package com.telrivo.android.data.bean;

/**{
 "form_date": "2015-06-20",
 "end_date": "2015-06-19"
 }*/

public class FromEndDateBean {
    public String form_date;
    public String end_date;

    @Override
    public String toString() {
        return "{" +
                "form_date='" + form_date + '\'' +
                ", end_date='" + end_date + '\'' +
                '}';
    }
}
