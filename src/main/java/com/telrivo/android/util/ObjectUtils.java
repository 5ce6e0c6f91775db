/*
 * Returns its argument, or throws a NullPointerException without a message when the argument is
 * null.
 */
package com.telrivo.android.util;

public class ObjectUtils {

    public static <T> T requireNonNull(T target){
        if(target == null){
            throw new NullPointerException();
        }
        return target;
    }

}
